package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

/**
 * One day of the forecast: the hourly values plus the sun times, the temperature range and the
 * UV index.
 */
public class DayData extends HourlyData {

    /**
     * Epoch seconds like time; with the root's offset they give local sun times.
     */
    private Long sunriseTime;
    private Long sunsetTime;
    private Double temperatureMin;
    private Double temperatureMax;
    private Double apparentTemperatureMax;
    /**
     * The UV index exists only on days; the inherited current and hourly fields lack it.
     */
    private Integer uvIndex;

    public Long getSunriseTime() {
        return sunriseTime;
    }

    public Long getSunsetTime() {
        return sunsetTime;
    }

    public Double getTemperatureMin() {
        return temperatureMin;
    }

    public Double getTemperatureMax() {
        return temperatureMax;
    }

    public Double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }
}
