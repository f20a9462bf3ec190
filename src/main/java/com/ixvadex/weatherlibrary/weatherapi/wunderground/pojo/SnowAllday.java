/*
 * Gson model with decimal cm and in amounts, mapped from keys of the same names. Each is null when
 * its key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SnowAllday {

    @SerializedName("cm")
    @Expose

    private Double cm;
    @SerializedName("in")
    @Expose
    private Double in;

}
