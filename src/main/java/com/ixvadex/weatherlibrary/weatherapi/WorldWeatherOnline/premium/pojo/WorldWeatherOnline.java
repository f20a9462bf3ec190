package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * Root object of a weather response; everything sits under the data field.
 */
public class WorldWeatherOnline {
	/**
	 * Null when the response has no data object; check before descending.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

}
