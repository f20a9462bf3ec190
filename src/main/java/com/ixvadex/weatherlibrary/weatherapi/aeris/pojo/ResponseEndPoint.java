/*
 * Holds one decoded response entry: Gson fills the nested objects and the periods list from their
 * matching keys, and callers read them through getPeriods and getOb.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseEndPoint {
    @Expose
    @SerializedName("interval")
    private String interval;
    @Expose
    @SerializedName("loc")
    private Loc loc;
    /**
     * Stays null, not empty, when the JSON has no periods key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("periods")
    private List<Period> periods = null;
    @Expose
    @SerializedName("ob")
    private Ob ob;
    @Expose
    @SerializedName("place")
    private Place place;
    @Expose
    @SerializedName("profile")
    private Profile profile;
    @Expose
    @SerializedName("relativeTo")
    private RelativeTo relativeTo;

    public List<Period> getPeriods() {
        return periods;
    }

    public Ob getOb() {
        return ob;
    }
}
