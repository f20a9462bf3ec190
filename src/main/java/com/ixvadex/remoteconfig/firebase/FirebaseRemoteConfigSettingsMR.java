/*
 * Mirrors Firebase's settings and builder pair. BuilderMR holds a real
 * FirebaseRemoteConfigSettings.Builder, which callers configure through getBuilder, and build
 * creates a settings object from that builder. FirebaseRemoteConfigMR.setConfigSettingsAsync then
 * calls getFirebaseRemoteConfigSettings on that object.
 */
package com.ixvadex.remoteconfig.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemoteConfigSettingsMR {

    /**
     * Private, so instances come only from BuilderMR.build.
     */
    private FirebaseRemoteConfigSettingsMR(FirebaseRemoteConfigSettingsMR.BuilderMR builderMR)
    {
        builderMR.getBuilder();
    }

    public FirebaseRemoteConfigSettings getFirebaseRemoteConfigSettings()
    {
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = null;
        return firebaseRemoteConfigSettings;
    }

    public  static class BuilderMR
    {
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();

        public FirebaseRemoteConfigSettings.Builder getBuilder()
        {
            return builder;
        }

        public FirebaseRemoteConfigSettingsMR build()
        {
            FirebaseRemoteConfigSettingsMR firebaseRemoteConfigSettingsMR = new FirebaseRemoteConfigSettingsMR(this);
            return firebaseRemoteConfigSettingsMR;

        }
    }



}
