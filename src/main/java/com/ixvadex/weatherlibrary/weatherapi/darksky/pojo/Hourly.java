/*
 * Holds the hourly entries as HourlyData; the list is null when absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

import java.util.List;

/**
 * The hourly forecast block.
 */
public class Hourly {

    private List<HourlyData> data;

    public List<HourlyData> getData() {
        return data;
    }
}
