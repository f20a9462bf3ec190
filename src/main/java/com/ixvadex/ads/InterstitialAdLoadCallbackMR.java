package com.ixvadex.ads;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback subclassed by callers of InterstitialAdMR.load, which reports results through the
 * two MR methods instead of the SDK's own.
 */
public class InterstitialAdLoadCallbackMR extends InterstitialAdLoadCallback {

    public void onAdLoadedMR(InterstitialAdMR intersitialAdMR){
        throw null;
    }

    public void onAdFailedToLoadMR(LoadAdErrorMR loadAdErrorMR){

    }
}
