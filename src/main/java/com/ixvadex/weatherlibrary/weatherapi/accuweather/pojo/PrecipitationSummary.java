/*
 * Wraps the Precipitation object so the observed amount is read through getPrecipitation() in
 * metric or imperial; it is null when absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Precipitation of the observation.
 */
public class PrecipitationSummary {

    @SerializedName("Precipitation")
    @Expose
    private MetricImperial precipitation;

    public MetricImperial getPrecipitation() {
        return precipitation;
    }
}
