/*
 * Gson target for one day of the simple forecast: date, high and low temperatures as HighLow
 * strings, icon name, chance of precipitation, all-day amount, average wind and humidity. Integers
 * are boxed and nested objects are null when absent, so a chain such as getHigh().getCelsius()
 * needs null checks.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the simple forecast.
 */
@SuppressWarnings("unused")
public class Forecastday_ {

    @SerializedName("date")
    @Expose
    private ForecastDate date;
    @SerializedName("high")
    @Expose
    private HighLow high;
    @SerializedName("low")
    @Expose
    private HighLow low;
    /**
     * Icon name in the scheme HelperWunderGround maps, where a night icon starts with "nt_".
     */
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("pop")
    @Expose
    private Integer pop;
    @SerializedName("qpf_allday")
    @Expose
    private QpfAllday qpfAllday;
    @SerializedName("avewind")
    @Expose
    private Avewind avewind;
    @SerializedName("avehumidity")
    @Expose
    private Integer avehumidity;

    public ForecastDate getDate() {
        return date;
    }

    public HighLow getHigh() {
        return high;
    }

    public HighLow getLow() {
        return low;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getPop() {
        return pop;
    }

    public QpfAllday getQpfAllday() {
        return qpfAllday;
    }

    public Avewind getAvewind() {
        return avewind;
    }

    public Integer getAvehumidity() {
        return avehumidity;
    }
}
