/*
 * Drives a self-rearming one-minute tick. Each received broadcast cancels the pending alarm. If
 * any widget or notification views are active, it then schedules the next tick and triggers a full
 * update. setNextAlarm arms a one-shot RTC alarm at the start of the next wall-clock minute, so
 * the chain continues only because each tick re-arms it. Every alarm call builds the same
 * PendingIntent, with request code 1907 and the configured action, which is what lets cancel match
 * the alarm that was set earlier.
 */
package com.ixvadex.weather.clock.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;

import java.util.Calendar;

public class OneMinuteBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- OneMinuteBroadcastReceiver onReceive");

        PendingIntent pendingIntent = getPendingIntent(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling first means no alarm is left pending if this tick decides below to end the
        // chain.
        alarmManager.cancel(pendingIntent);

        broadcastReceived(context);
    }

    public void broadcastReceived(Context context) {

        // With nothing active the chain stops here, since no next alarm is set.
        if (!HelperWeatherClockLibrary.isAnyWidgetOrNotificationActiveViewsActive(context)) {

            return;
        }

        HelperWeatherClockLibrary.setNextAlarmForOneMinuteBroadcastReceiverAsnyc(context);

        updateEverytingWithServiceOrWorker(context);
    }

    /**
     * Does not automatically resets you have to do it manually if you want
     */
    public void setNextAlarm(Context context) {

        // Because the PendingIntent is identical each time, calling this again replaces the
        // earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = getPendingIntent(context);

        long whenToSchedule = getNearestNextMinuteInMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(whenToSchedule);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);
        // Used only for logging; at 10:15:42.300 the target is 10:16:00.000, so 17700 ms gives
        // diff 17 after integer division.
        long diff = (c.getTimeInMillis() - System.currentTimeMillis()) / 1000;

        Log.i(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- setNextAlarm setNextAlarm hours=" + hours + ":" + minutes + ":" + seconds + "-------- " + diff + " seconds later");

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC, unlike RTC_WAKEUP, does not wake a sleeping device; the alarm is delivered when the
        // device next wakes.
        alarmMgr.set(AlarmManager.RTC, whenToSchedule, pendingIntent);
    }

    private static PendingIntent getPendingIntent(Context context) {
        String action = Constants.getACTION_ONEMINUTEBROADCAST(context);

        Intent intent = new Intent(context, OneMinuteBroadcastReceiver.class);

        intent.setAction(action);

        // The request code and the intent's action and component must stay identical across calls,
        // because cancel only matches an equal PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1907, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * At 10:15:42.300, adding a minute gives 10:16:42.300, and zeroing seconds and millis gives
     * 10:16:00.000. At exactly 10:15:00.000 the result is 10:16:00.000, so the result is always
     * strictly later, up to 60 seconds ahead.
     */
    public static long getNearestNextMinuteInMillis() {

        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(System.currentTimeMillis());

        c.add(Calendar.MINUTE, 1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        long millis = c.getTimeInMillis();

        return millis;
    }

    public void cancelOneMinuteRecursiveAlarm(Context context, boolean forceCancel) {
        // Without force, the alarm is kept while notifications are enabled or any widget exists;
        // forceCancel skips both checks.
        if (!forceCancel) {
            if (HelperWeatherClockLibrary.isNotificationEnabled(context)) {
                return;
            }

            if (WidgetHelper.isAnyWidgetAdded(context)) {
                return;
            }
        }

        Log.i(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- OneMinuteBroadcastReceiver cancelOneMinuteRecursiveAlarm");

        PendingIntent alarmIntent = getPendingIntent(context);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmMgr.cancel(alarmIntent);
    }

    public void updateEverytingWithServiceOrWorker(Context context) {
        HelperWeatherClockLibrary.startWithOutService(context);
    }
}
