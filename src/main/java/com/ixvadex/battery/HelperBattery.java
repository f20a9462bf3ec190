package com.ixvadex.battery;

import android.content.Context;

/**
 * Battery helper whose listening check reports false for every context; manageBatteryAlarm takes a
 * request origin and a create-or-cancel flag.
 */
public class HelperBattery {
    public static boolean isBatteryAppListeningForBatteryChange(Context context) {
        return false;
    }

    public void manageBatteryAlarm(Context context, int batteryDataRequestOrigin, boolean createOrCancel) {
    }
}
