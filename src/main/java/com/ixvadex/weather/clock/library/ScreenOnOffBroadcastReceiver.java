/*
 * Forwards screen broadcasts to HelperWeatherClockLibrary as a boolean. The value is true only for
 * ACTION_SCREEN_ON, so any other non-null action the receiver gets is treated as screen off.
 */
package com.ixvadex.weather.clock.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvadex.mobilerisecommonlibrary.Log;

/**
 * Broadcast for screen on and off events.
 *
 */
public class ScreenOnOffBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,
                          Intent intent) {

        String action;
        boolean isScreenOn;

        action = intent.getAction();

        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ScreenOnOffBroadcastReceiver onReceive action=" + action);

        // A null action is ignored, which also avoids calling equals on null below.
        if (action == null) {
            return;
        }

        isScreenOn = action.equals(Intent.ACTION_SCREEN_ON);

        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ScreenOnOffBroadcastReceiver isScreenOn =" + isScreenOn);

        HelperWeatherClockLibrary.broadcastReceiverScreenOnOffAndUserPresent(context, isScreenOn);
    }

}
