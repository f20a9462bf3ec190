/*
 * Runs the periodic refresh check as a WorkManager task. If no widget or notification view is
 * active, it stops at once. Otherwise it sends the update service the UPDATE_ALL_REMOTE_VIEWS
 * command when the screen is on, or, with the screen off, only when the foreground remote-views
 * service is not running. It then schedules the next one-minute alarm.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class WorkManagerRemoteViewRefreshMinutely extends Worker
{
	
	
	public WorkManagerRemoteViewRefreshMinutely(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}
	
	
	@NonNull
	@Override
	public ListenableWorker.Result doWork() {
		Context context = getApplicationContext();
		
		// Early checks
		if (!HelperWeatherClockLibrary.isAnyWidgetOrNotificationActiveViewsActive(context)) {
			// Returning here also skips setting the next alarm below.
			return ListenableWorker.Result.success(); // Task completed successfully
		}
		boolean isScreenOn = HelperWeatherClockLibrary.IsScreenOn(context);
		Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- onHandleWork JobSchedule WorkManagerRemoteViewRefreshMinutely isScreenOn="
			+ isScreenOn);
		// With the screen on the service is always started; with it off only if it was killed
		boolean needsServiceRestart = true;
		if (!isScreenOn) {
			needsServiceRestart = !ServiceForegroundForRemoteViewsV26.isServiceRunning(context, ServiceForegroundForRemoteViewsV26.class);
			if (needsServiceRestart) {
				Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- onHandleWork JobSchedule " +
					"WorkManagerRemoteViewRefreshMinutely isScreenOn="
					+ isScreenOn + " screenoff but service killed, restarting...");
			}
		}
		
		// Handle service operations
		if (needsServiceRestart) {
			// The command string matches the extra that UpdateWidgetService checks for a full
			// refresh.
			HelperWeatherClockLibrary.startServiceWithCommand(context, "UPDATE_ALL_REMOTE_VIEWS");
		}
		
		// Always set the next alarm
		HelperWeatherClockLibrary.setNextAlarmForOneMinuteBroadcastReceiverAsnyc(context);
		
		
		// Success is reported even when the service start was skipped, so WorkManager does not
		// retry this work.
		return ListenableWorker.Result.success(); // Task completed successfully
	}
	
}
