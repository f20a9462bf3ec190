package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forecast time of an hourly entry; only the local hour is read.
 */
@SuppressWarnings("unused")
public class FCTTIME {

    /**
     * A number; Gson drops FCTTIME's other keys.
     */
    @SerializedName("hour")
    @Expose
    private Integer hour;

    public Integer getHour() {
        return hour;
    }
}
