/*
 * Manages a single app-open ad for the process: it loads an ad and treats it as usable for up to
 * four hours. When the app comes to the foreground it either starts ActivityLoading with a fade or
 * fetches a fresh ad. It tracks the latest started or resumed activity through activity callbacks,
 * and the process lifecycle's ON_START triggers the foreground check. showOpenAds displays the
 * held ad on the current activity; its callbacks drop the used ad, fetch the next one and finish
 * ActivityLoading if that is on screen. isShowOpenAds gates both showAdIfAvailable and
 * showOpenAds.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.ixvadex.ads.AdRequestMR;
import com.ixvadex.ads.AppOpenAdMR;
import com.ixvadex.ads.FullScreenContentCallbackMR;
import com.ixvadex.ads.InterstitialAdMR;
import com.ixvadex.ads.LoadAdErrorMR;
import com.ixvadex.weather.skyblue.R;

import java.util.Date;

/** App Open app. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Ad waiting to be shown; it is null until a load succeeds, and again after the ad is
     * dismissed or fails to show.
     */
    private AppOpenAdMR appOpenAd = null;
    /**
     * Set true when an ad closes or fails to show, and false when one is about to show or has
     * shown.
     */
    public static boolean isOpenAdsJustClosed;

    private AppOpenAdMR.AppOpenAdLoadCallbackMR loadCallback;

    private final ApplicationMain applicationMain;
    private Activity currentActivity;

    /**
     * Static, so it is shared across instances; it is true from the moment the ad appears until it
     * is dismissed.
     */
    private static boolean isShowingAd = false;

    /**
     * Epoch milliseconds of the last successful load; it is read only while appOpenAd is set.
     */
    private long loadTime = 0;


    /**
     * Constructor.
     */
    public AppOpenManager(ApplicationMain myApplication) {
        this.applicationMain = myApplication;
        this.applicationMain.registerActivityLifecycleCallbacks(this);

        // Observing ProcessLifecycleOwner makes onStart fire when the app as a whole comes to the
        // foreground, not once for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    /**
     * LifecycleObserver method that shows the app open app when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example with numHours 4: the limit is 14,400,000 ms, so an ad loaded 3 hours 59 minutes
        // ago is still usable and one loaded 4 hours ago is not.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {

        boolean isAdAvailable;
        if (appOpenAd == null) {
            isAdAvailable = false;
        } else {
            isAdAvailable = wasLoadTimeLessThanNHoursAgo(4);
        }
        return isAdAvailable;
    }

    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }
        // Each fetch replaces the previous callback. A failed load leaves appOpenAd null, so the
        // next showAdIfAvailable call fetches again.
        loadCallback =
                new AppOpenAdMR.AppOpenAdLoadCallbackMR() {
                    /**
                     * Called when an app open app has loaded.
                     *
                     * @param ad the loaded app open app.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAdMR ad) {
                        // Storing the ad together with its load time makes isAdAvailable true for
                        // the next four hours.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    /**
                     * Called when an app open app has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdErrorMR loadAdError) {
                    }
                };
        AdRequestMR request = FragmentActivityAbstractAds.getNewAdRequest(applicationMain);

        String admobId = applicationMain.getResources().getString(R.string.admob_open_ads);
        AppOpenAdMR.load(
                applicationMain, admobId, request,
                1, loadCallback);
    }


    /**
     * Does not show the ad itself. When every check in isShowOpenAds passes, it starts
     * ActivityLoading over the current activity with a fade-in and fade-out; otherwise it loads an
     * ad if none is usable.
     */
    public void showAdIfAvailable() {
        if (isShowOpenAds()) {
            Bundle opts = ActivityOptions.makeCustomAnimation(currentActivity, android.R.anim.fade_in,
                    android.R.anim.fade_out).toBundle();


            Intent intent = new Intent(currentActivity, ActivityLoading.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent, opts);
        } else {
            if (!isAdAvailable()) {
                fetchAd();
            }

        }

    }


    /**
     * The first check that fails returns false. currentActivity must already have been set by a
     * started or resumed callback, because it is dereferenced here.
     */
    public boolean isShowOpenAds() {


        if (Constants.isAdsRemoved(applicationMain)) return false;

        if (!ApplicationMain.isInterstitalShowOk()) return false;

        if (currentActivity instanceof InterfaceExcludeOpenAds) return false;
        // Activities whose simple class name contains "AdActivity" are skipped, so an app-open ad
        // is not placed over another ad's screen.
        if (currentActivity.getClass().getSimpleName().contains("AdActivity")) return false;

        InterstitialAdMR interstitialAdMR = AdManagerInterstitial.getInstance(applicationMain).getInterstitialAd();

        if (interstitialAdMR != null && interstitialAdMR.isIntersitialShowing) return false;
        if (isShowingAd) return false;
        if (!isAdAvailable()) return false;

        return true;
    }

    /**
     * Repeats the full check, so calling this while another ad is showing, or after the held ad
     * has expired, does nothing.
     */
    public void showOpenAds() {
        if (!isShowOpenAds()) return;
        FullScreenContentCallbackMR fullScreenContentCallback =
                new FullScreenContentCallbackMR() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        isOpenAdsJustClosed = true;
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        // Clearing isShowingAd and fetching right away lets the next foreground
                        // start show a fresh ad.
                        isShowingAd = false;
                        fetchAd();
                        currentActivity.getClass().toString();

                        if (currentActivity instanceof ActivityLoading) {
                            currentActivity.finish();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        isOpenAdsJustClosed = true;
                        appOpenAd = null;
                        fetchAd();

                        if (currentActivity instanceof ActivityLoading) {
                            currentActivity.finish();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isOpenAdsJustClosed = false;
                        // Records the show time, so isInterstitalShowOk blocks further full-screen
                        // ads for a minute.
                        ApplicationMain.fullScreenAdShowed();
                        isShowingAd = true;
                    }
                };
        isOpenAdsJustClosed = false;

        appOpenAd.show(currentActivity, fullScreenContentCallback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activity.getClass().toString();

        // currentActivity is never cleared on stop or destroy, so it keeps pointing at the last
        // activity that started or resumed.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.getClass().toString();

        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass().toString();


    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass().toString();

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activity.getClass().toString();
    }
}
