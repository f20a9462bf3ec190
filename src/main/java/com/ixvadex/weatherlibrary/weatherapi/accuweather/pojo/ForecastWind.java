/*
 * Wind of a forecast entry: a Direction with degrees and compass text, and a speed as a single
 * ValueUnit rather than ObservationWind's metric and imperial pair.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wind of a forecast: direction and a single speed.
 */
public class ForecastWind {

    @SerializedName("Direction")
    @Expose
    private Direction direction;
    @SerializedName("Speed")
    @Expose
    private ValueUnit speed;

    public Direction getDirection() {
        return direction;
    }

    public ValueUnit getSpeed() {
        return speed;
    }
}
