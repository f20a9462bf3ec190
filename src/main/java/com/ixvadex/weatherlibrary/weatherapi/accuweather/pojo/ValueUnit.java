/*
 * Holds only the Value number of a value-with-unit object; no unit text is kept.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A single measured or forecast value.
 */
public class ValueUnit {

    @SerializedName("Value")
    @Expose
    private Double value;

    public Double getValue() {
        return value;
    }
}
