/*
 * WorkManager worker that starts an asynchronous refresh of all widgets and sets the one-minute
 * alarm if needed.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixvadex.weather.clock.library.widget.WidgetHelper;

public class WidgetBackupWorker extends Worker
{
    public WidgetBackupWorker(Context appContext, WorkerParameters workerParams)
    {
        super(appContext, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork()
    {
        Context context = getApplicationContext();

        WidgetHelper.refreshAllWidgetsInAsyncTask(context, false);

        HelperWeatherClockLibrary.setNextAlarmForOneMinuteBroadcastReceiverIfNecessary(context, true);

        // Success is reported right after the refresh starts, whatever its outcome, so WorkManager
        // does not retry this work.
        return ListenableWorker.Result.success();
    }
}
