/*
 * Holds one minute of precipitation data as Serializable boxed values, so each field can be null
 * when the source left it out; every field has a plain getter and setter.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import java.io.Serializable;

/**
 * One minute of the next-hour precipitation forecast; the DarkSky minutely entries are read into
 * the same fields.
 */
public class Minutely implements Serializable {

	/**
	 * Fixed serialization id; renaming a field or changing its type breaks reading stored
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long: unboxing a null into a long throws NullPointerException.
	 */
	private Long time;
	private Double precipIntensity;
	private Double precipIntensityError;
	private Double precipProbability;
	/**
	 * Kept as the source's text, unlike the int precipitation type of the app-level hourly class.
	 */
	private String precipType;

	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public Double getPrecipIntensity() {
		return precipIntensity;
	}
	public void setPrecipIntensity(Double precipIntensity) {
		this.precipIntensity = precipIntensity;
	}
	public Double getPrecipIntensityError() {
		return precipIntensityError;
	}
	public void setPrecipIntensityError(Double precipIntensityError) {
		this.precipIntensityError = precipIntensityError;
	}
	public Double getPrecipProbability() {
		return precipProbability;
	}
	public void setPrecipProbability(Double precipProbability) {
		this.precipProbability = precipProbability;
	}
	public String getPrecipType() {
		return precipType;
	}
	public void setPrecipType(String precipType) {
		this.precipType = precipType;
	}
}
