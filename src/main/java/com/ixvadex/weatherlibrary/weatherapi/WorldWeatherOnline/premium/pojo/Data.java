package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * The current conditions, the forecast days and the time zone of a weather response.
 */
public class Data {
	private List<Current_condition> current_condition;
	private List<Weather> weather;
	/**
	 * Each list is null when the response omits its key; check before indexing.
	 */
	private List<Time_zone> time_zone;

	public List<Current_condition> getCurrent_condition() {
		return current_condition;
	}

	public List<Weather> getWeather() {
		return weather;
	}

	public List<Time_zone> getTime_zone() {
		return time_zone;
	}

}
