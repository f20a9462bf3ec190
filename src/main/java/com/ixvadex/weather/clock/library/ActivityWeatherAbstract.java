/*
 * Turns device location fixes into a saved "my location" weather point and keeps the activity, its
 * city list and the widgets in step with weather refresh results. Location arrives through the
 * locationReceived hook of ActivityWeatherFusedLocation: it either moves the existing my-location
 * point or creates and fetches a new one once. Refresh broadcasts and finished fetches both end in
 * taskFinishedCommon, which sets a refresh flag on a worker thread and then redraws on the main
 * thread. Three receivers (refresh, time tick, battery) are registered in onResume and
 * unregistered in onPause, guarded by boolean flags. Most UI hooks are empty here for subclasses
 * to fill.
 */
package com.ixvadex.weather.clock.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.GeocellGenerator;

import needle.Needle;
import needle.UiRelatedTask;

public abstract class ActivityWeatherAbstract extends ActivityWeatherFusedLocation {
    /**
     * Reread from the stored selected weather id in onCreate and on every onResume, so it follows
     * a selection changed elsewhere; also the only point refreshed on a time tick in one-page
     * mode.
     */
    protected GeoCellWeather geoCellWeatherSelected;
    /**
     * Static, so the last reading outlives the activity instance; -1 means no reading yet. The
     * battery receiver compares each broadcast against this and isBatteryCharging and calls
     * onReceiveBatteryChange only when one of them differs.
     */
    protected static int batteryLevel = -1;
    protected static boolean isBatteryCharging;

    protected HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();

    /**
     * Created in onStart; Android calls onStart before onResume, so registerReceivers never sees
     * it null on the normal lifecycle path.
     */
    BroadcastReceiverRefresh broadcastReceiverRefresh = null;

    /**
     * Each flag is true only while its receiver is registered, so repeated onResume calls don't
     * register twice and onPause doesn't unregister a receiver that was never registered.
     */
    boolean isRegisteredBroadcastReceiverRefresh = false;
    boolean isRegisteredTimeTick = false;
    boolean isRegisteredBatteryChange = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        geoCellWeatherSelected = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(getApplicationContext(), HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext()));

    }

    @Override
    public void onStart() {
        super.onStart();

        // Both helpers get the context field inherited from the superclass, not the activity
        // reference.
        HelperWeatherClockLibrary.startServiceUserPresentIfNecessary(context);
        HelperWeatherClockLibrary.refreshNotificationAsync(context);

        broadcastReceiverRefresh = new BroadcastReceiverRefresh();

    }

    @Override
    protected void onResume() {

        // Recreates the helpers if they were cleared, because both are used below and in the
        // receivers.
        if (helperWeatherLibrary == null) {
            helperWeatherLibrary = new HelperWeatherLibrary();
        }

        if (helperWeatherClockLibrary == null) {
            helperWeatherClockLibrary = new HelperWeatherClockLibrary();
        }

        // Receivers are registered before super.onResume, and before the selected point is reread.
        registerReceivers();

        geoCellWeatherSelected = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(getApplicationContext(), HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext()));

        super.onResume();
    }

    /**
     * Empty hook; SetRefreshFlagAsyncTask calls it when the refreshed point is the selected one.
     */
    public void refreshAllFragments() {
    }

    @Override
    public void onPause() {
        unregisterReceivers();

        super.onPause();
    }

    public void refreshDateAndCurrentLocationInBackgroundThread() {
    }

    /**
     * Empty hook; called on every time tick and after the selected point is refreshed.
     */
    public void setSecondFragmentLayout_LastRefreshTimeInformation() {
    }

    /**
     * Called on the main thread through TimeTickReceiverHandler each time the system time-tick
     * broadcast arrives while registered.
     */
    public abstract void onReceiveTimeTick();

    /**
     * Called only when the battery level or the charging state actually changes.
     */
    public abstract void onReceiveBatteryChange();

    /**
     * Returns null by default; the result is passed to
     * FragmentCityListZip.refreshFragmentCityList.
     */
    public FragmentCityListZip getFragmentCityListZip() {
        return null;
    }

    protected void stopRefreshButtonAnimation() {
    }

    public void handleBounceAnimations() {
    }

    public void showProgressDialog(Context context) {
    }

    /**
     * Handles one location fix along two paths: if a my-location point was saved before, moves it
     * to the new coordinates and refreshes it when expired; otherwise creates the point once and
     * fetches its weather.
     */
    @Override
    public void locationReceived(Location location) {
        if (location == null) {
            Log.e(Constants.LOG_TAG, "ActivityWeatherAbstract locationReceived location is null");
            return;
        }

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        // Without a network the fix is dropped; nothing is saved, so the first-start path is tried
        // again on the next fix.
        if (!HelperWeatherLibrary.isNetworkAvailable(context)) {
            return;
        }

        if (HelperWeatherClockLibrary.isMyLocationSettedBefore(context)) {
            GeoCellWeather geoCellWeatherMyLocation = HelperWeatherClockLibrary.getUseMyLocationEnabledGeoCellWeather(context);

            if (geoCellWeatherMyLocation != null) {

                GeoCellWeather geoCellWeatherLocationUpdate = HelperWeatherLibrary.updateGeoCellWeatherLocation(context, geoCellWeatherMyLocation, location.getLatitude(), location.getLongitude());

                // Skips the refresh while a fetch is already running for this point, so
                // overlapping fixes don't start a second fetch.
                if (!geoCellWeatherLocationUpdate.isFetching()) {
                    Log.d(Constants.LOG_TAG, "ActivityWeatherAbstract locationReceived  refreshGeoCellWeatherIfExpired");
                    HelperWeatherClockLibrary.refreshGeoCellWeatherIfExpired(ActivityWeatherAbstract.this, geoCellWeatherLocationUpdate);
                }
            }
        } else {
            // Guarded by a stored flag so repeated fixes before the first fetch finishes don't add
            // a second my-location point.
            if (!isLocationWeatherAddedToListAtLeastOnce(getApplicationContext())) {
                GeoCellWeather geoCellWeatherMyLocation = new GeoCellWeather();

                geoCellWeatherMyLocation.setLatitude(location.getLatitude());
                geoCellWeatherMyLocation.setLongitude(location.getLongitude());
                Log.d(Constants.LOG_TAG, "ActivityWeatherAbstract locationReceived saveGeoPoint");
                geoCellWeatherMyLocation.setUseMyLocationEnabled(true);
                // The geocell is computed from the same coordinates, so it matches the point's
                // position.
                geoCellWeatherMyLocation.setGeoCell(GeocellGenerator.compute(location.getLatitude(), location.getLongitude()));

                // Uses a fixed id instead of the geocell, so the point keeps one id whatever its
                // coordinates.
                geoCellWeatherMyLocation.setGeoCellId("mylocation");

                saveMyLocationGeoCellWeatherAndFetchWeather(getApplicationContext(), geoCellWeatherMyLocation);
                // The flag is set while the fetch runs, so later fixes add no second point; a failed
                // fetch clears it again.
                setLocationWeatherAddedToListAtLeastOnce(getApplicationContext(), true);
            }

            // Runs on every fix in this branch, including when the flag was already set.
            initActivityProviderFirstStart();
        }
    }

    /**
     * Stores the flag under the key "isUseMyLocationEntered"; apply updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static void setLocationWeatherAddedToListAtLeastOnce(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrvtEditor = prefs.edit();

        prefsPrvtEditor.putBoolean("isUseMyLocationEntered", value);
        prefsPrvtEditor.apply();
    }

    protected void initActivityProviderFirstStart() {

    }

    /**
     * Registers a new weather point under a fresh widget id and starts fetching its weather; the
     * listener then saves it, selects it and refreshes the UI.
     */
    public void saveMyLocationGeoCellWeatherAndFetchWeather(final Context context, GeoCellWeather geoCellWeather) {
        // Skips null points, points already saved, and a latitude and longitude of exactly 0,0,
        // which is treated as having no fix.
        if (geoCellWeather == null || HelperWeatherClockLibrary.isLocationSettedBefore(this, geoCellWeather) || (geoCellWeather.getLatitude() == 0 && geoCellWeather.getLongitude() == 0)) {
            return;
        }

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        // The new id is attached to the point and mapped to the point's geocell id, so later
        // lookups by id find it.
        int appWidgetId = HelperWeatherClockLibrary.getGeoCellWeatherIdForNewSavingGeoPoint(this);

        HelperWeatherLibrary.addAppWidgetIdToGeoCellWeather(geoCellWeather, appWidgetId);

        helperWeatherLibrary.setGeoCellIdToAppWidgetId(context, appWidgetId, geoCellWeather.getGeoCellId());

        Constants.setUseMetricEnabled(this, Constants.isUseMetricEnabled(this));

        // Both branches dismiss the progress dialog shown before the fetch; only the success
        // branch saves and selects the point.
        TaskFinishedListener taskFinishedListener = new TaskFinishedListener() {
            @Override
            public void taskFinished(GeoCellWeather geoCellWeather) {
                if (geoCellWeather != null) {
                    // A null result skips only the save; dialog, animations and selection still
                    // run, and taskFinishedCommon ignores the null.
                    HelperWeatherClockLibrary.writeGeoCellWeatherIntoSharedPreferencesInBackgroundThread(context, geoCellWeather);
                }

                dismissProgressDialog();

                handleBounceAnimations();

                // Makes the id from getLastGeoCellWeatherId the selected one before
                // taskFinishedCommon runs, so isSelectedWeather decides which refresh branch runs.
                int lastGeoCellWeatherId = HelperWeatherClockLibrary.getLastGeoCellWeatherId(ActivityWeatherAbstract.this);

                HelperWeatherClockLibrary.setSelectedWeatherId(ActivityWeatherAbstract.this, lastGeoCellWeatherId);

                taskFinishedCommon(ActivityWeatherAbstract.this, geoCellWeather);
            }

            @Override
            public void taskFinishedWithError(String errorMessage) {
                // Clears the "added once" flag so the next fix in locationReceived retries the
                // creation.
                setLocationWeatherAddedToListAtLeastOnce(context, false);
                dismissProgressDialog();

                Log.e(Constants.LOG_TAG, "refreshUseMyLocationWeather taskFinishedListener  taskFinishedWithError errorMessage=" + errorMessage);
            }
        };

        Log.d(Constants.LOG_TAG, "ActivityWeatherAbstract saveGeoPoint FetchWeatherTask");

        // Shown before the fetch starts so a listener callback can't dismiss it before it appears.
        showProgressDialog(this);

        // The task object is not kept; the listener above is its only link back to this activity.
        new FetchWeatherTask(getApplicationContext(), taskFinishedListener, geoCellWeather, Constants.getAppVersionCode(), false);
    }

    /**
     * Defaults to false when the key was never written, so the first fix after install takes the
     * creation path.
     */
    public static boolean isLocationWeatherAddedToListAtLeastOnce(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean("isUseMyLocationEntered", false);
    }

    /**
     * Receives the refresh broadcast; every broadcast stops the refresh animation first, even one
     * with a null intent.
     */
    public class BroadcastReceiverRefresh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(Constants.LOG_TAG, "BroadcastReceiverRefresh onReceive");
            stopRefreshButtonAnimation();
            if (intent != null) {
                // On an error broadcast only the city list is redrawn; no point is read and no
                // flags are set.
                if (intent.getBooleanExtra("isFinishedWithError", false)) {
                    Log.d(Constants.LOG_TAG, "BroadcastReceiverRefresh onReceive isFinishedWithError");
                    FragmentCityListZip.refreshFragmentCityList(ActivityWeatherAbstract.this, getFragmentCityListZip());
                    return;
                }

                String geoCellId = intent.getStringExtra("geoCellId");

                // The point is read from storage on a Needle background thread, then
                // taskFinishedCommon runs on the UI thread; a missing id or missing point does
                // nothing further.
                if (geoCellId != null) {
                    Needle.onBackgroundThread().withTaskType("background_work").execute(new UiRelatedTask<GeoCellWeather>() {

                        @Override
                        protected GeoCellWeather doWork() {
                            GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherFromMemory(context, geoCellId);

                            if (geoCellWeather == null) {
                                return null;
                            } else {
                                Log.d(Constants.LOG_TAG, "BroadcastReceiverRefresh onReceive " + geoCellWeather.getLocationName());
                            }

                            return geoCellWeather;
                        }

                        @Override
                        protected void thenDoUiRelatedWork(GeoCellWeather geoCellWeather) {
                            if (geoCellWeather == null) {
                                return;
                            }

                            taskFinishedCommon(context, geoCellWeather);
                        }
                    });
                }
            }
        }
    }

    /**
     * Ignores null; otherwise starts SetRefreshFlagAsyncTask on the thread pool executor, so
     * refreshes of different points can run in parallel instead of queueing on the serial
     * executor.
     */
    public void taskFinishedCommon(Context context, GeoCellWeather geoCellWeather) {
        Log.d(Constants.LOG_TAG, "taskFinishedCommon");

        if (geoCellWeather == null) {
            return;
        }

        Log.e(Constants.LOG_TAG, "taskFinishedCommon geoCellWeather=" + geoCellWeather.getLocationName() + " id=" + geoCellWeather.getGeoCellId());

        new SetRefreshFlagAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, geoCellWeather);

    }

    /**
     * Marks the point as needing a city-list refresh on a worker thread, then on the main thread
     * redraws either everything (selected point) or only the city list (any other point); widgets
     * are refreshed in both cases.
     */
    private class SetRefreshFlagAsyncTask extends AsyncTask<GeoCellWeather, Integer, GeoCellWeather> {
        @Override
        protected GeoCellWeather doInBackground(GeoCellWeather... params) {
            GeoCellWeather geoCellWeather = params[0];

            HelperWeatherClockLibrary.setRefreshNeededCityListFlagToGeoCellWeather(context, geoCellWeather, true);

            return geoCellWeather;
        }

        @Override
        protected void onPostExecute(GeoCellWeather geoCellWeather) {
            // Only a refresh of the selected point updates fragments, notifications, refresh time
            // and the animated weather state; other points only touch the list.
            if (geoCellWeather.isSelectedWeather()) {
                refreshAllFragments();

                HelperWeatherClockLibrary.updateAllExceptWidget(context);

                setSecondFragmentLayout_LastRefreshTimeInformation();

                refreshDateAndCurrentLocationInBackgroundThread();

                Log.d(Constants.LOG_TAG, "ActivityWeatherAbstract onCreate geoPoint is not null");

                processUnityWeatherStates(ActivityWeatherAbstract.this, geoCellWeather, -1);
            } else {
                FragmentCityListZip.refreshFragmentCityList(ActivityWeatherAbstract.this, getFragmentCityListZip());
            }

            WidgetHelper.refreshAllWidgetsInAsyncTask(context, true);
        }

    }

    /**
     * A FULL status counts as charging too, so for example a change from charging at 99 to full at
     * 100 reports a level change with charging still true.
     */
    public class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(Constants.LOG_TAG, "ActivityWeatherAbstract BatteryChangeReceiver onReceive ");

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            // The battery broadcast fires for changes this class doesn't track, such as
            // temperature; equal level and charging state return early so onReceiveBatteryChange
            // runs only on a real change.
            if (batteryLevel == level && isBatteryCharging == isCharging) {
                return;
            }

            Log.d(Constants.LOG_TAG, "BatteryChangeReceiver battery Level Changed=" + level);

            batteryLevel = level;
            isBatteryCharging = isCharging;

            onReceiveBatteryChange();
        }
    }

    public void startRefreshAnimationIfNecessary(Activity activity, GeoCellWeather geoCellWeather) {

    }

    /**
     * In one-page mode only the selected point is checked, on a Needle background thread with the
     * provider id read there; otherwise AsyncTaskRefreshWeathersIfNecessary does the work.
     */
    public void startRefreshWeathersIfNecessaryAsync() {
        if (Constants.isApplicationOnePage()) {
            Needle.onBackgroundThread().withTaskType("background_work").execute(new Runnable() {
                @Override
                public void run() {
                    int weatherProviderId = com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(context);
                    HelperWeatherClockLibrary.refreshWeatherIfExpired(ActivityWeatherAbstract.this, geoCellWeatherSelected, weatherProviderId);
                }
            });
        } else {
            AsyncTaskRefreshWeathersIfNecessary asyncTaskRefreshWeathersIfNecessary = new AsyncTaskRefreshWeathersIfNecessary(ActivityWeatherAbstract.this);
            asyncTaskRefreshWeathersIfNecessary.execute(0);
        }
    }

    TimeTickReceiver timeTickReceiver;

    /**
     * Forwards each time tick to TimeTickReceiverHandler instead of doing the work inside
     * onReceive.
     */
    public class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(Constants.LOG_TAG, "ActivityWeatherAbstract TimeTickReceiver onReceive ");
            TimeTickReceiverHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread; runOnUiThread then runs
     * its Runnable right away because it is already on the UI thread.
     */
    public Handler TimeTickReceiverHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(Constants.LOG_TAG, String.format("ActivityWeatherAbstract TimeTickReceiverHandler.handleMessage(): msg=%s", msg));
            onReceiveTimeTick();
            runOnUiThread(new Runnable() {
                public void run() {
                    setSecondFragmentLayout_LastRefreshTimeInformation();
                    startRefreshWeathersIfNecessaryAsync();
                }
            });
            super.handleMessage(msg);
        }
    };

    /**
     * Time-tick and battery receivers are new objects on each registration; the refresh receiver
     * reuses the one created in onStart.
     */
    public void registerReceivers() {

        if (!isRegisteredBroadcastReceiverRefresh) {
            IntentFilter intentFilterRefresh = new IntentFilter(Constants.getACTION_REFRESH(context));
            registerReceiverCompat(broadcastReceiverRefresh, intentFilterRefresh, Context.RECEIVER_EXPORTED);
            isRegisteredBroadcastReceiverRefresh = true;
        }

        if (!isRegisteredTimeTick) {
            timeTickReceiver = new TimeTickReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);

            registerReceiverCompat(timeTickReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            isRegisteredTimeTick = true;
        }

        // The battery broadcast is sticky, so registering usually delivers the current state at
        // once and fills batteryLevel without waiting for a change.
        if (!isRegisteredBatteryChange) {
            batteryChangeReceiver = new BatteryChangeReceiver();

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            registerReceiverCompat(batteryChangeReceiver, ifilter, Context.RECEIVER_EXPORTED);
            isRegisteredBatteryChange = true;
        }
    }

    /**
     * The three-argument registerReceiver with an export flag exists only from Android 13
     * (TIRAMISU); older versions use the two-argument form and ignore the flag.
     */
    public void registerReceiverCompat(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, flag);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Each receiver is unregistered in its own try block, so a failure on one still lets the
     * others go; a flag is cleared only after its unregister succeeds.
     */
    public void unregisterReceivers() {
        try {
            if (isRegisteredTimeTick) {
                unregisterReceiver(timeTickReceiver);
                isRegisteredTimeTick = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (isRegisteredBatteryChange) {
                unregisterReceiver(batteryChangeReceiver);
                isRegisteredBatteryChange = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (isRegisteredBroadcastReceiverRefresh) {
                unregisterReceiver(broadcastReceiverRefresh);
                isRegisteredBroadcastReceiverRefresh = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BatteryChangeReceiver batteryChangeReceiver;
}
