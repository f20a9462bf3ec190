package com.ixvadex.testsupport;

import android.content.Context;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.weather.clock.library.ActivitySearch;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Saves a city the way the search screen does (ActivitySearch.saveGeoCellWeatherAndFetchWeather, weather from the
 * stand-in server) and waits until its weather is stored. Returns the city's id (its app widget id).
 */
public final class SavedCity {

    private SavedCity() {
    }

    public static int save(String name, double latitude, double longitude) {
        // The server and the running-work state are reset before any fetch starts.
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // the app keeps its cities in a process-wide singleton: reload it from this test's (empty) preferences
        new HelperWeatherLibrary().reLoadArrayListGeoCellWeather(context, false);
        GeoCoderPoint point = new GeoCoderPoint(latitude, longitude);
        point.setLocationName(name);
        point.setAddressShort(name);
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        // The id is read before saving because it is the one the new city will be stored under.
        int id = HelperWeatherClockLibrary.getGeoCellWeatherIdForNewSavingGeoPoint(context);
        activity.saveGeoCellWeatherAndFetchWeather(HelperWeatherClockLibrary.getGeoCellWeatherByGeoCoderPoint(point));
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            GeoCellWeather weather = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(context, id);
            // The stored entry alone is not enough. Its days must be fetched and the search screen
            // finished too.
            if (weather != null && weather.getDays() != null && activity.isFinishing()) {
                return id;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only after 20 s without the weather saved.
        throw new AssertionError("weather of " + name + " not saved");
    }
}
