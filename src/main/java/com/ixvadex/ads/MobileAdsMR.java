package com.ixvadex.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts the Mobile Ads SDK with the given context and, when the SDK reports initialization
 * complete, calls the caller's listener through an adapter created for each call.
 */
public class MobileAdsMR {

    public static void initialize(Context context, final OnInitializationCompleteListenerMR onInitializationCompleteListenerMR) {
        OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                onInitializationCompleteListenerMR.onInitializationComplete(null);
            }
        };
        MobileAds.initialize(context, onInitializationCompleteListener);

    }
}
