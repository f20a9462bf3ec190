/*
 * Holds the current observation of a weather response through getters only, with no setters, so a
 * field is null (or 0 for the int) until something outside the class fills it. Every numeric value
 * except the wind direction stays a string, which the reader must parse.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * The observed conditions, each value kept as the string the API returns except the wind degrees.
 */
public class Current_condition {
	private String observation_time;
	private String temp_C;
	private String temp_F;
	private String weatherCode;
	/**
	 * A list of descriptions: callers read the text from one of its elements and must allow for a
	 * null or empty list.
	 */
	private List<WeatherDesc> weatherDesc;
	private String windspeedMiles;
	private String windspeedKmph;
	/**
	 * This is the only int field, so a missing value reads as 0, the same as a real direction of 0
	 * degrees.
	 */
	private int winddirDegree;
	private String winddir16Point;
	private String precipMM;
	private String humidity;
	private String visibility;
	private String pressure;
	private String FeelsLikeC;
	private String FeelsLikeF;

	public String getObservation_time() {
		return observation_time;
	}

	public String getTemp_C() {
		return temp_C;
	}

	public String getTemp_F() {
		return temp_F;
	}

	public String getWeatherCode() {
		return weatherCode;
	}

	public List<WeatherDesc> getWeatherDesc() {
		return weatherDesc;
	}

	public String getWindspeedMiles() {
		return windspeedMiles;
	}

	public String getWindspeedKmph() {
		return windspeedKmph;
	}

	public int getWinddirDegree() {
		return winddirDegree;
	}

	public String getWinddir16Point() {
		return winddir16Point;
	}

	public String getPrecipMM() {
		return precipMM;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getVisibility() {
		return visibility;
	}

	public String getPressure() {
		return pressure;
	}

	public String getFeelsLikeC() {
		return FeelsLikeC;
	}

	public String getFeelsLikeF() {
		return FeelsLikeF;
	}

}
