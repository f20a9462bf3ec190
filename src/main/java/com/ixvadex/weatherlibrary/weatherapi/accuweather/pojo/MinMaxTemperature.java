/*
 * Holds a day's lowest and highest temperature as ValueUnit numbers mapped from Minimum and
 * Maximum; either is null when absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A day's temperature range.
 */
public class MinMaxTemperature {

    @SerializedName("Minimum")
    @Expose
    private ValueUnit minimum;
    @SerializedName("Maximum")
    @Expose
    private ValueUnit maximum;

    public ValueUnit getMinimum() {
        return minimum;
    }

    public ValueUnit getMaximum() {
        return maximum;
    }
}
