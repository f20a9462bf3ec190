/*
 * Wraps an SDK AdView built from the given context and forwards configuration, loading and
 * lifecycle calls to it; getAdView exposes the raw view for adding to a layout.
 */
package com.ixvadex.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdViewMR {
    AdView adView;
    Context context;

    public AdViewMR(Context context) {
        this.context = context;
        adView = new AdView(context);
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    /**
     * The SDK expects the ad size and ad unit ID to be set before a load.
     */
    public void loadAd(AdRequestMR adRequestMR) {
        adView.loadAd(adRequestMR.getAdRequest());
    }

    /**
     * Only the loaded event is relayed; other AdListener events keep the base class's empty
     * behaviour.
     */
    public void setAdListener(final AdListenerMR adListenerMR) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adListenerMR.onAdLoaded();
            }
        });
    }

    public void setAdSize(AdSizeMR adSizeMR) {
        adView.setAdSize(adSizeMR.getAdSize());
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }
}
