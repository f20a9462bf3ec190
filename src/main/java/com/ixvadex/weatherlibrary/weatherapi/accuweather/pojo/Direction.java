package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wind direction in degrees and as a compass text such as "SW".
 */
public class Direction {

    @SerializedName("Degrees")
    @Expose
    private Integer degrees;
    /**
     * The compass text arrives under the JSON key English, hence the field name.
     */
    @SerializedName("English")
    @Expose
    private String english;

    public Integer getDegrees() {
        return degrees;
    }

    public String getEnglish() {
        return english;
    }
}
