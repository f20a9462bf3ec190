package com.ixvadex.testsupport;

import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;

import weatherserver.WeatherServer;

/**
 * Starts the weather server stand-in (stubs/weatherserver) once per test JVM on loopback and points the
 * app at it through the weather.server property. Each test is a new process for the app, so the fetch queue
 * that FetchWeatherTask keeps in static fields is emptied: a fetch a previous test left unfinished would
 * otherwise hold every later one in the queue.
 */
public final class StandInServer {
    private static WeatherServer server;

    private StandInServer() {
    }

    public static synchronized String start() {
        try {
            if (server == null) {
                server = WeatherServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("weather.server", server.url());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FetchWeatherTask.class, "concurrentSkipListMapWeatherTask").clear();
        ReflectionHelpers.setStaticField(FetchWeatherTask.class, "isWeatherTaskInProcess", false);
        return server.url();
    }
}
