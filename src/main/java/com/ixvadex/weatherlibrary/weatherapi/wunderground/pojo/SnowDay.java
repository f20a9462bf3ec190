/*
 * Gson model of a cm and in pair. Both fields are Double, so fractional values parse without loss.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SnowDay {

    @SerializedName("cm")
    @Expose
    private Double cm;
    @SerializedName("in")
    @Expose
    private Double in;

}
