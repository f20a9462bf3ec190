// Stand-in for Google Mobile Ads' FullScreenContentCallback: full-screen ad events with no-op defaults. No ad is
// ever shown here, so nothing calls them.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
