/*
 * Lets the user pick a notification design for a weather widget from a list of rendered previews.
 * onCreate reads the widget id and unit settings from the launching Intent. It then either reuses
 * the static preview list or rebuilds it on an AsyncTask that renders one bitmap per asset entry,
 * sorts them by width and binds them through a ListViewNotificationAdapter. The preview list,
 * selected id, last location name and cached entry count are static, so they outlive any single
 * activity instance. A list click stores the chosen id, recreates the live notification when
 * enabled, and rebinds the list.
 */
package com.ixvadex.notificationlibrary;

import com.ixvadex.weather.skyblue.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

public class SelectNotificationActivity extends Activity {

  /**
   * Static colours that refreshNotificationListView hands to every adapter it builds.
   */
  public static int integerPrimaryMainColor;
  public static int integerSecondaryMainColor;
  public static int integerPrimaryGlowColor;
  /**
   * Mirrors the id kept through ConstantsNotificationLibrary; it is re-read in onCreate and
   * onResume and written by changeNotification.
   */
  public static int selectedNotificationId;
  public static int selectedNotificationIconId;
  /**
   * Shared preview list, sorted widest first; the async task refills it, and it is reused across
   * activity instances while the location and entry count still match.
   */
  public static ArrayList<NotificationsPojo> arrayListNotificationsPojo = new ArrayList<NotificationsPojo>();
  public ListView listViewNotificationsList;
  public int appWidgetId;
  public boolean isUseMetricEnabled;
  public boolean isNotificationEnabled;
  public int idUnitWindSpeed;
  public int idUnitPressure;

  /**
   * Zero means "not yet counted"; see getTotalNotificationNumber.
   */
  private static int totalNotificationNumber = 0;

  ProgressDialog progressBar;

  /**
   * Location name at the time the preview list was last built, compared by isLocationChanged to
   * decide whether the previews are stale.
   */
  static String locationNameStatic;

  @Override protected void onCreate(
      Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_notification_activity);
    processIntent(getIntent());

    // In a weather app that is not the alarm variant, the screen closes at once when no weather is
    // stored for this widget id.
    if (ConstantsNotificationLibrary.isWeatherApp(this) && !ConstantsNotificationLibrary.isWeatherAlarmApp(this)
        && !HelperNotificationLibrary.isWeatherSetted(
        SelectNotificationActivity.this, appWidgetId)) {
      finish();
      return;
    }

    listViewNotificationsList = (ListView) findViewById(R.id.listViewNotificationsList);

    listViewNotificationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        Log.d("Notification Library",
            "SelectNotificationActivity onItemClick position="
                + position);

        // An empty shared list sends the click through the same reuse-or-rebuild path that
        // onCreate uses.
        if (arrayListNotificationsPojo == null || arrayListNotificationsPojo.size() < 1) {
          setArraylistNotificationBitmapsToGlobal(getApplicationContext(), appWidgetId,
              isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
        }

        // Position maps straight into the shared list because the adapter is built from that same
        // list in the same order.
        int clickedNotificationId = arrayListNotificationsPojo.get(position).getNotificationId();

        Log.d("Notification Library",
            "SelectNotificationActivity onItemClick notificationId="
                + clickedNotificationId);

        // Saves the choice and rebuilds the live notification, then rebinds the list so the
        // adapter can show the new selection.
        changeNotification(getApplicationContext(), clickedNotificationId, appWidgetId,
            isNotificationEnabled, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
        refreshNotificationListView(SelectNotificationActivity.this, appWidgetId,
            isNotificationEnabled, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
      }
    });

    listViewNotificationsList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

      @Override public boolean onItemLongClick(AdapterView<?> parent, View view,
          int position, long id) {

        Log.d("Notification Library",
            "SelectNotificationActivity onItemLongClick position="
                + position);

        // Returning false leaves the long press unconsumed; it is only logged.
        return false;
      }
    });

    selectedNotificationId = ConstantsNotificationLibrary.getSelectedNotificationId(
        getApplicationContext());

    // Starts loading the previews; the list is bound either at once or in the task's
    // onPostExecute.
    setArraylistNotificationBitmapsToGlobal(getApplicationContext(), appWidgetId, isUseMetricEnabled,
        idUnitWindSpeed, idUnitPressure);

    ImageButton buttonEditNotification = (ImageButton) findViewById(R.id.buttonEditNotification);
    buttonEditNotification.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });
  }

  public void setArraylistNotificationBitmapsToGlobal(Context context, int appWidgetId,
      boolean isUseMetricEnabled, int idUnitWindSpeed, int idUnitPressure){
    Log.d("Notification Library", "SelectNotificationActivity setArraylistNotificationBitmapsToGlobal");
    // Reuse needs both an unchanged location and a full list. If some bitmaps failed to render,
    // the size stays below the total and a rebuild runs on every call.
    if (!isLocationChanged(getApplicationContext()) && arrayListNotificationsPojo.size()
        == getTotalNotificationNumber(context)) {
      refreshNotificationListView(SelectNotificationActivity.this, appWidgetId,
          isNotificationEnabled, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
    } else {
      // The thread-pool executor lets this task run alongside other AsyncTasks instead of queuing
      // behind them on the serial executor.
      new AllNotificationBitmapsAsyncTask()
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * Reports a change only when the stored weather has a non-null location name that differs from
   * the static one. On the first build the static name is still null, so a known location counts
   * as changed.
   */
  private boolean isLocationChanged(Context context){
    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    GeoCellWeather geoCellWeather = helperWeatherLibrary
        .readGeoCellWeatherWithWidgetIdFromSharedPreferences(
            context, appWidgetId);

    // Missing weather or a missing name counts as "unchanged", so reuse then depends only on the
    // size check.
    if (geoCellWeather == null){
      return false;
    }

    String locationName = geoCellWeather.getLocationName();
    if (locationName == null){
      return false;
    }else if (locationName.equals(getStaticLocationName())){
      return false;
    }

    Log.d("Notification Library",
        "SelectNotificationActivity isLocationChanged currentLocationName="
            + locationName + " getStaticLocationName="+getStaticLocationName());
    return true;
  }

  /**
   * Called after a rebuild so that the next isLocationChanged compares against the location the
   * previews were rendered for. Without stored weather, the previous name is kept.
   */
  public static void setStaticLocationName(Context context, int appWidgetId){
    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    GeoCellWeather geoCellWeather = helperWeatherLibrary
        .readGeoCellWeatherWithWidgetIdFromSharedPreferences(
            context, appWidgetId);
    if (geoCellWeather == null){
      return;
    }

    locationNameStatic = geoCellWeather.getLocationName();
  }

  private static String getStaticLocationName(){
    return locationNameStatic;
  }

  public void showProgressDialog(final Activity activity) {

    if (activity == null) {
      return;

    }

    // When called from the UI thread, as onPreExecute does, runOnUiThread runs this at once, so
    // progressBar is already set when the caller checks it.
    activity.runOnUiThread(new Runnable() {

      @Override public void run() {
        progressBar = new ProgressDialog(activity);
        progressBar.setCancelable(false);
        progressBar.setMessage(activity.getString(R.string.loading));
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        // Placeholder maximum; onPreExecute replaces it with the real entry count.
        progressBar.setMax(40);
        progressBar.show();
      }
    });
  }

  /**
   * Any exception from dismiss is swallowed, for example when the dialog's window is already gone.
   */
  public void dismissProgressDialog() {
    try {
      if (progressBar != null) {
        progressBar.dismiss();
      }
    } catch (Exception e) {

    }
  }

  /**
   * Static so it can be called with any Context; it updates both the in-memory id and the stored
   * one before the notification is rebuilt.
   */
  public static void changeNotification(Context context, int selectedNotificationIdParam,
      int appWidgetId, boolean isNotificationEnabled, boolean isUseMetricEnabled,
      int idUnitWindSpeed, int idUnitPressure) {
    selectedNotificationId = selectedNotificationIdParam;
    ConstantsNotificationLibrary.setSelectedNotificationId(context, selectedNotificationIdParam);

    // Fixed SensorData values are used to render the notification here; no live readings are read.
    SensorData sensorData =
        new SensorData(10, 45, 2000);

    if (isNotificationEnabled) {

      HelperNotificationLibrary
          .createNotification(context, appWidgetId,
              context.getString(R.string.notification_click_launch_activity), sensorData,
              isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
    }
  }

  /**
   * Without extras, every field keeps its Java default (0 or false), so the unit ids are then 0,
   * not the defaults of 1 used below.
   */
  private void processIntent(Intent intent) {

    if (intent == null || intent.getExtras() == null) {
      return;
    }

    // A missing widget id becomes AppWidgetManager.INVALID_APPWIDGET_ID.
    appWidgetId = intent
        .getIntExtra("selected_weather_appwidgetid", AppWidgetManager.INVALID_APPWIDGET_ID);
    isUseMetricEnabled = intent.getBooleanExtra("is_use_metric_enabled", false);

    idUnitWindSpeed = intent.getIntExtra("idUnitWindSpeed", 1);
    idUnitPressure = intent.getIntExtra("idUnitPressure", 1);
    isNotificationEnabled = intent.getBooleanExtra("is_notification_enabled",
        false);
  }

  /**
   * Builds a new adapter each time instead of updating an existing one. The adapter receives the
   * widget settings and static colours, not the list itself.
   */
  public static void refreshNotificationListView(Activity activity, int appWidgetId,
      boolean isNotificationEnabled, boolean isUseMetricEnabled, int idUnitWindSpeed,
      int idUnitPressure) {
    ListViewNotificationAdapter adapter1 =
        new ListViewNotificationAdapter(activity,
            R.layout.list_view_notification_element, appWidgetId, isNotificationEnabled,
            integerPrimaryMainColor, integerSecondaryMainColor, integerPrimaryGlowColor, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
    ListView listViewNotificationsList =
        (ListView) activity.findViewById(R.id.listViewNotificationsList);
    listViewNotificationsList.setAdapter(adapter1);
  }

  /**
   * Counts files in the "widget41" asset folder once and caches the count. A zero result is not
   * cached, so an empty or unreadable folder is listed again on each call; twelve files give 12,
   * reused afterwards.
   */
  public static int getTotalNotificationNumber(Context context){
    if (totalNotificationNumber != 0){
      return totalNotificationNumber;
    }

    String[] assetWeatherList = HelperNotificationLibrary.getAssetFilesList(context, "widget41");
    totalNotificationNumber = assetWeatherList != null ? assetWeatherList.length : 0;

    return totalNotificationNumber;
  }

  /**
   * Pairs a notification id (1-based, as looped in getAllNotificationBitmaps) with its preview
   * bitmap and the style width used for sorting.
   */
  public static class NotificationsPojo {
    int notificationId;
    Bitmap notificationBitmap;
    int width;

    public NotificationsPojo(int notificationId, Bitmap notificationBitmap) {
      this.notificationId = notificationId;
      this.notificationBitmap = notificationBitmap;
    }

    public int getNotificationId() {
      return this.notificationId;
    }

    public Bitmap getNotificationBitmap() {
      return this.notificationBitmap;
    }

    public int getWidth(){
      return width;
    }

    public void setWidth(int intWidth){
      width = intWidth;
    }
  }

  /**
   * Renders every preview off the UI thread while a horizontal progress dialog counts entries,
   * then publishes the sorted list to the shared static field and the ListView.
   */
  private class AllNotificationBitmapsAsyncTask
      extends AsyncTask<String, Integer, ArrayList<NotificationsPojo>> {

    @Override protected void onPreExecute() {
      showProgressDialog(SelectNotificationActivity.this);
      // Runs on the UI thread after showProgressDialog has already assigned progressBar, so the
      // real total replaces the placeholder maximum.
      int numberOfNotificationEntries = getTotalNotificationNumber(getApplicationContext());
      if (progressBar != null) {
        progressBar.setMax(numberOfNotificationEntries);
      }
    }

    @Override protected ArrayList<NotificationsPojo> doInBackground(String... params) {
      ConcurrentHashMap<Integer, NotificationsPojo> allNotificationBitmaps =
          new ConcurrentHashMap<Integer, NotificationsPojo>();

      allNotificationBitmaps = getAllNotificationBitmaps(getApplicationContext(), appWidgetId,
          isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);

      // The shared list is cleared and refilled in place, then replaced by the sorted result.
      arrayListNotificationsPojo.clear();
      arrayListNotificationsPojo.addAll(allNotificationBitmaps.values());

      arrayListNotificationsPojo = sortNotificationsPojosByZIndex(arrayListNotificationsPojo);

      return arrayListNotificationsPojo;
    }

    @Override protected void onPostExecute(
        ArrayList<NotificationsPojo> notificationModelArrayList) {

      // Recording the location here makes the next reuse check compare against the data these
      // previews were drawn from.
      setStaticLocationName(getApplicationContext(), appWidgetId);
      arrayListNotificationsPojo = notificationModelArrayList;
      refreshNotificationListView(SelectNotificationActivity.this, appWidgetId,
          isNotificationEnabled, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
      dismissProgressDialog();
    }

    @Override protected void onProgressUpdate(Integer... values) {
      if (progressBar != null) {
        progressBar.setProgress(values[0]);
      }
    }

    /**
     * Loops ids 1 to the entry count, fetching each id's style and rendering it with fixed
     * SensorData values. Entries whose bitmap is null are dropped.
     */
    private ConcurrentHashMap<Integer, NotificationsPojo> getAllNotificationBitmaps(
        Context context, int appWidgetId, boolean isUseMetricEnabled, int idUnitWindSpeed,
        int idUnitPressure) {

      Log.d("Notification Library", "SelectNotificationActivity getAllNotificationBitmaps");

      Bitmap bitmap = null;

      ConcurrentHashMap<Integer, NotificationsPojo> allNotificationBitmaps =
          new ConcurrentHashMap<Integer, NotificationsPojo>();

      int numberOfNotificationEntries = getTotalNotificationNumber(context);

      SensorData sensorData =
          new SensorData(25, 33, 1000);

      WidgetStyle widgetStyle;
      // j counts only the notifications that produced a bitmap
      int j = 0;
      for (int i = 1; i <= numberOfNotificationEntries; i++) {

        widgetStyle = HelperNotificationLibrary.getNotificationWidgetStyleById(context, i);

        bitmap = HelperNotificationLibrary.getNotificationBitmapById(
            context, appWidgetId, i, sensorData, widgetStyle, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure, false);

        publishProgress(i + 1);

        if (bitmap != null) {
          NotificationsPojo notificationsPojo = new NotificationsPojo(i,
              bitmap);
          notificationsPojo.setWidth(widgetStyle.getWidth());
          // With three entries and a null bitmap for id 2, the map holds 0 for id 1 and 1 for id
          // 3.
          allNotificationBitmaps.put(j, notificationsPojo);
          j++;
        }
      }

      return allNotificationBitmaps;
    }
  }

  /**
   * Refreshes the large preview of the current selection each time the screen returns to the
   * foreground.
   */
  @Override protected void onResume() {
    setSelectedNotificationToImageView(SelectNotificationActivity.this);
    super.onResume();
  }

  /**
   * Re-reads the stored selection and renders it. A null bitmap leaves the ImageView showing
   * whatever it had before.
   */
  public void setSelectedNotificationToImageView(Context context) {

    selectedNotificationId = ConstantsNotificationLibrary.getSelectedNotificationId(
        getApplicationContext());

    SensorData sensorData = new SensorData(25, 33, 1000);

    Bitmap bitmap = HelperNotificationLibrary.getNotificationBitmapById(context, appWidgetId,
        selectedNotificationId, sensorData, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);

    if (bitmap == null) {
      return;
    }

    ImageView imageViewNotificationSelected =
        (ImageView) findViewById(R.id.imageViewNotificationSelected);

    Log.d("Notification Library",
        "ListViewNotificationAdapter bitmap.getWidth()=" + bitmap.getWidth()
            + " bitmap.getHeight()=" + bitmap.getHeight());

    imageViewNotificationSelected.setImageBitmap(bitmap);
  }

  /**
   * Despite the name, it orders by style width, widest first. Collections.sort is stable, so equal
   * widths keep the order in which the map's values() returned them.
   */
  private ArrayList<NotificationsPojo> sortNotificationsPojosByZIndex(
      ArrayList<NotificationsPojo> notificationsPojos) {

    Collections.sort(notificationsPojos, new OrderNotificationsPojoByWidth());

    return notificationsPojos;
  }

  /**
   * Returns -1 when the first width is larger, giving descending order; equal widths compare as 0.
   */
  public static class OrderNotificationsPojoByWidth implements Comparator<NotificationsPojo> {
    @Override public int compare(NotificationsPojo thisNotificationsPojo,
        NotificationsPojo thatNotificationsPojo) {
      if (thisNotificationsPojo.getWidth() > thatNotificationsPojo.getWidth()) {
        return -1;
      }

      if (thisNotificationsPojo.getWidth() < thatNotificationsPojo.getWidth()) {
        return 1;
      }

      return 0;
    }
  }

}
