package com.ixvadex.weather.clock.library;

import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

/**
 * Holds the weather the live wallpaper draws. Setting null after a weather update makes the next
 * draw read the weather again.
 */
public class LiveWallpaperService {

    private static GeoCellWeather geoCellWeather;

    public static void setGeoCellWeather(GeoCellWeather geoCellWeather) {
        LiveWallpaperService.geoCellWeather = geoCellWeather;
    }
}
