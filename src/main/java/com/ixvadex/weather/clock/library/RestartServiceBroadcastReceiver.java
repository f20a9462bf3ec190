/*
 * Handles a one-shot restart broadcast. setNextRestart arms an RTC alarm 15 seconds ahead, and
 * onReceive delegates to StartUpBroadcastReceiver.restartServices. Nothing in this class re-arms
 * the alarm, so every further restart needs another setNextRestart call. Both methods share the
 * PendingIntent built from request code 2001 and the configured action.
 */
package com.ixvadex.weather.clock.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.Calendar;

public class RestartServiceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- RestartServiceBroadcastReceiver onReceive");
		StartUpBroadcastReceiver.restartServices(context);
	}

	public void setNextRestart(Context context) {

		PendingIntent pendingIntent = getPendingIntent(context);

		// 1000 * 15 ms is 15 seconds; the logged diff is 15, or 14 if any millisecond passes
		// before it is computed, because of integer division.
		long whenToSchedule = System.currentTimeMillis() + 1000 * 15;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(whenToSchedule);
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);
		int seconds = c.get(Calendar.SECOND);
		long diff = (c.getTimeInMillis() - System.currentTimeMillis()) / 1000;

		Log.i(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- RestartServiceBroadcastReceiver setNextAlarm hours=" + hours + ":" + minutes + ":" + seconds + "-------- " + diff + " seconds later");

		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		alarmMgr.set(AlarmManager.RTC, whenToSchedule, pendingIntent);
	}

	private static PendingIntent getPendingIntent(Context context) {
		String action = Constants.getACTION_RESTARTSERVICEBROADCAST(context);

		Intent intent = new Intent(context, RestartServiceBroadcastReceiver.class);

		intent.setAction(action);

		// Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused as-is; setting
		// an alarm with it replaces any earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2001, intent, PendingIntent.FLAG_IMMUTABLE);

		return pendingIntent;
	}
}
