/*
 * Holds one forecast day as a mutable, serializable bean, with values kept either as ints or as
 * the text they were set with, plus an optional array of Hourly entries. getHourly24 derives a
 * 25-slot per-hour view from those entries and caches it in hourly24, so the view is built once
 * and kept until setHourly24 replaces it. precipProbability starts at -1, other unset ints at 0
 * and unset references at null.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

public class Day implements Serializable {

	/**
	 * Changing this id makes previously serialized days unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String dayName;
	private String condition;
	private int iconResId;
	private int iconNightResId;
	private int iconLargeResId;
	private int iconLargeNightResId;
	private String iconFontId;
	private String iconFontNightId;
	/**
	 * Highs and lows are stored per scale rather than converted, so the Celsius and Fahrenheit
	 * values can disagree if only one of them is set.
	 */
	private int highCelcius;
	private int lowCelcius;
	private int highFahrenheit;
	private int lowFahrenheit;
	private String FeelsLikeC;
	private String FeelsLikeF;
	private int tempatureCelcius;
	private int tempatureFahrenheit;
	private int uvIndex;
	private String iconNightFontId;
	
	private String pressure;
	private String visibility;
	private String windDir16Point;
	/**
	 * Degrees are text here, while Current keeps them as an int.
	 */
	private String winddirDegree;
	private String windspeedMiles;
	private String windspeedKmph;
	private String precip;
	private String humidity;
	/**
	 * -1 marks a probability that was never set, distinct from a real 0.
	 */
	private int precipProbability = -1;
	
	/**
	 * Stays null until setHourly is called; getHourly24 builds its view from this array.
	 */
	private Hourly[] hourly = null;
	public Hourly[] getHourly() {
		return hourly;
	}
	public void setHourly(Hourly[] hourly) {
		// Replacing the hourly array does not clear hourly24, so a view built earlier keeps the
		// old entries.
		this.hourly = hourly;
	}

	// Spreads the 3-hourly entries over 25 hourly slots
	public Hourly[] getHourly24() {
		// A day without hourly data keeps no cache, so every call returns null until hourly is set.
		if(hourly24 == null)
		{
			hourly = getHourly();
			if(hourly == null)
			{
				return null;
			}
			// 25 slots: slot 0 plus one for each hour from 1 to 24.
			hourly24 = new Hourly[25];
			// Slot 0 repeats the first entry, so slots 0 to 3 all hold hourly[0].
			hourly24[0] = hourly[0];
			for(int i=0;i<24;i++)
			{
				// Integer division maps three hours to each entry: i 0 to 2 fill slots 1 to 3 from
				// hourly[0], and i 21 to 23 fill slots 22 to 24 from hourly[7]. hourly needs at
				// least 8 entries or this throws ArrayIndexOutOfBoundsException; entries past
				// index 7 are ignored, and the slots share the same Hourly objects rather than
				// copies.
				hourly24[i+1] = hourly[i/3];
			}
		}

		// The cached array itself is returned, so changes a caller makes to it show up in later
		// calls.
		return hourly24;
	}

	/**
	 * Passing null makes the next getHourly24 call rebuild the view from hourly.
	 */
	public void setHourly24(Hourly[] hourly24) {
		this.hourly24 = hourly24;
	}

	/**
	 * Cache filled by getHourly24; null means it has not been built yet.
	 */
	private Hourly[] hourly24 = null;
	private String date;
	private String iconWeatherCode;
	private String sunrise;
	private String sunset;
	
	
	public void setIconFontNightId(String iconFontNightId) {
		this.iconFontNightId = iconFontNightId;
	}
	public String getFeelsLikeC() {
		return FeelsLikeC;
	}
	public void setFeelsLikeC(String feelsLikeC) {
		FeelsLikeC = feelsLikeC;
	}
	public String getFeelsLikeF() {
		return FeelsLikeF;
	}
	public void setFeelsLikeF(String feelsLikeF) {
		FeelsLikeF = feelsLikeF;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getPrecip() {
		return precip;
	}
	public void setPrecip(String precip) {
		this.precip = precip;
	}
	public String getWindDir16Point() {
		return windDir16Point;
	}
	public void setWindDir16Point(String windDir16Point) {
		this.windDir16Point = windDir16Point;
	}
	public String getWinddirDegree() {
		return winddirDegree;
	}
	public void setWinddirDegree(String winddirDegree) {
		this.winddirDegree = winddirDegree;
	}
	public String getWindspeedKmph() {
		return windspeedKmph;
	}
	public void setWindspeedKmph(String windspeedKmph) {
		this.windspeedKmph = windspeedKmph;
	}
	public String getWindspeedMiles() {
		return windspeedMiles;
	}
	public void setWindspeedMiles(String windspeedMiles) {
		this.windspeedMiles = windspeedMiles;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public String getPressure() {
		return pressure;
	}
	public void setPressure(String pressure) {
		this.pressure = pressure;
	}
	public int getPrecipProbability() {
		return precipProbability;
	}
	public void setPrecipProbability(int precipProbability) {
		this.precipProbability = precipProbability;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getIconNightFontId() {
		return iconNightFontId;
	}
	public void setIconNightFontId(String iconNightFontId) {
		this.iconNightFontId = iconNightFontId;
	}
	public void setIconNightResId(int iconResNightId) {
		this.iconNightResId = iconResNightId;
	}
	public void setIconLargeNightResId(int iconLargeResNightIdi) {
		this.iconLargeNightResId = iconLargeResNightIdi;
	}
	public String getSunrise() {
		return sunrise;
	}
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}
	public String getSunset() {
		return sunset;
	}
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
	public String getIconWeatherCode() {
		return iconWeatherCode;
	}
	public void setIconWeatherCode(String iconWeatherCode) {
		this.iconWeatherCode = iconWeatherCode;
	}
	public void setIconLargeResId(int iconLargeResIdi) {
		this.iconLargeResId = iconLargeResIdi;
	}
	public String getIconFontId() {
		return iconFontId;
	}
	public void setIconFontId(String iconFontId)
	{
		this.iconFontId = iconFontId;
	}
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	public void setDayName(String dayName) {
		this.dayName = dayName;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	public int getHighCelcius() {
		return highCelcius;
	}
	public void setHighCelcius(int highCelcius) {
		this.highCelcius = highCelcius;
	}
	public int getLowCelcius() {
		return lowCelcius;
	}
	public void setLowCelcius(int lowCelcius) {
		this.lowCelcius = lowCelcius;
	}
	public int getHighFahrenheit() {
		return highFahrenheit;
	}
	public void setHighFahrenheit(int highFahrenheit) {
		this.highFahrenheit = highFahrenheit;
	}
	public int getLowFahrenheit() {
		return lowFahrenheit;
	}
	public void setLowFahrenheit(int lowFahrenheit) {
		this.lowFahrenheit = lowFahrenheit;
	}

	public int getTempatureCelcius() {
		return tempatureCelcius;
	}
	public void setTempatureCelcius(int tempatureCelcius) {
		this.tempatureCelcius = tempatureCelcius;
	}
	public int getTempatureFahrenheit() {
		return tempatureFahrenheit;
	}
	public void setTempatureFahrenheit(int tempatureFahrenheit) {
		this.tempatureFahrenheit = tempatureFahrenheit;
	}
	public int getUvIndex() {
		return uvIndex;
	}
	public void setUvIndex(int uvIndex) {
		this.uvIndex = uvIndex;
	}

}
