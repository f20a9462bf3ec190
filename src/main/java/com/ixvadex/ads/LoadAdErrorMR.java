package com.ixvadex.ads;

import com.google.android.gms.ads.LoadAdError;

/**
 * Holds an SDK load error so failure callbacks can pass it on; getLoadAdError returns it
 * unchanged.
 */
public class LoadAdErrorMR {
    LoadAdError LoadAdError;

    public LoadAdErrorMR(LoadAdError LoadAdError) {
        this.LoadAdError = LoadAdError;
    }

    public LoadAdError getLoadAdError() {
        return LoadAdError;
    }
}
