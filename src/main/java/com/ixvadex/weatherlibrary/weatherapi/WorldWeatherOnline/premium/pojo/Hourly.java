/*
 * Holds one hourly entry of a forecast day through getters only. Every field is a string that is
 * null when unset, so callers parse the numbers themselves and must handle null or non-numeric
 * text.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * One hourly entry of a forecast day, every value kept as the string the API returns.
 */
public class Hourly {
	private String tempC;
	private String tempF;
	private String weatherCode;
	private String FeelsLikeC;
	private String FeelsLikeF;
	private String precipMM;
	private String humidity;
	private String pressure;
	private String visibility;
	private String windspeedKmph;
	private String windspeedMiles;
	private String winddir16Point;
	/**
	 * The degrees are a string here, while Current_condition keeps the same value as an int.
	 */
	private String winddirDegree;
	/**
	 * The chances of rain and snow come as two separate strings, with no combined precipitation
	 * field.
	 */
	private String chanceofrain;
	private String chanceofsnow;

	public String getTempC() {
		return tempC;
	}

	public String getTempF() {
		return tempF;
	}

	public String getWeatherCode() {
		return weatherCode;
	}

	public String getFeelsLikeC() {
		return FeelsLikeC;
	}

	public String getFeelsLikeF() {
		return FeelsLikeF;
	}

	public String getPrecipMM() {
		return precipMM;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getPressure() {
		return pressure;
	}

	public String getVisibility() {
		return visibility;
	}

	public String getWindspeedKmph() {
		return windspeedKmph;
	}

	public String getWindspeedMiles() {
		return windspeedMiles;
	}

	public String getWinddir16Point() {
		return winddir16Point;
	}

	public String getWinddirDegree() {
		return winddirDegree;
	}

	public String getChanceofrain() {
		return chanceofrain;
	}

	public String getChanceofsnow() {
		return chanceofsnow;
	}

}
