package com.ixvadex.ads;

/**
 * Implemented by callers to learn when ad initialization has finished.
 */
public interface OnInitializationCompleteListenerMR {
    /**
     * Callback triggered when Google Mobile Ads SDK initialization is complete.
     */
    void onInitializationComplete(InitializationStatusMR initializationStatusMR);
}
