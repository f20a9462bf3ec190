// Stand-in for Google Mobile Ads' LoadAdError: no ad network here, so every ad load ends with one of these.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
