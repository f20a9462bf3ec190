/*
 * Keeps weather-widget state and supplies small helpers around it. GeoCellWeather records and the
 * map from appWidgetId to geoCellId are stored in one SharedPreferences file as Base64 strings of
 * Java-serialized objects, through ObjectToString and ObjectFromString. Records are also mirrored
 * in the SingletonGeoCellWeather cache: every write or remove goes to that cache first and then to
 * preferences, so readers of either see the change. Widget removal runs through both stores: the
 * id map gives the geocell id, the cached record drops the widget, and the record is rewritten or
 * deleted. Other helpers compare geocell prefixes to detect moves, check network and location
 * settings, load gzipped SVG resources and convert units.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParseException;
import com.larvalabs.svgandroid.SVGParser;
import com.ixvadex.mobilerisecommonlibrary.Base64Coder;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.GeocellGenerator;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WwoToIxvadex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

public class HelperWeatherLibrary {

    /**
     * Returns the parsed SVG as a drawable when possible. If parsing fails, it returns a blank
     * PictureDrawable sized like the reset bitmap resource instead, so callers never get null.
     */
    public static PictureDrawable getSvgPictureDrawable(Resources res, int rawId, int searchColor, int replaceColor){
        SVG svg = getSVGZFromResource(res, rawId, searchColor, replaceColor);

        if (svg == null) {
            PictureDrawable pictureDrawable = null;
            // The bitmap is read only for its width and height. Nothing is drawn on it.
            Bitmap bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.picture_for_reset_remoteviews)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            final Picture picture = new Picture();
            // Recording starts and ends with no drawing calls in between, which leaves the picture
            // empty at that size.
            picture.beginRecording(bitmap.getWidth(), bitmap.getHeight());
            pictureDrawable = new PictureDrawable(picture);
            picture.endRecording();
            return pictureDrawable;
        } else {
            return svg.createPictureDrawable();
        }
    }
    /**
     * Expects the raw resource to be gzip-compressed SVG. Colors equal to searchColor are handed
     * to the parser together with replaceColor. Every exception is caught and printed, so the
     * declared SVGParseException never reaches callers; they get null instead.
     */
    public static SVG getSVGZFromResource(Resources res, int rawId, int searchColor, int replaceColor) throws SVGParseException
    {
        try {
            InputStream resourceStream = res.openRawResource(rawId);
            InputStream zippedStream = new GZIPInputStream(resourceStream);

            return SVGParser.getSVGFromInputStream(zippedStream, searchColor, replaceColor);
        } catch(FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Adds the widget id to the record's list at most once, creating the list if it is absent. The
     * list is set back on the record so a freshly created list is kept. The change is in memory
     * only; nothing is persisted here.
     */
    public static void addAppWidgetIdToGeoCellWeather(GeoCellWeather geoCellWeather, int appWidgetId){
        ArrayList<Integer> listAppWidgetIds = geoCellWeather.getListAppWidgetIds();
        if (listAppWidgetIds == null){
            listAppWidgetIds = new ArrayList<Integer>();
        }
        if (!listAppWidgetIds.contains(appWidgetId)){
            listAppWidgetIds.add(appWidgetId);
        }
        geoCellWeather.setListAppWidgetIds(listAppWidgetIds);
    }

    /**
     * Returns the list after removal, which is never null, so callers can test its size directly.
     */
    public static ArrayList<Integer> removeAppWidgetIdFromGeoCellWeather(GeoCellWeather geoCellWeather, int appWidgetId){
        ArrayList<Integer> listAppWidgetIds = geoCellWeather.getListAppWidgetIds();
        if (listAppWidgetIds == null){
            listAppWidgetIds = new ArrayList<Integer>();
        }

        // Boxing matters here: remove(Integer) deletes the matching value, while remove(int) would
        // delete by index and could throw.
        listAppWidgetIds.remove(Integer.valueOf(appWidgetId));
        geoCellWeather.setListAppWidgetIds(listAppWidgetIds);
        return listAppWidgetIds;
    }

    /**
     * The order matters. The id-map entry is removed first because it yields the geocell id needed
     * to find the record. The record is then read from the cache, not from preferences. If either
     * lookup gives null, the method stops, and the map entry is already gone.
     */
    public void removeAppWidgetIdFromEveryWhere(Context context, int appWidgetId){
        /**
         * find geocell weaher
         * remove appwidgetId
         * if appwidgetids.size() > 0 then update else remove geocell weather
         */
        String storedGeoCellWeatherId = removeAppWidgetIdFromLinkedHashMapAppWidgetIds(context, appWidgetId);
        if (storedGeoCellWeatherId == null){
            return;
        }
        GeoCellWeather storedGeoCellWeather = readGeoCellWeatherFromMemory(context, storedGeoCellWeatherId);

        if (storedGeoCellWeather== null){
            return;
        }
        ArrayList<Integer> arrayListAppWidgetIds = removeAppWidgetIdFromGeoCellWeather(storedGeoCellWeather, appWidgetId);

        // When the last widget leaves a record, the record is deleted from both cache and
        // preferences. Otherwise it is rewritten with the shorter list.
        if (arrayListAppWidgetIds.size() == 0){// no appwidgedtId is associated to this geocell weather
            removeGeoCellWeatherFromSharedPreferences(context, storedGeoCellWeather);
        } else {
            writeGeoCellWeatherIntoSharedPreferences(context, storedGeoCellWeather);
        }

    }

    /**
     * Compares the first 6 geocell characters of the old and new positions. Only on a change are
     * the coordinates, the geocell and the manual-refresh flag updated and persisted. Otherwise
     * the record is returned untouched, even if the raw coordinates differ slightly.
     */
    public static GeoCellWeather updateGeoCellWeatherLocation(Context context, GeoCellWeather geoCellWeather, double latitude, double longitude){
        String geoCellForLasLong = geoCellWeather.getGeoCell();
        String geoCellForNewLatLong = GeocellGenerator.compute(latitude, longitude);

        if (isGeoCellLocationChanged(geoCellForLasLong, geoCellForNewLatLong, 6)){
            geoCellWeather.setRefreshRequestedManually(true);
            geoCellWeather.setLatitude(latitude);
            geoCellWeather.setLongitude(longitude);

            geoCellWeather.setGeoCell(geoCellForNewLatLong);


            // A throwaway instance is needed because the persistence methods are instance methods.
            // They hold no per-instance state.
            HelperWeatherLibrary heperWeather = new HelperWeatherLibrary();
            heperWeather.writeGeoCellWeatherIntoSharedPreferences(context, geoCellWeather);
        }

        return geoCellWeather;

    }



    /**
     * Reports true only when the active network has a Wi-Fi, cellular, Ethernet or Bluetooth
     * transport. No active network, or no capabilities for it, gives false. Whether the network
     * actually reaches the internet is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities != null) {
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        }
        return false;
    }
    /**
     * LOCATION_MODE 0 means location is off. A missing setting leaves the value at 0, so it also
     * reads as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode != 0 ;
    }

    /**
     * A null geocell on either side counts as a change, and identical strings count as no change.
     * Otherwise the prefix length is clamped to 4..13 and the two prefixes are compared. For
     * example, "abcdef12" and "abcdef34" are unchanged at length 6 but changed at length 8. A
     * geocell shorter than the prefix always counts as changed.
     */
    public static boolean isGeoCellLocationChanged(String geoCell1, String geoCell2, int geoCellLocationLength){
        if (geoCell2 == null){
            return true;
        }

        if (geoCell1 == null){
            return true;
        }

        if (geoCell1.equals(geoCell2)){
            return false;
        }

        if (geoCellLocationLength < 4){
            geoCellLocationLength = 4;
        }

        if (geoCellLocationLength > 13){
            geoCellLocationLength = 13;
        }

        if (geoCell2.length() < geoCellLocationLength){
            return true;
        }

        if (geoCell1.length() < geoCellLocationLength){
            return true;
        }

        geoCell2 = geoCell2.substring(0, geoCellLocationLength);
        geoCell1 = geoCell1.substring(0, geoCellLocationLength);

        if (geoCell2.equals(geoCell1)){
            return false;
        }

        return true;
    }

    /**
     * Uses an 8-character prefix, which is stricter than the 6 used for location updates. The
     * stored location name is therefore treated as stale after a smaller move than the one that
     * triggers a location update.
     */
    public static boolean isGeoCellWeatherLocationNameChanged(GeoCellWeather geoCellWeather){
        String geoCellOfLocation = geoCellWeather.getGeoCellForLocationName();
        String geoCell = geoCellWeather.getGeoCell();

        return HelperWeatherLibrary.isGeoCellLocationChanged(geoCell, geoCellOfLocation, 8);
    }
    /**
     * Reads a legacy per-widget GeoPoint. The key is the fixed prefix followed by the widget id. A
     * missing key, an empty value or any deserialization failure gives null.
     */
    @Deprecated
    public GeoPoint readGeoPointFromSharedPreferences(Context context, int appWidgetId) {

        if (context == null) {
            Log.e("Weather_Library", "readGeoPointFromSharedPreferences= null ");
            return null;
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        String stringForGeoPoint = sharedPrefs.getString("STRING_FROM_OBJECT_GEOPOINT" + appWidgetId, "");
        if (stringForGeoPoint == null) {
            return null;
        }
        if (stringForGeoPoint.length() == 0) {
            return null;
        }
        GeoPoint geoPointRestored = null;
        try {
            geoPointRestored = (GeoPoint) HelperWeatherLibrary.ObjectFromString(stringForGeoPoint);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return geoPointRestored;
    }

    @Deprecated
    public void removeGeoPointFromSharedPreferences(Context context, int appWidgetId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.remove("STRING_FROM_OBJECT_GEOPOINT" + appWidgetId);
        prefsEditor.apply();
    }

    /**
     * Served by the singleton cache, which may load from storage on a miss. What it does on a miss
     * is decided there.
     */
    public GeoCellWeather readGeoCellWeatherFromMemory(Context context, String geoCellWeatherId){
        GeoCellWeather geoCellWeatherRestored = SingletonGeoCellWeather.getInstance().getGeoCellWeather(context, geoCellWeatherId);
        return geoCellWeatherRestored;
    }

    /**
     * Delegates the rebuild of the cached record list. The flag passes the caller's context,
     * service or not, to the singleton.
     */
    public void reLoadArrayListGeoCellWeather(Context context, boolean isFromService){
        SingletonGeoCellWeather.getInstance().reLoadArrayListGeoCellWeather(context, isFromService);
    }



    public void writeGeoCellWeatherIntoMemory(Context context, GeoCellWeather geoCellWeather){
        SingletonGeoCellWeather.getInstance().setGeoCellWeather(context, geoCellWeather);
    }

    public void removeGeoCellWeatherFromMemory(Context context, GeoCellWeather geoCellWeather){
        SingletonGeoCellWeather.getInstance().removeGeoCellWeatherFromMemory(context, geoCellWeather);
    }
    /**
     * The cache is updated before serialization. If serialization fails, the cache holds the new
     * record but preferences keep the old one. apply() writes asynchronously, so a read from disk
     * right after may still see the earlier value.
     */
    public void writeGeoCellWeatherIntoSharedPreferences(Context context, GeoCellWeather geoCellWeather) {
        writeGeoCellWeatherIntoMemory(context, geoCellWeather);
        long t1 = System.currentTimeMillis();
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        // Used only in the timing log, to show whether this costly serialization ran on the main
        // thread.
        boolean isUiThread = Looper.myLooper() == Looper.getMainLooper();

        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        String serializedObject = null;
        try {
            serializedObject = HelperWeatherLibrary.ObjectToString(geoCellWeather);
            Log.e("Weather_Library", "writeGeoCellWeatherIntoSharedPreferences took miliseconds 1 =" + (System.currentTimeMillis() - t1) + " isUiThread=" + isUiThread);
            t1 = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String geoCellId = geoCellWeather.getGeoCellId();
        if (serializedObject != null) {
            // Records are keyed by geocell id, not widget id. Several widgets sharing a geocell
            // therefore share one stored record.
            prefsEditor.putString("STRING_FROM_OBJECT_GEOCELLWEATHER" + geoCellId, serializedObject);
            prefsEditor.apply();
        }


        Log.e("Weather_Library", "writeGeoCellWeatherIntoSharedPreferences took miliseconds 2 =" + (System.currentTimeMillis() - t1));
    }

    /**
     * Drops the record from the cache first, then removes its preferences key through an
     * asynchronous apply().
     */
    public void removeGeoCellWeatherFromSharedPreferences(Context context, GeoCellWeather geoCellWeather){
        removeGeoCellWeatherFromMemory(context, geoCellWeather);
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        String serializedObject = null;
        try {
            serializedObject = HelperWeatherLibrary.ObjectToString(geoCellWeather);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String geoCellId = geoCellWeather.getGeoCellId();
        if (serializedObject != null) {
            prefsEditor.remove("STRING_FROM_OBJECT_GEOCELLWEATHER" + geoCellId);
            prefsEditor.apply();
        }
    }

    /**
     * Compares the weather provider chosen for the app screens with the one used for remote views.
     */
    public static boolean isActivityAndRemoteProviderDifferent(Context context){
        int widgetProviderIdActivity = Constants.getWeatherProviderIdActivity(context);
        int widgetProviderIdForRemote = Constants.getWeatherProviderIdForRemote(context);
        return widgetProviderIdActivity != widgetProviderIdForRemote;
    }
    /**
     * Deserializes the record saved under its geocell id. A missing or empty value, or any
     * decoding failure, gives null.
     */
    public GeoCellWeather readGeoCellWeatherFromSharedPreferences(Context context, String geoCellId) {

        if (context == null) {
            Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences= null ");
            return null;
        }

        long t1 = System.currentTimeMillis();
        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);

        Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences took miliseconds =" + (System.currentTimeMillis() - t1));
        t1 = System.currentTimeMillis();

        String serializedObject = sharedPrefs.getString("STRING_FROM_OBJECT_GEOCELLWEATHER" + geoCellId, "");
        Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences took reading miliseconds =" + (System.currentTimeMillis() - t1));

        if (serializedObject == null) {
            return null;
        }
        if (serializedObject.length() == 0) {
            return null;
        }
        GeoCellWeather geoCellWeatherRestored = null;
        try {
            t1 = System.currentTimeMillis();

            geoCellWeatherRestored = (GeoCellWeather) HelperWeatherLibrary.ObjectFromString(serializedObject);
            Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences took gson miliseconds =" + (System.currentTimeMillis() - t1));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        if (geoCellWeatherRestored != null) {
            // A record restored without day data is filled from the bundled sample JSON, so
            // callers always get days to display, even though they are placeholders.
            if (geoCellWeatherRestored.getDays() == null) {
                Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences geoCellWeather is null");
                geoCellWeatherRestored = getDummyGeoCellWeather(context, geoCellWeatherRestored);
            }
        }
        return geoCellWeatherRestored;
    }

    /**
     * Two lookups: widget id to geocell id through the stored map, then geocell id to the stored
     * record. A widget with no mapping gives null.
     */
    public GeoCellWeather readGeoCellWeatherWithWidgetIdFromSharedPreferences(Context context, int appWidgetId) {

        if (context == null) {
            Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences= null ");
            return null;
        }

        String geoCellId = getGeoCellIdFromAppWidgetId(context, appWidgetId);
        if (geoCellId == null) {
            return null;
        }

        return readGeoCellWeatherFromSharedPreferences(context, geoCellId);
    }

    /**
     * Same lookup as the preferences variant, but the record comes from the singleton cache.
     */
    public GeoCellWeather readGeoCellWeatherWithWidgetIdFromMemory(Context context, int appWidgetId) {

        if (context == null) {
            Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences= null ");
            return null;
        }

        String geoCellId = getGeoCellIdFromAppWidgetId(context, appWidgetId);
        if (geoCellId == null) {
            return null;
        }

        return readGeoCellWeatherFromMemory(context, geoCellId);
    }


    /**
     * Returns 0 for an empty list. For example, [5, 7] gives 7 and [5, -3, 7] gives -3.
     */
    public int getWidgetIdFromGeoCellWeather(Context context, GeoCellWeather geoCellWeather){
        ArrayList<Integer> appWidgetIds = geoCellWeather.getListAppWidgetIds();
        int tempInt = 0;
        // last id in the list, or the first negative one
        for (Integer tempAppWidgetId : appWidgetIds){
            tempInt = tempAppWidgetId.intValue();
            if (tempInt < 0) {
                break;
            }
        }

        return tempInt;
    }

    /**
     * Replaces the id chosen by getWidgetIdFromGeoCellWeather with the new one, appended at the
     * end. Only the record's list object changes; the id map and preferences are not touched.
     */
    public void replaceWidgetIdFromGeoCellWeather(Context context, GeoCellWeather geoCellWeather, int newAppWidgetId){
        int oldAppWidgetId = getWidgetIdFromGeoCellWeather(context, geoCellWeather);

        ArrayList<Integer> appWidgetIds = geoCellWeather.getListAppWidgetIds();

        appWidgetIds.remove(Integer.valueOf(oldAppWidgetId));
        appWidgetIds.add(newAppWidgetId);
    }
    /**
     * Returns the geocell id that was mapped to the widget, or null. The map is written back even
     * when nothing was removed. A map that is absent or cannot be decoded gives null with no
     * write.
     */
    public String removeAppWidgetIdFromLinkedHashMapAppWidgetIds(Context context,
                                                                int appWidgetIdToRemove) {

        LinkedHashMap<Integer, String> mapAppWidgetIdHashMap = readHashTableAppWidgetIdsFromSharedPreferences(context);
        if (mapAppWidgetIdHashMap == null){
            return null;
        }
        String appWidgetId = mapAppWidgetIdHashMap.remove(appWidgetIdToRemove);
        writeHashTableAppWidgetIdsIntoSharedPreferences(context, mapAppWidgetIdHashMap);
        return appWidgetId;

    }
    public String getGeoCellIdFromAppWidgetId(Context context,
                                              int appWidgetId) {

        LinkedHashMap<Integer, String> mapAppWidgetIdHashMap = readHashTableAppWidgetIdsFromSharedPreferences(context);
        if (mapAppWidgetIdHashMap == null){
            return null;
        }
        return mapAppWidgetIdHashMap.get(appWidgetId);

    }

    /**
     * Adds or overwrites the widget's mapping. If the stored map is absent or cannot be decoded, a
     * new map with only this entry replaces it.
     */
    public void setGeoCellIdToAppWidgetId(Context context, int appWidgetId, String geoCellId) {
        LinkedHashMap<Integer, String> mapAppWidgetIdHashMap = readHashTableAppWidgetIdsFromSharedPreferences(context);
        if (mapAppWidgetIdHashMap == null){
            mapAppWidgetIdHashMap = new LinkedHashMap<>();
        }
        mapAppWidgetIdHashMap.put(appWidgetId, geoCellId);
        writeHashTableAppWidgetIdsIntoSharedPreferences(context, mapAppWidgetIdHashMap);

    }
    /**
     * The whole id map lives under one key, so every change is a read-modify-write of the full
     * map. The cast is unchecked; any decoding failure is printed and gives null.
     */
    public LinkedHashMap<Integer, String> readHashTableAppWidgetIdsFromSharedPreferences(Context context) {

        if (context == null) {
            Log.e("Weather_Library", "readGeoCellWeatherFromSharedPreferences= null ");
            return null;
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        String serializedObject = sharedPrefs.getString("STRING_FROM_OBJECT_HASHTABLE_APPWIDGETIDS", "");

        if (serializedObject == null) {
            return null;
        }
        if (serializedObject.length() == 0) {
            return null;
        }
        LinkedHashMap<Integer, String> mapAppWidgetIdHashMap = null;
        try {
            mapAppWidgetIdHashMap = (LinkedHashMap<Integer, String>) HelperWeatherLibrary.ObjectFromString(serializedObject);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return mapAppWidgetIdHashMap;

    }


    /**
     * If serialization fails, nothing is written and the previous map stays in preferences.
     */
    private void writeHashTableAppWidgetIdsIntoSharedPreferences(Context context, LinkedHashMap<Integer, String> mapAppWidgetIdHashMap) {

        SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        String serializedObject = null;
        try {
            serializedObject = HelperWeatherLibrary.ObjectToString(mapAppWidgetIdHashMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (serializedObject != null) {
            prefsEditor.putString("STRING_FROM_OBJECT_HASHTABLE_APPWIDGETIDS", serializedObject);
            prefsEditor.apply();
        }

    }

    /**
     * Java serialization produces binary bytes, and Base64 turns them into text that a string
     * preference can hold. The stream is closed before toByteArray() so all buffered data is
     * flushed into bos.
     */
    public static String ObjectToString(Serializable object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        oos.close();
        return new String(Base64Coder.encode(bos.toByteArray()));
    }

    /**
     * Exact inverse of ObjectToString. Stored data from incompatible class versions will throw
     * here, and callers catch that and treat it as absent.
     */
    public static Object ObjectFromString(String string) throws IOException,
            ClassNotFoundException {
        byte[] data = Base64Coder.decode(string);
        ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(data));
        Object o = ois.readObject();
        ois.close();
        return o;
    }

    /**
     * True when either the GPS or the network location provider is enabled, false only when both
     * are off.
     */
    public boolean isDeviceLocationEnabled(Context context)
    {
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps_enabled && !network_enabled) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when no status has been stored yet.
     */
    public static int getNotificationStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);

        // Gets the notification status, with a default status of 0
        int notificationStatus = prefs.getInt("key_preference_notification_status",
                0);
        return notificationStatus;
    }

    public static void setNotificationStatus(Context context, int status) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.getSharedPrefsName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("key_preference_notification_status",
                status);
        editor.apply();
    }

    /**
     * Parse errors are printed and give null. Callers must cast the result to objectClass.
     */
    public static Object jSonToObject(String json, Class<?> objectClass) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        Object result = null;
        try {
            result = gson.fromJson(json, objectClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }


    /**
     * The calendar's UTC zone does not reach the formatter, which formats in the device's time
     * zone. The day name follows the default locale.
     */
    public static String getDayNameFromTimeLong (long time) {
        // "GMT-0:00" is a zero offset, so the calendar is set to UTC.
        final TimeZone serverTimeZone = TimeZone.getTimeZone( "GMT-0:00" );

        Calendar calendarTimeZone = Calendar.getInstance();
        calendarTimeZone.setTimeZone(serverTimeZone);
        calendarTimeZone.setTimeInMillis(time);
        SimpleDateFormat format = new SimpleDateFormat("EEE");
        String dateText = format.format(calendarTimeZone.getTime());
        return dateText;
    }

    /**
     * Fills the passed record in place with data parsed from the bundled sample JSON. The fetch
     * time is set 86400000 ms, or 24 hours, in the past, and the manual-refresh flag is cleared.
     * The version code is stamped with the running app's version.
     */
    public static GeoCellWeather getDummyGeoCellWeather(Context context, GeoCellWeather geoCellWeather){
        GeoCellWeather geoCellWeatherTemp = geoCellWeather;
        /////// WWO Sample data
        String jSonString = loadJSON_WWOFromAsset(context);
        geoCellWeatherTemp = WwoToIxvadex.fillWeatherFromWorldWeatherOnlineForMain(context, geoCellWeatherTemp, jSonString);
        geoCellWeatherTemp.setFetchTime(System.currentTimeMillis() - 86400000L);
        geoCellWeatherTemp.setVersionCode(CommonLibrary.getVersionCode(context));
        geoCellWeatherTemp.setRefreshRequestedManually(false);

        return geoCellWeatherTemp;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. An I/O
     * failure gives null.
     */
    public static String loadJSON_WWOFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("other/dummywwo.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Builds an id from a whole-hour offset: 3 gives "GMT+3" and -5 gives "GMT-5". A negative
     * number already carries its minus sign, and 0 gives "GMT0", which resolves to GMT.
     */
    public static Calendar getCalenderByTimeZoneOffsetInteger(int timeZoneOffset) {
        String defaultId;
        if (timeZoneOffset > 0){
            defaultId = "GMT+" + timeZoneOffset;
        } else {
            defaultId = "GMT" + timeZoneOffset;
        }
        TimeZone timeZone = TimeZone.getTimeZone(defaultId);
        return new GregorianCalendar(timeZone);
    }
    /**
     * Converts celcius to fahrenheit
     *
     * @param degreeInCelcius
     * @return temperature in fahrenheit
     */
    public static double getFahrenheitFromCelcius(double degreeInCelcius) {
        // Uses F = 1.8·C + 32, so 20 °C gives 68 °F.
        return (1.8 * degreeInCelcius) + 32;
    }

    /**
     * Converts visibility from km to miles
     *
     * @param visibilityInKm
     * @return miles
     */
    public static double getMilesFromKM(double visibilityInKm) {
        // For example, 10 km gives about 6.21 miles.
        return 0.62137119 * visibilityInKm;
    }

    /**
     * Multiplies by inches per millimetre, so 25.4 mm gives about 1.0 inch.
     */
    public static float getInchesFromMM(float precipMM) {
        return (float) (0.0393700787 * precipMM);
    }
}
