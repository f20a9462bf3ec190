/*
 * Holds the list of forecast days, each a DayData; it is null when absent.
 */
package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

import java.util.List;

/**
 * The daily forecast block.
 */
public class Daily {

    private List<DayData> data;

    public List<DayData> getData() {
        return data;
    }
}
