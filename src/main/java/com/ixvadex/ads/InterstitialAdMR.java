/*
 * Loads an interstitial ad through the SDK and wraps the result so callers can show it and attach
 * a full-screen callback. The static load passes a new SDK load callback: on success it wraps the
 * ad in a new InterstitialAdMR and calls onAdLoadedMR, and on failure it wraps the error in
 * LoadAdErrorMR and calls onAdFailedToLoadMR.
 */
package com.ixvadex.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdMR {
    private InterstitialAd interstitialAd;
    Context context;
    public boolean isIntersitialShowing = false ;

    public InterstitialAdMR(InterstitialAd interstitialAd) {

        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    public static void load(final Context context, String adUnitId, AdRequestMR adRequestMR, final InterstitialAdLoadCallbackMR interstitialAdLoadCallbackMR) {
        InterstitialAd.load(context, adUnitId, adRequestMR.getAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                InterstitialAdMR interstitialAdMR = new InterstitialAdMR(interstitialAd);
                interstitialAdLoadCallbackMR.onAdLoadedMR(interstitialAdMR);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LoadAdErrorMR loadAdErrorMR = new LoadAdErrorMR(loadAdError);
                interstitialAdLoadCallbackMR.onAdFailedToLoadMR(loadAdErrorMR);
                loadAdError.getMessage();

            }
        });
    }

    /**
     * Needs a successfully loaded ad; register a callback through setFullScreenContentCallback
     * first to receive the show events.
     */
    public void show(Activity activity) {
        interstitialAd.show(activity);
    }

    public void setFullScreenContentCallback(FullScreenContentCallbackMR fullScreenContentCallbackMR) {
        // The caller's object is registered as the SDK callback directly, unlike AppOpenAdMR,
        // which forwards events through an adapter.
        interstitialAd.setFullScreenContentCallback(fullScreenContentCallbackMR);
    }
}
