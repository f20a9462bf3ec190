/*
 * Holds the list of forecast days read from the response's DailyForecasts array; the list stays
 * null when that key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The daily forecast block.
 */
public class DailyForecastResponse {

    @SerializedName("DailyForecasts")
    @Expose
    private List<DailyForecast> dailyForecasts;

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }
}
