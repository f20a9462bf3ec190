/*
 * Maps one forecast day from JSON with Gson: each @SerializedName gives the capitalised JSON key,
 * and a field stays null when its key is missing.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One forecast day. Date is ISO 8601 with the local offset, EpochDate in seconds.
 */
public class DailyForecast {

    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * A boxed Long in seconds, so it must be multiplied by 1000 for Java millisecond times, and
     * unboxing a missing value throws NullPointerException.
     */
    @SerializedName("EpochDate")
    @Expose
    private Long epochDate;
    @SerializedName("Sun")
    @Expose
    private Sun sun;
    @SerializedName("Temperature")
    @Expose
    private MinMaxTemperature temperature;
    /**
     * A list that is null when the key is missing, so callers must check it before they read
     * entries by name.
     */
    @SerializedName("AirAndPollen")
    @Expose
    private List<AirAndPollen> airAndPollen;
    @SerializedName("Day")
    @Expose
    private Day day;

    public String getDate() {
        return date;
    }

    public Long getEpochDate() {
        return epochDate;
    }

    public Sun getSun() {
        return sun;
    }

    public MinMaxTemperature getTemperature() {
        return temperature;
    }

    public List<AirAndPollen> getAirAndPollen() {
        return airAndPollen;
    }

    public Day getDay() {
        return day;
    }
}
