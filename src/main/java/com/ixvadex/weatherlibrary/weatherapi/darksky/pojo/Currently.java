/*
 * Plain holder of the current conditions with getters only. With no @SerializedName, a Gson-style
 * parser matches each field to the JSON key of the same name, so renaming a field changes which
 * key fills it. HourlyData and DayData extend it, so every hour and day carries these same values.
 */
package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

/**
 * The current conditions. Times are epoch seconds; temperatures in Celsius, wind in km/h,
 * pressure in hPa, humidity as a fraction.
 */
public class Currently {

    private Long time;
    private String icon;
    private Double temperature;
    private Double apparentTemperature;
    /**
     * A fraction, e.g. 0.65 for 65 percent.
     */
    private Double humidity;
    private Double pressure;
    private Double windSpeed;
    /**
     * Bearing in degrees, boxed so a missing value is null.
     */
    private Integer windBearing;
    private Double precipIntensity;
    private Double visibility;

    public Long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getApparentTemperature() {
        return apparentTemperature;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public Integer getWindBearing() {
        return windBearing;
    }

    public Double getPrecipIntensity() {
        return precipIntensity;
    }

    public Double getVisibility() {
        return visibility;
    }
}
