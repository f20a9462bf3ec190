package com.ixvadex.geocoderlibrary;

import com.ixvadex.weather.skyblue.R;

import android.content.Context;

/**
 * Host names and scheme for the weather cache service (the weather.server system property overrides them), plus
 * the search suggestion authority read from string resources.
 */
public class ConstantsGeoCoderLibrary {


    public static String getWeatherCacheDomain() {
        return getDomain("weather-cache.example");
    }

    public static String getWeatherCacheDomain2() {
        return getDomain("weather-cache-backup.example");

    }

    /**
     * The system property weather.server (e.g. http://127.0.0.1:8080) points every host of the service at that server.
     */
    static String getDomain(String domain) {
        return System.getProperty("weather.server", domain).replaceFirst("^https?://", "");
    }

    /**
     * The service is asked over https; a weather.server property gives its own scheme (the stand-in on loopback speaks http).
     */
    public static String getScheme() {
        return System.getProperty("weather.server", "https://").replaceFirst("(?<=://).*", "");
    }

    public  static String getAuthoritySuggestionProvider(Context context) {

        return context.getString(R.string.authority_search_suggestion_provider);
    }
}
