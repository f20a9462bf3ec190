/*
 * Reacts to the user-present broadcast, which is sent when the device is unlocked. It calls
 * HelperWeatherClockLibrary.broadcastReceiverScreenOnOffAndUserPresent with true and only logs any
 * other action.
 */
package com.ixvadex.weather.clock.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class UserPresentBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- UserPresentBroadcastReceiver onReceive action=" + action);

        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
        {
            Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- UserPresentBroadcastReceiver " + "ACTION_USER_PRESENT");

            HelperWeatherClockLibrary.broadcastReceiverScreenOnOffAndUserPresent(context, true);
        }
    }
}
