/*
 * Holds the per-minute entries as MinutelyData; the list is null when absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

import java.util.List;

/**
 * The minute-by-minute precipitation block.
 */
public class Minutely {

    private List<MinutelyData> data;

    public List<MinutelyData> getData() {
        return data;
    }
}
