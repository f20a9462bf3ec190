/*
 * Gson target for a day's average wind: speed in whole miles and kilometres per hour, and
 * direction as text and in degrees. Every field stays null when its key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A day's average wind.
 */
@SuppressWarnings("unused")
public class Avewind {

    @SerializedName("mph")
    @Expose
    private Integer mph;
    @SerializedName("kph")
    @Expose
    private Integer kph;
    @SerializedName("dir")
    @Expose
    private String dir;
    @SerializedName("degrees")
    @Expose
    private Integer degrees;

    public Integer getMph() {
        return mph;
    }

    public Integer getKph() {
        return kph;
    }

    public String getDir() {
        return dir;
    }

    public Integer getDegrees() {
        return degrees;
    }
}
