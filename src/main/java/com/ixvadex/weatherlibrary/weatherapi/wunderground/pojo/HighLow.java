package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A day's high or low temperature in both units, as integer strings.
 */
@SuppressWarnings("unused")
public class HighLow {

    /**
     * Integer strings such as "21"; Integer.parseInt throws on an empty or null value, so check
     * first.
     */
    @SerializedName("fahrenheit")
    @Expose
    private String fahrenheit;
    @SerializedName("celsius")
    @Expose
    private String celsius;

    public String getFahrenheit() {
        return fahrenheit;
    }

    public String getCelsius() {
        return celsius;
    }
}
