/*
 * Gson model with an Integer mm and a Double in. Each stays null when its key is absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class QpfDay {

    @SerializedName("mm")
    @Expose
    private Integer mm;
    @SerializedName("in")
    @Expose
    private Double in;

}
