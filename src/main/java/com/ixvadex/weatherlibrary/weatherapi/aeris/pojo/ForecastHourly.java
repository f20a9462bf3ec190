/*
 * Gson model for the hourly-forecast section, shaped like the daily one: a success flag, an error,
 * the request string and a ResponseEndPoint list, which is its only getter.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForecastHourly {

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
