/*
 * Gson model of an hour and a minute, both strings. Unlike Sunrise_, it declares no getters, and
 * SunPhase does not use it.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Sunrise {

    @SerializedName("hour")
    @Expose
    private String hour;
    @SerializedName("minute")
    @Expose
    private String minute;

}
