package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wind of the observation: direction and a speed in both unit systems.
 */
public class ObservationWind {

    @SerializedName("Direction")
    @Expose
    private Direction direction;
    /**
     * Metric and imperial speeds both; ForecastWind's speed has only one value.
     */
    @SerializedName("Speed")
    @Expose
    private MetricImperial speed;

    public Direction getDirection() {
        return direction;
    }

    public MetricImperial getSpeed() {
        return speed;
    }
}
