/*
 * Gson target for a station's current observation. Only the temperatures and wind speeds arrive as
 * Double, wind degrees as Integer and UV as a primitive double. The rest are strings the reader
 * must parse itself, such as observation_epoch, pressure_mb and the feels-like temperatures.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Current conditions of the station. Temperatures and wind speeds are numbers; most other
 * values stay the strings the API sends, e.g. humidity "65%" and the offset "+0100".
 */
@SuppressWarnings("unused")
public class CurrentObservation {

    /**
     * Sign, two hour digits and two minute digits, e.g. "-0530" is minus 5 hours 30 minutes; parse
     * the hours and minutes separately, not as one number.
     */
    @SerializedName("local_tz_offset")
    @Expose
    private String localTzOffset;
    /**
     * Epoch seconds as a string; parse with Long.parseLong before use.
     */
    @SerializedName("observation_epoch")
    @Expose
    private String observationEpoch;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("temp_c")
    @Expose
    private Double tempC;
    @SerializedName("temp_f")
    @Expose
    private Double tempF;
    /**
     * Carries the percent sign, e.g. "65%", so strip it before parsing a number.
     */
    @SerializedName("relative_humidity")
    @Expose
    private String relativeHumidity;
    @SerializedName("wind_dir")
    @Expose
    private String windDir;
    @SerializedName("wind_degrees")
    @Expose
    private Integer windDegrees;
    @SerializedName("wind_mph")
    @Expose
    private Double windMph;
    @SerializedName("wind_kph")
    @Expose
    private Double windKph;
    @SerializedName("pressure_mb")
    @Expose
    private String pressureMb;
    @SerializedName("feelslike_c")
    @Expose
    private String feelslikeC;
    @SerializedName("feelslike_f")
    @Expose
    private String feelslikeF;
    @SerializedName("visibility_km")
    @Expose
    private String visibilityKm;
    /**
     * Primitive, so a missing UV key gives 0.0 rather than null and cannot be told apart from a
     * real zero.
     */
    @SerializedName("UV")
    @Expose
    private double uV;
    /**
     * The past hour's metric amount, kept as text.
     */
    @SerializedName("precip_1hr_metric")
    @Expose
    private String precip1hrMetric;

    public String getLocalTzOffset() {
        return localTzOffset;
    }

    public String getObservationEpoch() {
        return observationEpoch;
    }

    public String getIcon() {
        return icon;
    }

    public Double getTempC() {
        return tempC;
    }

    public Double getTempF() {
        return tempF;
    }

    public String getRelativeHumidity() {
        return relativeHumidity;
    }

    public String getWindDir() {
        return windDir;
    }

    public Integer getWindDegrees() {
        return windDegrees;
    }

    public Double getWindMph() {
        return windMph;
    }

    public Double getWindKph() {
        return windKph;
    }

    public String getPressureMb() {
        return pressureMb;
    }

    public String getFeelslikeC() {
        return feelslikeC;
    }

    public String getFeelslikeF() {
        return feelslikeF;
    }

    public String getVisibilityKm() {
        return visibilityKm;
    }

    public double getUV() {
        return uV;
    }

    public String getPrecip1hrMetric() {
        return precip1hrMetric;
    }
}
