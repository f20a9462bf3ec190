/*
 * Gson model keeping metric and english values as strings. Any numeric parsing of what getMetric
 * returns is left to the caller.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Snow {

    @SerializedName("metric")
    @Expose
    private String metric;
    @SerializedName("english")
    @Expose
    private String english;

    public String getMetric() {
        return metric;
    }

}
