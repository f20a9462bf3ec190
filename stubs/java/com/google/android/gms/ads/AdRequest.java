// Stand-in for Google Mobile Ads' AdRequest: holds the network extras it was built with; no ad network here reads
// them.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder() {
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        /**
         * Each call makes a new request from the builder's current extras.
         */
        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
