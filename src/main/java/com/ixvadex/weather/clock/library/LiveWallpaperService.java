package com.ixvadex.weather.clock.library;

import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

/**
 * Holds one static weather, which HelperWeatherClockLibrary sets to null after a weather update;
 * nothing reads it, as this app has no live wallpaper.
 */
public class LiveWallpaperService {

    /**
     * Static, so the last weather set stays referenced for the life of the process, until it is
     * replaced.
     */
    private static GeoCellWeather geoCellWeather;

    public static void setGeoCellWeather(GeoCellWeather geoCellWeather) {
        LiveWallpaperService.geoCellWeather = geoCellWeather;
    }
}
