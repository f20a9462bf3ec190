/*
 * Reacts to battery-change broadcasts by reading the charging status and the level. When either
 * one differs from the last values seen, it stores them and refreshes everything through
 * HelperWeatherClockLibrary. For application id 14, every broadcast also passes the level and
 * charging state to HelperBattery's alarm handling, whether or not they changed.
 */
package com.ixvadex.weather.clock.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.ixvadex.battery.HelperBattery;
import com.ixvadex.mobilerisecommonlibrary.Log;

public class BatteryChangeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * These are static, so the last-seen values are shared by every receiver instance in the
	 * process; the -1 start makes the first broadcast that carries a real level trigger a refresh.
	 */
	private static int batteryLevel = -1;
	private static boolean isBatteryCharging = false;

	@Override
	public void onReceive(Context context, Intent batteryChangeIntent) {
		Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- BatteryChangeBroadcastReceiver onReceive");

		int status = batteryChangeIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts as charging, so going from charging to full does not change this
		// flag.
		boolean isChanerging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		int currentLevel = batteryChangeIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		// For example, a level going from 55 to 56 while still charging triggers one refresh, and
		// a repeat broadcast of 56 does not.
		if (batteryLevel != currentLevel || isBatteryCharging != isChanerging) {

			Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- BatteryChangeBroadcastReceiver battery Level Changed=" + currentLevel);

			batteryLevel = currentLevel;
			isBatteryCharging = isChanerging;

			HelperWeatherClockLibrary.refreshEverythingDirectly(context);
		}
		if(Constants.getApplicationWeatherClockId() == 14)
		{
			HelperBattery helperBattery=new HelperBattery();
			helperBattery.manageBatteryAlarm(context,currentLevel,isChanerging);
		}
	}

}
