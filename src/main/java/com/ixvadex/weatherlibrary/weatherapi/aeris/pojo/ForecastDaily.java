/*
 * Gson model for the daily-forecast section. It holds a success flag, an error value, the request
 * string and the list of ResponseEndPoint entries, and only the list has a getter.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForecastDaily {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error")
    @Expose
    private Object error;
    @SerializedName("response")
    @Expose
    private List<ResponseEndPoint> response;
    @SerializedName("request")
    @Expose
    private String request;

    /**
     *
     * @return
     * The response
     */
    public List<ResponseEndPoint> getResponse() {
        return response;
    }

}
