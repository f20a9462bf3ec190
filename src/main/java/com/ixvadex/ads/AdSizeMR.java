/*
 * Wraps Google Mobile Ads AdSize values so callers pick banner sizes without using the SDK type.
 * Shared constants mirror the SDK's standard sizes, and a static factory computes an adaptive size
 * for a given width. AdViewMR.setAdSize unwraps the value with getAdSize.
 */
package com.ixvadex.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class AdSizeMR {

    public static final AdSizeMR BANNER =
            new AdSizeMR(AdSize.BANNER);

    public static final AdSizeMR FULL_BANNER =
            new AdSizeMR(AdSize.FULL_BANNER);

    public static final AdSizeMR LARGE_BANNER =
            new AdSizeMR(AdSize.LARGE_BANNER);

    public static final AdSizeMR LEADERBOARD =
            new AdSizeMR(AdSize.LEADERBOARD);

    public static final AdSizeMR MEDIUM_RECTANGLE =
            new AdSizeMR(AdSize.MEDIUM_RECTANGLE);

    public static final AdSizeMR WIDE_SKYSCRAPER =
            new AdSizeMR(AdSize.WIDE_SKYSCRAPER);

    public static final AdSizeMR SMART_BANNER =
            new AdSizeMR(AdSize.SMART_BANNER);

    public static final AdSizeMR FLUID =
            new AdSizeMR(AdSize.FLUID);

    public static final AdSizeMR INVALID =
            new AdSizeMR(AdSize.INVALID);

    public static final AdSizeMR SEARCH =
            new AdSizeMR(AdSize.SEARCH);

    AdSize adSize;

    public AdSizeMR(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Delegates to the SDK, which derives the banner height from the context's current orientation
     * and the given width. Each call returns a new wrapper, not one of the shared constants above,
     * so results should not be compared by reference.
     */
    public static AdSizeMR getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            Context context, int width) {

        AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
        return new AdSizeMR(currentOrientationAnchoredAdaptiveBannerAdSize);

    }
}
