/*
 * Root Gson model for a whole response: each top-level JSON key maps onto a nested model such as
 * CurrentObservation, Forecast or SunPhase. Gson fills only the keys present, so any section
 * absent from the JSON leaves its field null. Four getters expose the current observation, the
 * forecast, the hourly list and the sun phase. The remaining sections are parsed but have no
 * getter.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class WunderGround {

    @SerializedName("response")
    @Expose
    private Response response;
    @SerializedName("current_observation")
    @Expose
    private CurrentObservation currentObservation;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("forecast")
    @Expose
    private Forecast forecast;
    /**
     * The explicit null matches the default. Gson replaces it with an ArrayList only when the key
     * exists in the JSON.
     */
    @SerializedName("hourly_forecast")
    @Expose
    private List<HourlyForecast> hourlyForecast = null;
    @SerializedName("alerts")
    @Expose
    private List<Object> alerts = null;
    @SerializedName("moon_phase")
    @Expose
    private MoonPhase moonPhase;
    @SerializedName("sun_phase")
    @Expose
    private SunPhase sunPhase;
    @SerializedName("query_zone")
    @Expose
    private String queryZone;
    @SerializedName("satellite")
    @Expose
    private Satellite satellite;


    public CurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public List<HourlyForecast> getHourlyForecast() {
        return hourlyForecast;
    }


    public SunPhase getSunPhase() {
        return sunPhase;
    }

}
