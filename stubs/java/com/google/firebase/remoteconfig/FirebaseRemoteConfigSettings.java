// Stand-in for Firebase Remote Config's settings: nothing is fetched here, so there is nothing to set.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder() {
        }
    }
}
