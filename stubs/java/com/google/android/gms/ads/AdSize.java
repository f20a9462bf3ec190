// Stand-in for Google Mobile Ads' AdSize: a width and height in dp. Negative values mark sizes that follow the
// container (full width, automatic or fluid height).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;
    private static final int FLUID_SIZE = -3;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static final AdSize FLUID = new AdSize(FLUID_SIZE, FLUID_SIZE);
    public static final AdSize INVALID = new AdSize(0, 0);
    public static final AdSize SEARCH = new AdSize(FLUID_SIZE, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as asked, as high as the tallest fixed banner that fits that width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The SDK derives this height from the screen size; this stub picks it from the width
        // alone.
        int height = BANNER.height;
        if (width >= LEADERBOARD.width) {
            height = LEADERBOARD.height;
        } else if (width >= FULL_BANNER.width) {
            height = FULL_BANNER.height;
        }
        return new AdSize(width, height);
    }

    /**
     * Height in dp.
     */
    public int getHeight() {
        return height;
    }
}
