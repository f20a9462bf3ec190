package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * Sunrise and sunset of a day, as "hh:mm AM" strings.
 */
public class Astronomy {
	/**
	 * Null when the response leaves it out; parse with a 12-hour pattern.
	 */
	private String sunrise;
	private String sunset;

	public String getSunrise() {
		return sunrise;
	}

	public String getSunset() {
		return sunset;
	}

}
