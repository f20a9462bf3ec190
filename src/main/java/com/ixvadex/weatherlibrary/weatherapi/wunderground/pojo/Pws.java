/*
 * Gson target for one "station" array. Its elements are typed Object, so Gson fills the list with
 * generic maps, lists, strings and doubles.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Pws {

    @SerializedName("station")
    @Expose
    private List<Object> station;

}
