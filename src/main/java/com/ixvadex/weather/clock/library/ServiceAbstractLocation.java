package com.ixvadex.weather.clock.library;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.ixvadex.battery.HelperBattery;
import com.ixvadex.mobilerisecommonlibrary.Log;

/**
 * Base service that holds the shared service-message receiver. Subclasses override the battery
 * unregister step and the receiver setup.
 */
public class ServiceAbstractLocation extends Service
{
    int requestCode_LOCATION = 257;
    private final IBinder mBinder = new LocalBinder();
    BroadcastReceiverForService broadcastReceiverForService = null;
    boolean isRegisteredBroadcastReceiverForService = false;

    @Override
    public void onCreate()
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceAbstractLocation onCreate()");

        broadcastReceiverForService = new BroadcastReceiverForService();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceAbstractLocation onTaskRemoved()");

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceAbstractLocation onStartCommand()");

        // A null intent means the system restarted the sticky service, which then keeps running.
        // Only SHUTDOWN with the value true stops it.
        if (intent != null)
        {
            if (intent.hasExtra("UPDATE_ALL_REMOTE_VIEWS"))
            {

            }
            else if (intent.hasExtra("SCREEN_OFF"))
            {

            }
            else if (intent.hasExtra("SHUTDOWN"))
            {
                if (intent.getBooleanExtra("SHUTDOWN", false))
                {
                    stopSelf();

                    // NOT_STICKY so the system does not recreate the service it was just told to
                    // stop.
                    return START_NOT_STICKY;
                }
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceAbstractLocation onDestroy");

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceAbstractLocation onBind");

        return mBinder;
    }

    public void registerReceivers()
    {
        // The flag stops a second registration of the same receiver.
        // unregisterReceiverServiceMessage clears it.
        if (!isRegisteredBroadcastReceiverForService)
        {
            registerReceiverCompat(broadcastReceiverForService,
                    new IntentFilter(Constants.getACTION_SERVICEMESSAGE(ServiceAbstractLocation.this)), Context.RECEIVER_EXPORTED);

            isRegisteredBroadcastReceiverForService = true;
        }
    }

    public void unregisterReceiverServiceMessage()
    {
        try
        {
            if (isRegisteredBroadcastReceiverForService)
            {
                // Exceptions are caught, so calling this when nothing is registered does not
                // crash.
                unregisterReceiver(broadcastReceiverForService);

                isRegisteredBroadcastReceiverForService = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public class LocalBinder extends Binder
    {
    }

    public class BroadcastReceiverForService extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d(Constants.LOG_TAG, "BroadcastReceiverForService onReceive");

            if (intent != null)
            {
                // A missing extra counts as false, so only an explicit SCREEN_OFF true takes
                // action.
                boolean isScreenOffIntent = intent.getBooleanExtra("SCREEN_OFF", false);

                if (isScreenOffIntent)
                {
                    Log.d(Constants.LOG_TAG, "BroadcastReceiverForService onReceive SCREEN_OFF true");

                    processScreenOffIntent();
                }
            }
        }
    }

    protected void processScreenOffIntent()
    {
        // The battery receiver is kept while the battery app is listening. Otherwise it is dropped
        // on screen off.
        if (!HelperBattery.isBatteryAppListeningForBatteryChange(ServiceAbstractLocation.this))
        {
            unregisterReceiverBatteryChangeBroadcast();
        }
    }

    /**
     * Does nothing here. Subclasses supply the actual unregister.
     */
    protected void unregisterReceiverBatteryChangeBroadcast()
    {
    }

    public void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter, int exportedFlag)
    {
        // The flags overload exists from API 33. Older versions register without flags.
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
