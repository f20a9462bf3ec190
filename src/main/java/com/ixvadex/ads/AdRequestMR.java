/*
 * Builds Google Mobile Ads requests through a small builder wrapper. BuilderMR owns an SDK
 * AdRequest.Builder that option methods change, and its build passes itself to AdRequestMR, whose
 * constructor builds the final AdRequest.
 */
package com.ixvadex.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestMR {
    AdRequest adRequest;

    public AdRequestMR(BuilderMR builderMR) {
        // The request is built once, here; later changes to the BuilderMR's builder do not reach
        // this instance's adRequest.
        this.adRequest = builderMR.getBuilder().build();
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public static class BuilderMR {

        AdRequest.Builder builder;

        public BuilderMR() {
            builder = new AdRequest.Builder();
        }

        public AdRequest.Builder getBuilder() {
            return builder;
        }

        public BuilderMR setPersonalizedAdsAllowedFalse() {

            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            // Adds an extras bundle for the AdMob adapter with key "npa" set to "1" on the shared
            // builder, so requests built from it afterwards carry the extra.
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            return this;
        }

        public AdRequestMR build() {
            return new AdRequestMR(this);
        }
    }
}
