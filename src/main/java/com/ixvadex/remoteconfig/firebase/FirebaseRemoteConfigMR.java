/*
 * Wraps the Firebase Remote Config object so that callers use this package's types. Each method
 * forwards straight to FirebaseRemoteConfig and returns its Tasks or values unchanged.
 */
package com.ixvadex.remoteconfig.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseRemoteConfigMR
{
    FirebaseRemoteConfig firebaseRemoteConfig;

    private FirebaseRemoteConfigMR(FirebaseRemoteConfig firebaseRemoteConfig)
    {
        this.firebaseRemoteConfig = firebaseRemoteConfig;
    }

    /**
     * Creates a new wrapper on every call, and each one wraps the default instance from
     * FirebaseRemoteConfig.getInstance().
     */
    public static FirebaseRemoteConfigMR getInstance()
    {
        FirebaseRemoteConfig firebaseRemoteConfig1 = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigMR firebaseRemoteConfigMR = new FirebaseRemoteConfigMR(firebaseRemoteConfig1);

        return firebaseRemoteConfigMR;
    }

    /**
     * Unwraps the settings wrapper into the Firebase type before passing it on.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettingsMR firebaseRemoteConfigSettingsMR)
    {
        return firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettingsMR.getFirebaseRemoteConfigSettings());
    }

    public Task<Void> setDefaultsAsync(int resourceID)
    {
        return firebaseRemoteConfig.setDefaultsAsync(resourceID);
    }

    public Task<Boolean> fetchAndActivate()
    {
        return firebaseRemoteConfig.fetchAndActivate();
    }

    public boolean getBoolean(String key)
    {
        return firebaseRemoteConfig.getBoolean(key);
    }

    /**
     * The primitive long from Firebase is boxed into a Long here.
     */
    public Long getLong(String key)
    {
        return firebaseRemoteConfig.getLong(key);
    }

    public String getString(String key)
    {
        return firebaseRemoteConfig.getString(key);
    }


}
