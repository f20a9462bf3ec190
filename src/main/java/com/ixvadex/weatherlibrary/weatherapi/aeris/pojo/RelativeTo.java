/*
 * Holds the bearing, distance and position values Gson reads from one JSON object.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelativeTo {
    @Expose
    @SerializedName("bearing")
    private Integer bearing;
    @Expose
    @SerializedName("bearingENG")
    private String bearingENG;
    @Expose
    @SerializedName("distanceKM")
    private Double distanceKM;
    @Expose
    @SerializedName("distanceMI")
    private Double distanceMI;
    @Expose
    @SerializedName("lat")
    private Double lat;
    /**
     * The JSON key long is a Java keyword, so the field is named _long and mapped back by the
     * annotation.
     */
    @Expose
    @SerializedName("long")
    private Double _long;
}
