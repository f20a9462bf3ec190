package com.ixvadex.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * SDK full-screen content callback type that callers subclass; interstitial ads receive it
 * directly.
 */
public class FullScreenContentCallbackMR extends FullScreenContentCallback {
}
