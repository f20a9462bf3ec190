/*
 * Application subclass holding process-wide state: appearance colors in static fields, the
 * app-open ad manager, a foreground flag, and the time the last full-screen ad appeared. Each
 * color starts at a shared sentinel value. The Context getters replace that value with
 * HelperWeatherClockLibrary's on first use, and the setters override it. At startup the ads SDK
 * and AppOpenManager are set up only if ads have not been removed. The recorded ad time drives the
 * one-minute gap that isInterstitalShowOk enforces.
 */
package com.ixvadex.weather.clock.library;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixvadex.iap.BillingClientLifecycle;
import com.ixvadex.mobilerisecommonlibrary.Log;

public class ApplicationMain extends Application implements ActivityLifecycleHandler.LifecycleListener {

    /**
     * Null when ads were removed at startup, because onCreate then skips creating it.
     */
    public static AppOpenManager appOpenManager;
    /**
     * Follows onApplicationResumed and onApplicationPaused as reported by
     * ActivityLifecycleHandler.
     */
    public static boolean isAppActive = false;
    private static int integerSecondaryMainColor = 2132143243;
    private static int integerPrimaryMainColor = 2132143243;

    private static int integerPrimaryGlowColor = 2132143243;

    private static int integerPrimaryStrokeColor = 2132143243;
    private static int integerOpacity = 50;
    /**
     * Epoch milliseconds of the last full-screen ad. It is 0 until an ad is shown, which makes the
     * elapsed time large enough for isInterstitalShowOk to return true.
     */
    private static long timeMilisInterstitialShowed;

    public static int getIntegerOpacity() {
        return integerOpacity;
    }

    /**
     * Without a Context this returns the stored value as it is, which is still the sentinel if
     * neither a Context getter nor the setter has run.
     */
    public static int getIntegerPrimaryMainColor() {
        return integerPrimaryMainColor;
    }

    public static void setIntegerPrimaryMainColor(int integerPrimaryMainColor) {
        ApplicationMain.integerPrimaryMainColor = integerPrimaryMainColor;
    }

    public static void setIntegerSecondaryMainColor(int integerSecondaryMainColor) {
        ApplicationMain.integerSecondaryMainColor = integerSecondaryMainColor;
    }

    /**
     * Loads the color from HelperWeatherClockLibrary only while the field still holds the
     * sentinel, so an earlier load or setter call wins. Setting a color equal to the sentinel
     * makes the next call load it again.
     */
    public static int getIntegerPrimaryMainColor(Context context) {
        if (integerPrimaryMainColor == 2132143243) {
            integerPrimaryMainColor = HelperWeatherClockLibrary.getIntegerPrimaryMainColor(context);
        }
        return integerPrimaryMainColor;
    }

    public static int getIntegerSecondaryMainColor(Context context) {
        if (integerSecondaryMainColor == 2132143243) {
            integerSecondaryMainColor = HelperWeatherClockLibrary.getIntegerSecondaryMainColor(context);
        }
        return integerSecondaryMainColor;
    }

    public static int getIntegerPrimaryGlowColor(Context context) {
        if (integerPrimaryGlowColor == 2132143243) {
            integerPrimaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(context);
        }
        return integerPrimaryGlowColor;
    }

    public static void setIntegerPrimaryGlowColor(int integerPrimaryGlowColor) {
        ApplicationMain.integerPrimaryGlowColor = integerPrimaryGlowColor;
    }

    public static int getIntegerPrimaryStrokeColor(Context context) {
        if (integerPrimaryStrokeColor == 2132143243) {
            integerPrimaryStrokeColor = HelperWeatherClockLibrary.getIntegerPrimaryStrokeColor(context);
        }
        return integerPrimaryStrokeColor;
    }

    public static void setIntegerPrimaryStrokeColor(int integerPrimaryStrokeColor) {
        ApplicationMain.integerPrimaryStrokeColor = integerPrimaryStrokeColor;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // ActivityLifecycleHandler reports app-level start, stop, pause and resume to this class
        // through LifecycleListener.
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));

        if (!Constants.isAdsRemoved(this)) {
            MobileAds.initialize(
                    this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });

            // Creating the manager here registers it for activity and process lifecycle events
            // before any activity starts.
            appOpenManager = new AppOpenManager(this);
        }
    }


    @Override
    public void onApplicationStopped() {
        Log.d(Constants.LOG_TAG, "ApplicationMain  onApplicationStopped ");
    }

    @Override
    public void onApplicationStarted() {
        Log.d(Constants.LOG_TAG, "ApplicationMain  onApplicationStarted ");
    }

    @Override
    public void onApplicationPaused() {
        Log.d(Constants.LOG_TAG, "ApplicationMain  onApplicationPaused ");
        isAppActive = false;
    }

    @Override
    public void onApplicationResumed() {

        isAppActive = true;
        Log.d(Constants.LOG_TAG, "ApplicationMain  onApplicationResumed ");
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }


    public static void fullScreenAdShowed() {
        timeMilisInterstitialShowed = System.currentTimeMillis();
    }

    public static boolean isInterstitalShowOk() {
        // calculate in minutes
        long diff = System.currentTimeMillis() - timeMilisInterstitialShowed;


        // Integer division by 60,000 ms: 59,999 ms gives 0 and returns false, while 60,000 ms
        // gives 1 and returns true.
        long minuteDifference = (diff / (60 * 1000));
        Log.d(Constants.LOG_TAG, "ApplicationMain isInterstitalShowOk  from last fullscreen ads show minuteDifference=" + minuteDifference);
        return minuteDifference >= 1;
    }
}
