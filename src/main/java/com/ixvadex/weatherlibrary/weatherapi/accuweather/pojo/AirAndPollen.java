package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One air quality, pollen or UV entry of a forecast day.
 */
public class AirAndPollen {

    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Boxed, so an absent value is null, and unboxing it would throw.
     */
    @SerializedName("Value")
    @Expose
    private Integer value;

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }
}
