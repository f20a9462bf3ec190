/*
 * Gson model of a value in two unit systems, metric and english. Each is kept as the raw JSON
 * string and returned unchanged by its getter, or null if absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Temp {

    @SerializedName("metric")
    @Expose
    private String metric;
    @SerializedName("english")
    @Expose
    private String english;

    public String getEnglish() {
        return english;
    }

    public String getMetric() {
        return metric;
    }
}
