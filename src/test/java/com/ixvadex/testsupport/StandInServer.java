package com.ixvadex.testsupport;

import com.ixvadex.weather.clock.library.RefreshNotificationAsyncTask;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;

import weatherserver.WeatherServer;

/**
 * Starts the weather server stand-in (stubs/weatherserver) once per test JVM on loopback and points the
 * app at it through the weather.server property. Each test is a new process for the app, so the static state
 * that keeps track of running work is reset: a fetch or refresh a previous test left unfinished would otherwise
 * hold every later fetch in FetchWeatherTask's queue, or make the notification and widget refreshes skip.
 */
public final class StandInServer {
    private static WeatherServer server;

    private StandInServer() {
    }

    public static synchronized String start() {
        try {
            if (server == null) {
                // Port 0 lets the system pick a free port. The server then stays up for the whole
                // JVM.
                server = WeatherServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The property and the resets below run on every call, not only when the server is first
        // started.
        System.setProperty("weather.server", server.url());
        // This empties the queue of waiting fetches and clears the in-process flag, so the next
        // fetch runs at once.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FetchWeatherTask.class, "concurrentSkipListMapWeatherTask").clear();
        ReflectionHelpers.setStaticField(FetchWeatherTask.class, "isWeatherTaskInProcess", false);
        RefreshNotificationAsyncTask.isRunningAsyncTask = false;
        WidgetHelper.isRunningWidgetUpdateAsyncTask = false;
        return server.url();
    }
}
