/*
 * Carries one forecast hour as a Serializable value object that is filled through its setters and
 * read through its getters. The time interval, the condition code, the four icon fields and the
 * wind speed in miles have setters but no getters, so nothing in this class reads them back.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

/**
 * One hour of a day's forecast, with values kept as the strings the converters build.
 */
public class Hourly implements Serializable {

	/**
	 * Java serialization checks this id, so keep it and keep the fields compatible for stored
	 * instances to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This field can be written but not read: the class has a setter for it and no getter.
	 */
	private String timeInterval;
	private String temperatureC;
	private String temperatureF;
	/**
	 * Like the icon fields below, this field has a setter only.
	 */
	private int weatherConditionCode;
	private int iconResId;
	private int iconNightResId;
	/**
	 * The icon fields come in day and night pairs, a resource id and a font id string for each.
	 */
	private String iconFontId;
	private String iconFontNightId;
	private String weatherCondition;
	/**
	 * Java serialization stores fields under these exact capitalised names, so renaming them
	 * breaks instances that are already stored.
	 */
	private String FeelsLikeC;
	private String FeelsLikeF;
	private String precip;
	private String humidity;
	private String pressure;
	private String visibility;
	private String windspeedKmph;
	/**
	 * The speed in miles has a setter but no getter, unlike the speed in km/h above.
	 */
	private String windspeedMiles;
	private String windDir16Point;
	/**
	 * The direction in degrees is kept as a string, while its 16-point compass name is in
	 * windDir16Point.
	 */
	private String winddirDegree;
	/**
	 * 0 none, 1 rain, 2 snow, 3 both or sleet.
	 */
	private int precipType;
	/**
	 * Stored as a plain int with no range check, so callers decide its scale.
	 */
	private int precipProbability;

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}
	public String getTemperatureC() {
		return temperatureC;
	}
	public void setTemperatureC(String temperatureC) {
		this.temperatureC = temperatureC;
	}
	public String getTemperatureF() {
		return temperatureF;
	}
	public void setTemperatureF(String temperatureF) {
		this.temperatureF = temperatureF;
	}
	public void setWeatherConditionCode(int weatherConditionCode) {
		this.weatherConditionCode = weatherConditionCode;
	}
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	public void setIconNightResId(int iconNightResId) {
		this.iconNightResId = iconNightResId;
	}
	public void setIconFontId(String iconFontId) {
		this.iconFontId = iconFontId;
	}
	public void setIconFontNightId(String iconFontNightId) {
		this.iconFontNightId = iconFontNightId;
	}
	public String getWeatherCondition() {
		return weatherCondition;
	}
	public void setWeatherCondition(String weatherCondition) {
		this.weatherCondition = weatherCondition;
	}
	public String getFeelsLikeC() {
		return FeelsLikeC;
	}
	public void setFeelsLikeC(String feelsLikeC) {
		this.FeelsLikeC = feelsLikeC;
	}
	public String getFeelsLikeF() {
		return FeelsLikeF;
	}
	public void setFeelsLikeF(String feelsLikeF) {
		this.FeelsLikeF = feelsLikeF;
	}
	public String getPrecip() {
		return precip;
	}
	public void setPrecip(String precip) {
		this.precip = precip;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getPressure() {
		return pressure;
	}
	public void setPressure(String pressure) {
		this.pressure = pressure;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public String getWindspeedKmph() {
		return windspeedKmph;
	}
	public void setWindspeedKmph(String windspeedKmph) {
		this.windspeedKmph = windspeedKmph;
	}
	public void setWindspeedMiles(String windspeedMiles) {
		this.windspeedMiles = windspeedMiles;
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
	public int getPrecipType() {
		return precipType;
	}
	public void setPrecipType(int precipType) {
		this.precipType = precipType;
	}
	public int getPrecipProbability() {
		return precipProbability;
	}
	public void setPrecipProbability(int precipProbability) {
		this.precipProbability = precipProbability;
	}
}
