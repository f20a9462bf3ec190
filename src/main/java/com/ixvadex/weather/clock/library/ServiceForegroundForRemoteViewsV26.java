/*
 * Foreground version of the location service that keeps widget and notification views updated and
 * reschedules itself while any of them is active. onCreate runs the base setup, goes foreground
 * with a quick notification, builds the user-present, screen on/off and battery receivers, then
 * registers them. registerReceivers registers the base service-message receiver on the calling
 * thread and the other three on a Needle background thread. A start command either shuts down,
 * refreshes all views or only logs. On destroy or task removal a restart is scheduled through
 * RestartServiceBroadcastReceiver while views are active; otherwise destroy unregisters the
 * receivers.
 */
package com.ixvadex.weather.clock.library;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.notificationlibrary.HelperNotificationLibrary;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weather.skyblue.R;

import needle.Needle;

public class ServiceForegroundForRemoteViewsV26 extends ServiceAbstractLocation
{
    /**
     * Starts at 1 and then holds the id of the last foreground notification shown by
     * createAndShowQuickForegroundNotification.
     */
    int lastShownNotificationId = 1;
    /**
     * Hides the base class's binder, so onBind here returns this class's LocalBinder.
     */
    private final IBinder mBinder = new LocalBinder();

    UserPresentBroadcastReceiver userPresentBroadcastReceiver;
    ScreenOnOffBroadcastReceiver screenOnOffBroadcastReceiver;
    BatteryChangeBroadcastReceiver batteryChangeBroadcastReceiver;

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceForegroundForRemoteViewsV26 onCreate()");

        // Runs after super.onCreate has built the service-message receiver and before the other
        // receivers are built.
        createAndShowQuickForegroundNotification(ServiceForegroundForRemoteViewsV26.this, 234567);

        // The receivers must exist before registerReceivers runs, because its background task uses
        // these fields.
        userPresentBroadcastReceiver = new UserPresentBroadcastReceiver();

        screenOnOffBroadcastReceiver = new ScreenOnOffBroadcastReceiver();

        batteryChangeBroadcastReceiver = new BatteryChangeBroadcastReceiver();

        registerReceivers();
    }

    /**
     * The platform still lists the app's own running services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service the manager reports. A service matches
        // by its fully qualified class name, and false is returned when none matches.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName()))
            {
                return true;
            }
        }

        return false;
    }
    /**
     * Builds the quick notification with the launch-activity text and makes the service foreground
     * with it. On API 29 and up the data-sync service type is passed, and a SecurityException
     * leaves the service running but not in the foreground. When the id differs from
     * lastShownNotificationId, the notification with that id is cancelled. On the first call
     * 234567 differs from the initial 1, so the cancel runs; a later call with the same id would
     * skip it.
     */
    private void createAndShowQuickForegroundNotification(Service service, int guaranteedToBeUniqueId)
    {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        String text = service.getString(R.string.notification_click_launch_activity);

        Notification note = HelperNotificationLibrary.getQuickNotificaton(service, notificationManager, text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            try
            {
                //noinspection InlinedApi
                service.startForeground(guaranteedToBeUniqueId, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            }
            catch (SecurityException e)
            {
                // Foreground start was refused; the service keeps running without it
            }
        }
        else
        {
            service.startForeground(guaranteedToBeUniqueId, note);
        }

        if (guaranteedToBeUniqueId != lastShownNotificationId)
        {
            notificationManager.cancel(guaranteedToBeUniqueId);
        }

        lastShownNotificationId = guaranteedToBeUniqueId;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceForegroundForRemoteViewsV26 onTaskRemoved()");

        // The restart is scheduled first, then the receivers are registered again, then the base
        // handling runs.
        restartService();

        registerReceivers();

        super.onTaskRemoved(rootIntent);
    }

   /**
    * Does nothing unless a widget or notification view is active. Otherwise a new
    * RestartServiceBroadcastReceiver sets the next restart for this service.
    */
   public void restartService()
    {
        boolean isAnyWidgetOrNotificationViewsWidgetActive = HelperWeatherClockLibrary.isAnyWidgetOrNotificationActiveViewsActive(ServiceForegroundForRemoteViewsV26.this);

        if (!isAnyWidgetOrNotificationViewsWidgetActive)
        {
            return;
        }

        RestartServiceBroadcastReceiver restartServiceBroadcastReceiver = new RestartServiceBroadcastReceiver();

        restartServiceBroadcastReceiver.setNextRestart(ServiceForegroundForRemoteViewsV26.this);
    }

    /**
     * Does not call the base onStartCommand, so the base handling is replaced entirely.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            // SHUTDOWN is tested first here, so it takes precedence over the other extras.
            // SHUTDOWN present but false does nothing further.
            if (intent.hasExtra("SHUTDOWN"))
            {
                if (intent.getBooleanExtra("SHUTDOWN", false))
                {
                    Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceForegroundForRemoteViewsV26 onStartCommand() SHUTDOWN");

                    shutDown();

                    return START_NOT_STICKY;
                }
            }
            else if (intent.hasExtra("UPDATE_ALL_REMOTE_VIEWS"))
            {
                Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceForegroundForRemoteViewsV26 onStartCommand() UPDATE_ALL_REMOTE_VIEWS");

                // Non-widget views are updated first, then widgets are refreshed asynchronously,
                // then the receivers are registered again.
                HelperWeatherClockLibrary.updateAllExceptWidget(this);

                WidgetHelper.refreshAllWidgetsInAsyncTask(ServiceForegroundForRemoteViewsV26.this, false);

                registerReceivers();
            }
            else if (intent.hasExtra("SCREEN_OFF"))
            {
                Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceForegroundForRemoteViewsV26 onStartCommand() SCREEN_OFF");

            }
        }

        // START_REDELIVER_INTENT has the system restart a killed service and deliver the last
        // intent again.
        return START_REDELIVER_INTENT;
    }

    private void shutDown()
    {
        // Passing true removes the foreground notification before the service stops.
        stopForeground(true);

        stopSelf();
    }

    @Override
    public void onDestroy()
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceForegroundForRemoteViewsV26 onDestroy");

        // While views are still active, a restart is scheduled and the base onDestroy removes
        // location updates. Otherwise only the receivers are unregistered.
        boolean isAnyWidgetOrNotificationViewsWidgetActive = HelperWeatherClockLibrary.isAnyWidgetOrNotificationActiveViewsActive(getApplicationContext());

        if (isAnyWidgetOrNotificationViewsWidgetActive)
        {
            restartService();

            super.onDestroy();
        }
        else
        {
            // The calls run in order inside one try block, so an exception from one skips the rest
            // and is printed.
            try
            {
                unregisterReceiver(userPresentBroadcastReceiver);
                unregisterReceiver(screenOnOffBroadcastReceiver);
                unregisterReceiverBatteryChangeBroadcast();
                unregisterReceiverServiceMessage();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceForegroundForRemoteViewsV26 onBind");

        return mBinder;
    }

    public class LocalBinder extends Binder
    {
    }

    private void registerUserPresentBroadcastReceiver()
    {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);

        registerReceiverCompat(userPresentBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    private void registerScreenOnOffBroadcastReceiver()
    {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        registerReceiverCompat(screenOnOffBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    private void registerBatteryChangeBroadcastReceiver()
    {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        registerReceiverCompat(batteryChangeBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void unregisterReceiverBatteryChangeBroadcast()
    {
        Log.d(Constants.LOG_TAG, " BatteryChangeBroadcastReceiver unregisterReceiverBatteryChangeBroadcast ServiceForegroundForRemoteViewsV26 ");

        // The battery receiver is unregistered on a Needle background thread, so this happens
        // after the method returns. An exception, for example when the receiver is not registered,
        // is printed.
        Needle.onBackgroundThread().withTaskType(
                "background_work").execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    unregisterReceiver(batteryChangeBroadcastReceiver);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void registerReceivers()
    {
        // The base class registers the service-message receiver once behind its flag. The three
        // receivers below have no such guard and are registered on every call.
        super.registerReceivers();

        Needle.onBackgroundThread().withTaskType(
                "background_work").execute(new Runnable()
        {
            @Override
            public void run()
            {
                registerUserPresentBroadcastReceiver();

                registerScreenOnOffBroadcastReceiver();

                registerBatteryChangeBroadcastReceiver();
            }
        });
    }

    /**
     * Matches the base method: the exported flag is passed only on API 33 and up.
     */
    @Override
    public void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter, int exportedFlag)
    {
        if (Build.VERSION.SDK_INT >= 33)
        {
            registerReceiver(receiver, filter, exportedFlag);
        }
        else
        {
            registerReceiver(receiver, filter);
        }
    }
}
