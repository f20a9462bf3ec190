/*
 * Gson model holding english and metric values as strings, each returned unchanged by its getter.
 * A key missing from the JSON makes that getter return null.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Wspd {

    @SerializedName("english")
    @Expose
    private String english;
    @SerializedName("metric")
    @Expose
    private String metric;

    public String getEnglish() {
        return english;
    }

    public String getMetric() {
        return metric;
    }
}
