package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

/**
 * Root of a forecast response: the location's whole-hour UTC offset and the current, minutely,
 * hourly and daily blocks, each null when absent.
 */
public class DarkSky {

    /**
     * Whole hours from UTC, e.g. 1 for UTC+1; add offset*3600 to epoch seconds for local time.
     */
    private Integer offset;
    private Currently currently;
    private Minutely minutely;
    private Hourly hourly;
    private Daily daily;

    public Integer getOffset() {
        return offset;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Minutely getMinutely() {
        return minutely;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }
}
