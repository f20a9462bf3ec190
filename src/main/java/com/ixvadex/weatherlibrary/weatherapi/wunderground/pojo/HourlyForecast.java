/*
 * Gson target for one entry of the hourly forecast. Temperature, feels-like and sea-level pressure
 * share the Temp type. Wind comes split into Wdir and Wspd, and precipitation into Qpf and Snow.
 * Humidity and pop stay strings, so they must be parsed before any arithmetic.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hour of the hourly forecast; humidity and pop stay strings.
 */
@SuppressWarnings("unused")
public class HourlyForecast {

    /**
     * The entry's local hour is read through FCTTIME.getHour().
     */
    @SerializedName("FCTTIME")
    @Expose
    private FCTTIME fCTTIME;
    @SerializedName("temp")
    @Expose
    private Temp temp;
    @SerializedName("wdir")
    @Expose
    private Wdir wdir;
    @SerializedName("wspd")
    @Expose
    private Wspd wspd;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("humidity")
    @Expose
    private String humidity;
    @SerializedName("feelslike")
    @Expose
    private Temp feelslike;
    @SerializedName("qpf")
    @Expose
    private Qpf qpf;
    @SerializedName("snow")
    @Expose
    private Snow snow;
    @SerializedName("pop")
    @Expose
    private String pop;
    /**
     * mslp reuses Temp, so pressure is read through the same type as the temperatures.
     */
    @SerializedName("mslp")
    @Expose
    private Temp mslp;

    public FCTTIME getFCTTIME() {
        return fCTTIME;
    }

    public Temp getTemp() {
        return temp;
    }

    public Wdir getWdir() {
        return wdir;
    }

    public Wspd getWspd() {
        return wspd;
    }

    public String getIcon() {
        return icon;
    }

    public String getHumidity() {
        return humidity;
    }

    public Temp getFeelslike() {
        return feelslike;
    }

    public Qpf getQpf() {
        return qpf;
    }

    public Snow getSnow() {
        return snow;
    }

    public String getPop() {
        return pop;
    }

    public Temp getMslp() {
        return mslp;
    }
}
