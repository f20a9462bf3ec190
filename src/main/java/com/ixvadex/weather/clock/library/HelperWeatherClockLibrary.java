/*
 * Keeps the app's saved weather locations, refresh triggers, theme colours and rendered bitmaps in
 * step for the main screen, home-screen widgets, the status-bar notification, quick-settings tiles
 * and the live wallpaper. Location state is shared through the list returned by
 * SingletonGeoCellWeather and through HelperWeatherLibrary's in-memory and SharedPreferences
 * copies. Flags and settings live in the preferences file named by Constants.SHARED_PREFS_NAME. A
 * fetch runs as isFetchWeatherNeeded, then fetchExpiredWeather, then requestWeather and
 * FetchWeatherTask; the task's listener saves the result, redraws widgets and other views, and
 * broadcasts the refresh action. Colours, backgrounds and button drawables are chosen by the style
 * id from getAppStyleId, and the dp sizes are turned into pixels by getScaledValue.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.service.quicksettings.TileService;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.mobilerisecommonlibrary.Base64Coder;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.widget.WidgetAbstract;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.SingletonGeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.GeocellGenerator;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.TypefaceFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import needle.Needle;

/**
 * Almost every member is static and needs only a Context; only the two widget-style preference
 * methods need an instance, and they hold no state of their own.
 */
public class HelperWeatherClockLibrary {

    /**
     * Runs its work once per new app version: it marks every stored location for a manual refresh
     * so that each is fetched again after an update.
     */
    public static void updateAllWeathersOnApplicationUpdate(Context context) {

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        int savedVersiyonCode = CommonLibrary.getSavedVersionCode(context, prefs);
        int versionCode = CommonLibrary.getVersionCode(context);
        Log.d(Constants.LOG_TAG, "HelperWeatherClockLibrary updateAllWeathersOnApplicationUpdate savedVersiyonCode="
                + savedVersiyonCode + " versionCode=" + versionCode);

        // A saved code of -1 means none was saved yet, so the work runs. For example, saved 40 and
        // current 41 runs, while saved 41 and current 41 returns here.
        if (savedVersiyonCode != -1 && savedVersiyonCode >= versionCode) {
            return;
        }
        ArrayList<GeoCellWeather> list = getArrayListGeoCellWeather(context, false);

        // Null slots in the shared list are skipped; each other entry gets the flag and is written
        // back to memory so that later reads see it.
        for (GeoCellWeather geoCellWeather : list) {
            if (geoCellWeather == null) {
                continue;
            } else {
                geoCellWeather.setRefreshRequestedManually(true);
                helperWeatherLibrary.writeGeoCellWeatherIntoMemory(context, geoCellWeather);
            }
        }

        // The version is saved only after the loop, so a run that throws before this point repeats
        // on the next call.
        CommonLibrary.saveVersionCode(context, prefs);
    }

    /**
     * Only screen-on events act; a screen-off call returns without doing anything. When any widget
     * or notification view exists, it is redrawn at once and the next one-minute alarm is
     * scheduled.
     */
    public static void broadcastReceiverScreenOnOffAndUserPresent(Context context, boolean screenON) {
        if (screenON) {
            boolean isAnyWidgetOrNotificationActiveViewsActive = isAnyWidgetOrNotificationActiveViewsActive(context);
            if (isAnyWidgetOrNotificationActiveViewsActive) {
                startWithOutService(context);
                setNextAlarmForOneMinuteBroadcastReceiverIfNecessary(context, isAnyWidgetOrNotificationActiveViewsActive);
            }
        }
    }

    /**
     * Convenience overload that works out the active-views flag itself before deciding whether to
     * schedule.
     */
    public static void setNextAlarmForOneMinuteBroadcastReceiverIfNecessary(Context context) {
        setNextAlarmForOneMinuteBroadcastReceiverIfNecessary(context,
                HelperWeatherClockLibrary.isAnyWidgetOrNotificationActiveViewsActive(context));
    }

    /**
     * Scheduling is skipped when there is no widget and no notification, so nothing wakes the
     * device every minute for views that do not exist.
     */
    public static void setNextAlarmForOneMinuteBroadcastReceiverIfNecessary(Context context, boolean isAnyWidgetOrNotificationActiveViewsActive) {

        if (!isAnyWidgetOrNotificationActiveViewsActive) {
            return;
        }
        setNextAlarmForOneMinuteBroadcastReceiverAsnyc(context);
    }

    /**
     * Hands the alarm setup to a Needle background thread with the "priority-work" task type, so
     * the calling thread, which may be a receiver or the UI thread, does not wait on it.
     */
    public static void setNextAlarmForOneMinuteBroadcastReceiverAsnyc(Context context) {

        Needle.onBackgroundThread().withTaskType("priority-work").execute(new Runnable() {
            @Override
            public void run() {
                new OneMinuteBroadcastReceiver().setNextAlarm(context);
            }
        });

    }

    /**
     * True when the notification counts as enabled, which includes the battery-alarm case, or when
     * at least one widget is placed. The notification check runs first, so the widget lookup is
     * skipped when it already passes.
     */
    public static boolean isAnyWidgetOrNotificationActiveViewsActive(Context context) {
        if (isNotificationEnabled(context)) {
            return true;
        }

        if (WidgetHelper.isAnyWidgetAdded(context)) {
            return true;
        }

        return false;
    }

    /**
     * Unlike isAnyWidgetOrNotificationActiveViewsActive, widgets count here only when
     * Constants.isApplicationNeedStatusBarForWidgets holds; otherwise only the notification
     * setting decides.
     */
    public static boolean isServiceNeededForRefreshingRemoteViews(Context context) {
        if (isNotificationEnabled(context)) {
            return true;
        }

        if (Constants.isApplicationNeedStatusBarForWidgets()) {
            if (WidgetHelper.isAnyWidgetAdded(context)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the location bound to a widget id in memory, sets its manual-refresh flag, and
     * writes it back. Without the write-back the flag would not reach readers of the in-memory
     * store; an unknown id only logs.
     */
    public static void setRefreshFlagToGeoCellWeather(Context context, int widgetId) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        GeoCellWeather geoPointForRefreshMainActivity = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(context,
                widgetId);
        if (geoPointForRefreshMainActivity != null) {
            geoPointForRefreshMainActivity.setRefreshRequestedManually(true);
            helperWeatherLibrary.writeGeoCellWeatherIntoMemory(context, geoPointForRefreshMainActivity);
        } else {
            Log.e(Constants.LOG_TAG, "MainFragment setRefreshFlagToWeatherInfo geoPointForRefreshMainActivity is null");
        }
    }

    /**
     * Marks a location as being fetched and stores it in memory; fetchExpiredWeather calls this
     * before requestWeather, so the flag is visible while the fetch is in progress.
     */
    public static void setFetchingFlagToGeoCellWeather(Context context, GeoCellWeather geoPointForRefreshMainActivity
    ) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        if (geoPointForRefreshMainActivity != null) {
            geoPointForRefreshMainActivity.setFetching(true);
            helperWeatherLibrary.writeGeoCellWeatherIntoMemory(context, geoPointForRefreshMainActivity);
        } else {
            Log.e(Constants.LOG_TAG, "MainFragment setRefreshFlagToWeatherInfo geoPointForRefreshMainActivity is null");
        }
    }

    /**
     * Stores the given city-list refresh flag, true or false, on the location and writes it to
     * memory; a null location only logs.
     */
    public static void setRefreshNeededCityListFlagToGeoCellWeather(Context context, GeoCellWeather geoPointForRefreshMainActivity
            , boolean refreshNeededCityList) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        if (geoPointForRefreshMainActivity != null) {
            geoPointForRefreshMainActivity.setRefreshNeededCityList(refreshNeededCityList);
            helperWeatherLibrary.writeGeoCellWeatherIntoMemory(context, geoPointForRefreshMainActivity);
        } else {
            Log.e(Constants.LOG_TAG, "MainFragment setRefreshFlagToWeatherInfo geoPointForRefreshMainActivity is null");
        }
    }

    /**
     * Refreshes every view except widgets: the notification runs asynchronously, the live
     * wallpaper's location is reset to null, and both quick-settings tiles are asked to listen
     * again.
     */
    public static void updateAllExceptWidget(Context context) {
        refreshNotificationAsync(context);
        LiveWallpaperService.setGeoCellWeather(null);
        updateQuickSettingsTile(context);
    }

    /**
     * TileService.requestListeningState asks the system to bind each tile so that it can redraw.
     * The two class names are plain strings and must match the tile services declared for this
     * package; the calls run on a background thread.
     */
    public static void updateQuickSettingsTile(final Context context) {

        Needle.onBackgroundThread().withTaskType("update_qtile").execute(new Runnable() {
            @Override
            public void run() {
                ComponentName componentName = new ComponentName(context.getPackageName(), "com.ixvadex.qstile.TileService1");
                TileService.requestListeningState(context, componentName);
                ComponentName componentName2 = new ComponentName(context.getPackageName(), "com.ixvadex.qstile.TileService2");
                TileService.requestListeningState(context, componentName2);

            }
        });

    }

    /**
     * Stores the chosen location id under "selected_weather_id"; apply() writes asynchronously,
     * but later reads in this process already see the value.
     */
    public static void setSelectedWeatherId(Context context, int geoCellWeatherId) {

        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt("selected_weather_id", geoCellWeatherId);
        editor.apply();

    }

    /**
     * Returns -1 when no location has been selected yet; location ids handed out by
     * getGeoCellWeatherIdForNewSavingGeoPoint start at -1.
     */
    public static int getSelectedWeatherId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        int geoCellWeatherId = prefs.getInt("selected_weather_id", -1);
        return geoCellWeatherId;

    }

    /**
     * Single access point to the shared location list; forceRead is passed straight to
     * SingletonGeoCellWeather.
     */
    public static ArrayList<GeoCellWeather> getArrayListGeoCellWeather(Context context, boolean forceRead) {
        SingletonGeoCellWeather singletonGeoCellWeather = SingletonGeoCellWeather.getInstance();
        return singletonGeoCellWeather.getArrayListGeoCellWeather(context, forceRead);
    }

    /**
     * True once any stored location uses the device's own position; null entries are skipped.
     */
    public static boolean isMyLocationSettedBefore(Context context) {
        ArrayList<GeoCellWeather> list = getArrayListGeoCellWeather(context, false);
        for (GeoCellWeather geoCellWeather : list) {
            if (geoCellWeather == null) {
                continue;
            } else {

                if (geoCellWeather.isUseMyLocationEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null list or an empty list both give false.
     */
    public static boolean isAnyWeatherPointAdded(Context context) {
        ArrayList<GeoCellWeather> list = getArrayListGeoCellWeather(context, false);

        if (list == null) {
            return false;
        }

        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Two locations count as the same when their names are equal and their coordinates agree after
     * truncation to whole degrees. The int cast rounds toward zero, so 41.9 and 41.1 both become
     * 41, and -0.5 and 0.4 both become 0. Entries where either name is null never match.
     */
    public static boolean isLocationSettedBefore(Context context, GeoCellWeather geoCellWeatherForNewWeather) {
        //while saving new location check before since geocell weather.
        int latitudeForNewWeather = (int) (geoCellWeatherForNewWeather.getLatitude());
        int longitudeForNewWeather = (int) (geoCellWeatherForNewWeather.getLongitude());
        Log.d(Constants.LOG_TAG, "MainFragment isLocationSettedBefore latitudeForNewWeather=" + latitudeForNewWeather
                + " longitudeForNewWeather" + longitudeForNewWeather);
        ArrayList<GeoCellWeather> list = getArrayListGeoCellWeather(context, false);
        for (GeoCellWeather geoCellWeather : list) {
            if (geoCellWeather == null) {
                continue;
            } else {
                int latitude = (int) (geoCellWeather.getLatitude());
                int longitude = (int) (geoCellWeather.getLongitude());
                String locationName = geoCellWeatherForNewWeather.getLocationName();
                String locationNameOfWeather = geoCellWeather.getLocationName();

                if (locationName == null || locationNameOfWeather == null) {
                    continue;
                }
                if (locationName.equals(locationNameOfWeather) && latitudeForNewWeather == latitude &&
                        longitudeForNewWeather == longitude) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * New ids count downward from -1. With three stored locations getLastGeoCellWeatherId gives
     * -3, so the new id is -4; with an empty list it gives 0 and the new id is -1.
     */
    public static int getGeoCellWeatherIdForNewSavingGeoPoint(Context context) {

        int geoCellWeatherId = getLastGeoCellWeatherId(context) - 1;

        return geoCellWeatherId;
    }

    /**
     * The "last" id is the negated list size, so ids stay dense only while locations are numbered
     * -1, -2, ... with no gaps.
     */
    public static int getLastGeoCellWeatherId(Context context) {
        ArrayList<GeoCellWeather> list = getArrayListGeoCellWeather(context, false);

        int geoCellWeatherId = -list.size();
        return geoCellWeatherId;
    }

    /**
     * Remembers whether the first quick-settings tile is on, under "is_quicktile1_enabled".
     */
    public static void setQuickTile1Enabled(Context context, boolean enable) {

        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_quicktile1_enabled", enable);
        editor.apply();
    }

    /**
     * Same as setQuickTile1Enabled, for the second tile under "is_quicktile2_enabled".
     */
    public static void setQuickTile2Enabled(Context context, boolean enable) {

        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_quicktile2_enabled", enable);
        editor.apply();
    }

    /**
     * The stored switch defaults to false; even when it is off, the notification still counts as
     * enabled whenever isBatteryAlarmActive is true.
     */
    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        boolean isNotificationEnabled = prefs.getBoolean("is_notification_enabled", false);

        if (isNotificationEnabled) {
            return true;
        }

        if (isBatteryAlarmActive(context)) {
            return true;
        }

        return false;
    }

    /**
     * Depends only on the application id from Constants (true for id 14); the context is not read.
     */
    public static boolean isBatteryAlarmActive(Context context) {
        if (Constants.getApplicationWeatherClockId() == 14) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the switch first so that the refresh which follows already sees the notification as
     * enabled. The one-minute alarm is scheduled directly, without the active-views check, because
     * the notification is now on.
     */
    public static void enableStatusBarNotifications(Context context) {
        setIsNotificationEnabled(context, true);
        startWithOutService(context);

        setNextAlarmForOneMinuteBroadcastReceiverAsnyc(context);

    }

    /**
     * Raw preference write; it triggers no redraw, so callers that need one use
     * enableStatusBarNotifications or refresh afterwards.
     */
    public static void setIsNotificationEnabled(Context context, boolean enable) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_notification_enabled", enable);
        editor.apply();
    }

    /**
     * Writes -1L as the stored refresh time of every widget id under each component from
     * WidgetHelper.getAllComponentNames; nothing is read when isAnyWidgetAdded is false.
     */
    public static void resetWidgetsRefresTimeToZero(Context context, boolean isAnyWidgetAdded) {
        Log.d(Constants.LOG_TAG, "HelperWeatherClockLibrary resetWidgetsRefresTimeToZero");

        if (isAnyWidgetAdded) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName[] componentNames = WidgetHelper.getAllComponentNames(context);
            for (ComponentName componentName : componentNames) {

                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                if (appWidgetIds.length > 0) {
                    for (int i = 0; i < appWidgetIds.length; i++) {
                        WidgetAbstract.setRefreshTimeMillisOfWidgetById(context, appWidgetIds[i], -1L);
                    }
                }
            }
        }
    }

    /**
     * The refresh times are reset before refreshAllWidgetsInAsyncTask runs, so the widget pass
     * starts from the reset values; the non-widget views are refreshed in between.
     */
    public static void refreshEverythingDirectly(Context context) {
        Log.d(Constants.LOG_TAG, "HelperWeatherClockLibrary refreshEverythingDirectly");
        boolean isAnyWidgetAdded = WidgetHelper.isAnyWidgetAdded(context);
        resetWidgetsRefresTimeToZero(context, isAnyWidgetAdded);
        updateAllExceptWidget(context);
        WidgetHelper.refreshAllWidgetsInAsyncTask(context, true);

    }

    /**
     * The background SVG is drawn at the display size. That size is turned into dp here, because
     * getScaledBitmapFromSVGZPictureDrawable scales it back by density.
     */
    public static void setBackgroundBitmap(Context context, LinearLayout llMain, int bitmapBackgroundResId) {
        // Width and height 0 are passed to the SVG loader; the final size is set when the picture
        // is rasterised below.
        PictureDrawable pictureDrawable = HelperWeatherLibrary.getSvgPictureDrawable(context.getResources(), bitmapBackgroundResId, 0, 0);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point pointSize = new Point();
        display.getSize(pointSize);

        float density = context.getResources().getDisplayMetrics().density;
        // For example, a 1080 x 2400 display at density 3.0 gives 360 x 800 dp, which
        // getScaledValue turns back into 1080 x 2400. The truncation can lose up to one dp, so a
        // 1081-pixel side comes back as 1080.
        int width = (int) (pointSize.x / density);
        int height = (int) (pointSize.y / density);

        Log.d(Constants.LOG_TAG, "MainFragmentActivity setBackgroundBitmap width=" + width + " height=" + height);
        Bitmap backgroundBitmap = getScaledBitmapFromSVGZPictureDrawable(context, pictureDrawable, width, height);
        Drawable d = new BitmapDrawable(context.getResources(), backgroundBitmap);
        // setBackgroundDrawable takes the new BitmapDrawable, which wraps the full-screen bitmap
        // built above.
        llMain.setBackgroundDrawable(d);
    }


    /**
     * Turns dp sizes into pixels and rasterises the picture stretched to exactly that rectangle,
     * so the aspect ratio is not preserved. At density 2.0, 220 x 220 dp gives a 440 x 440
     * ARGB_8888 bitmap.
     */
    public static Bitmap getScaledBitmapFromSVGZPictureDrawable(Context context, PictureDrawable pictureDrawable, int widthBefore, int heightBefore) {

        int newWidth = getScaledValue(context, widthBefore);

        int newHeight = getScaledValue(context, heightBefore);

        Picture picture = pictureDrawable.getPicture();
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(picture, new RectF(0, 0, newWidth, newHeight));
        return bitmap;
    }

    /**
     * Draws text centred in a bitmap of the given dp size. When isAntiAlias is true, the text is
     * drawn twice more with glow shadows in the theme's primary colour.
     */
    public static Bitmap getBitmapFromText(Context context, String text, int fontSize, int widthInDP, int heightInDP, String fontName, boolean isAntiAlias,
                                           int fontColor) {

        int width = getScaledValue(context, widthInDP);
        int height = getScaledValue(context, heightInDP);

        Bitmap bitmap = Bitmap.createBitmap(width, height, getBitmapConfig());

        Canvas canvas = new Canvas(bitmap);

        Paint paint = getPaintForText(context, fontSize, fontName, fontColor);

        int mainX = canvas.getWidth() / 2;
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down to
        // centre the glyphs vertically. With a height of 100, ascent -30 and descent 8: 50 - (-22
        // / 2) = 61.
        int mainY = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);

        canvas.drawText(text, mainX, mainY, paint);

        // This flag does not change anti-aliasing, which getPaintForText always turns on. It adds
        // a 3 dp and then a 6 dp glow layer, each with its own draw on top of the first plain
        // pass.
        if (isAntiAlias) {

            int colorPrimary = HelperWeatherClockLibrary.getColorPrimary(context);
            int radiusInner = 3;
            int radiusOuter = 6;

            int scaledRadius = getScaledValue(context, radiusInner);
            paint.setShadowLayer(scaledRadius, 0, 0, colorPrimary);
            canvas.drawText(text, mainX, mainY, paint);
            scaledRadius = getScaledValue(context, radiusOuter);
            paint.setShadowLayer(scaledRadius, 0, 0, colorPrimary);
            canvas.drawText(text, mainX, mainY, paint);

        }

        return bitmap;
    }

    /**
     * fontName must not be null, because equals is called on it; an empty string keeps the default
     * typeface. The font size is scaled like other dp values, and CENTER alignment makes the x
     * passed to drawText the middle of the text.
     */
    public static Paint getPaintForText(Context context, int fontSize, String fontName, int fontColor) {

        Paint paint = new Paint();

        if (!fontName.equals("")) {
            Log.d(Constants.LOG_TAG, "getBitmapFromText fontName=" + fontName);
            Typeface typeface = TypefaceFactory.getInstance().getFont(context, fontName);

            paint.setTypeface(typeface);
        }
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        int fontSizeScaled = getScaledValue(context, fontSize);
        paint.setTextSize(fontSizeScaled);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(fontColor);
        return paint;
    }

    public static Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    /**
     * Java-serialises the object and encodes the bytes as text with Base64Coder, so it fits in a
     * SharedPreferences string. ObjectFromString reverses this.
     */
    public static String ObjectToString(Serializable o) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(o);
        oos.close();
        return new String(Base64Coder.encode(baos.toByteArray()));
    }

    /**
     * Stores one widget's style under "STRING_FROM_OBJECT_WIDGETSTYLE" plus its id; for id 17 the
     * key is "STRING_FROM_OBJECT_WIDGETSTYLE17".
     */
    public void writeWidgetStyleStringIntoSharedPreferences(Context context, WidgetStyle widgetStylePressed, int appWidgetId) {
        String jsonStringWidgetStyle = null;
        try {
            jsonStringWidgetStyle = ObjectToString(widgetStylePressed);
        } catch (IOException e) {

            e.printStackTrace();

        }

        // When serialising fails, the string is still null here. SharedPreferences treats
        // putString with null as removing the key, so a later read finds no style for this widget.
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE).edit();

        editor.putString("STRING_FROM_OBJECT_WIDGETSTYLE"
                + String.valueOf(appWidgetId), jsonStringWidgetStyle);
        editor.apply();
    }

    /**
     * Returns null for a missing or empty entry and for any IOException or ClassNotFoundException
     * while decoding, so callers must handle null. The stored class must still be deserialisable
     * as WidgetStyle.
     */
    public WidgetStyle readWidgetStyleStringFromSharedPreferences(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        String jsonStringWidgetStyle = prefs.getString("STRING_FROM_OBJECT_WIDGETSTYLE"
                + String.valueOf(appWidgetId), "");

        // A missing key yields the "" default, so the empty-length branch below is the one that
        // catches an unset widget.
        if (jsonStringWidgetStyle == null) {
            Log.e(Constants.LOG_TAG, "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle is null");
            return null;
        } else if (jsonStringWidgetStyle.length() == 0) {
            Log.e(Constants.LOG_TAG, "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle length is 0");
            return null;
        }
        try {
            WidgetStyle widgetStyle = (WidgetStyle) ObjectFromString(jsonStringWidgetStyle);
            return widgetStyle;
        } catch (IOException e) {

            e.printStackTrace();
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the text and reads back exactly one serialised object; its type is checked
     * only by the caller's cast.
     */
    public static Object ObjectFromString(String s) throws IOException,
            ClassNotFoundException {
        byte[] data = Base64Coder.decode(s);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
                data));
        Object o = ois.readObject();
        ois.close();
        return o;
    }

    /**
     * True if a service is needed for the remote views, or if the battery alarm is active.
     */
    public static boolean isForegroundServiceNecessary(Context context) {
        if (isServiceNeededForRefreshingRemoteViews(context)) {
            return true;
        } else {

            if (isBatteryAlarmActive(context)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Refreshes widgets and the notification from the current process without starting any
     * service; the false argument is passed to refreshAllWidgetsInAsyncTask.
     */
    public static void startWithOutService(Context context) {
        WidgetHelper.refreshAllWidgetsInAsyncTask(context, false);
        refreshNotificationAsync(context);
    }


    /**
     * The necessity check runs on a Needle background thread ("parallel_work") because it reads
     * preferences and the widget list; the refresh starts only when the check passes.
     */
    public static void startServiceUserPresentIfNecessary(final Context context) {

        Needle.onBackgroundThread().withTaskType("parallel_work").execute(new Runnable() {
            @Override
            public void run() {
                boolean isForegroundServiceNecessary = isForegroundServiceNecessary(context);
                if (!isForegroundServiceNecessary) {
                    return;
                } else {
                    startServiceUserPresent(context);

                }
            }
        });
    }

    private static void startServiceUserPresent(Context context) {
        startWithOutService(context);
    }

    /**
     * Starts ServiceForegroundForRemoteViewsV26 with the command as a true extra
     * (UPDATE_ALL_REMOTE_VIEWS, SCREEN_OFF or SHUTDOWN). When the platform refuses a foreground
     * start from the background, widgets and notification are refreshed in-process instead.
     */
    public static void startServiceWithCommand(Context context, String command) {
        Intent intent = new Intent(context, ServiceForegroundForRemoteViewsV26.class);
        // The command string itself is the extra key with the value true, so the service has to
        // test for each command name separately.
        intent.putExtra(command, true);
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.e(Constants.LOG_TAG, "HelperWeatherClockLibrary startServiceWithCommand refused " + command, e);
            startWithOutService(context);
        }
    }

    public static boolean IsScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Interactive means the device is ready for user input, which is the usual sense of
        // "screen on".
        return powerManager.isInteractive();
    }


    /**
     * Starts a weather fetch for one location; the result comes back as the refresh broadcast,
     * whether it succeeds or fails. Coordinates must both be non-zero, or no fetch starts and no
     * broadcast is sent.
     */
    public static void requestWeather(final Context context, GeoCellWeather geoCellWeather, boolean refreshForced) {
        Log.d(Constants.LOG_TAG, "requestWeather  " + geoCellWeather.getGeoCellId());
        // Without a network the error broadcast goes out at once, so listeners can stop their
        // progress display.
        if (!HelperWeatherLibrary.isNetworkAvailable(context)) {
            Log.d(Constants.LOG_TAG, "requestWeather  " + geoCellWeather.getGeoCellId()
                    + " NO INTERNET connection!!");
            sendIntentTaskFinishedWithError(context);
            return;
        }
        TaskFinishedListener taskFinishedListener = new TaskFinishedListener() {
            @Override
            public void taskFinished(final GeoCellWeather geoCellWeatherFromAsyncTask) {
                Log.d(Constants.LOG_TAG, "requestWeather taskFinished geoCellId=" + geoCellWeatherFromAsyncTask.getGeoCellId());

                // Saves to memory at once and to SharedPreferences in the background; this happens
                // before the broadcast below, so receivers reading memory see the new data.
                writeGeoCellWeatherIntoSharedPreferencesInBackgroundThread(context, geoCellWeatherFromAsyncTask);

                // Widget redraws are moved to a Needle background thread so the listener returns
                // quickly.
                Needle.onBackgroundThread().withTaskType("update_widgets").execute(new Runnable() {
                    @Override
                    public void run() {
                        WidgetAbstract.updateWidgetsByGeoCellWeather(context,
                                geoCellWeatherFromAsyncTask);
                    }
                });

                HelperWeatherClockLibrary.updateAllExceptWidget(context);
                Intent i = new Intent(Constants.getACTION_REFRESH(context));

                // Restricting the broadcast to this package keeps other apps from receiving it;
                // receivers match on the action and read "geoCellId".
                i.setPackage(context.getPackageName());

                i.putExtra("geoCellId", geoCellWeatherFromAsyncTask.getGeoCellId());
                i.putExtra("isFinishedWithError", false);
                // Failures to send are only printed, so the saves and redraws above are not
                // undone.
                try {
                    context.sendBroadcast(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void taskFinishedWithError(String message) {
                Log.d(Constants.LOG_TAG, "requestWeather taskFinishedWithError  =" + message);
                sendIntentTaskFinishedWithError(context);
            }
        };

        // A latitude or longitude of exactly 0 is treated as unset, matching the rule in
        // fetchExpiredWeather. The task is built here and its reference dropped; results come back
        // only through the listener.
        if (geoCellWeather.getLatitude() != 0 && geoCellWeather.getLongitude() != 0) {

            new FetchWeatherTask(context, taskFinishedListener, geoCellWeather, Constants.getAppVersionCode(), refreshForced);
        }

    }

    /**
     * Carries only "isFinishedWithError"=true and no "geoCellId", so receivers cannot tell which
     * location failed.
     */
    public static void sendIntentTaskFinishedWithError(Context context) {
        Intent i = new Intent(Constants.getACTION_REFRESH(context));
        i.setPackage(context.getPackageName());
        i.putExtra("isFinishedWithError", true);

        context.sendBroadcast(i);
    }

    /**
     * The in-memory write is synchronous so later readers on this thread already see the data;
     * only the slower SharedPreferences write is moved to a background thread.
     */
    public static void writeGeoCellWeatherIntoSharedPreferencesInBackgroundThread(final Context context, final GeoCellWeather geoCellWeather) {
        final HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        helperWeatherLibrary.writeGeoCellWeatherIntoMemory(context, geoCellWeather);
        Needle.onBackgroundThread().withTaskType("background-save").execute(new Runnable() {
            @Override
            public void run() {
                helperWeatherLibrary.writeGeoCellWeatherIntoSharedPreferences(context, geoCellWeather);
            }
        });

    }

    /**
     * Rotates around the bitmap's centre and then moves its top-left corner to (cx, cy); because
     * postRotate comes first, the rotation pivot does not move with the translation. The centre
     * uses integer division, so a 101-pixel-wide bitmap pivots at 50.
     */
    public static Matrix getCenterRotatedMatrix(float angle, Bitmap bitmapLoad, int cx, int cy) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle, (bitmapLoad.getWidth() / 2), (bitmapLoad.getHeight() / 2));
        matrix.postTranslate(cx, cy);

        return matrix;
    }

    /**
     * Converts dp to pixels with rounding. At density 1.5, 7 dp gives 7 x 1.5 + 0.5 = 11 px; at
     * density 2.625, 24 dp gives 63.5, which truncates to 63. At density 1.0 the value is returned
     * unchanged.
     */
    public static int getScaledValue(Context context, int scale128dpi) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density != 1.0f) {
            scale128dpi = (int) (scale128dpi * density + 0.5f);
        }

        return scale128dpi;

    }

    /**
     * Builds a fresh location from a geocoder result; the cell id computed from latitude and
     * longitude fills geoCellId, geoCell and geoCellForLocationName, so one place always maps to
     * the same id.
     */
    public static GeoCellWeather getGeoCellWeatherByGeoCoderPoint(GeoCoderPoint geoPoint) {
        GeoCellWeather geoCellWeather = new GeoCellWeather();
        String cellId = GeocellGenerator.compute(geoPoint.getLatitude(), geoPoint.getLongitude());
        geoCellWeather.setGeoCellId(cellId);
        geoCellWeather.setGeoCell(cellId);
        geoCellWeather.setAddress(geoPoint.getAddress());
        geoCellWeather.setAddressShort(geoPoint.getAddressShort());
        // An empty or null full address falls back to the short address, so display code has
        // something to show when the geocoder gave only a short form.
        if (geoCellWeather.getAddress() == null || geoCellWeather.getAddress().length() == 0) {
            geoCellWeather.setAddress(geoCellWeather.getAddressShort());
        }
        geoCellWeather.setFetchTime(geoPoint.getFetchTime());
        geoCellWeather.setLatitude(geoPoint.getLatitude());
        geoCellWeather.setLongitude(geoPoint.getLongitude());
        geoCellWeather.setLocationName(geoPoint.getLocationName());
        geoCellWeather.setGeoCellForLocationName(cellId);
        geoCellWeather.setTimeZoneOffset(geoPoint.getTimeZoneOffset());
        geoCellWeather.setUseMyLocationEnabled(geoPoint.isUseMyLocationEnabled());
        geoCellWeather.setCountryName(geoPoint.getCountryName());
        return geoCellWeather;
    }

    /**
     * Reuses the in-memory location for the same cell when one exists, so several widgets at one
     * place share it. In every case the widget id Id is attached to the location and mapped to its
     * cell id.
     */
    public static GeoCellWeather getGeoCellWeatherByGeoPoint(Context context, GeoPoint geoPoint, int Id) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        String cellId = GeocellGenerator.compute(geoPoint.getLatitude(), geoPoint.getLongitude());
        GeoCellWeather geoCellWeatherTemp = helperWeatherLibrary.readGeoCellWeatherFromMemory(context, cellId);
        if (geoCellWeatherTemp == null) {
            GeoCellWeather newGeoCellWeather = new GeoCellWeather();
            String cellIdNew = cellId;
            newGeoCellWeather.setGeoCellId(cellIdNew);
            newGeoCellWeather.setGeoCell(cellIdNew);
            newGeoCellWeather.setAddress(geoPoint.getAddress());
            newGeoCellWeather.setAddressShort(geoPoint.getAddressShort());
            if (newGeoCellWeather.getAddress() == null || newGeoCellWeather.getAddress().length() == 0) {
                newGeoCellWeather.setAddress(newGeoCellWeather.getAddressShort());
            }
            newGeoCellWeather.setFetchTime(geoPoint.getFetchTime());
            newGeoCellWeather.setLatitude(geoPoint.getLatitude());
            newGeoCellWeather.setLongitude(geoPoint.getLongitude());
            newGeoCellWeather.setLocationName(geoPoint.getLocationName());
            newGeoCellWeather.setGeoCellForLocationName(cellIdNew);
            newGeoCellWeather.setTimeZoneOffset(geoPoint.getTimeZoneOffset());
            newGeoCellWeather.setUseMyLocationEnabled(geoPoint.isUseMyLocationEnabled());
            newGeoCellWeather.setCountryName(geoPoint.getCountryName());
            // The fetch time is set twice; this second write leaves it at 0 and the fetching flag
            // cleared on a new location, before getDummyGeoCellWeather processes it.
            newGeoCellWeather.setFetching(false);
            newGeoCellWeather.setFetchTime(0);
            geoCellWeatherTemp = newGeoCellWeather;
            geoCellWeatherTemp = HelperWeatherLibrary.getDummyGeoCellWeather(context, geoCellWeatherTemp);
        }
        HelperWeatherLibrary.addAppWidgetIdToGeoCellWeather(geoCellWeatherTemp, Id);
        helperWeatherLibrary.setGeoCellIdToAppWidgetId(context, Id, geoCellWeatherTemp.getGeoCellId());
        return geoCellWeatherTemp;
    }

    /**
     * Only for application ids 1 and 2. Older GeoPoint entries stored under slots -1, -2, ... are
     * converted into locations, using each slot number as the widget id.
     */
    public static void transformGoePointsToGeoCellWeathersAfterUpdate(Context context) {
        if (Constants.getApplicationWeatherClockId() == 1 ||
                Constants.getApplicationWeatherClockId() == 2) {

            HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

            // Checks at most 49 slots, -1 to -49, and stops at the first empty one, so a gap ends
            // the conversion early.
            for (int i = -1; i > -50; i--) {
                GeoPoint geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(context, i);
                if (geoPoint == null) {
                    break;
                } else {
                    // The old entry is removed before the converted one is written, so a repeat
                    // call finds nothing to convert for this slot.
                    helperWeatherLibrary.removeGeoPointFromSharedPreferences(context, i);
                    GeoCellWeather geoCellWeatherByGeoCoderPoint = HelperWeatherClockLibrary.getGeoCellWeatherByGeoPoint(context, geoPoint, i);
                    if (geoCellWeatherByGeoCoderPoint != null) {
                        helperWeatherLibrary.writeGeoCellWeatherIntoSharedPreferences(context, geoCellWeatherByGeoCoderPoint);
                    }
                }
            }
        }
    }

    /**
     * Converts each geocoder point in order, giving a list of the same length; none of the results
     * is saved.
     */
    public static ArrayList<GeoCellWeather> getGeoCellWeatherArrayListFromGeoCoderPointArray(
            ArrayList<GeoCoderPoint> arrayListWeatherGeoPoint) {
        ArrayList<GeoCellWeather> arrayListGeoCellWeather = new ArrayList<>();

        for (GeoCoderPoint geoCoderPoint : arrayListWeatherGeoPoint) {
            GeoCellWeather geoCellWeather = getGeoCellWeatherByGeoCoderPoint(geoCoderPoint);
            arrayListGeoCellWeather.add(geoCellWeather);
        }

        return arrayListGeoCellWeather;
    }

    /**
     * The array must hold at least one element, or index 0 throws; a single element is returned as
     * is. For {3, 9, -2} the result is 9.
     */
    public static int getMaxValueFromTempretureArray(int[] tempretureArray) {
        int maxValue = tempretureArray[0];
        for (int i = 1; i < tempretureArray.length; i++) {
            int value = tempretureArray[i];
            if (value > maxValue) {
                maxValue = value;
            }
        }

        return maxValue;
    }

    /**
     * Same non-empty precondition as the max version; for {3, 9, -2} the result is -2.
     */
    public static int getMinValueFromTempretureArray(int[] tempretureArray) {
        int minValue = tempretureArray[0];
        for (int i = 1; i < tempretureArray.length; i++) {
            int value = tempretureArray[i];
            if (value < minValue) {
                minValue = value;
            }
        }

        return minValue;
    }

    /**
     * A NaN at index 0 is kept, because no comparison with NaN is true; a NaN at a later index is
     * never chosen.
     */
    public static float getMaxValueFromTempretureArray(float[] tempretureArray) {
        float maxValue = tempretureArray[0];
        for (int i = 1; i < tempretureArray.length; i++) {
            float value = tempretureArray[i];
            if (value > maxValue) {
                maxValue = value;
            }
        }

        return maxValue;
    }

    public static float getMinValueFromTempretureArray(float[] tempretureArray) {
        float minValue = tempretureArray[0];
        for (int i = 1; i < tempretureArray.length; i++) {
            float value = tempretureArray[i];
            if (value < minValue) {
                minValue = value;
            }
        }

        return minValue;
    }

    public static double getMaxValueFromTempretureArray(double[] tempretureArray) {
        double maxValue = tempretureArray[0];
        for (int i = 1; i < tempretureArray.length; i++) {
            double value = tempretureArray[i];
            if (value > maxValue) {
                maxValue = value;
            }
        }

        return maxValue;
    }

    public static double getMinValueFromTempretureArray(double[] tempretureArray) {
        double minValue = tempretureArray[0];
        for (int i = 1; i < tempretureArray.length; i++) {
            double value = tempretureArray[i];
            if (value < minValue) {
                minValue = value;
            }
        }

        return minValue;
    }

    /**
     * The fallback style is 0, or 2 for application id 14. A null context returns that fallback
     * without reading preferences; otherwise a saved "appStyleId" wins.
     */
    public static int getAppStyleId(Context context) {
        int defaultStyleId = 0;

        if (Constants.getApplicationWeatherClockId() == 14) {
            defaultStyleId = 2;
        }

        if (context == null) {
            return defaultStyleId;
        }
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        int themeId = prefs.getInt("appStyleId", defaultStyleId);
        return themeId;
    }

    public static void setAppStyleId(Context context, int appStyleId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("appStyleId", appStyleId);
        editor.apply();
    }

    /**
     * Style ids 0 to 7 select the theme1 to theme8 integer resources. A null context or any other
     * id returns the fixed value -16730383.
     */
    public static int getIntegerPrimaryGlowColor(Context context) {
        if (context == null) {
            return -16730383;
        }
        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);
        if (appStyleId == 0) {
            return context.getResources().getInteger(R.integer.theme1_integerPrimaryGlowColor);
        } else if (appStyleId == 1) {
            return context.getResources().getInteger(R.integer.theme2_integerPrimaryGlowColor);
        } else if (appStyleId == 2) {
            return context.getResources().getInteger(R.integer.theme3_integerPrimaryGlowColor);
        } else if (appStyleId == 3) {
            return context.getResources().getInteger(R.integer.theme4_integerPrimaryGlowColor);
        } else if (appStyleId == 4) {
            return context.getResources().getInteger(R.integer.theme5_integerPrimaryGlowColor);
        } else if (appStyleId == 5) {
            return context.getResources().getInteger(R.integer.theme6_integerPrimaryGlowColor);
        } else if (appStyleId == 6) {
            return context.getResources().getInteger(R.integer.theme7_integerPrimaryGlowColor);
        } else if (appStyleId == 7) {
            return context.getResources().getInteger(R.integer.theme8_integerPrimaryGlowColor);
        }

        return -16730383;
    }

    /**
     * Unlike the glow-colour lookup this one needs a non-null context; an id outside 0 to 7 falls
     * back to theme1.
     */
    public static int getIntegerPrimaryMainColor(Context context) {
        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);

        if (appStyleId == 0) {
            return context.getResources().getInteger(R.integer.theme1_integerPrimaryMainColor);
        } else if (appStyleId == 1) {
            return context.getResources().getInteger(R.integer.theme2_integerPrimaryMainColor);
        } else if (appStyleId == 2) {
            return context.getResources().getInteger(R.integer.theme3_integerPrimaryMainColor);
        } else if (appStyleId == 3) {
            return context.getResources().getInteger(R.integer.theme4_integerPrimaryMainColor);
        } else if (appStyleId == 4) {
            return context.getResources().getInteger(R.integer.theme5_integerPrimaryMainColor);
        } else if (appStyleId == 5) {
            return context.getResources().getInteger(R.integer.theme6_integerPrimaryMainColor);
        } else if (appStyleId == 6) {
            return context.getResources().getInteger(R.integer.theme7_integerPrimaryMainColor);
        } else if (appStyleId == 7) {
            return context.getResources().getInteger(R.integer.theme8_integerPrimaryMainColor);
        }

        return context.getResources().getInteger(R.integer.theme1_integerPrimaryMainColor);
    }

    public static int getIntegerSecondaryMainColor(Context context) {
        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);

        if (appStyleId == 0) {
            return context.getResources().getInteger(R.integer.theme1_integerPrimarySecondaryColor);
        } else if (appStyleId == 1) {
            return context.getResources().getInteger(R.integer.theme2_integerPrimarySecondaryColor);
        } else if (appStyleId == 2) {
            return context.getResources().getInteger(R.integer.theme3_integerPrimarySecondaryColor);
        } else if (appStyleId == 3) {
            return context.getResources().getInteger(R.integer.theme4_integerPrimarySecondaryColor);
        } else if (appStyleId == 4) {
            return context.getResources().getInteger(R.integer.theme5_integerPrimarySecondaryColor);
        } else if (appStyleId == 5) {
            return context.getResources().getInteger(R.integer.theme6_integerPrimarySecondaryColor);
        } else if (appStyleId == 6) {
            return context.getResources().getInteger(R.integer.theme7_integerPrimarySecondaryColor);
        } else if (appStyleId == 7) {
            return context.getResources().getInteger(R.integer.theme8_integerPrimarySecondaryColor);
        }

        return context.getResources().getInteger(R.integer.theme1_integerPrimarySecondaryColor);
    }

    /**
     * Reads the same main-colour resources as getIntegerPrimaryMainColor for every style id.
     */
    public static int getIntegerPrimaryStrokeColor(Context context) {

        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);
        if (appStyleId == 0) {
            return context.getResources().getInteger(R.integer.theme1_integerPrimaryMainColor);
        } else if (appStyleId == 1) {
            return context.getResources().getInteger(R.integer.theme2_integerPrimaryMainColor);
        } else if (appStyleId == 2) {
            return context.getResources().getInteger(R.integer.theme3_integerPrimaryMainColor);
        } else if (appStyleId == 3) {
            return context.getResources().getInteger(R.integer.theme4_integerPrimaryMainColor);
        } else if (appStyleId == 4) {
            return context.getResources().getInteger(R.integer.theme5_integerPrimaryMainColor);
        } else if (appStyleId == 5) {
            return context.getResources().getInteger(R.integer.theme6_integerPrimaryMainColor);
        } else if (appStyleId == 6) {
            return context.getResources().getInteger(R.integer.theme7_integerPrimaryMainColor);
        } else if (appStyleId == 7) {
            return context.getResources().getInteger(R.integer.theme8_integerPrimaryMainColor);
        }

        return context.getResources().getInteger(R.integer.theme1_integerPrimaryMainColor);
    }

    /**
     * Style ids 0 to 7 each have a background; any other id uses main_background_0.
     */
    public static int getBackgroundMainDrawableResId(Context context) {
        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);

        if (appStyleId == 0) {
            return R.drawable.main_background_0;
        } else if (appStyleId == 1) {
            return R.drawable.main_background_1;
        } else if (appStyleId == 2) {
            return R.drawable.main_background_2;
        } else if (appStyleId == 3) {
            return R.drawable.main_background_3;
        } else if (appStyleId == 4) {
            return R.drawable.main_background_4;
        } else if (appStyleId == 5) {
            return R.drawable.main_background_5;
        } else if (appStyleId == 6) {
            return R.drawable.main_background_6;
        } else if (appStyleId == 7) {
            return R.drawable.main_background_7;
        }

        return R.drawable.main_background_0;
    }

    /**
     * Only ids 0 to 6 are mapped; id 7 and unknown ids fall back to the style 0 background.
     */
    public static int getBackgroundMainDrawableWithOutStarsResId(Context context) {
        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);

        if (appStyleId == 0) {
            return R.drawable.main_activity_background_left;
        } else if (appStyleId == 1) {
            return R.drawable.main_activity_background_red;
        } else if (appStyleId == 2) {
            return R.drawable.main_activity_background_green;
        } else if (appStyleId == 3) {
            return R.drawable.main_activity_background_dark_blue;
        } else if (appStyleId == 4) {
            return R.drawable.main_activity_background_purple;
        } else if (appStyleId == 5) {
            return R.drawable.main_activity_background_yellow;
        } else if (appStyleId == 6) {
            return R.drawable.main_activity_background_pink;
        }

        return R.drawable.main_activity_background_left;
    }

    /**
     * Maps ids 0 to 7 to theme hue integers; for any other id the style id itself is returned as
     * the hue.
     */
    public static int getIntegerPrimaryHue(Context context) {

        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);

        if (appStyleId == 0) {
            return context.getResources().getInteger(R.integer.theme1_integerPrimaryHue);
        } else if (appStyleId == 1) {
            return context.getResources().getInteger(R.integer.theme2_integerPrimaryHue);
        } else if (appStyleId == 2) {
            return context.getResources().getInteger(R.integer.theme3_integerPrimaryHue);
        } else if (appStyleId == 3) {
            return context.getResources().getInteger(R.integer.theme4_integerPrimaryHue);
        } else if (appStyleId == 4) {
            return context.getResources().getInteger(R.integer.theme5_integerPrimaryHue);
        } else if (appStyleId == 5) {
            return context.getResources().getInteger(R.integer.theme6_integerPrimaryHue);
        } else if (appStyleId == 6) {
            return context.getResources().getInteger(R.integer.theme7_integerPrimaryHue);
        } else if (appStyleId == 7) {
            return context.getResources().getInteger(R.integer.theme8_integerPrimaryHue);
        }

        return appStyleId;
    }

    /**
     * Returns a resolved colour from the theme colour resources; unknown ids use theme1.
     * getBitmapFromText uses it for its glow.
     */
    public static int getColorPrimary(Context context) {
        int appStyleId = HelperWeatherClockLibrary.getAppStyleId(context);
        if (appStyleId == 0) {
            return context.getResources().getColor(R.color.theme1_colorPrimary);
        } else if (appStyleId == 1) {
            return context.getResources().getColor(R.color.theme2_colorPrimary);
        } else if (appStyleId == 2) {
            return context.getResources().getColor(R.color.theme3_colorPrimary);
        } else if (appStyleId == 3) {
            return context.getResources().getColor(R.color.theme4_colorPrimary);
        } else if (appStyleId == 4) {
            return context.getResources().getColor(R.color.theme5_colorPrimary);
        } else if (appStyleId == 5) {
            return context.getResources().getColor(R.color.theme6_colorPrimary);
        } else if (appStyleId == 6) {
            return context.getResources().getColor(R.color.theme7_colorPrimary);
        } else if (appStyleId == 7) {
            return context.getResources().getColor(R.color.theme8_colorPrimary);
        }

        return context.getResources().getColor(R.color.theme1_colorPrimary);
    }


    /**
     * Reads the colorPrimary attribute from the context's current theme, following references
     * because resolveRefs is true. The result of resolveAttribute is not checked, so a missing
     * attribute returns the new TypedValue's initial data.
     */
    public static int fetchColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Same as fetchColorPrimary, for colorPrimaryDarker.
     */
    public static int fetchColorPrimaryDarker(Context context) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimaryDarker, typedValue, true);
        return typedValue.data;
    }

    /**
     * Same as fetchColorPrimary, for colorPrimaryFont.
     */
    public static int fetchColorPrimaryFont(Context context) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimaryFont, typedValue, true);
        return typedValue.data;
    }

    /**
     * Same as fetchColorPrimary, for colorPrimaryAccent.
     */
    public static int fetchColorPrimaryAccent(Context context) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimaryAccent, typedValue, true);
        return typedValue.data;
    }


    public static Drawable getWeatherNeonClockCurrentIconDrawable(Activity context, GeoCellWeather geoCellWeather, int neonIconSize, boolean isDay) {

        // Uses the current condition and falls back to the first forecast day when it is null;
        // getDays() must then hold at least one day.
        String weatherConditionCode = geoCellWeather.getCurrent().getCondition();
        if (weatherConditionCode == null) {
            weatherConditionCode = geoCellWeather.getDays()[0].getCondition();
        }
        Log.d(Constants.LOG_TAG, "MainFragment getCurrentDayWeatherConditionIcon weatherConditionCode=" + weatherConditionCode);

        WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherConditionCode);
        int resId;
        // The drawable-variant ids are used here, while getWeatherRiseClockCurrentIconBitmap uses
        // the SVG ids.
        if (isDay) {
            resId = weatherIconObject.getIconResDrawableDayId();
        } else {
            resId = weatherIconObject.getIconResDrawableNightId();
        }

        WindowManager wm = (WindowManager) context.getWindowManager();
        Display display = wm.getDefaultDisplay();

        Point pointSize = new Point();
        display.getSize(pointSize);

        // The drawable is returned unscaled; getWeatherNeonClockCurrentIconBitmap sets its bounds.
        return context.getResources().getDrawable(resId);
    }

    public static Bitmap getWeatherNeonClockCurrentIconBitmap(Activity context, GeoCellWeather geoCellWeather, int neonIconSize, boolean isDay) {
        Drawable drawable = getWeatherNeonClockCurrentIconDrawable(context, geoCellWeather, neonIconSize, isDay);
        Bitmap bitmap;
        // Always a fixed 1024 x 1024 pixel bitmap whatever the density; the drawable is stretched
        // to fill it.
        bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            drawable.setBounds(0, 0, 1024, 1024);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }


    /**
     * Same condition lookup and day/night choice as the neon variant, but it uses the SVG resource
     * ids and returns a rasterised bitmap.
     */
    public static Bitmap getWeatherRiseClockCurrentIconBitmap(Activity context, GeoCellWeather geoCellWeather, boolean isDay) {

        String weatherConditionCode = geoCellWeather.getCurrent().getCondition();
        if (weatherConditionCode == null) {
            weatherConditionCode = geoCellWeather.getDays()[0].getCondition();
        }
        Log.d(Constants.LOG_TAG, "MainFragment getCurrentDayWeatherConditionIcon weatherConditionCode=" + weatherConditionCode);

        WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherConditionCode);
        int resId;
        if (isDay) {
            resId = weatherIconObject.getIconResDayId();
        } else {
            resId = weatherIconObject.getIconResNightId();
        }

        int color = HelperWeatherClockLibrary.getIntegerSecondaryMainColor(context);
        // The SVG is loaded with -21423 and the style's secondary main colour, which become the
        // icon's colours in the secondary theme colour.
        PictureDrawable pictureDrawable = HelperWeatherLibrary.getSvgPictureDrawable(context.getResources(), resId, -21423, color);
        Log.d(Constants.LOG_TAG, "MainFragment getCurrentDayWeatherConditionIcon width=" + pictureDrawable.getIntrinsicWidth()
                + " height" + pictureDrawable.getIntrinsicHeight());

        WindowManager wm = (WindowManager) context.getWindowManager();
        Display display = wm.getDefaultDisplay();


        Point pointSize = new Point();
        display.getSize(pointSize);

        // Rasterised at 220 x 220 dp, so at density 3.0 the bitmap is 660 x 660 pixels.
        return HelperWeatherClockLibrary.getScaledBitmapFromSVGZPictureDrawable(context, pictureDrawable, 220, 220);

    }


    public static Bitmap getBitmapBottomLine(Context context) {

        GenerateBitmap generateBitmap = new GenerateBitmap();

        // The style comes from "widget_icon_bottom_line.zip" in the "main" asset folder; only
        // applications 2 and 3 change its colours before rendering.
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context,
                "main", "widget_icon_bottom_line.zip");

        if (Constants.getApplicationWeatherClockId() == 3) {
            int integerPrimaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(context);
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);
        } else if (Constants.getApplicationWeatherClockId() == 2) {
            int integerPrimaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(context);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, integerPrimaryMainColor);
        }

        Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(
                context, widgetStyle);

        return bitmap;
    }

    public static StateListDrawable getStateListDrawablesForButton(Context context, String name, GeoCellWeather geoCellWeather,
                                                                   int size) {
        // Uses the theme's primary glow colour and no replacement text.
        return getStateListDrawablesForButton(context, name, geoCellWeather, size, getIntegerPrimaryGlowColor(context), null, null);
    }

    /**
     * Same as the full overload with the theme's glow colour; lastIndexText matters only by being
     * non-null.
     */
    public static StateListDrawable getStateListDrawablesForButton(Context context, String name, GeoCellWeather geoCellWeather,
                                                                   int size, String text, String lastIndexText) {
        return getStateListDrawablesForButton(context, name, geoCellWeather, size, getIntegerPrimaryGlowColor(context), text, lastIndexText);
    }

    /**
     * Builds a pressed and a normal bitmap from one zipped widget style and puts them in a
     * StateListDrawable. Returns null when the style cannot be loaded; colours depend on the
     * application id and style flags.
     */
    public static StateListDrawable getStateListDrawablesForButton(Context context, String name, GeoCellWeather geoCellWeather,
                                                                   int size, int glowColor, String text, String lastIndexText) {

        GenerateBitmap generateBitmap = new GenerateBitmap();

        WidgetStyle widgetStyleNormalUnScaled = GenerateBitmap.getWidgetStyleFromZipByZipName(context,
                "main", name);

        // A null result is retried once with the same arguments; if it is null again, the method
        // returns null.
        if (widgetStyleNormalUnScaled == null) {
            widgetStyleNormalUnScaled = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", name);

            if (widgetStyleNormalUnScaled == null) {
                return null;
            }
        }

        // Sets the asset folder on the loaded style to "main", the folder it was loaded from.
        widgetStyleNormalUnScaled.setZipAssetFolderName("main");

        // A non-null lastIndexText replaces only the last text element with text; its own content
        // is not read. Otherwise all font text is replaced.
        if (text != null) {
            if (lastIndexText != null) {
                HelperWidgetStyle.changeWidgetStyleFontTextOfLastIndex(widgetStyleNormalUnScaled, text);
            } else {
                HelperWidgetStyle.changeWidgetStyleFontText(widgetStyleNormalUnScaled, text);
            }
        }

        // Application 2 recolours the stroke and the main colour. Applications 1 and 4 take the
        // main colour from ApplicationMain. The remaining styles either set glow 0 with a
        // translucent main colour or, in neon style, use the given glow colour.
        if (Constants.getApplicationWeatherClockId() == 2) {
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleNormalUnScaled,
                    -16777215, ApplicationMain.getIntegerPrimaryStrokeColor(context));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleNormalUnScaled, -16743216,
                    -16777216);
        } else if (Constants.getApplicationWeatherClockId() == 4 ||
                Constants.getApplicationWeatherClockId() == 1) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleNormalUnScaled, -16743216,
                    ApplicationMain.getIntegerPrimaryMainColor(context));
        } else {
            if (Constants.isApplicationUnityWeather()) {
                int primaryMainColorWithOpacity = ApplicationMain.getIntegerPrimaryMainColor(context);

                // setAlphaComponent keeps the RGB of the main colour and swaps in the configured
                // opacity.
                primaryMainColorWithOpacity = ColorUtils.setAlphaComponent(primaryMainColorWithOpacity, ApplicationMain.getIntegerOpacity());

                int glowColorNew = 0;

                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleNormalUnScaled, glowColorNew);
                HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleNormalUnScaled, -16743216,
                        primaryMainColorWithOpacity);

            } else if (Constants.isApplicationNeonStyle()) {
                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleNormalUnScaled, glowColor);
            } else {
                int primaryMainColorWithOpacity = ApplicationMain.getIntegerPrimaryMainColor(context);
                primaryMainColorWithOpacity = ColorUtils.setAlphaComponent(primaryMainColorWithOpacity, ApplicationMain.getIntegerOpacity());

                int glowColorNew = 0;

                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleNormalUnScaled, glowColorNew);
                HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleNormalUnScaled, -16743216,
                        primaryMainColorWithOpacity);
            }
        }

        // The normal bitmap must be rendered now, before the pressed-state changes below modify
        // the same style object; rendering it later would give two pressed-looking bitmaps.
        Bitmap bitmapNormal = generateBitmap.getBitmapByWidgetStyle(
                context, widgetStyleNormalUnScaled, false, geoCellWeather);

        // the pressed state is drawn from the same style, modified in place
        WidgetStyle widgetStylePressedUnScaled = widgetStyleNormalUnScaled;

        // Each application id overrides the pressed colours; the remaining styles use the size
        // argument as the glow size, the only place it is used.
        if (Constants.getApplicationWeatherClockId() == 1) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePressedUnScaled, -1, -17809);
        } else if (Constants.getApplicationWeatherClockId() == 2) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePressedUnScaled, -16777216,
                    ApplicationMain.getIntegerPrimaryMainColor(context));
        } else if (Constants.getApplicationWeatherClockId() == 4) {
            int integerSecondaryMainColor = ApplicationMain.getIntegerSecondaryMainColor(context);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePressedUnScaled, ApplicationMain.getIntegerPrimaryMainColor(context),
                    integerSecondaryMainColor);

        } else {
            if (Constants.isApplicationUnityWeather()) {
                int primaryMainColorWithOpacity = ApplicationMain.getIntegerPrimaryMainColor(context);
                primaryMainColorWithOpacity = ColorUtils.setAlphaComponent(primaryMainColorWithOpacity, ApplicationMain.getIntegerOpacity());

                int primaryMainColorWithOpacitySecond = ApplicationMain.getIntegerSecondaryMainColor(context);
                primaryMainColorWithOpacitySecond = ColorUtils.setAlphaComponent(primaryMainColorWithOpacitySecond, ApplicationMain.getIntegerOpacity());

                int glowColorNew = 0;

                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStylePressedUnScaled, glowColorNew);
                HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePressedUnScaled, primaryMainColorWithOpacity, primaryMainColorWithOpacitySecond);

            } else {
                HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStylePressedUnScaled, size);

            }
        }

        Bitmap bitmapPressed = generateBitmap.getBitmapByWidgetStyle(
                context, widgetStylePressedUnScaled, false, geoCellWeather);

        StateListDrawable states = new StateListDrawable();
        // StateListDrawable picks the first state that matches, so the pressed entry must come
        // before WILD_CARD, which matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bitmapPressed));
        states.addState(StateSet.WILD_CARD, new BitmapDrawable(context.getResources(), bitmapNormal));


        return states;

    }


    /**
     * Returns a new ARGB_8888 copy of the same size, drawn through a colour filter built with the
     * theme hue; the source bitmap is left unchanged.
     */
    public static Bitmap changeBitmapColor(Context context, Bitmap sourceBitmap) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();

        ColorFilter filter = ColorFilterGenerator.adjustColor(0, 0, 0, HelperWeatherClockLibrary.getIntegerPrimaryHue(context));

        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Returns the first location that follows the device position, or null if none does. Null
     * entries are not skipped here, so the list must not contain any.
     */
    protected static GeoCellWeather getUseMyLocationEnabledGeoCellWeather(Context context) {
        ArrayList<GeoCellWeather> geoCellWeatherArrayList = HelperWeatherClockLibrary.getArrayListGeoCellWeather(context, false);

        for (GeoCellWeather geoCellWeather : geoCellWeatherArrayList) {
            if (geoCellWeather.isUseMyLocationEnabled()) {
                return geoCellWeather;
            }
        }
        return null;
    }


    public static void refreshNotificationAsync(final Context context) {
        // The static running flag drops overlapping requests instead of queueing them, so a call
        // during a refresh relies on the running task's result.
        if (RefreshNotificationAsyncTask.isRunningAsyncTask) {
            Log.d(Constants.LOG_TAG, "MainFragment refreshNotificationAsync isAsyncRunning isRunningAsyncTask=true skipping");
            return;
        }
        // The application context keeps the task from holding an Activity. THREAD_POOL_EXECUTOR
        // lets it run alongside other AsyncTasks instead of waiting in the default serial queue.
        new RefreshNotificationAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context.getApplicationContext());
    }

    public static void refreshAllWeathersIfExpired(Activity context, ArrayList<GeoCellWeather> arrayListGeoCellWeather) {
        Log.d("Weather_Library", "ActivityWeatherAbstract refreshAllWeathersIfExpired");
        // The provider id is read from the weather library's Constants, not this package's, and is
        // compared against each location.
        int weatherProviderId = com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(context);

        for (GeoCellWeather geoCellWeather : arrayListGeoCellWeather) {
            refreshWeatherIfExpired(context, geoCellWeather, weatherProviderId);
        }
    }

    public static void refreshWeatherIfExpired(Activity context, GeoCellWeather geoCellWeather, int weatherProviderId) {

        Log.d("Weather_Library", "ActivityWeatherAbstract refreshWeatherIfExpired");
        // Locations with no attached widget ids are never refreshed through this path.
        if (geoCellWeather == null || geoCellWeather.getListAppWidgetIds().size() == 0) {
            return;
        }

        Log.d("Weather_Library", "ActivityWeatherAbstract refreshWeatherIfExpired  refreshGeoCellWeatherIfExpired");

        // When the location was fetched from a different provider, it is forced to refresh unless
        // the flag for a down main provider is set.
        if (weatherProviderId != geoCellWeather.getWeatherProviderId()) {

            if (!geoCellWeather.isDownWeatherProviderForMain()) {
                geoCellWeather.setRefreshRequestedManually(true);
            }
        }
        refreshGeoCellWeatherIfExpired(context, geoCellWeather);

    }

    public static void refreshGeoCellWeatherIfExpired(Activity context, GeoCellWeather geoCellWeather) {
        Log.d("Weather_Library", "ActivityWeatherAbstract refreshGeoCellWeatherIfExpired geoCellWeather=" + geoCellWeather.getLocationName() + " id="
                + geoCellWeather.getGeoCellId());

        // isFetchWeatherNeeded may set the manual-refresh flag as a side effect;
        // fetchExpiredWeather later writes the object to memory, so that flag is stored with it.
        boolean isExpired = HelperWeatherClockLibrary.isFetchWeatherNeeded(context,
                geoCellWeather);

        if (!isExpired) {
            return;
        } else {
            Log.d("Weather_Library", "ActivityWeatherAbstract refreshGeoCellWeatherIfExpired EXPIRED " +
                    "geoCellWeather=" + geoCellWeather.getLocationName() +
                    " lat=" + geoCellWeather.getLatitude() + " lon=" + geoCellWeather.getLongitude());
            HelperWeatherClockLibrary.fetchExpiredWeather(context, geoCellWeather);
        }
    }

    /**
     * Checks in order: null gives false, a manual request gives true, a fetch less than five
     * minutes old gives false, then the expiry checks run. A location fetched 3 minutes ago
     * without a manual request is not fetched again.
     */
    private static boolean isFetchWeatherNeeded(Activity context, GeoCellWeather geoCellWeather) {

        if (geoCellWeather == null) {
            return false;
        }

        if (geoCellWeather.isRefreshRequestedManually()) {
            return true;
        }

        long minutesAgoRefreshed = FetchWeatherTask.getFetchedMinutesAgo(geoCellWeather);

        // fetched less than five minutes ago
        if (minutesAgoRefreshed < 5L) {
            return false;
        }


        // On the main weather screen two shorter limits apply first:
        // Constants.refreshMinuteForMainActivity, and an observation time older than 15. Either
        // one also marks the location as a manual refresh.
        if (context instanceof ActivityWeatherAbstract) {
            boolean expired = FetchWeatherTask.isGeoCellWeatherExpired(context, geoCellWeather, Constants.refreshMinuteForMainActivity, false);

            if (expired) {
                geoCellWeather.setRefreshRequestedManually(true);
                return true;

            }

            expired = FetchWeatherTask.isGeoCellWeatherObservationTimeExpired(context, geoCellWeather, 15, false);

            if (expired) {
                geoCellWeather.setRefreshRequestedManually(true);
                return true;

            }

        }

        // The general expiry check applies to every other Activity, and on the main screen when
        // neither shorter limit triggered.
        boolean expired = FetchWeatherTask.isGeoCellWeatherExpired(context, geoCellWeather, false);

        if (!expired) {
            return false;

        }

        return true;

    }

    /**
     * Skips locations whose latitude or longitude is exactly 0. Otherwise it marks the location as
     * fetching, starts the screen's refresh animation when the Activity is an
     * ActivityWeatherAbstract, and requests weather without forcing.
     */
    private static void fetchExpiredWeather(Activity context, GeoCellWeather geoCellWeather) {
        Log.d("Weather_Library", "ActivityWeatherAbstract fetchExpiredWeather geoCellWeather=" + geoCellWeather.getLocationName() + " id="
                + geoCellWeather.getGeoCellId());

        Log.d("Weather_Library", "ActivityWeatherAbstract fetchExpiredWeather geoPoint=" + geoCellWeather + " lat=" + geoCellWeather.getLatitude() +
                " lon=" + geoCellWeather.getLongitude());

        if (geoCellWeather.getLatitude() == 0 || geoCellWeather.getLongitude() == 0) {
            return;
        } else {
            Log.d("Weather_Library", "ActivityWeatherAbstract fetchExpiredWeather FetchWeatherTask=");
            // The fetching flag is written before the request starts, so views that read memory
            // during the fetch see it.
            HelperWeatherClockLibrary.setFetchingFlagToGeoCellWeather(context, geoCellWeather);
            if (ActivityWeatherAbstract.class.isInstance(context)) {
                ActivityWeatherAbstract activityWeatherAbstractTemp = (ActivityWeatherAbstract) context;
                activityWeatherAbstractTemp.startRefreshAnimationIfNecessary(context, geoCellWeather);
            }

            HelperWeatherClockLibrary.requestWeather(context, geoCellWeather, false);
        }
    }
}
