/*
 * Gson target for the current-conditions response. Icon, cloud cover, humidity and UV index are
 * boxed integers. Measured quantities come as MetricImperial pairs, wind as ObservationWind and
 * precipitation as a nested summary, so a reader walks a chain such as
 * getTemperature().getMetric().getValue(). Any missing key leaves its field null, so every step of
 * such a chain needs a null check.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The current conditions; EpochTime is in seconds.
 */
public class Observation {

    /**
     * Seconds since the epoch; multiply by 1000 for Java's millisecond times.
     */
    @SerializedName("EpochTime")
    @Expose
    private Long epochTime;
    @SerializedName("WeatherIcon")
    @Expose
    private Integer weatherIcon;
    @SerializedName("CloudCover")
    @Expose
    private Integer cloudCover;
    /**
     * Percent as an integer, e.g. 65.
     */
    @SerializedName("RelativeHumidity")
    @Expose
    private Integer relativeHumidity;
    @SerializedName("UVIndex")
    @Expose
    private Integer uVIndex;
    @SerializedName("Temperature")
    @Expose
    private MetricImperial temperature;
    @SerializedName("RealFeelTemperature")
    @Expose
    private MetricImperial realFeelTemperature;
    @SerializedName("Wind")
    @Expose
    private ObservationWind wind;
    @SerializedName("Pressure")
    @Expose
    private MetricImperial pressure;
    @SerializedName("Visibility")
    @Expose
    private MetricImperial visibility;
    /**
     * The amount sits one level deeper: getPrecipitationSummary().getPrecipitation().
     */
    @SerializedName("PrecipitationSummary")
    @Expose
    private PrecipitationSummary precipitationSummary;

    public Long getEpochTime() {
        return epochTime;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public Integer getCloudCover() {
        return cloudCover;
    }

    public Integer getRelativeHumidity() {
        return relativeHumidity;
    }

    public Integer getUVIndex() {
        return uVIndex;
    }

    public MetricImperial getTemperature() {
        return temperature;
    }

    public MetricImperial getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public ObservationWind getWind() {
        return wind;
    }

    public MetricImperial getPressure() {
        return pressure;
    }

    public MetricImperial getVisibility() {
        return visibility;
    }

    public PrecipitationSummary getPrecipitationSummary() {
        return precipitationSummary;
    }
}
