/*
 * Loads one interstitial ad at a time into a static field shared by every instance, and shows it
 * on request. Loading registers a callback that, once an ad arrives, stores it and attaches
 * full-screen callbacks. Dismissing the ad or failing to show it drops the stored ad and starts
 * the next load, so a new ad is fetched only after the previous one is used or fails.
 * showInterstitial checks the ads-removed setting and the application's show gate, then shows
 * whatever ad is stored, and does nothing when none has loaded yet.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.ixvadex.ads.AdRequestMR;
import com.ixvadex.ads.FullScreenContentCallbackMR;
import com.ixvadex.ads.InterstitialAdLoadCallbackMR;
import com.ixvadex.ads.InterstitialAdMR;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;

public class AdManagerInterstitial {

    /**
     * Context given to the constructor, read only by the ads-removed check in showInterstitial;
     * loading uses the context passed to createAndLoadInterstitialAd instead.
     */
    Context context;

    /**
     * Every nested callback captures this same context, so each reload after a dismiss or a failed
     * show passes on the context of the first load call.
     */
    public void createAndLoadInterstitialAd(final Context context) {
        AdRequestMR adRequest = FragmentActivityAbstractAds.getNewAdRequest(context);
        // Load an ad into the InterstitialAd object
        InterstitialAdLoadCallbackMR interstitialAdLoadCallback = new InterstitialAdLoadCallbackMR() {
            @Override
            public void onAdLoadedMR(InterstitialAdMR interstitialAd) {
                Log.d(Constants.LOG_TAG, "Google Ads Interstitial onAdLoaded");

                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallbackMR() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The flag is cleared on the ad before the field is set to null; swapping
                        // these two lines would dereference null.
                        mInterstitialAd.isIntersitialShowing = false;
                        mInterstitialAd = null;
                        //After dismiss a new ad is loaded
                        createAndLoadInterstitialAd(context);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        mInterstitialAd = null;
                        createAndLoadInterstitialAd(context);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        mInterstitialAd.isIntersitialShowing = true;
                        ApplicationMain.fullScreenAdShowed();
                    }
                });
            }

        };
        InterstitialAdMR.load(context, context.getString(R.string.admob_interstitial_home), adRequest, interstitialAdLoadCallback);
    }

    /**
     * Static, so every instance and getInstance read and write the same ad; it is null from a
     * dismiss or failed show until the next successful load.
     */
    public static InterstitialAdMR mInterstitialAd;

    public InterstitialAdMR getInterstitialAd(){
        return  mInterstitialAd;
    }

    private static AdManagerInterstitial singleton;

    /**
     * Creates the shared instance lazily; the context is kept only on the first call, and later
     * calls ignore their argument.
     */
    public static AdManagerInterstitial getInstance(Context context){
        if (singleton == null){
            singleton = new AdManagerInterstitial(context);
        }
        return singleton;
    }

    public AdManagerInterstitial(Context context2) {
        this.context = context2;
    }

    public void showInterstitial(Activity activity){
        if(Constants.isAdsRemoved(context)){
            return;
        }

        // Both gates return silently, so a stored ad stays loaded for a later call.
        if(ApplicationMain.isInterstitalShowOk() == false){
            return;
        }

        // Show the ad if it's ready
        AdManagerInterstitial adManagerInterstitial =  getInstance(activity);

        // Because the ad lives in a static field, the shared instance returns the same ad this
        // instance would; the activity only seeds the shared instance if none exists yet.
        if (adManagerInterstitial.getInterstitialAd() != null) {
            Log.d(Constants.LOG_TAG, "ads The interstitial Show");
            // Each ad is shown once: it stays set while it shows, so the open ad is held back, and
            // is cleared when it is dismissed or fails to show, when a new one loads.
            adManagerInterstitial.getInterstitialAd().show(activity);
        } else {
            Log.d(Constants.LOG_TAG, "ads The interstitial wasn't loaded yet.");
        }

    }
}
