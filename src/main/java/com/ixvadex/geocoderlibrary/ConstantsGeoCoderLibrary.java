package com.ixvadex.geocoderlibrary;

import android.content.Context;

/**
 * Fixed host names for the weather cache service, plus the search suggestion authority read from
 * string resources.
 */
public class ConstantsGeoCoderLibrary {


    public static String getWeatherCacheDomain() {
        return "weather-cache.example";
    }

    public static String getWeatherCacheDomain2() {
        return "weather-cache-backup.example";

    }

    public  static String getAuthoritySuggestionProvider(Context context) {

        return context.getString(R.string.authority_search_suggestion_provider);
    }
}
