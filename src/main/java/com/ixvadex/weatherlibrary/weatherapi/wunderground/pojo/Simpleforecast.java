/*
 * Gson model wrapping the forecastday array as a list of Forecastday_ elements. The getter returns
 * the parsed list itself, or null if the key was absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Simpleforecast {

	@SerializedName("forecastday")
	@Expose
	private List<Forecastday_> forecastday;

	public List<Forecastday_> getForecastday() {
		return forecastday;
	}
}
