/*
 * Builds the ongoing status-bar notification and posts it under a fixed ID; its small icon and
 * custom content view are bitmaps rendered from WidgetStyle descriptions. createNotification calls
 * getNotificaton, which ensures a low-importance silent channel exists, builds a launch
 * PendingIntent, and picks the icon and background styles chosen in ConstantsNotificationLibrary,
 * rendering each through GenerateBitmap. Each style is looked up first in SharedPreferences,
 * stored as Base64 text of a Java-serialized object, and otherwise loaded from widgetstyle.json
 * inside an asset zip. The static uniqueRequestCode counter is shared by every PendingIntent built
 * here. When needed weather data, a style or a bitmap is missing, the build returns null instead
 * of a notification.
 */
package com.ixvadex.notificationlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.ixvadex.mobilerisecommonlibrary.Base64Coder;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

public class HelperNotificationLibrary {
    private static final String TAG = "Notification Library";

    /**
     * Request code for the next PendingIntent. Each build reads it and then increments it, so the
     * first call uses 1 and the next uses 2. It is static, so both builders in this class share
     * one sequence, and after Integer.MAX_VALUE increments it wraps to negative values.
     */
    public static int uniqueRequestCode = 1;

    /**
     * Posts under the fixed ID 234567, so each call replaces the notification already shown rather
     * than adding another. When the build returns null, nothing is posted and any earlier
     * notification stays as it was.
     */
    public static void createNotification(Context context, int appWidgetId, String launchActivityName,
                                          SensorData sensorData, boolean isPreview, int widgetWidth, int widgetHeight) {
        Log.d(TAG, "WigdetUpdate Ixvadex -- HelperNotificationLibrary createNotification()");

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = getNotificaton(context, mNotificationManager
                , appWidgetId, launchActivityName,
                sensorData, isPreview, widgetWidth, widgetHeight, ConstantsNotificationLibrary.isWeatherApp(context));
        if (notification != null) {
            // This assigns the flags rather than OR-ing them in, so when the stored status equals
            // IMPORTANCE_LOW the notification ends up with exactly these two flags. Whatever
            // build() had set is overwritten, and the user cannot swipe the notification away.
            if (HelperWeatherLibrary.getNotificationStatus(context) == NotificationManager.IMPORTANCE_LOW)
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

            // Exceptions from notify are printed and swallowed, so a failed post never reaches the
            // caller.
            try {
                mNotificationManager.notify(234567, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The channel is prepared before the builder is created because the
     * Notification.Builder(Context, String) constructor binds the notification to that channel ID.
     * On API 26 and later, a notification whose channel does not exist is not shown.
     */
    public static Notification.Builder getNotificationBuilder(Context context,
                                                               NotificationManager notificationManager,
                                                               String channelId,
                                                               int channelImportance,
                                                               String channelDescription) {

        // The channel is created only on the first call for a given ID. Later calls that pass a
        // different importance or description leave the existing channel as it is.
        prepareChannel(context, notificationManager, channelId, channelImportance, channelDescription);

        Notification.Builder builder = new Notification.Builder(context, channelId);

        return builder;
    }

    /**
     * Creates a channel named after the app only if the manager is non-null and has no channel
     * with this ID yet. The channel has vibration, lights and sound turned off, so updates arrive
     * silently. Once the channel exists, the user's settings for it take precedence over anything
     * passed here.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void prepareChannel(Context context, NotificationManager notificationManager, String id, int importance, String description) {

        final String appName = context.getString(R$string.app_name);

        if (notificationManager != null &&
                notificationManager.getNotificationChannel(id) == null)
            {
            NotificationChannel notificationChannel = new NotificationChannel(id, appName, importance);

            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            // Passing null for both the sound and its attributes removes the default notification
            // sound from the channel.
            notificationChannel.setSound(null, null);
            notificationChannel.setDescription(description);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Returns null when there is no weather to show, no text for the condition, or no icon or
     * background bitmap. Callers must handle null.
     */
    public static Notification getNotificaton(Context context, NotificationManager notificationManager
            , int appWidgetId, String launchActivityName,
                                              SensorData sensorData, boolean isPreview, int widgetWidth, int widgetHeight, boolean isWeatherNotification) {
        // The channel ID is derived from the package name, so a package p.q gets the channel
        // p.q.CHANNEL_ID_FOREGROUND_SERVICE. Every build in this class shares that one channel.
        Notification.Builder builder = getNotificationBuilder(context,
                notificationManager,
                context.getPackageName() + ".CHANNEL_ID_FOREGROUND_SERVICE",
                NotificationManager.IMPORTANCE_LOW,
                "Status Bar Info");

        builder.setOngoing(true);

        // An explicit intent to launchActivityName within this app's own package. That name must
        // be the fully qualified class name of an activity declared in the app, or tapping the
        // notification starts nothing.
        Intent notificationIntentCustom = new Intent();
        ComponentName componentName =
                new ComponentName(context.getPackageName(), launchActivityName);

        notificationIntentCustom.setComponent(componentName);

        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches before making a new
        // one. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent contentIntentCustom = PendingIntent.getActivity(context,
                uniqueRequestCode++, notificationIntentCustom,
                flags);

        // FOREGROUND_SERVICE_IMMEDIATE exists only from API 31. It asks the system to show the
        // notification at once instead of applying its usual short delay for foreground-service
        // notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(
                    Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }

        /**
         * Create bitmap from WidgetStyle and put it in the background of the remoteview
         */
        RemoteViews remoteViews;

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        // Defaults to true, so only weather-alarm apps must have a stored forecast before the
        // weather branch is taken.
        boolean isWeatherSetted = true;
        if (ConstantsNotificationLibrary.isWeatherAlarmApp(context)) {
            isWeatherSetted = isWeatherSetted(context, appWidgetId);
        }

        // Takes the plain branch when the caller asked for no weather, or when a weather-alarm app
        // has no stored forecast. For example, isWeatherNotification=true with
        // isWeatherSetted=false lands here. Both branches render the same icon and background; the
        // only difference is that this one sets no ticker text.
        if (!isWeatherNotification || !isWeatherSetted) {
            int selectedNotificationIconId = ConstantsNotificationLibrary.getSelectedNotificationIconId(context);

            // The rendered icon becomes the small icon; if it is missing, the whole build returns
            // null.
            Bitmap iconBitmap = getNotificationIconBitmapById(context, appWidgetId, selectedNotificationIconId, sensorData, isPreview, widgetWidth, widgetHeight);
            if (iconBitmap == null) {
                return null;
            }
            setMiniIcon(builder, contentIntentCustom,
                    iconBitmap,
                    null);

            int selectedNotificationId = ConstantsNotificationLibrary.getSelectedNotificationId(context);
            remoteViews = getNotificationBackgroundRemoteViewById(context, appWidgetId, selectedNotificationId, sensorData, isPreview, widgetWidth, widgetHeight);

        } else {
            // Weather is read from memory here, while isWeatherSetted checks SharedPreferences. A
            // true result there therefore does not rule out a null here, and that case also yields
            // null.
            GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(context, appWidgetId);

            if (geoCellWeather == null) {
                Log.e(TAG, "HelperNotificationLibrary createNotification geoCellWeather is null");
                return null;
            }
            if (geoCellWeather.getCurrent() == null) {
                Log.e(TAG, "HelperNotificationLibrary createNotification current is null");
                return null;
            }
            // The hour of day (0 to 23) at the weather location, derived from the forecast's time
            // zone offset rather than from the device's zone.
            int geoCellPositionCalculatedCurrentTimetimeZone = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(geoCellWeather).get(Calendar.HOUR_OF_DAY);
            String weatherIconText = geoCellWeather.getCurrent().getCondition();

            if (weatherIconText == null) {
                Day[] days = geoCellWeather.getDays();
                if (days != null && days.length > 0) {
                    // Fallback used only when the current condition is null. Hourly entries are
                    // taken in 3-hour slots, so hour 14 gives index 4 and hour 23 gives index 7.
                    // The first day's hourly array must therefore hold at least hour/3+1 entries.
                    weatherIconText = days[0].getHourly()[(geoCellPositionCalculatedCurrentTimetimeZone / 3)].getWeatherCondition();
                }
            }

            // Neither the current conditions nor the hourly forecast gave a condition, so no
            // notification is built.
            if (weatherIconText == null) {
                return null;
            }

            // Converts the raw condition into display text, which is used only as the ticker.
            String weatherConditionText = HelperWWO.getWeatherIconObject(context, weatherIconText).getWeatherConditionText();

            Bitmap iconBitmap = getNotificationIconBitmapById(context, appWidgetId, ConstantsNotificationLibrary.getSelectedNotificationIconId(context), sensorData, isPreview, widgetWidth, widgetHeight);
            if (iconBitmap == null) {
                return null;
            }
            setMiniIcon(builder, contentIntentCustom,
                    iconBitmap,
                    weatherConditionText);

            int selectedNotificationId = ConstantsNotificationLibrary.getSelectedNotificationId(context);
            remoteViews = getNotificationBackgroundRemoteViewById(context, appWidgetId, selectedNotificationId, sensorData, isPreview, widgetWidth, widgetHeight);
        }

        // A null background means no style or bitmap was available for the selected notification
        // ID.
        if (remoteViews == null) {
            return null;
        }

        // The custom view replaces the standard title and text layout with the rendered background
        // image.
        builder.setCustomContentView(remoteViews);

        Notification notification = null;
        // An exception in build() is printed and turned into null, so callers see the same result
        // as for missing data.
        try {
            notification = builder.build();
        } catch (Exception e) {
            notification = null;
            e.printStackTrace();
        }

        return notification;
    }

    /**
     * Builds a minimal ongoing notification on the same channel, with the packaged ntf_alarm
     * drawable as its small icon and no custom view. It reads no weather or styles, so it returns
     * null only when build() throws. It still uses up one value of uniqueRequestCode.
     */
    public static Notification getQuickNotificaton(Context context, NotificationManager notificationManager, String launchActivityName) {
        Notification.Builder builder = getNotificationBuilder(context,
                notificationManager,
                context.getPackageName() + ".CHANNEL_ID_FOREGROUND_SERVICE",
                NotificationManager.IMPORTANCE_LOW,
                "Status Bar Info");

        builder.setOngoing(true);

        Intent notificationIntentCustom = new Intent();
        ComponentName componentName =
                new ComponentName(context.getPackageName(), launchActivityName);

        notificationIntentCustom.setComponent(componentName);

        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent contentIntentCustom = PendingIntent.getActivity(context,
                uniqueRequestCode++, notificationIntentCustom,
                flags);

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        int defaultNotificationIconId = R$drawable.ntf_alarm;

        builder.setContentIntent(contentIntentCustom)
                .setSmallIcon(defaultNotificationIconId);
        // The notification is timestamped with the current wall-clock time in milliseconds.
        builder.setWhen(System.currentTimeMillis());

        Notification notification = null;
        try {
            notification = builder.build();
        } catch (Exception e) {
            notification = null;
            e.printStackTrace();
        }

        return notification;
    }

    /**
     * Icon.createWithBitmap and setSmallIcon(Icon) need API 23, hence the annotation. Ticker text
     * is set only when it is non-null, so the non-weather branch leaves the ticker unset. setWhen
     * stamps the notification with the current time.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setMiniIcon(Notification.Builder builder,
                                    PendingIntent contentIntentCustom,
                                    Bitmap bitmap,
                                    String weatherConditionText) {
        Icon miniIcon = Icon.createWithBitmap(bitmap);

        builder.setContentIntent(contentIntentCustom)
                .setSmallIcon(miniIcon);
        if (weatherConditionText != null) {
            builder.setTicker(weatherConditionText);
        }
        builder.setWhen(System.currentTimeMillis());
    }

    /**
     * Creates the custom_notification_with_zip layout and puts the rendered style bitmap into its
     * background image view. It returns null, rather than an empty view, when no bitmap can be
     * rendered, and getNotificaton treats that as a reason to abort.
     */
    public static RemoteViews getNotificationBackgroundRemoteViewById(Context context, int appWidgetId,
                                                                      int notificationId
            , SensorData sensorData, boolean isPreview, int widgetWidth, int widgetHeight) {
        RemoteViews remoteViews =
                new RemoteViews(context.getPackageName(), R$layout.custom_notification_with_zip);

        Bitmap bitmap = getNotificationBitmapById(context, appWidgetId, notificationId, sensorData, isPreview, widgetWidth, widgetHeight);
        if (bitmap == null) {
            return null;
        }

        Log.d(TAG, "HelperNotificationLibrary getNotificationBackgroundRemoteView bitmap=" + bitmap.getWidth());
        remoteViews.setImageViewBitmap(R$id.imageViewZipNotificationBackground
                , bitmap);

        return remoteViews;
    }

    /**
     * Returns false if ambient temperature is unavailable and the style contains 16. It does the
     * same for humidity with 8 and for pressure with 4. A style that contains none of these codes
     * is accepted on any device.
     */
    public static boolean isWidgetSuitableForDevice(Context context, WidgetStyle notificationWidgetStyle) {
        if (!HelperWidgetDesignCommonLibrary.isAmbientTemperatureAvailable(context))
            if (HelperWidgetDesignCommonLibrary.isWidgetContains(notificationWidgetStyle, 16))
                return false;

        if (!HelperWidgetDesignCommonLibrary.isAmbientHumidityAvailable(context))
            if (HelperWidgetDesignCommonLibrary.isWidgetContains(notificationWidgetStyle, 8))
                return false;

        if (!HelperWidgetDesignCommonLibrary.isAmbientPressureAvailable(context))
            if (HelperWidgetDesignCommonLibrary.isWidgetContains(notificationWidgetStyle, 4))
                return false;

        return true;
    }

    /**
     * A null style or one the device cannot show yields null before any rendering. The style
     * object passed in is modified: its zip name is set from the ID, so ID 7 gives widget_7.zip.
     * Rendering then goes through the widget-ID overload of GenerateBitmap.
     */
    public static Bitmap getNotificationBitmapById(Context context, int appWidgetId, int notificationId
            , SensorData sensorData, WidgetStyle notificationWidgetStyle, boolean isPreview, int widgetWidth, int widgetHeight, boolean isForceUsePreviousSensorValues) {
        Log.d(TAG, "HelperNotificationLibrary getNotificationBitmap notificationWidgetStyle=" + notificationWidgetStyle);
        if (notificationWidgetStyle == null) return null;

        if (!isWidgetSuitableForDevice(context, notificationWidgetStyle))
        {
            return null;
        }

        String notificationZipFileName = "widget_" + notificationId + ".zip";
        notificationWidgetStyle.setZipFileName(notificationZipFileName);

        return new GenerateBitmap().getBitmapByWidgetStyle(context,
                notificationWidgetStyle
                , appWidgetId, sensorData, isPreview, widgetWidth, widgetHeight, isForceUsePreviousSensorValues);
    }

    /**
     * Looks up the background style by ID and always asks for previous sensor values to be reused.
     */
    public static Bitmap getNotificationBitmapById(Context context, int appWidgetId
            , int notificationId
            , SensorData sensorData, boolean isPreview, int widgetWidth, int widgetHeight) {

        WidgetStyle notificationWidgetStyle = getNotificationWidgetStyleById(context, notificationId);

        return getNotificationBitmapById(context, appWidgetId, notificationId, sensorData, notificationWidgetStyle, isPreview, widgetWidth, widgetHeight, true);
    }

    /**
     * Looks up the icon style by ID and hands it to the full overload.
     */
    public static Bitmap getNotificationIconBitmapById(Context context, int appWidgetId, int notificationId
            , SensorData sensorData, boolean isPreview, int widgetWidth, int widgetHeight) {

        WidgetStyle notificationWidgetStyle = getNotificationIconWidgetStyleById(context, notificationId);

        return getNotificationIconBitmapById(context, appWidgetId, notificationId, sensorData, notificationWidgetStyle, isPreview, widgetWidth, widgetHeight);
    }

    /**
     * Unlike the background path, this skips isWidgetSuitableForDevice. It passes the in-memory
     * forecast, which may be null, to GenerateBitmap instead of the widget ID. The style passed in
     * gets its zip name set in the same widget_<id>.zip form.
     */
    public static Bitmap getNotificationIconBitmapById(Context context, int appWidgetId, int notificationId
            , SensorData sensorData, WidgetStyle notificationIconWidgetStyle, boolean isPreview, int widgetWidth, int widgetHeight) {
        Log.d(TAG, "HelperNotificationLibrary getNotificationBitmap notificationWidgetStyle=" + notificationIconWidgetStyle);
        if (notificationIconWidgetStyle == null) return null;

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(context, appWidgetId);
        if( geoCellWeather == null)
        {
            geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(context, appWidgetId);
        }

        String notificationZipFileName = "widget_" + notificationId + ".zip";
        notificationIconWidgetStyle.setZipFileName(notificationZipFileName);

        return new GenerateBitmap().getBitmapByWidgetStyle(context, notificationIconWidgetStyle
                , sensorData, geoCellWeather, isPreview, widgetWidth, widgetHeight, true);
    }

    /**
     * A style saved in SharedPreferences under this ID takes precedence; otherwise the one
     * packaged in the widget41 asset folder is used. Null means neither exists or both failed to
     * load.
     */
    public static WidgetStyle getNotificationWidgetStyleById(Context context, int notificationId) {
        WidgetStyle notificationWidgetStyle = readWidgetStyleStringFromSharedPreferences(context, notificationId);

        if (notificationWidgetStyle == null) {
            notificationWidgetStyle = getNotificationWidgetStyleFromZipById2(context, notificationId);
        }

        return notificationWidgetStyle;

    }

    /**
     * Same lookup order as the background style, but it uses the _ICON preference key and the
     * n_icon asset folder.
     */
    public static WidgetStyle getNotificationIconWidgetStyleById(Context context, int notificationId) {
        WidgetStyle notificationWidgetStyle = readNotificationIconWidgetStyleStringFromSharedPreferences(context, notificationId);

        if (notificationWidgetStyle == null) {
            notificationWidgetStyle = getNotificationIconWidgetStyleFromZipById(context, notificationId);
        }

        return notificationWidgetStyle;

    }

    /**
     * Reads widgetstyle.json from the asset zip n_icon/widget_<id>.zip, so ID 3 gives
     * n_icon/widget_3.zip, and parses it into a WidgetStyle. If an exception occurs after parsing
     * succeeded, the partly configured style is still returned; any earlier failure returns null.
     */
    public static WidgetStyle getNotificationIconWidgetStyleFromZipById(Context context, int id) {
        WidgetStyle notificationWidgetStyle = null;
        try {
            String zipFileName = "widget_" + id + ".zip";
            String subFolderName = "n_icon";

            String assetZipFileName = subFolderName + File.separator + zipFileName;
            // The start time is taken only so the log line can report how long the zip read took.
            long timeForReadingFromAssets = System.currentTimeMillis();
            String jsonString = HelperFile.getFileAsStringFromAssetsZip(context
                    , assetZipFileName
                    , "widgetstyle.json");

            Log.w(TAG, "timeforReadingFromAssetszip="
                    + (System.currentTimeMillis() - timeForReadingFromAssets));

            if (jsonString == null) return null;


            notificationWidgetStyle =
                    (WidgetStyle) HelperFile.jSonToObject(jsonString, WidgetStyle.class);
            if (notificationWidgetStyle == null) return null;

            // Points the style at the app's private files directory, where rendering resolves its
            // files.
            notificationWidgetStyle.setFolderPath(context.getFileStreamPath("").getPath());

            // Records the asset folder so later rendering reads from n_icon. The background loader
            // below does not set this.
            notificationWidgetStyle.setZipAssetFolderName(subFolderName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationWidgetStyle;
    }

    /**
     * Same loading steps as the icon loader, but from widget41/widget_<id>.zip, and it sets no
     * asset folder name.
     */
    public static WidgetStyle getNotificationWidgetStyleFromZipById2(Context context, int id) {
        WidgetStyle notificationWidgetStyle = null;
        try {
            String zipFileName = "widget_" + id + ".zip";
            String subFolderName = "widget41";

            String assetZipFileName = subFolderName + File.separator + zipFileName;
            long timeForReadingFromAssets = System.currentTimeMillis();
            String jsonString = HelperFile.getFileAsStringFromAssetsZip(context
                    , assetZipFileName
                    , "widgetstyle.json");

            Log.w(TAG, "timeforReadingFromAssetszip="
                    + (System.currentTimeMillis() - timeForReadingFromAssets));

            if (jsonString == null) return null;


            notificationWidgetStyle =
                    (WidgetStyle) HelperFile.jSonToObject(jsonString, WidgetStyle.class);
            if (notificationWidgetStyle == null) return null;

            notificationWidgetStyle.setFolderPath(context.getFileStreamPath("").getPath());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationWidgetStyle;
    }

    /**
     * Returns the names of the entries in an asset folder. It returns an empty array when listing
     * throws IOException, so callers can loop over the result without a null check.
     */
    public static String[] getAssetFilesList(Context context, String assetFolderName) {
        String[] files = new String[0];

        try {
            Log.d(TAG, "HelperNotificationLibrary getAssetFilesList assetFolderName=" + assetFolderName);
            files = context.getAssets().list(assetFolderName);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }

    //Write the object to Base64 string.
    public static String ObjectToString(Serializable o) throws IOException {
        // Serializes the whole object graph in memory. Every object reachable from o must be
        // Serializable, or writeObject throws NotSerializableException, which the throws clause
        // passes on as IOException.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(o);
        // close() flushes the stream's buffered block data into bos. Reading the bytes before this
        // would lose the tail of the stream.
        oos.close();
        return new String(Base64Coder.encode(bos.toByteArray()));
    }


    /**
     * Despite the variable's name, the stored value is Base64 text of a Java-serialized object,
     * not JSON. The key is the prefix plus the ID, so ID 5 as an icon becomes
     * STRING_FROM_OBJECT_WIDGETSTYLE_ICON5. The readers in this class look it up by notification
     * ID, so the same ID must be passed here.
     */
    public static void writeWidgetStyleStringIntoSharedPreferences(Context context, WidgetStyle widgetStyle
            , int widgetId, boolean isNotificationIcon) {
        String jsonStringWidgetStyle = null;
        try {
            jsonStringWidgetStyle = ObjectToString(widgetStyle);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If serialization failed, the value is null. putString with null removes the key, so
        // readers fall back to the asset zip.
        SharedPreferences prefs = context.getSharedPreferences("notification_library_shared_pref_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (isNotificationIcon) {
            editor.putString("STRING_FROM_OBJECT_WIDGETSTYLE_ICON" + widgetId, jsonStringWidgetStyle);
        } else {
            editor.putString("STRING_FROM_OBJECT_WIDGETSTYLE" + widgetId, jsonStringWidgetStyle);
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so reads in the same process see the new value immediately.
        editor.apply();

    }

    /**
     * A missing key returns the default "" and so yields null. Base64 or deserialization errors
     * are printed and also yield null, which sends getNotificationIconWidgetStyleById to the asset
     * zip.
     */
    public static WidgetStyle readNotificationIconWidgetStyleStringFromSharedPreferences(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "notification_library_shared_pref_name", Context.MODE_PRIVATE);
        String jsonStringWidgetStyle = prefs.getString("STRING_FROM_OBJECT_WIDGETSTYLE_ICON" + widgetId, "");

        if (jsonStringWidgetStyle == null) {
            Log.e("Weather_Library", "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle is null");
            return null;
        }

        if (jsonStringWidgetStyle.length() == 0) {
            Log.e("Weather_Library", "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle length is 0");
            return null;
        }

        WidgetStyle widgetStyle = null;
        try {
            widgetStyle = (WidgetStyle) ObjectFromString(jsonStringWidgetStyle);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return widgetStyle;
    }

    /**
     * Same as the icon reader but for the key without the _ICON suffix, which holds the background
     * style.
     */
    public static WidgetStyle readWidgetStyleStringFromSharedPreferences(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "notification_library_shared_pref_name", Context.MODE_PRIVATE);
        String jsonStringWidgetStyle = prefs.getString("STRING_FROM_OBJECT_WIDGETSTYLE" + widgetId, "");

        if (jsonStringWidgetStyle == null) {
            Log.e("Weather_Library", "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle is null");
            return null;
        }

        if (jsonStringWidgetStyle.length() == 0) {
            Log.e("Weather_Library", "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle length is 0");
            return null;
        }

        WidgetStyle widgetStyle = null;
        try {
            widgetStyle = (WidgetStyle) ObjectFromString(jsonStringWidgetStyle);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return widgetStyle;
    }

    //Read the object from Base64 string.
    public static Object ObjectFromString(String s) throws IOException, ClassNotFoundException {
        // Reverses ObjectToString by decoding the Base64 text and reading exactly one object. The
        // stored class must still match the current definition of its class, or readObject throws
        // an IOException such as InvalidClassException, and the readers above return null.
        byte[] data = Base64Coder.decode(s);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        Object o = ois.readObject();
        ois.close();
        return o;
    }

    /**
     * Checks the forecast saved in SharedPreferences, not the in-memory one. It is true whenever a
     * forecast with a non-null days array exists, even if that array is empty.
     */
    public static boolean isWeatherSetted(Context context, int widgetId) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromSharedPreferences(context, widgetId);
        if (geoCellWeather == null) {
            return false;
        }

        if (geoCellWeather.getDays() == null) {
            return false;
        }

        return true;
    }

    public static boolean isNotificationPermissionGranted(Context context) {
        //Android 13+
        int SDK_INT = Build.VERSION.SDK_INT;
        // POST_NOTIFICATIONS became a runtime permission in API 33; below that it is granted at
        // install, so the method returns true there.
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String permission = "android.permission.POST_NOTIFICATIONS";
            int check = ContextCompat.checkSelfPermission(context, permission);
            return (check == PackageManager.PERMISSION_GRANTED);
        }
        //<Android13
        else {
            return true;
        }
    }
}
