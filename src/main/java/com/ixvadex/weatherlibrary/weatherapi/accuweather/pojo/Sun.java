/*
 * Sunrise and sunset are kept as the raw strings from Rise and Set; callers must parse them, and
 * either is null when its key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sunrise and sunset, ISO 8601 with the local offset.
 */
public class Sun {

    @SerializedName("Rise")
    @Expose
    private String rise;
    @SerializedName("Set")
    @Expose
    private String set;

    public String getRise() {
        return rise;
    }

    public String getSet() {
        return set;
    }
}
