/*
 * Gson model with a whole-number mm amount and a decimal in amount. Only mm has a getter, and a
 * fractional mm value fails to parse as Integer.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class QpfAllday {

    @SerializedName("mm")
    @Expose()
    private Integer mm;
    @SerializedName("in")
    @Expose
    private Double in;

    public Integer getMm() {
        return mm;
    }

}
