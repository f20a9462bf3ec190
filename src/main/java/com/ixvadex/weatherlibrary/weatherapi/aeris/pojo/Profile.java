/*
 * Holds the text Gson reads from the JSON key "tz"; it has no getter.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {
    @Expose
    @SerializedName("tz")
    private String tz;
}
