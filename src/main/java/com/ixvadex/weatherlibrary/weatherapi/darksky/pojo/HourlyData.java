package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

/**
 * One hour of the forecast: the same values as the current conditions plus the precipitation
 * type and probability.
 */
public class HourlyData extends Currently {

    /**
     * Field names are the JSON keys, as in the inherited fields; keep them.
     */
    private String precipType;
    private Double precipProbability;

    public String getPrecipType() {
        return precipType;
    }

    public Double getPrecipProbability() {
        return precipProbability;
    }
}
