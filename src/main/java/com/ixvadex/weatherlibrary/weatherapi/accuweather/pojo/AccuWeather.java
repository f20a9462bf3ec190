package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of an AccuWeather response: the current observation, the hourly forecast and the daily
 * forecast, each null when absent.
 */
public class AccuWeather {

    @SerializedName("observation")
    @Expose
    private List<Observation> observation;
    @SerializedName("forecastHourly")
    @Expose
    private List<ForecastHourly> forecastHourly;
    /**
     * A single object, unlike the two lists above.
     */
    @SerializedName("forecastDaily")
    @Expose
    private DailyForecastResponse forecastDaily;

    public List<Observation> getObservation() {
        return observation;
    }

    public List<ForecastHourly> getForecastHourly() {
        return forecastHourly;
    }

    public DailyForecastResponse getForecastDaily() {
        return forecastDaily;
    }
}
