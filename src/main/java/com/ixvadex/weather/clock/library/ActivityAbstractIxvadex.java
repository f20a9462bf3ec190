/*
 * A base activity that ties an optional ad view to the activity lifecycle and offers Firebase
 * Analytics helpers. The package-private ad view may stay null, so each lifecycle hook checks it
 * first. The reporting helpers log a screen event and set user properties for device and settings.
 * They catch exceptions and print them, so the exceptions never reach the caller.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvadex.ads.AdViewMR;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

public class ActivityAbstractIxvadex extends AppCompatActivity {
    AdViewMR adViewGoogle;

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it runs only
        // while the activity is in the foreground.
        if (adViewGoogle != null) {
            adViewGoogle.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adViewGoogle != null) {
            adViewGoogle.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before the activity tears down, freeing its resources while the view
        // still exists.
        if (adViewGoogle != null) {
            adViewGoogle.destroy();
        }
        super.onDestroy();
    }

    public static void reportFirebaseEventScreen(Context context, String name) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            // The screen name serves as both the event name and the item-name parameter, so each
            // screen is logged as its own event.
            mFirebaseAnalytics.logEvent(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the static overload, but it uses this activity as the context.
     */
    public void reportFirebaseEventScreen(String name) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            mFirebaseAnalytics.logEvent(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reportFirebaseUserProperties(Context context) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            // User property values must be strings, so booleans and floats are concatenated with
            // "", giving values such as "true" or "2.75".
            mFirebaseAnalytics.setUserProperty("isLocationEnabled", "" + HelperWeatherLibrary.isLocationEnabled(context));
            mFirebaseAnalytics.setUserProperty("isUseMetricEnabled", "" + Constants.isUseMetricEnabled(context));
            mFirebaseAnalytics.setUserProperty("is24HourFormat", "" + DateFormat.is24HourFormat(context));


            mFirebaseAnalytics.setUserProperty("isTablet", "" + context.getResources().getBoolean(com.ixvadex.weather.skyblue.R.bool.isTablet));
            mFirebaseAnalytics.setUserProperty("density", "" + context.getResources().getDisplayMetrics().density);
            // The property is named screenWidthDp but records the smallest screen width in dp.
            mFirebaseAnalytics.setUserProperty("screenWidthDp", "" + context.getResources().getConfiguration().smallestScreenWidthDp);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
