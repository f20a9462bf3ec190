/*
 * Draws and refreshes this app's home-screen widgets. Each widget picture is rendered as a bitmap,
 * saved to a private PNG, and shown through a content URI that home-screen apps are allowed to
 * read. Widget ids are queued in static queues and drained one at a time by Timer threads. Those
 * queues and two static maps of saved refresh data are shared by every provider instance and by
 * those timer threads. setWidgetLayoutsWhenEverythingIsOkay chooses the layout, loads the style
 * and weather, decides whether redrawing is needed, and then calls updateAppWidgetFunction, which
 * renders the picture and pushes it to AppWidgetManager.
 */
package com.ixvadex.weather.clock.library.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.weather.clock.library.IxvaDexFileProvider;
import com.ixvadex.weather.clock.library.OneMinuteBroadcastReceiver;
import com.ixvadex.weather.clock.library.RefreshWidgetInformationPojo;
import com.ixvadex.weather.clock.library.SensorRequestManager;
import com.ixvadex.weather.clock.library.WidgetBackupWorker;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Receives the platform's widget broadcasts and also provides static helpers that other code calls
 * to refresh widgets. Any subclass inherits the static queues, maps and timer flags, so all
 * widgets of the app share one refresh pipeline.
 */
public class WidgetAbstract extends AppWidgetProvider {

    /**
     * Widget ids that contain sensors but could not be drawn yet. refreshWidgetSensors drains it,
     * and an id is put back at the tail while its sensor is still not ready. A concurrent queue is
     * used because the main thread and the Timer thread both touch it.
     */
    public static ConcurrentLinkedQueue<Integer> queueRefreshWidgetWithSensor = new ConcurrentLinkedQueue<Integer>();

    /**
     * Widget ids waiting for a full redraw; refreshWidgetsAll pulls one id per Timer tick until
     * the queue is empty.
     */
    public static ConcurrentLinkedQueue<Integer> queueRefreshWidgetAll = new ConcurrentLinkedQueue<>();

    /**
     * Saved refresh data per widget id. setWidgetLayoutsWhenEverythingIsOkay reads its style from
     * here before falling back to shared preferences; in this class it is only read.
     */
    public static ConcurrentHashMap<Integer, RefreshWidgetInformationPojo> concurrentHashMapRefreshWidgetInformationPojoAll = new ConcurrentHashMap<Integer, RefreshWidgetInformationPojo>();

    /**
     * Refresh data for widgets with sensors, keyed by widget id.
     * setWidgetLayoutsWhenEverythingIsOkay writes a fresh entry on every pass, and
     * refreshWidgetSensors reads the stored RemoteViews, layout and style from it.
     */
    public static ConcurrentHashMap<Integer, RefreshWidgetInformationPojo> concurrentHashMapRefreshWidgetInformationPojoSensor = new ConcurrentHashMap<Integer, RefreshWidgetInformationPojo>();


    /**
     * The platform calls this for a batch of widget ids. Each id is handed to updateDisplayState,
     * then a weather update for the app is requested and the periodic backup job is scheduled.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Log.d(Constants.LOG_TAG, "WidgetAbstract onUpdate");

        // Perform this loop procedure for each App Widget that belongs to this
        // provider
        for (int appWidgetId : appWidgetIds) {
            // In this class updateDisplayState only logs, so a real redraw here comes from an
            // override or from the weather update below.
            updateDisplayState(context, appWidgetId);
        }

        HelperWeatherClockLibrary.updateAllWeathersOnApplicationUpdate(context);
        // Scheduling on every update is harmless because the work is enqueued under one unique
        // name.
        scheduleBackupWorker(context);
    }

    /**
     * Per-widget hook used by onUpdate and by the "refresh" control action. The base version only
     * logs and is public and non-final so it can be overridden.
     */
    public void updateDisplayState(Context context, int appWidgetId) {


        Log.d(Constants.LOG_TAG, "WidgetAbstract updateDisplayState");

    }

    /**
     * Keeps refreshWidgetsAll from starting a second timer while one is still draining the queue.
     * It is reset by the timer task itself once the queue is empty.
     */
    static boolean isTimerRefreshWidgetsAllRunning = false;

    static Timer myTimerRefreshWidgetsAll = null;

    /**
     * Same guard as above, for the sensor queue and its timer.
     */
    static boolean isTimerRefreshSensorWidgetsRunning = false;

    static Timer myTimerRefreshSensorWidgets = null;

    /**
     * Always returns true, so getSuitableLayout picks widget_generic_base for every widget type.
     */
    public static boolean isFixedLayoutNeededForWidget() {
        boolean isFixedLayoutNeededForWidget = true;
        return isFixedLayoutNeededForWidget;
    }



    /**
     * Drains queueRefreshWidgetAll on a background Timer, redrawing one widget every 10 ms.
     * Nothing happens if the queue is empty or a drain is already running. For example, with three
     * ids queued, they are drawn at about 1, 11 and 21 ms, and the task stops on the next tick.
     * isForceRefresh is captured once, so ids added while the timer runs are drawn with the flag
     * of the call that started it.
     */
    public static void refreshWidgetsAll(final Context context, final boolean isForceRefresh) {
        Log.d(Constants.LOG_TAG, "refreshWidgetsAll");
        if (queueRefreshWidgetAll.isEmpty()
                || isTimerRefreshWidgetsAllRunning) {
            return;// sıra bitti
        }

        // Set before the timer starts, so a second call arriving right away returns early.
        isTimerRefreshWidgetsAllRunning = true;

        myTimerRefreshWidgetsAll = new Timer();
        myTimerRefreshWidgetsAll.schedule(new TimerTask() {
            @Override
            public void run() {
                // When the queue is empty, the task cancels itself and clears the flag, so the
                // next call can start a new timer.
                if (queueRefreshWidgetAll.isEmpty()) {
                    this.cancel();
                    isTimerRefreshWidgetsAllRunning = false;
                    return;
                }
                int poll = queueRefreshWidgetAll.poll();
                Log.i(Constants.LOG_TAG, "refreshWidgetsAll polling=" + poll);

                // Runs on the Timer thread, not the main thread.
                updateWidgetStatic(context, poll, isForceRefresh);
            }

        }, 1L, 10L);
    }

    /**
     * Drains queueRefreshWidgetWithSensor every 100 ms. Each tick takes one id and draws it only
     * if its sensor reports it is ready; otherwise the id goes back to the tail and the timer
     * keeps running. It therefore ends only once every queued widget has been drawn.
     */
    public static void refreshWidgetSensors(final Context context) {
        Log.d(Constants.LOG_TAG, "refreshWidgetSensors");
        if (queueRefreshWidgetWithSensor.isEmpty()
                || isTimerRefreshSensorWidgetsRunning) {
            return;// sıra bitti
        }

        isTimerRefreshSensorWidgetsRunning = true;

        myTimerRefreshSensorWidgets = new Timer();
        myTimerRefreshSensorWidgets.schedule(new TimerTask() {
            @Override
            public void run() {
                if (queueRefreshWidgetWithSensor.isEmpty()) {
                    this.cancel();
                    isTimerRefreshSensorWidgetsRunning = false;
                    return;
                }
                int appWidgetId = queueRefreshWidgetWithSensor.poll();
                Log.i(Constants.LOG_TAG, "refreshWidgetSensors polling=" + appWidgetId);

                // Reuses the RemoteViews, layout and style that
                // setWidgetLayoutsWhenEverythingIsOkay stored for this id, so that method must
                // have run for the id first.
                RefreshWidgetInformationPojo refreshWidgetInformationPojo = concurrentHashMapRefreshWidgetInformationPojoSensor.get(appWidgetId);

                WidgetStyle widgetStyle = refreshWidgetInformationPojo.getWidgetStyle();

                if (!SensorRequestManager.isWidgetWithSensorOkToRefresh(context, widgetStyle)) {
                    // The id was just polled, so this check only prevents a duplicate if another
                    // thread queued it again in the meantime.
                    if (!queueRefreshWidgetWithSensor.contains(appWidgetId)) {
                        queueRefreshWidgetWithSensor.add(appWidgetId);
                    }
                    return;
                }

                // Buraya kadar geldiyse refresh etmemiz gerek demektir

                int resourceIdLayout = refreshWidgetInformationPojo.getResourceIdLayout();
                RemoteViews remoteViews = refreshWidgetInformationPojo.getRemoteView();

                Log.i(Constants.LOG_TAG, "Refresing widget refreshWidgetSensors appWidgetId=" + appWidgetId);

                // Draws into the same RemoteViews object that was saved earlier for this widget.
                updateAppWidgetFunction(context, resourceIdLayout, remoteViews, widgetStyle, appWidgetId);


            }

        }, 1L, 100L);
    }

    /**
     * Renders the widget picture into remoteViews and then pushes it to the home screen. If the
     * style cannot be found, the rendering step returns early and the views are pushed without a
     * new picture. Any failure from the push is printed instead of being thrown.
     */
    public static void updateAppWidgetFunction(Context context, int resourceIdLayout, RemoteViews remoteViews, WidgetStyle widgetStyle, int appWidgetId) {


        setValuesAndLayoutByChosenLayoutNextGen(context, resourceIdLayout, remoteViews, widgetStyle, appWidgetId);


        try {

            AppWidgetManager man = AppWidgetManager.getInstance(context);
            man.updateAppWidget(appWidgetId, remoteViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Entry point used by the timers, size changes and weather updates; it only logs and delegates
     * to the full refresh decision.
     */
    public static void updateWidgetStatic(Context context, int appWidgetId, boolean isForceRefresh) {

        Log.i(Constants.LOG_TAG, "WidgetAbstract updateWidgetStatic=" + appWidgetId);
        setWidgetLayoutsWhenEverythingIsOkay(context, appWidgetId, isForceRefresh);


    }


    // layout görünürlüklerini ayarlamak ve imageView ayarlamaları da içeriyo
    static public void setValuesAndLayoutByChosenLayoutNextGen(
            Context context, int resourceIdLayout,
            RemoteViews remoteViews, WidgetStyle widgetStyle, int appWidgetId
    ) {

        // Builds the widget bitmap from the style and current sensor levels, saves it as a file,
        // and points the background image at that file's URI. For weather apps it also shows or
        // hides the no-internet marker. The refresh time is stored last, so isBitmapRefreshNeeded
        // treats the widget as drawn.
        Log.d(Constants.LOG_TAG, appWidgetId + " | WidgetAbstract setValuesAndLayoutByChosenLayoutNextGen resourceIdLayout="
                + resourceIdLayout);


        // A caller may pass no style; in that case the style saved for this widget is read from
        // shared preferences.
        if (widgetStyle == null) {
            widgetStyle = new HelperWeatherClockLibrary().readWidgetStyleStringFromSharedPreferences(context, appWidgetId);
        }

        if (widgetStyle == null) {
            Log.e(Constants.LOG_TAG, appWidgetId + " | WidgetAbstract setValuesAndLayoutByChosenLayoutNextGen widgetStyle is null");
            return;
        }


        // Uses the latest temperature, humidity and pressure levels kept in static fields of
        // SensorRequestManager.
        SensorData sensorData = new SensorData(SensorRequestManager.temperatureLevel, SensorRequestManager.humidityLevel, SensorRequestManager.pressureLevel);

        Log.d(Constants.LOG_TAG, "WidgetAbstract setNextGenWidgetLayouts appWidgetId=" + appWidgetId);

        // Measurement units come from the user's settings, so changing a unit takes effect on the
        // next redraw.
        Bitmap bitmapByWidgetStyle = new GenerateBitmap().getBitmapByWidgetStyle(context, widgetStyle, appWidgetId, sensorData
                , Constants.isUseMetricEnabled(context),
                Constants.getIdUnitWindSpeed(context), Constants.getIdUnitPressure(context), true);


        // A URI is used instead of putting the bitmap into the RemoteViews directly, so only a
        // reference crosses to the home screen's process.
        Uri secondFileUri = saveImageWithFileProviderReturnUri(bitmapByWidgetStyle, "main_widget_next_gen", context, appWidgetId);

        remoteViews.setImageViewUri(R.id.imageViewForBackground, secondFileUri);


        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        GeoCellWeather geoCellWeatherWithWidgetIdFromMemory = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(context, appWidgetId);

        // The marker is shown only when the saved weather is both expired and too old and no
        // network is available; in every other case it is hidden.
        if (Constants.isWeatherApp()) {
            // Stale weather and no network: show the "no internet" marker
            if (FetchWeatherTask.isGeoCellWeatherExpiredAndTooOld(context, geoCellWeatherWithWidgetIdFromMemory)
                    && !HelperWeatherLibrary.isNetworkAvailable(context)) {


                remoteViews.setViewVisibility(R.id.imageViewForNoInternetConnection, View.VISIBLE);

            } else {
                remoteViews.setViewVisibility(R.id.imageViewForNoInternetConnection, View.GONE);
            }
        }

        // The picture already lives in the saved file and the views refer to its URI, so the
        // bitmap's memory is released here.
        if (bitmapByWidgetStyle != null) {
            bitmapByWidgetStyle.recycle();
        }

        // Marks the widget as drawn; getRefreshTimeMillisOfWidgetById then returns a positive
        // value instead of -1.
        setRefreshTimeMillisOfWidgetById(context, appWidgetId, System.currentTimeMillis());

    }

    /**
     * Writes the bitmap as PNG into app-private storage and returns a content URI for it. The file
     * name alternates so the widget sees a changed URI each time. Trace: first call, no _0 file,
     * delete fails, write _0; second call, _0 deleted, write _1; third call, _0 missing again,
     * write _0; and so on.
     */
    public static Uri saveImageWithFileProviderReturnUri(Bitmap myBitmap, String fileNamePrefix, Context context, int appWidgetId) {

        String fileName = fileNamePrefix + appWidgetId + "_0" + ".png"; // Yeni dosya adı oluşturma
        // The result of deleting the _0 file decides which of the two names is written.
        boolean fileDeleted = context.deleteFile(fileName); // Dosyayı silmeye çalışın

        // Alternate between "_0" and "_1" so the widget gets a new file each time
        if (fileDeleted) {
            fileName = fileNamePrefix + appWidgetId + "_1" + ".png"; // Yeni dosya adı oluşturma

        } else {
            fileName = fileNamePrefix + appWidgetId + "_0" + ".png"; // Yeni dosya adı oluşturma

        }


        try {
            // MODE_PRIVATE truncates an existing file, so a leftover _1 file from an earlier round
            // is overwritten. An IOException is only printed, and a URI is still returned for that
            // file.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }



        // The path must point to the same files directory that openFileOutput writes to, so the
        // provider can map the file to a URI.
        File imagePath = new File(context.getFilesDir(), ".");
        File newFile = new File(imagePath, fileName
        );

        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for this app.
        Uri contentUri = IxvaDexFileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newFile);

        // The home screen applies the RemoteViews in its own process, so every launcher is given
        // read access to the picture.
        Intent intentHome = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Every app with a home-screen activity gets read access, since any of them may be the
        // launcher that displays the widget.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intentHome, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        return contentUri;


    }

    /**
     * Looks up the widget type saved for this id and turns it into a layout resource.
     */
    public static int getSuitableWidgetLayout(Context context, int appWidgetId) {
        Log.d(Constants.LOG_TAG, "WidgetAbstract getSuitableWidgetLayout");
        int widgetType = WidgetAdvancedConfigureFragmentActivity.getAppWidgetType(context, context, appWidgetId);
        Log.d(Constants.LOG_TAG, "WidgetAbstract getSuitableWidgetLayout widgetType=" + widgetType);
        return getSuitableLayout(widgetType, context);
    }

    /**
     * Starts from widget_generic_base, which also covers unknown types. Each known type value has
     * its own layout that is used only when no fixed layout is needed. Because
     * isFixedLayoutNeededForWidget returns true, each branch currently also picks
     * widget_generic_base.
     */
    private static int getSuitableLayout(int widgetType, Context context) {
        Log.d(Constants.LOG_TAG, "WidgetAbstract getSuitableLayout widgetType=" + widgetType);

        boolean isFixedLayoutNeededForWidget = isFixedLayoutNeededForWidget();


        int resourceLayout = R.layout.widget_generic_base;

        if (widgetType == 33) {

            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_3x3_base;

        }


        if (widgetType == 42) {

            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_4x2_base;

        }
        if (widgetType == 41) {

            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_4x1_base;

        }
        if (widgetType == 11) {

            // Type 11 maps to widget_generic_base in both cases.
            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_generic_base;

        }
        if (widgetType == 12) {

            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_2x1_base;

        }
        if (widgetType == 44) {

            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_4x4_base;

        }
        if (widgetType == 23) {

            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_3x2_base;

        }
        if (widgetType == 22) {

            resourceLayout = isFixedLayoutNeededForWidget ? R.layout.widget_generic_base : R.layout.widget_2x2_base;

        }
        return resourceLayout;

    }

    /**
     * Handles three actions itself and passes everything else to AppWidgetProvider. That default
     * path dispatches to onUpdate, onEnabled, onDisabled and onAppWidgetOptionsChanged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- WidgetAbstract onReceive action=" + action);
        // The device-unlock broadcast is ignored on purpose and does not reach the default
        // dispatch.
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            return;
        } else if (Constants.getACTION_WIDGET_CONTROL(context).equals(action)) {

            final int appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- WidgetAbstract onReceive ACTION_WIDGET_CONTROL appWidgetId= "
                    + appWidgetId);

            // Control broadcasts may reach every provider class. Only the class registered for
            // this widget id acts on them, and an invalid id is ignored.
            if ((getClass().equals(WidgetAdvancedConfigureFragmentActivity.getAppWidgetClassByAppWidgetId(context, appWidgetId)))
                    && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                onHandleAction(context, appWidgetId, intent.getData());
            }

        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // A deletion is handled here by calling onDeleted directly, so the default dispatch is
            // not used for this action.
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex --" + appWidgetId +

                    " | WidgetAbstract onReceive ACTION_APPWIDGET_DELETED appWidgetId= "
                    + appWidgetId);

            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[]{appWidgetId});
            }

        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * The control type is carried in the data URI's fragment, the part after "#".
     */
    public void onHandleAction(Context context, int appWidgetId,
                               Uri data) {

        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex --" + appWidgetId +

                " | WidgetAbstract onHandleAction uri");
        onHandleAction(context, appWidgetId, data.getFragment());
    }

    /**
     * "clear" only logs. The open-application action launches the app. "refresh" goes to
     * updateDisplayState. Any other value does nothing. A null control type throws.
     */
    public void onHandleAction(Context context, int appWidgetId, String controlType) {


        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex --" + appWidgetId + " | WidgetAbstract onHandleAction controlType"
                + controlType);
        if (controlType.equalsIgnoreCase("clear")) {

            Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex --" + appWidgetId

                    + " | onHandleAction clear");

        } else if (controlType.equalsIgnoreCase(Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION)) {
            Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex --" + appWidgetId

                    + " | onHandleAction shortcut");

            Class<?> mainActivityClass;

            // For these application ids, the activity to open is named in a string resource and
            // loaded by reflection. All other apps open MainFragmentActivity.
            if (Constants.getApplicationWeatherClockId() == 8 || Constants.getApplicationWeatherClockId() == 14 || Constants.getApplicationWeatherClockId() == 9) {
                String qualifiedName = context.getResources().getString(R.string.notification_click_launch_activity);

                try {
                    mainActivityClass = Class.forName(qualifiedName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    mainActivityClass = null;
                }
            } else {
                mainActivityClass = MainFragmentActivity.class;
            }

            Intent intent = new Intent(context, mainActivityClass);
            // NEW_TASK is required because a receiver context has no task of its own. SINGLE_TOP
            // reuses the activity if it is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The extra key is spelled as the receiving screen reads it; changing the spelling
            // breaks that lookup.
            intent.putExtra("is_caming_from_widget", true);
            context.startActivity(intent);
        } else if (controlType.equalsIgnoreCase("refresh")) {
            this.updateDisplayState(context, appWidgetId);
        }
    }

    /**
     * Removes each deleted widget's stored data and then cancels the one-minute alarm.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        HelperWeatherLibrary helperWeatherLibraryByContext = new HelperWeatherLibrary();
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- WidgetAbstract onDeleted");

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- onDeleted=" + appWidgetId);
            helperWeatherLibraryByContext.removeAppWidgetIdFromEveryWhere(context, appWidgetId);

        }
        OneMinuteBroadcastReceiver recurringAlarm = new OneMinuteBroadcastReceiver();
        recurringAlarm.cancelOneMinuteRecursiveAlarm(context, false);

    }

    /**
     * Sends the "refresh" control intent for one widget. When its action matches the widget
     * control action, onReceive routes it to onHandleAction and then to updateDisplayState. A
     * failed send is only printed.
     */
    public static void refreshAppWidget(Context context, int appWidgetId) {
        Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex --" + appWidgetId

                + " | WidgetAbstract refreshAppWidget");

        PendingIntent makeControlPendingIntent = WidgetHelper.makeControlPendingIntent(context, "refresh", appWidgetId);

        try {
            makeControlPendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the widget has never been drawn; isBitmapRefreshNeeded treats any value of 0
     * or less as a newly added widget.
     */
    public static long getRefreshTimeMillisOfWidgetById(Context mContext, int widgetId) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(Constants.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);

        // The key is the prefix followed by the id, for example "refresh_time_millis_of_widget57"
        // for widget 57.
        long getInt = mPrefs.getLong("refresh_time_millis_of_widget" + widgetId, -1);

        return getInt;

    }

    public static void setRefreshTimeMillisOfWidgetById(Context mContext, int widgetId, long timeMillis) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(Constants.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong("refresh_time_millis_of_widget" + widgetId, timeMillis);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new time.
        editor.apply();
    }

    /**
     * Checks run in a fixed order, and the first one that holds wins: forced refresh, expired
     * weather, never drawn, contains a clock, then a visible refresh progress bar. Example: not
     * forced, not expired, a stored time greater than 0, no clock and no visible progress bar give
     * false, and the widget keeps its current picture.
     */
    private static boolean isBitmapRefreshNeeded(Context context, int appWidgetId, WidgetStyle widgetStyle, boolean isForceRefresh, int resourceIdLayout, boolean isGeoCellWeatherExpired) {
        if (isForceRefresh) return true;
        if (isGeoCellWeatherExpired) return true;

        long refreshTimeOfWidgetById = getRefreshTimeMillisOfWidgetById(context, appWidgetId);

        // The default of -1, or a time of 0, counts as never drawn.
        boolean isWidgetJustAdded
                = refreshTimeOfWidgetById <= 0;

        Log.d(Constants.LOG_TAG, appWidgetId + " | WidgetAbstract setWidgetLayoutsWhenEverythingIsOkay dakikalı olmayan isWidgetJustAdded=" + isWidgetJustAdded);
        if (isWidgetJustAdded) {
            return true;
        }

        // Widgets that show a clock are redrawn on every pass so the time stays current.
        boolean isWidgetContainsClock = isWidgetContainsClock(widgetStyle);
        Log.d(Constants.LOG_TAG, appWidgetId + " | setWidgetLayoutsWhenEverythingIsOkay isWidgetContainsClock=" + isWidgetContainsClock);

        if (isWidgetContainsClock) {
            Log.d(Constants.LOG_TAG, appWidgetId + " | WidgetAbstract setWidgetLayoutsWhenEverythingIsOkay dakikalı saat");
            return true;
        }
        // Mevcut bitmap.put linearLayoutProgressBarForRefresh GONE dan farklı
        // mı
        if (!isGeoCellWeatherExpired) {
            // This inflates a new copy of the layout, so it reflects the visibility declared in
            // the resource, not what the home screen shows now.
            if (isProgressBarForRefreshVisible(context, resourceIdLayout)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Main refresh path for one widget. It builds new RemoteViews with a click handler, resolves
     * the style, saves the refresh data for the sensor timer, reads the weather (or migrates it),
     * decides whether to redraw, draws, and finally asks for new weather when the saved data has
     * expired.
     */
    public static void setWidgetLayoutsWhenEverythingIsOkay(Context context, int appWidgetId, boolean isForceRefresh) {


        // A new RemoteViews is built on every pass, so all view settings below must be applied
        // again each time.
        int resourceIdLayout = getSuitableWidgetLayout(context, appWidgetId);

        Log.d(Constants.LOG_TAG, "setWidgetLayoutsWhenEverythingIsOkay resourceIdLayout=" + resourceIdLayout);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                resourceIdLayout);

        // Tapping the widget sends the open-application control action back to this provider.
        PendingIntent pendingIntent = WidgetHelper.makeControlPendingIntent(context, Constants.WIDGET_CLICK_ACTION_OPEN_APPLICATION, appWidgetId);
        remoteView.setOnClickPendingIntent(R.id.LinearLayoutForClickEffect, pendingIntent);

        HelperWeatherLibrary helperWeatherLibraryByctx = new HelperWeatherLibrary();


        WidgetStyle widgetStyle = null;

        // A cached style wins; a missing entry or a missing style falls back to shared
        // preferences.
        RefreshWidgetInformationPojo refreshWidgetInformationPojo = concurrentHashMapRefreshWidgetInformationPojoAll.get(appWidgetId);

        if (refreshWidgetInformationPojo == null || refreshWidgetInformationPojo.getWidgetStyle() == null) {
            widgetStyle = new HelperWeatherClockLibrary().readWidgetStyleStringFromSharedPreferences(context, appWidgetId);
        } else {
            widgetStyle = refreshWidgetInformationPojo.getWidgetStyle();
        }

        if (widgetStyle != null)
            Log.d(Constants.LOG_TAG, "setWidgetLayoutsWhenEverythingIsOkay bitwise=" + widgetStyle.getBitwiseContainsCode());

        Log.d(Constants.LOG_TAG, appWidgetId + " | setWidgetLayoutsWhenEverythingIsOkay queueRefreshWidgetTask adding="
                + appWidgetId);
        // The new data is stored only in the sensor map, which refreshWidgetSensors reads. The map
        // of all widgets is left unchanged.
        refreshWidgetInformationPojo = fillRefreshWidgetInformationPojo(appWidgetId, resourceIdLayout, remoteView, widgetStyle);


        concurrentHashMapRefreshWidgetInformationPojoSensor.put(appWidgetId, refreshWidgetInformationPojo);



        Log.d(Constants.LOG_TAG, appWidgetId + " | WidgetAbstract setWidgetLayoutsWhenEverythingIsOkay");
        GeoCellWeather weather = null;

        // Stays false for apps that are not weather apps, so no weather request is made for them.
        boolean isGeoCellWeatherExpired = false;
        if (Constants.isWeatherApp()) {

            weather = helperWeatherLibraryByctx.readGeoCellWeatherWithWidgetIdFromMemory(context, appWidgetId);

            // If neither current storage nor the older storage has weather for this widget,
            // nothing is drawn.
            if (weather == null) {
                weather = getGeoCellWeatherFromOldSystem(context, appWidgetId);
                if (weather == null) {
                    return;
                } else {
                    // After a migration, the style is loaded again from the bundled style package
                    // instead of the one read above.
                    widgetStyle = getWidgetStyleFromZip(context, appWidgetId);
                }
            }

            isGeoCellWeatherExpired = FetchWeatherTask.isGeoCellWeatherExpired(context, weather, true);
        }

        // When the weather is expired, this is always true, because isBitmapRefreshNeeded checks
        // expiry second.
        boolean isRefreshNeeded = isBitmapRefreshNeeded(context, appWidgetId, widgetStyle, isForceRefresh, resourceIdLayout, isGeoCellWeatherExpired);

        boolean isWidgetContainsSensors = HelperWidgetDesignCommonLibrary.isWidgetContainsSensors(widgetStyle);
        if (isWidgetContainsSensors) {

            boolean isWidgetWithSensorOkToRefresh = SensorRequestManager.isWidgetWithSensorOkToRefresh(context, widgetStyle);

            Log.d(Constants.LOG_TAG, appWidgetId + " | WidgetAbstract setWidgetLayoutsWhenEverythingIsOkay isWidgetContainsSensors=" + isWidgetContainsSensors + " isWidgetWithSensorOkToRefresh=" + isWidgetWithSensorOkToRefresh);

            // A ready sensor forces a redraw; a sensor that is not ready queues the id once for
            // the sensor timer.
            if (isWidgetWithSensorOkToRefresh) {
                isRefreshNeeded = true;
            } else {
                if (!queueRefreshWidgetWithSensor.contains(appWidgetId)) {
                    queueRefreshWidgetWithSensor.add(appWidgetId);
                }
            }
        }

        Log.i(Constants.LOG_TAG, appWidgetId + " | setWidgetLayoutsWhenEverythingIsOkay widget appWidgetId=" + appWidgetId
                + " isRefreshNeeded=" + isRefreshNeeded + " isGeoCellWeatherExpired=" + isGeoCellWeatherExpired);

        if (isRefreshNeeded) {
            // The progress bar appears only when a fetch will start and can succeed, meaning the
            // data is expired and the network is available.
            if (isGeoCellWeatherExpired
                    && HelperWeatherLibrary.isNetworkAvailable(context)) {

                remoteView.setViewVisibility(R.id.progressBarForRefresh, View.VISIBLE);
                Log.i(Constants.LOG_TAG, appWidgetId + " | setWidgetLayoutsWhenEverythingIsOkay widget appWidgetId="
                        + appWidgetId + " progressBarForRefresh Visibility= VISIBLE------");

            } else {
                remoteView.setViewVisibility(R.id.progressBarForRefresh, View.GONE);
                Log.i(Constants.LOG_TAG, appWidgetId + " | setWidgetLayoutsWhenEverythingIsOkay widget appWidgetId="
                        + appWidgetId + " progressBarForRefresh Visibility= GONE------");
            }
            updateAppWidgetFunction(context, resourceIdLayout, remoteView, widgetStyle, appWidgetId);
        }
        // Runs whether or not a redraw took place, so expired data is always requested again.
        if (Constants.isWeatherApp() && isGeoCellWeatherExpired) {
            HelperWeatherClockLibrary.requestWeather(context, weather, true);
        }

    }

    /**
     * The new size limits are read only for logging. The widget is then refreshed without forcing,
     * so isBitmapRefreshNeeded decides whether it is redrawn.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        System.out.println("Widget boyutları değişti: minWidth=" + minWidth + ", minHeight=" + minHeight +
                ", maxWidth=" + maxWidth + ", maxHeight=" + maxHeight);
        updateWidgetStatic(context, appWidgetId, false);
    }

    /**
     * Inflates the layout without a parent and checks whether its progress bar would be shown;
     * isShown also requires every parent view to be visible.
     */
    public static boolean isProgressBarForRefreshVisible(Context context, int resourceIdLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup containerView = null;
        View view = inflater.inflate(resourceIdLayout, containerView);

        return view.findViewById(R.id.progressBarForRefresh).isShown();

    }

    /**
     * Called when new weather arrives. Every widget attached to that weather is redrawn with
     * force, because the picture's data has changed.
     */
    public static void updateWidgetsByGeoCellWeather(Context context, GeoCellWeather geoCellWeather) {

        // The cast assumes the weather stores its widget ids in an ArrayList; any other list type
        // throws ClassCastException.
        ArrayList<Integer> listAppWidgetIds = (ArrayList<Integer>) geoCellWeather.getListAppWidgetIds();

        // The loop runs over a snapshot, so changes to the weather's list during the updates do
        // not affect it.
        CopyOnWriteArrayList<Integer> listAppWidgetIdscopy = new CopyOnWriteArrayList<>(listAppWidgetIds);

        for (Integer appWidgetId : listAppWidgetIdscopy) {
            // Ids of 0 or less are skipped.
            if (appWidgetId > 0) {
                updateWidgetStatic(context, appWidgetId, true);
            }
        }

    }

    /**
     * A null style counts as having no clock.
     */
    public static boolean isWidgetContainsClock(WidgetStyle widgetStyle) {
        if (widgetStyle == null) return false;

        boolean isWidgetContainsClock = false;

        // A positive bitwise code means the style lists its contents as flags, and two of those
        // flags are checked. Otherwise the style's font objects are compared against the known
        // clock object types.
        boolean bitwiseEnabled = widgetStyle.getBitwiseContainsCode() > 0;

        if (bitwiseEnabled) {

            isWidgetContainsClock |= HelperWidgetDesignCommonLibrary.isWidgetContains(widgetStyle, 2);
            isWidgetContainsClock |= HelperWidgetDesignCommonLibrary.isWidgetContains(widgetStyle, 1);


        } else {// yeni sistem dışı uygulamalar
            Log.d(Constants.LOG_TAG, "isWidgetContainsClock eski sistem");
            isWidgetContainsClock = HelperWidgetDesignCommonLibrary.isWidgetContainsThisTypeOfFontObjects(widgetStyle, WidgetDesignHelper.arrayWidgetsObjectsClock);
            Log.d(Constants.LOG_TAG, "isWidgetContainsClock isWidgetContainsClock=" + isWidgetContainsClock);
        }

        return isWidgetContainsClock;
    }


    /**
     * Packs what refreshWidgetSensors later needs to redraw without another lookup: the id,
     * layout, RemoteViews and style.
     */
    public static RefreshWidgetInformationPojo fillRefreshWidgetInformationPojo(int appWidgetId, int resourceIdLayout, RemoteViews remoteView,
                                                                                WidgetStyle widgetStyle
    ) {
        RefreshWidgetInformationPojo refreshWidgetInformationPojo = new RefreshWidgetInformationPojo();
        refreshWidgetInformationPojo.setAppWidgetId(appWidgetId);
        refreshWidgetInformationPojo.setResourceIdLayout(resourceIdLayout);
        refreshWidgetInformationPojo.setRemoteView(remoteView);
        refreshWidgetInformationPojo.setWidgetStyle(widgetStyle);
        return refreshWidgetInformationPojo;

    }

    /**
     * Migrates a widget's saved location into the current weather storage, only for three
     * application ids. It returns null if no location was saved.
     */
    private static GeoCellWeather getGeoCellWeatherFromOldSystem(Context context, int appWidgetId) {
        if (Constants.getApplicationWeatherClockId() == 1
                || Constants.getApplicationWeatherClockId() == 2
                || Constants.getApplicationWeatherClockId() == 9
                ) {
            HelperWeatherClockLibrary.transformGoePointsToGeoCellWeathersAfterUpdate(context);
            HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
            GeoPoint geoPointFromSharedPreferences = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, appWidgetId);
            if (geoPointFromSharedPreferences == null) {
                return null;
            }
            // The old location is removed before the new weather is built, so the migration runs
            // at most once per widget.
            helperWeatherLibrary.removeGeoPointFromSharedPreferences(context, appWidgetId);

            GeoCellWeather geoCellWeatherByGeoPoint = HelperWeatherClockLibrary.getGeoCellWeatherByGeoPoint(context, geoPointFromSharedPreferences, appWidgetId);
            // Saving happens in a background thread, but the weather object is returned at once so
            // the caller can draw with it.
            HelperWeatherClockLibrary.writeGeoCellWeatherIntoSharedPreferencesInBackgroundThread(context, geoCellWeatherByGeoPoint);
            return geoCellWeatherByGeoPoint;
        }
        return null;

    }

    /**
     * Loads the default style from the bundled "widget_1.zip" package for this widget's type and
     * saves it, so later preference reads find it. Other application ids get null.
     */
    private static WidgetStyle getWidgetStyleFromZip(Context context, int appWidgetId) {
        if (Constants.getApplicationWeatherClockId() == 1
                || Constants.getApplicationWeatherClockId() == 2
                || Constants.getApplicationWeatherClockId() == 9
                ) {
            String stylePackageFileName = "widget_1.zip";
            int appWidgetType = WidgetAdvancedConfigureFragmentActivity.getAppWidgetTypeByAppWidgetId(context, appWidgetId);

            WidgetStyle widgetStyle = WidgetAdvancedConfigureFragmentActivity.getWidgetStyle(context, stylePackageFileName, appWidgetType, true);
            if (widgetStyle != null) {

                new HelperWeatherClockLibrary().writeWidgetStyleStringIntoSharedPreferences(context, widgetStyle, appWidgetId);
            }
            return widgetStyle;
        }
        return null;

    }

    /**
     * Runs when the first widget of this provider is added. It refreshes all widgets in the
     * background and schedules the backup job.
     */
    @Override
    public void onEnabled(Context context) {

        Log.d(Constants.LOG_TAG, " | WidgetAbstract onEnabled");
        WidgetHelper.refreshAllWidgetsInAsyncTask(context, false);
        scheduleBackupWorker(context);
    }

    /**
     * Nothing to release when the last widget is removed; the periodic backup job stays scheduled.
     */
    @Override
    public void onDisabled(Context context) {
        Log.d(Constants.LOG_TAG, " | WidgetAbstract onDisabled");
    }

    /**
     * Schedules WidgetBackupWorker every 15 minutes, the shortest interval WorkManager allows for
     * periodic work. There are no network or battery requirements. Because the unique name is used
     * with the UPDATE policy, calls from both onUpdate and onEnabled keep a single job and only
     * update its settings.
     */
    private void scheduleBackupWorker(Context context) {
        Log.d(Constants.LOG_TAG, "Scheduling backup worker");
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresBatteryNotLow(false)
                .build();

        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(WidgetBackupWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("widget_backup_worker")
                .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "widget_backup_worker",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
        );
    }
}
