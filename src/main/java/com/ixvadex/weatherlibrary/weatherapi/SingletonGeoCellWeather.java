/*
 * Keeps one process-wide cached list of GeoCellWeather entries that is built from shared
 * preferences and given fresh selection flags on every read. The list is built on the first call
 * to getArrayListGeoCellWeather, after reLoadArrayListGeoCellWeather clears it, or whenever it is
 * empty. Building it collects the distinct geocell ids stored under negative keys of the
 * app-widget table and reads each one back as a GeoCellWeather. Later calls reuse the cached
 * entries and only recompute whether each one is the selected weather for the app or for a widget.
 * The lookup, replace and remove methods all work on this same cached list by geocell id and
 * change memory only.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class SingletonGeoCellWeather {

    private static SingletonGeoCellWeather INSTANCE;
    /**
     * Widget id that widget-mode selection compares against each entry's app-widget id list;
     * callers set it before asking for the list with isFromWidget true.
     */
    public static int orijinalGeoPointSourceId = -1;

    private SingletonGeoCellWeather() {
    }

    /**
     * Lazily creates the single instance; the lock on the class stops two threads from each
     * creating one.
     */
    public synchronized static SingletonGeoCellWeather getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SingletonGeoCellWeather();
        }
        return INSTANCE;
    }

    /**
     * Returns the cached list itself, so a caller that edits it edits the cache. An empty result
     * is cached as empty, and the size check makes every later call read preferences again until
     * some entries exist.
     */
    public synchronized ArrayList<GeoCellWeather> getArrayListGeoCellWeather(Context context, boolean isFromWidget) {
        Log.d("Weather_Library", "getArrayListWeatherPoint= context=" + context + " isFromWidget=" + isFromWidget);

        long startTime = System.currentTimeMillis();

        if (arrayListGeoCellWeather != null && arrayListGeoCellWeather.size() > 0) {
            int selectedWeatherId = getSelectedWeatherId(context);
            for (int i = 0; i < arrayListGeoCellWeather.size(); i++) {
                GeoCellWeather geoCellWeather = arrayListGeoCellWeather.get(i);
                processGeoCellWeatherSelection(context, geoCellWeather, isFromWidget, selectedWeatherId);
            }
        } else {
            arrayListGeoCellWeather = readArrayListGeoCellWeather(context, isFromWidget);
        }

        return arrayListGeoCellWeather;
    }

    public synchronized void reLoadArrayListGeoCellWeather(Context context, boolean isFromWidget) {
        // Clearing first forces the read branch below; without it the call would only reflag the
        // old entries.
        arrayListGeoCellWeather = null;
        arrayListGeoCellWeather = getArrayListGeoCellWeather(context,isFromWidget);
    }


    /**
     * Null until the first read and shared by every accessor; the synchronized instance methods
     * guard it with the instance lock.
     */
    private ArrayList<GeoCellWeather> arrayListGeoCellWeather;

    /**
     * Builds a new list from preferences and never touches the cache; it returns an empty list
     * when the widget-id table is missing.
     */
    private synchronized ArrayList<GeoCellWeather> readArrayListGeoCellWeather(Context context, boolean isFromWidget) {
        Log.d("Weather_Library", "getArrayListWeatherPoint= context=" + context + " isFromWidget=" + isFromWidget);

        long startTime = System.currentTimeMillis();

        HelperWeatherLibrary helper = new HelperWeatherLibrary();
        ArrayList<GeoCellWeather> arrayList = new ArrayList<GeoCellWeather>();

        int selectedWeatherId = getSelectedWeatherId(context);

        LinkedHashMap<Integer, String> hashTableAppWidgetIdsFromSharedPreferences = helper.readHashTableAppWidgetIdsFromSharedPreferences(context);

        if (hashTableAppWidgetIdsFromSharedPreferences == null)//preventing crash
        {
            return arrayList;
        }

        Set<Integer> keys = hashTableAppWidgetIdsFromSharedPreferences.keySet();
        Iterator<Integer> iterator = keys.iterator();

        ArrayList<String> arrayListGeoCellIds = new ArrayList<String>();

        // Dedupes while keeping the table's iteration order, for example keys -1→"a", -2→"b",
        // -3→"a" give ["a","b"]; j always equals the list size, so add(j, …) appends.
        int j = 0;
        while (iterator.hasNext()) {
            Integer key = iterator.next();

            if (key.intValue() < 0)//geocell
            {
                String geoCellId = hashTableAppWidgetIdsFromSharedPreferences.get(key);
                if (!arrayListGeoCellIds.contains(geoCellId)) {
                    arrayListGeoCellIds.add(j, geoCellId);
                    j++;
                }
            }
        }


        // j counts only entries actually added, so null ids or unreadable entries leave no gaps.
        j = 0;
        for (String geoCellId : arrayListGeoCellIds) {
            if (geoCellId == null) {
                Log.e("Weather_Library", "getArrayListWeatherPoint= geoCellId=NULL");
                continue;
            }
            GeoCellWeather geoCellWeather = helper.readGeoCellWeatherFromSharedPreferences(context, geoCellId);

            if (geoCellWeather == null) {
                Log.e("Weather_Library", "getArrayListWeatherPoint= geoCellWeather=NULL ");
                continue;
            }
            Log.d("Weather_Library", "getArrayListWeatherPoint= geoCellWeather " +
                    "UseMyLocationEnabled=" + geoCellWeather.isUseMyLocationEnabled());

            // Flags are set before the entry is added, so the first read already returns correct
            // selection state.
            processGeoCellWeatherSelection(context, geoCellWeather, isFromWidget, selectedWeatherId);

            arrayList.add(j, geoCellWeather);
            j++;

        }
        Log.d("Weather_Library", "MainFragment" + " getArrayListWeatherInfos" + " arrayList lenght=" + arrayList.size());

        long endTime = System.currentTimeMillis();

        long times = endTime - startTime;
        Log.d("Weather_Library", "getArrayListWeatherInfos" + " operation 1 time" + times);

        return arrayList;
    }

    /**
     * An entry missing days or current data is passed to getDummyGeoCellWeather and keeps its old
     * selection flags. Otherwise widget mode sets only the widget flag and app mode sets only the
     * app flag. For example, ids [5, -2] with selectedWeatherId -2 in app mode give
     * setSelectedWeather(true).
     */
    private void processGeoCellWeatherSelection(Context context, GeoCellWeather geoCellWeather, boolean isFromWidget, int selectedWeatherId) {
        if (geoCellWeather.getDays() == null || geoCellWeather.getCurrent() == null) {
            Log.e("Weather_Library",
                    "MainFragment" + " getArrayListWeatherInfos" + " weatherInfo is null");
            HelperWeatherLibrary.getDummyGeoCellWeather(context, geoCellWeather);
        } else {
            Log.d("Weather_Library",
                    "MainFragment" + " getArrayListWeatherInfos city=" + geoCellWeather.getLocationName());

            ArrayList<Integer> listAppWidgetIds = geoCellWeather.getListAppWidgetIds();
            if (isFromWidget) {
                if (listAppWidgetIds.contains(orijinalGeoPointSourceId)) {
                    geoCellWeather.setSelectedWeatherForWidget(true);
                } else {
                    geoCellWeather.setSelectedWeatherForWidget(false);
                }
            } else {
                if (listAppWidgetIds.contains(selectedWeatherId)) {
                    geoCellWeather.setSelectedWeather(true);
                } else {
                    geoCellWeather.setSelectedWeather(false);
                }
            }
        }
    }

    /**
     * Static, so it reads the stored selection without the instance; it returns -1 when nothing
     * has been saved under the key.
     */
    public static int getSelectedWeatherId(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(
                        Constants.SHARED_PREFS_NAME_FOR_WEATHERCLOCK,
                        0);
        int selectedWeatherId = sharedPreferences.getInt(
                "selected_weather_id", -1);

        Log.d("Weather_Library", "MainFragment" + " getSelectedWeatherId"
                + " selectedWeatherId=" + selectedWeatherId);

        return selectedWeatherId;
    }

    public GeoCellWeather getGeoCellWeather(Context context, String geoCellId) {
        // Loading with isFromWidget false also resets every entry's app-selection flag. geoCellId
        // must be non-null because equals is called on it.
        ArrayList<GeoCellWeather> arrayListGeoCellWeather = getArrayListGeoCellWeather(context, false);
        synchronized (arrayListGeoCellWeather) {
            for (GeoCellWeather geoCellWeather : arrayListGeoCellWeather) {
                if (geoCellId.equals(geoCellWeather.getGeoCellId())) {
                    return geoCellWeather;
                }
            }
        }
        return null;
    }

    /**
     * Removes only the first entry whose geocell id matches and does nothing if there is none; the
     * change stays in memory.
     */
    public void removeGeoCellWeatherFromMemory(Context context, GeoCellWeather geoCellWeather) {
        ArrayList<GeoCellWeather> arrayListGeoCellWeather = getArrayListGeoCellWeather(context, false);
        boolean isGeoCellWeatherFound = false;

        int position = -1;
        for (int i = 0; i < arrayListGeoCellWeather.size(); i++) {
            if (arrayListGeoCellWeather.get(i).getGeoCellId().equals(geoCellWeather.getGeoCellId())) {
                isGeoCellWeatherFound = true;
                position = i;
                break;
            }
        }

        if (isGeoCellWeatherFound) {
            arrayListGeoCellWeather.remove(position);
        }
    }

    /**
     * A matching entry is replaced in place and keeps its position, while a new geocell is
     * appended at the end.
     */
    public void setGeoCellWeather(Context context, GeoCellWeather geoCellWeather) {
        ArrayList<GeoCellWeather> arrayListGeoCellWeather = getArrayListGeoCellWeather(context, false);
        boolean isGeoCellFound = false;

        for (int i = 0; i < arrayListGeoCellWeather.size(); i++) {
            if (arrayListGeoCellWeather.get(i).getGeoCellId().equals(geoCellWeather.getGeoCellId())) {
                arrayListGeoCellWeather.set(i, geoCellWeather);
                isGeoCellFound = true;
                break;
            }
        }
        if (!isGeoCellFound) {
            arrayListGeoCellWeather.add(geoCellWeather);
        }
    }
}
