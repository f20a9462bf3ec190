/*
 * Loads an app open ad and shows it with callbacks relayed to the caller. The caller first calls
 * the static load; its SDK callback either wraps the loaded AppOpenAd in a new AppOpenAdMR, the
 * only way to obtain one since the constructor is private, or wraps the error in LoadAdErrorMR.
 * show is then called on that wrapper, which keeps the SDK ad for its lifetime.
 */
package com.ixvadex.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdMR {

    AppOpenAd appOpenAd;

    /**
     * The callback is registered before show so no show event is missed. Each of the three
     * overridden events forwards to the same-named method of the caller's object; events not
     * overridden fall back to the base class.
     */
    public void show(Activity activity, FullScreenContentCallbackMR fullScreenContentCallbackMR) {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                fullScreenContentCallbackMR.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                fullScreenContentCallbackMR.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                fullScreenContentCallbackMR.onAdDismissedFullScreenContent();
            }
        };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(activity);
    }

    private AppOpenAdMR(AppOpenAd appOpenAd) {
        this.appOpenAd = appOpenAd;
    }

    /**
     * orientation goes straight to the SDK load call; the result arrives later through one of the
     * callback's two methods.
     */
    public static void load(Context context,
                            String adUnitId,
                            AdRequestMR adRequestMR,
                            int orientation,
                            final AppOpenAdLoadCallbackMR appOpenAdLoadCallbackMR) {

        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                AppOpenAdMR appOpenAdMR = new AppOpenAdMR(appOpenAd);
                appOpenAdLoadCallbackMR.onAdLoaded(appOpenAdMR);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LoadAdErrorMR loadAdErrorMR = new LoadAdErrorMR(loadAdError);
                appOpenAdLoadCallbackMR.onAdFailedToLoad(loadAdErrorMR);

            }
        };
        AppOpenAd.load(context, adUnitId, adRequestMR.getAdRequest(), orientation, appOpenAdLoadCallback);
    }

    /**
     * Callers subclass this to receive the outcome of load: a wrapped ad on success or a wrapped
     * error on failure.
     */
    public static abstract class AppOpenAdLoadCallbackMR {
        public abstract void onAdLoaded(AppOpenAdMR appOpenAdMR);

        public abstract void onAdFailedToLoad(LoadAdErrorMR loadAdErrorMR);
    }
}
