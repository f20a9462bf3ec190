package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Date of a forecast day; the epoch is a string of seconds.
 */
@SuppressWarnings("unused")
public class ForecastDate {

    /**
     * Seconds as a string: parse to long and multiply by 1000 for Date.
     */
    @SerializedName("epoch")
    @Expose
    private String epoch;

    public String getEpoch() {
        return epoch;
    }
}
