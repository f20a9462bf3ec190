/*
 * Holds one current-conditions reading as a mutable, serializable bean, filled through setters and
 * read back through getters. Temperatures are kept as separate Celsius and Fahrenheit ints rather
 * than converted, while many measurements stay as text, so readers parse them, for example through
 * the pressure and wind converters in Constants. Unset strings are null, except the feels-like
 * values, which start empty, and unset ints are 0.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

public class Current implements Serializable{
	/**
	 * A fixed id keeps earlier serialized instances readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1157827681116006442L;
	private int tempatureCelcius;
	private int tempatureFahrenheit;
	private String condition;
	private String icon;
	/**
	 * Android resource ids for the day and night icons; 0 means none was set.
	 */
	private int iconResId;
	private int iconResNightId;
	private int iconLargeResId;
	private int iconLargeResNightId;
	/**
	 * Icon ids as strings, held apart from the int resource ids above, again in a day and a night
	 * form.
	 */
	private String iconFontId;
	private String iconFontNightId;
	private String humidity;
	private String windDir;
	/**
	 * Direction is held twice, as text in windDir and as degrees here; the setters do not keep the
	 * two in step.
	 */
	private int windDirDegree;

	/**
	 * Speed in km/h as text, the form Constants.getWindSpeedValueInString and
	 * getWindSpeedValueInFloat take; the other speed field is stored on its own, not derived from
	 * this one.
	 */
	private String windSpeedKm;
	private String windSpeedMil;

	/**
	 * These start as empty strings, so the getters return "" rather than null when no value was
	 * set.
	 */
	private String feelsLikeC = "";
	private String feelsLikeF = "";

	/**
	 * Millibar text is what the pressure converters in Constants expect; a non-numeric value comes
	 * back from them unchanged or as 0.
	 */
	private String pressure;

	private String observationTime;
	private String precipMM;
	private String visibility;
	/**
	 * Reads 0 both for a real zero index and when none was set.
	 */
	private int uvIndex;
	
	public String getWindSpeedKm() {
		return windSpeedKm;
	}

	public void setWindSpeedKm(String windSpeedKm) {
		this.windSpeedKm = windSpeedKm;
	}

	public String getWindSpeedMil() {
		return windSpeedMil;
	}

	public void setWindSpeedMil(String windSpeedMil) {
		this.windSpeedMil = windSpeedMil;
	}


	public String getFeelsLikeC() {
		return feelsLikeC;
	}

	public void setFeelsLikeC(String feelsLikeC) {
		this.feelsLikeC = feelsLikeC;
	}

	public String getFeelsLikeF() {
		return feelsLikeF;
	}

	public void setFeelsLikeF(String feelsLikeF) {
		this.feelsLikeF = feelsLikeF;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}


	public int getIconResNightId() {
		return iconResNightId;
	}

	public void setIconResNightId(int iconResNightId) {
		this.iconResNightId = iconResNightId;
	}

	public void setIconLargeResId(int iconLargeResIdi) {
		this.iconLargeResId = iconLargeResIdi;
	}
	public void setIconLargeResNightId(int iconLargeResNightIdi) {
		this.iconLargeResNightId = iconLargeResNightIdi;
	}

	public String getIconFontId() {
		return iconFontId;
	}

	public void setIconFontId(String iconFontId) {
		this.iconFontId = iconFontId;
	}

	public String getIconFontNightId() {
		return iconFontNightId;
	}

	public void setIconFontNightId(String iconFontNightId) {
		this.iconFontNightId = iconFontNightId;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}


	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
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

	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getObservationTime() {
		return observationTime;
	}
	public void setObservationTime(String observationTime) {
		this.observationTime = observationTime;
	}
	
	public String getPrecipMM() {
		return precipMM;
	}
	public void setPrecipMM(String precipMM) {
		this.precipMM = precipMM;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public int getUvIndex() {
		return uvIndex;
	}
	public void setUvIndex(int uvIndex) {
		this.uvIndex = uvIndex;
	}

	public String getWindDir() {
		return windDir;
	}

	public void setWindDir(String windDir) {
		this.windDir = windDir;
	}

	public int getWindDirDegree() {
		return windDirDegree;
	}

	public void setWindDirDegree(int windDirDegree)
	{
		this.windDirDegree = windDirDegree;
	}

}
