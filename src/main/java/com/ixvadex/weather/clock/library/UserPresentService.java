/*
 * Plain service that keeps the user-present, screen on/off and battery-change receivers registered
 * and sets the one-minute alarm through HelperWeatherClockLibrary. onCreate builds and registers
 * the three receivers. Each start command unregisters and re-registers them, sets the alarm if
 * needed and returns START_STICKY. onTaskRemoved registers them again, and onDestroy unregisters
 * them.
 */
package com.ixvadex.weather.clock.library;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class UserPresentService extends Service
{
    private final IBinder mBinder = new LocalBinder();

    /**
     * Created in onCreate. Every register and unregister call uses these same instances, so
     * onCreate must run first.
     */
    UserPresentBroadcastReceiver userPresentBroadcastReceiver;
    ScreenOnOffBroadcastReceiver screenOnOffBroadcastReceiver;
    BatteryChangeBroadcastReceiver batteryChangeBroadcastReceiver;

    @Override
    public void onCreate()
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- UserPresentService onCreate()");

        userPresentBroadcastReceiver = new UserPresentBroadcastReceiver();

        screenOnOffBroadcastReceiver = new ScreenOnOffBroadcastReceiver();

        batteryChangeBroadcastReceiver = new BatteryChangeBroadcastReceiver();

        registerUserPresentBroadcastReceiver();

        registerScreenOnOffBroadcastReceiver();

        registerBatteryChangeBroadcastReceiver();
    }

    private void registerBatteryChangeBroadcastReceiver()
    {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Battery change is a sticky broadcast, so the receiver gets the current battery state as
        // soon as it is registered.
        registerReceiverCompat(batteryChangeBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- UserPresentService onTaskRemoved()");

        // Registers the three receivers again without unregistering them first.
        registerUserPresentBroadcastReceiver();

        registerScreenOnOffBroadcastReceiver();

        registerBatteryChangeBroadcastReceiver();

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- UserPresentService onStartCommand");

        // Runs on every start command, so the receivers are dropped before being registered again.
        unregisterReceiver(userPresentBroadcastReceiver);

        unregisterReceiver(screenOnOffBroadcastReceiver);

        unregisterReceiver(batteryChangeBroadcastReceiver);

        registerUserPresentBroadcastReceiver();

        registerScreenOnOffBroadcastReceiver();

        registerBatteryChangeBroadcastReceiver();

        Context context = getApplicationContext();

        // The single-argument form is used here, while WidgetBackupWorker passes an extra true.
        HelperWeatherClockLibrary.setNextAlarmForOneMinuteBroadcastReceiverIfNecessary(context);

        // With START_STICKY a killed service is recreated and onStartCommand is called with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    public void registerUserPresentBroadcastReceiver()
    {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);

        registerReceiverCompat(userPresentBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public void registerScreenOnOffBroadcastReceiver()
    {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        registerReceiverCompat(screenOnOffBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroy()
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- UserPresentService onDestroy");

        // An exception from one unregister call skips the calls after it and is printed.
        // super.onDestroy still runs.
        try
        {
            unregisterReceiver(userPresentBroadcastReceiver);

            unregisterReceiver(screenOnOffBroadcastReceiver);

            unregisterReceiver(batteryChangeBroadcastReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- UserPresentService onBind");

        return mBinder;
    }

    public class LocalBinder extends Binder
    {
    }

    /**
     * Same API check as in the other services: exportedFlag is passed only on API 33 and up.
     */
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
