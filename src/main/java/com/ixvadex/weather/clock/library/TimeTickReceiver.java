/*
 * Broadcast receiver whose onReceive is empty, so every intent delivered to it is ignored.
 */
package com.ixvadex.weather.clock.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeTickReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
