/*
 * Gson model of a time as hour and minute strings returned by getters. The values are neither
 * parsed nor range-checked here, so callers must do both.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Sunset_ {

    @SerializedName("hour")
    @Expose
    private String hour;
    @SerializedName("minute")
    @Expose
    private String minute;

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }
}
