/*
 * Gson target for one entry of the hourly forecast. Each JSON key named in @SerializedName fills
 * the field under it. Scalars are boxed, so an absent key leaves null rather than 0. Temperatures,
 * liquid amounts and wind speed arrive as ValueUnit objects that keep only the number, so no unit
 * text travels with them.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hour of the hourly forecast. DateTime is ISO 8601 with the local offset, EpochDateTime
 * in seconds; values are metric.
 */
public class ForecastHourly {

    /**
     * The local time string with its offset is kept unparsed; EpochDateTime gives the time as a
     * number.
     */
    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date.
     */
    @SerializedName("EpochDateTime")
    @Expose
    private Long epochDateTime;
    @SerializedName("WeatherIcon")
    @Expose
    private Integer weatherIcon;
    @SerializedName("CloudCover")
    @Expose
    private Integer cloudCover;
    @SerializedName("UVIndex")
    @Expose
    private Integer uVIndex;
    @SerializedName("Temperature")
    @Expose
    private ValueUnit temperature;
    @SerializedName("RealFeelTemperature")
    @Expose
    private ValueUnit realFeelTemperature;
    @SerializedName("Wind")
    @Expose
    private ForecastWind wind;
    @SerializedName("TotalLiquid")
    @Expose
    private ValueUnit totalLiquid;
    @SerializedName("Rain")
    @Expose
    private ValueUnit rain;
    @SerializedName("Snow")
    @Expose
    private ValueUnit snow;
    /**
     * Percent chance as an integer, null when not sent.
     */
    @SerializedName("PrecipitationProbability")
    @Expose
    private Integer precipitationProbability;

    public String getDateTime() {
        return dateTime;
    }

    public Long getEpochDateTime() {
        return epochDateTime;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public Integer getCloudCover() {
        return cloudCover;
    }

    public Integer getUVIndex() {
        return uVIndex;
    }

    public ValueUnit getTemperature() {
        return temperature;
    }

    public ValueUnit getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public ForecastWind getWind() {
        return wind;
    }

    public ValueUnit getTotalLiquid() {
        return totalLiquid;
    }

    public ValueUnit getRain() {
        return rain;
    }

    public ValueUnit getSnow() {
        return snow;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }
}
