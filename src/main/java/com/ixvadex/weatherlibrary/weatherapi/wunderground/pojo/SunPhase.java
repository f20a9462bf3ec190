/*
 * Gson model grouping the sunrise and sunset times. It binds them to Sunrise_ and Sunset_, whose
 * getters expose hour and minute, rather than to Sunrise and Sunset.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SunPhase {

    @SerializedName("sunrise")
    @Expose
    private Sunrise_ sunrise;
    @SerializedName("sunset")
    @Expose
    private Sunset_ sunset;

    public Sunrise_ getSunrise() {
        return sunrise;
    }

    public Sunset_ getSunset() {
        return sunset;
    }
}
