package com.ixvadex.testsupport;

import java.io.IOException;

import weatherserver.WeatherServer;

/**
 * Starts the weather server stand-in (stubs/weatherserver) once per test JVM on loopback and points the
 * app at it through the weather.server property.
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
        return server.url();
    }
}
