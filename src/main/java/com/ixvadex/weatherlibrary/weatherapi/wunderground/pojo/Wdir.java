/*
 * Gson model holding a dir label and a degrees value, both strings. getDegrees returns text, so
 * any arithmetic on it needs parsing first.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Wdir {

    @SerializedName("dir")
    @Expose
    private String dir;
    @SerializedName("degrees")
    @Expose
    private String degrees;

    public String getDir() {
        return dir;
    }

    public String getDegrees() {
        return degrees;
    }
}
