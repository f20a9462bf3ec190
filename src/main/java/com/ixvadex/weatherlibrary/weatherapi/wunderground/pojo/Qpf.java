/*
 * Gson model that pairs a metric and an english value, each kept as the raw JSON string. Only the
 * metric value has a getter.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Qpf {

    @SerializedName("metric")
    @Expose()
    private String metric;
    @SerializedName("english")
    @Expose
    private String english;

    public String getMetric() {
        return metric;
    }

}
