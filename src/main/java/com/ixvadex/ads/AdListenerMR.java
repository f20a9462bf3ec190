package com.ixvadex.ads;

/**
 * Caller-side banner listener, free of SDK types. AdViewMR forwards only the load-success event
 * to it.
 */
public class AdListenerMR {

    /**
     * Does nothing by default; callers override it to react to a loaded banner.
     */
    public void onAdLoaded() {
    }
}
