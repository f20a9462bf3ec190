/*
 * Pairs one observed quantity in both unit systems; callers pick getMetric or getImperial, and
 * either is null when its key is missing from the JSON.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An observed value in metric and imperial units.
 */
public class MetricImperial {

    @SerializedName("Metric")
    @Expose
    private ValueUnit metric;
    @SerializedName("Imperial")
    @Expose
    private ValueUnit imperial;

    public ValueUnit getMetric() {
        return metric;
    }

    public ValueUnit getImperial() {
        return imperial;
    }
}
