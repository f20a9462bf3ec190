package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * A weather description text.
 */
public class WeatherDesc {
	/**
	 * Null when the response omits it.
	 */
	private String value;

	public String getValue() {
		return value;
	}

}
