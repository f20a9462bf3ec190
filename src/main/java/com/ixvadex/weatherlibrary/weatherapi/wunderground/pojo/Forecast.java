package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forecast block; only the simple daily forecast is read.
 */
@SuppressWarnings("unused")
public class Forecast {

    /**
     * Null when the response has no simpleforecast key; check it before reading the days.
     */
    @SerializedName("simpleforecast")
    @Expose
    private Simpleforecast simpleforecast;

    public Simpleforecast getSimpleforecast() {
        return simpleforecast;
    }
}
