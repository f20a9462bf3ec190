/*
 * Base started and bound service that keeps the saved my-location point in step with the device
 * location and listens for its own service-message broadcast. onCreate builds the message
 * receiver, and registerReceivers registers it once behind a flag. A screen-off message leads to
 * processScreenOffIntent, which calls a battery hook that subclasses override. Once the coarse
 * location permission is held, startLocationUpdates registers a single fused location callback
 * whose results go to locationReceived, which moves the saved point and may request fresh weather.
 * onDestroy removes that callback, and onStartCommand acts only on a SHUTDOWN extra set to true.
 */
package com.ixvadex.weather.clock.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.ixvadex.battery.HelperBattery;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import pub.devrel.easypermissions.EasyPermissions;

public class ServiceAbstractLocation extends Service
{
    int requestCode_LOCATION = 257;
    private final IBinder mBinder = new LocalBinder();
    BroadcastReceiverForService broadcastReceiverForService = null;
    /**
     * Guards registerReceivers and unregisterReceiverServiceMessage. The service-message receiver
     * is registered at most once and unregistered only while it is registered.
     */
    boolean isRegisteredBroadcastReceiverForService = false;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Non-null once startLocationUpdates has registered. It also serves as the marker that blocks
     * a second registration.
     */
    private LocationCallback mLocationCallback;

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

        // The extras are tested in this order and only the first one present is looked at. An
        // intent carrying both UPDATE_ALL_REMOTE_VIEWS and SHUTDOWN therefore does not stop the
        // service.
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
                // SHUTDOWN present but false falls through to START_STICKY, and the service keeps
                // running.
                if (intent.getBooleanExtra("SHUTDOWN", false))
                {
                    stopSelf();

                    return START_NOT_STICKY;
                }
            }
        }

        // With START_STICKY the system recreates a killed service and calls onStartCommand with a
        // null intent, which the null check above covers.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceAbstractLocation onDestroy");

        // Both fields are null when startLocationUpdates never registered, so there is nothing to
        // remove.
        if (mFusedLocationClient != null && mLocationCallback != null)
        {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }

        super.onDestroy();
    }

    /**
     * Location updates as the main screen asks for them (60 s / 3 km), started once per service
     * and only with the location permission granted.
     */
    @SuppressLint("MissingPermission")
    protected void startLocationUpdates(final Context context)
    {
        // Returns without effect when a callback already exists or the coarse location permission
        // is not granted. A later call made after the permission is granted does register.
        if (mLocationCallback != null || !EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            return;
        }

        mLocationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                // Only the most recent location in the result is used.
                locationReceived(context, locationResult.getLastLocation());
            }
        };

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(60000);
        // Updates may arrive as often as every 8 s when other location requests supply them, even
        // though the requested interval is 60 s.
        locationRequest.setFastestInterval(8000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(3000);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Callbacks are delivered on the main thread's Looper.
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
    }

    /**
     * Like ActivityWeatherAbstract.locationReceived for a saved my-location point: the point gets
     * the new coordinates and, when it moved, its weather is fetched again.
     */
    private void locationReceived(Context context, Location location)
    {
        // Nothing happens without a location, without a network, or when no my-location point has
        // been set before.
        if (location == null || !HelperWeatherLibrary.isNetworkAvailable(context) || !HelperWeatherClockLibrary.isMyLocationSettedBefore(context))
        {
            return;
        }

        GeoCellWeather geoCellWeatherMyLocation = HelperWeatherClockLibrary.getUseMyLocationEnabledGeoCellWeather(context);

        if (geoCellWeatherMyLocation != null)
        {
            // The helper returns the point with the new coordinates. Its flags decide whether a
            // fetch follows.
            GeoCellWeather geoCellWeatherLocationUpdate = HelperWeatherLibrary.updateGeoCellWeatherLocation(context, geoCellWeatherMyLocation, location.getLatitude(), location.getLongitude());

            // A fetch starts only when none is under way for the point and a manual refresh was
            // requested on it.
            if (!geoCellWeatherLocationUpdate.isFetching() && geoCellWeatherLocationUpdate.isRefreshRequestedManually())
            {
                // The fetching flag is set before the request, so another location result arriving
                // in the meantime skips its fetch.
                HelperWeatherClockLibrary.setFetchingFlagToGeoCellWeather(context, geoCellWeatherLocationUpdate);
                HelperWeatherClockLibrary.requestWeather(context, geoCellWeatherLocationUpdate, false);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- ServiceAbstractLocation onBind");

        // Clients receive a LocalBinder, which adds no methods of its own.
        return mBinder;
    }

    public void registerReceivers()
    {
        if (!isRegisteredBroadcastReceiverForService)
        {
            // The filter's action comes from Constants for this context. RECEIVER_EXPORTED is
            // applied only on API 33 and up, through registerReceiverCompat.
            registerReceiverCompat(broadcastReceiverForService,
                    new IntentFilter(Constants.getACTION_SERVICEMESSAGE(ServiceAbstractLocation.this)), Context.RECEIVER_EXPORTED);

            isRegisteredBroadcastReceiverForService = true;
        }
    }

    public void unregisterReceiverServiceMessage()
    {
        // Any exception from unregistering is printed, and the flag is left as it was.
        try
        {
            if (isRegisteredBroadcastReceiverForService)
            {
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
                // Only intents with SCREEN_OFF set to true are acted on. All others are logged and
                // dropped.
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
        // The battery-change receiver is dropped only when HelperBattery reports that no battery
        // app is listening. In this class the call does nothing unless a subclass overrides it.
        if (!HelperBattery.isBatteryAppListeningForBatteryChange(ServiceAbstractLocation.this))
        {
            unregisterReceiverBatteryChangeBroadcast();
        }
    }

    /**
     * Empty here. Subclasses that register a battery-change receiver override it.
     */
    protected void unregisterReceiverBatteryChangeBroadcast()
    {
    }

    public void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter, int exportedFlag)
    {
        // API 33 added the registerReceiver overload that takes an exported flag. Earlier versions
        // use the two-argument form and ignore exportedFlag.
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
