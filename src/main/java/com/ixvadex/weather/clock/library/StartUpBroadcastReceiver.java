package com.ixvadex.weather.clock.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvadex.mobilerisecommonlibrary.Log;

/**
 * Brings the background updates of widgets and the notification back after the device starts;
 * RestartServiceBroadcastReceiver uses the same restart.
 */
public class StartUpBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- StartUpBroadcastReceiver onReceive " + intent.getAction());

		// Other actions delivered here are only logged.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			restartServices(context);
		}
	}

	/**
	 * Starts the foreground service and arms the one-minute alarm, only while a widget or the
	 * notification is showing.
	 */
	public static void restartServices(Context context) {
		// With no widget or notification shown, nothing is started.
		if (!HelperWeatherClockLibrary.isAnyWidgetOrNotificationActiveViewsActive(context)) {
			return;
		}

		HelperWeatherClockLibrary.startServiceWithCommand(context, "UPDATE_ALL_REMOTE_VIEWS");

		// Runs after the service command, and only when something is showing.
		HelperWeatherClockLibrary.setNextAlarmForOneMinuteBroadcastReceiverAsnyc(context);
	}
}
