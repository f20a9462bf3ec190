/*
 * Queues weather requests per geo cell and works through them one at a time on background
 * AsyncTasks. A new forecast is fetched only when the stored one is missing, stale, requested
 * manually or written by an older app version. startWeatherTask puts a request record into a
 * static sorted map keyed by geo cell id and starts FetchWeather when the static in-process flag
 * is clear. Each FetchWeather takes the smallest key, runs getWeatherInfo off the main thread,
 * reports to that record's listener in onPostExecute, and starts the next task while entries
 * remain and the network is up. getWeatherInfo refreshes the location name when needed, decides
 * whether to fetch, and takes the main or remote provider path with one fall-back provider. The
 * static helpers compare fetch or observation times against a refresh period read from shared
 * preferences.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.ixvadex.geocoderlibrary.GeoCoderIxvaDex;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WwoToIxvadex;
import com.ixvadex.weatherlibrary.weatherapi.accuweather.AccuWeatherToIxvadex;
import com.ixvadex.weatherlibrary.weatherapi.aeris.AerisToIxvadex;
import com.ixvadex.weatherlibrary.weatherapi.darksky.DarkSkyToIxvadex;
import com.ixvadex.weatherlibrary.weatherapi.wunderground.WundergroundToIxvadex;

import java.util.concurrent.ConcurrentSkipListMap;

public class FetchWeatherTask {

    /**
     * Pending requests shared by every instance, keyed by geo cell id. The key order, not arrival
     * order, decides which request runs next, and a second request for an id already queued is
     * dropped without its listener being stored or called.
     */
    private static ConcurrentSkipListMap<String, FetchWeatherTaskPojo> concurrentSkipListMapWeatherTask = new ConcurrentSkipListMap<>();
    /**
     * Set before a FetchWeather is started and cleared in its onPostExecute, so only one chain of
     * tasks works through the map. The instance methods isWeatherTaskInProcess and
     * setWeatherTaskInProcess read and write this static.
     */
    static boolean isWeatherTaskInProcess = false;

    /**
     * Context of the most recent accepted request. isNeedFetchWeatherInfo reads it for its version
     * and expiry checks, and onPostExecute reads it for its network check, instead of each
     * request's own context.
     */
    static Context context;
    /**
     * Sent with every provider request. FetchWeather is an inner class, so all cells handled by
     * one chain use the appVersionCode of the instance that started that chain.
     */
    String appVersionCode;

    /**
     * Constructing the object is what queues the request; no separate start call is needed.
     */
    public FetchWeatherTask(Context context, TaskFinishedListener taskFinishedListener,
                            GeoCellWeather geoCellWeather, String appVersionCode, boolean isFromRemote) {
        this.appVersionCode = appVersionCode;
        startWeatherTask(context, taskFinishedListener, geoCellWeather, isFromRemote);
    }

    public void startWeatherTask(Context context, TaskFinishedListener taskFinishedListener,
                                 GeoCellWeather geoCellWeather, boolean isFromRemote) {
        Log.d("Weather_Library", "FetchWeatherTask startWeatherTask geoCellId=" + geoCellWeather.getGeoCellId());
        // An id already in the map takes precedence: this caller's listener is not kept, so only
        // the first caller for that cell hears the result.
        if (concurrentSkipListMapWeatherTask.containsKey(geoCellWeather.getGeoCellId())) {
            Log.d("Weather_Library", "FetchWeatherTask startWeatherTask hashtable contains=" + geoCellWeather.getGeoCellId());
        } else {
            // A point of exactly 0,0 is treated as unset. The method returns without queueing
            // anything and without calling the listener.
            if (geoCellWeather.getLatitude() == 0 && geoCellWeather.getLongitude() == 0) {
                Log.d("Weather_Library", "FetchWeatherTask startWeatherTask geopoint is 0,0");
                return;
            }
            FetchWeatherTask.context = context;
            FetchWeatherTaskPojo fetchWeatherTaskPojo = new FetchWeatherTaskPojo(context, taskFinishedListener,
                    geoCellWeather, geoCellWeather.getGeoCellId(), isFromRemote);
            concurrentSkipListMapWeatherTask.put(geoCellWeather.getGeoCellId(), fetchWeatherTaskPojo);

            Log.d("Weather_Library", "FetchWeatherTask startWeatherTask isWeatherTaskInProcess=" + isWeatherTaskInProcess());
            // A chain is started only when none is running; otherwise the running chain picks this
            // entry up from the map after its current request.
            if (!isWeatherTaskInProcess()) {
                setWeatherTaskInProcess(true);
                // execute runs on AsyncTask's default serial executor; non-remote requests use the
                // shared thread pool instead.
                if (isFromRemote) {
                    new FetchWeather().execute(0);
                } else {
                    new FetchWeather()
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
                }
            }
        }
    }

    /**
     * Each instance handles a single map entry and, when it finishes, starts its successor, so the
     * tasks form a chain.
     */
    class FetchWeather extends AsyncTask<Integer, Integer, FetchWeatherTaskPojo> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected FetchWeatherTaskPojo doInBackground(Integer... params) {
            if (concurrentSkipListMapWeatherTask.isEmpty()) {
                return null;
            }

            String geoCellIdToFetch = null;
            try {
                // firstKey throws when the map empties between the check above and this call; the
                // exception is caught and leaves the id null.
                geoCellIdToFetch = concurrentSkipListMapWeatherTask.firstKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (geoCellIdToFetch == null) {
                return null;
            }
            FetchWeatherTaskPojo fetchWeatherTaskPojo = concurrentSkipListMapWeatherTask.get(geoCellIdToFetch);

            // A missing record ends the chain. Entries still in the map wait for the next
            // startWeatherTask call to start a new one.
            if (fetchWeatherTaskPojo == null) {
                concurrentSkipListMapWeatherTask.remove(geoCellIdToFetch);
                return null;
            }

            Log.d("Weather_Library", "FetchWeatherTask onPreExecute geoCellId=" + fetchWeatherTaskPojo.getGeoCellWeather().getGeoCellId());
            Log.d("Weather_Library", "FetchWeatherTask doInBackground");

            // Any exception from getWeatherInfo becomes a null weather object, so onPostExecute
            // reports an error instead of the task failing.
            try {
                fetchWeatherTaskPojo = getWeatherInfo(fetchWeatherTaskPojo);
            } catch (Exception e) {
                e.printStackTrace();
                fetchWeatherTaskPojo.setGeoCellWeather(null);
            }
            return fetchWeatherTaskPojo;
        }

        @Override
        protected void onPostExecute(FetchWeatherTaskPojo fetchWeatherTaskPojo) {
            Log.d("Weather_Library", "FetchWeatherTask onPostExecute()");
            // A null result means no entry was handled. Clearing the flag lets the next
            // startWeatherTask start a fresh chain.
            if (fetchWeatherTaskPojo == null) {
                setWeatherTaskInProcess(false);
                return;
            }
            // Removes by the record's own id, which stays set even after the weather object was
            // set to null.
            concurrentSkipListMapWeatherTask.remove(fetchWeatherTaskPojo.getGeoCellId());

            if (fetchWeatherTaskPojo.getGeoCellWeather() == null) {
                fetchWeatherTaskPojo.getTaskFinishedListener().taskFinishedWithError(
                        "weatherinfo is null");
            } else {
                Log.d("Weather_Library", "FetchWeatherTask onPostExecute() GeoCellWeather " + fetchWeatherTaskPojo.getGeoCellWeather());
                fetchWeatherTaskPojo.getTaskFinishedListener().taskFinished(fetchWeatherTaskPojo.getGeoCellWeather());
            }

            // A startWeatherTask call made from inside the listener only queues its request,
            // because the flag is still set at that point; the block below starts the task that
            // will serve it.
            setWeatherTaskInProcess(false);

            if (!concurrentSkipListMapWeatherTask.isEmpty()) {
                HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
                // Without network, every pending request is dropped and none of their listeners is
                // called.
                if (!helperWeatherLibrary.isNetworkAvailable(context)) {
                    concurrentSkipListMapWeatherTask.clear();
                    return;
                }
                if (!isWeatherTaskInProcess()) {
                    setWeatherTaskInProcess(true);
                    // The executor for the next task follows the request that just finished, not
                    // the one the next task will serve.
                    if (fetchWeatherTaskPojo.isFromRemote()) {
                        new FetchWeather().execute(0);
                    } else {
                        new FetchWeather().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, 0);
                    }
                }
            }

        }
    }

    public boolean isWeatherTaskInProcess() {
        return isWeatherTaskInProcess;
    }

    public void setWeatherTaskInProcess(boolean isWeatherTaskInProcess) {
        FetchWeatherTask.isWeatherTaskInProcess = isWeatherTaskInProcess;
    }

    /**
     * Returns 1 for a missing weather object, 3 for no network, and 0 when fetching may go ahead.
     * getWeatherInfo treats any nonzero code as a stop.
     */
    public int getErrorCodeIfDeviceHaveAnyProblem(Context context,
                                                  GeoCellWeather geoCellWeatherPojo) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        if (geoCellWeatherPojo == null) {
            return 1;
        }
        if (!helperWeatherLibrary.isNetworkAvailable(context)) {
            return 3;
        }
        return 0;
    }

    /**
     * Maps the codes from getErrorCodeIfDeviceHaveAnyProblem to text. Any code other than 1 or 3,
     * including 0, gets the last message.
     */
    public String getErrorMessage(int errorCode) {
        if (errorCode == 1) {
            return "No setted location";
        }
        if (errorCode == 3) {
            return "No network available";
        }
        return "error. lat=0  long=0";
    }

    /**
     * Only cells set to use the device location get a name lookup. A missing or empty name, a name
     * at least a day old, or a change reported by isGeoCellWeatherLocationNameChanged each trigger
     * one.
     */
    private boolean isLocationNameNeedsFetch(Context context,
                                             GeoCellWeather geoCellWeather) {
        if (!geoCellWeather.isUseMyLocationEnabled()) {
            return false;
        }
        if (geoCellWeather.getLocationName() == null
                || geoCellWeather.getLocationName().equals("")) {
            return true;
        }
        if (isLocationNameFromDeviceLocationExpired(context, geoCellWeather)) {
            return true;
        }
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        if (helperWeatherLibrary
                .isGeoCellWeatherLocationNameChanged(geoCellWeather)) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the name for the cell's coordinates with the geocoder and stamps the name's geo
     * cell and time, so isLocationNameNeedsFetch can later tell when the name is stale. It then
     * saves the object to shared preferences. Without network or device location it does nothing,
     * and the old name and time stay.
     */
    private void setLocationName(Context context,
                                 GeoCellWeather geoCellWeatherPojo) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        if (!helperWeatherLibrary.isNetworkAvailable(context)
                || !helperWeatherLibrary.isDeviceLocationEnabled(context)) {
            return;
        }
        String locationName = "";
        // The geocoder is built with the coordinates joined as a string; for example 52.5 and 13.4
        // become "52.5,13.4". The lookup call also gets them as numbers.
        GeoCoderIxvaDex geoCoderIxvaDex = new GeoCoderIxvaDex(
                context, geoCellWeatherPojo.getLatitude() + ","
                + geoCellWeatherPojo.getLongitude());
        locationName = geoCoderIxvaDex.getCurrentLocationName(
                context, geoCellWeatherPojo.getLatitude(),
                geoCellWeatherPojo.getLongitude());
        geoCellWeatherPojo.setLocationName(locationName);
        geoCellWeatherPojo.setGeoCellForLocationName(geoCellWeatherPojo
                .getGeoCell());
        geoCellWeatherPojo.setFetchTimeForLocationName(System
                .currentTimeMillis());
        helperWeatherLibrary.writeGeoCellWeatherIntoSharedPreferences(
                context, geoCellWeatherPojo);
    }

    /**
     * Runs on the background thread for one request and returns the same record. The record's
     * weather object is set to null when nothing was fetched; otherwise it is left as the record
     * held it.
     */
    public FetchWeatherTaskPojo getWeatherInfo(FetchWeatherTaskPojo fetchWeatherTaskPojo) {
        Context context = fetchWeatherTaskPojo.getContext();
        GeoCellWeather geoCellWeather = fetchWeatherTaskPojo.getGeoCellWeather();
        String geoCellId = geoCellWeather.getGeoCellId();
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        Log.d("Weather_Library", "FetchWeatherTask getWeatherInfo geoCellId=" + geoCellId);
        int errorCodeIfDeviceHaveAnyProblemForNewWeather = getErrorCodeIfDeviceHaveAnyProblem(
                context, geoCellWeather);
        Log.d("Weather_Library", "FetchWeatherTask getWeatherInfo errorCodeIfDeviceHaveAnyProblemForNewWeather=" + errorCodeIfDeviceHaveAnyProblemForNewWeather);
        String errorMessage = "";
        // On a device problem the method returns early with the error text stored in the record
        // and the fetching and manual-refresh flags cleared. The weather object stays in the
        // record, so onPostExecute passes that existing object to taskFinished.
        if (errorCodeIfDeviceHaveAnyProblemForNewWeather != 0) {

            errorMessage = getErrorMessage(errorCodeIfDeviceHaveAnyProblemForNewWeather);
            geoCellWeather.setRefreshRequestedManually(false);
            geoCellWeather.setFetching(false);
            fetchWeatherTaskPojo.setErrorMessage(errorMessage);
            return fetchWeatherTaskPojo;
        } else {
            // The name is refreshed before the staleness check because isNeedFetchWeatherInfo
            // forces a fetch when the name is null.
            if (isLocationNameNeedsFetch(context, geoCellWeather)) {
                setLocationName(context, geoCellWeather);
            }

            boolean isNeedFetch = isNeedFetchWeatherInfo(geoCellWeather, fetchWeatherTaskPojo.isFromRemote());
            Log.d("Weather_Library", "FetchWeatherTask getWeatherInfo isNeedFetchWeatherInfo=" + isNeedFetch);
            if (isNeedFetch) {
                geoCellWeather = fillWeatherInfoWithGeoCellWeather(context,
                        geoCellWeather, fetchWeatherTaskPojo.isFromRemote());
            } else {
                // When the stored data is still fresh, only the fetching flag is cleared, and the
                // same object is written back to memory below.
                geoCellWeather.setFetching(false);
            }
        }

        // A null here means nothing was fetched (the network dropped, or the provider and its
        // fall-back gave nothing), so the memory copy is left as it was and onPostExecute reports
        // taskFinishedWithError.
        if (geoCellWeather != null) {
            helperWeatherLibrary.writeGeoCellWeatherIntoMemory(context, geoCellWeather);
        } else {
            fetchWeatherTaskPojo.setGeoCellWeather(null);
        }

        fetchWeatherTaskPojo.setErrorMessage(errorMessage);

        return fetchWeatherTaskPojo;
    }

    /**
     * The context is not consulted. If the stored name time is 0, the interval equals the current
     * epoch time, so the name counts as expired.
     */
    private boolean isLocationNameFromDeviceLocationExpired(Context context,
                                                            GeoCellWeather geoCellWeatherPojo) {
        long interval = System.currentTimeMillis()
                - geoCellWeatherPojo.getFetchTimeForLocationName();
        // one day
        if (interval >= 86400000) {
            return true;
        }

        return false;
    }

    /**
     * Checks run in order and the first true one wins. An empty location name does not force a
     * fetch here, only a null one. Data stamped with an older version code, for example 41 against
     * a current 42, is fetched again.
     */
    private boolean isNeedFetchWeatherInfo(GeoCellWeather geoCellWeatherPojo, boolean isFromRemote) {
        if (geoCellWeatherPojo == null) {
            return true;
        }
        if (geoCellWeatherPojo.getLocationName() == null) {
            return true;
        }
        if (geoCellWeatherPojo.isRefreshRequestedManually()) {
            return true;
        }
        if (geoCellWeatherPojo.getVersionCode() < CommonLibrary.getVersionCode(context)) {
            return true;
        }
        if (isGeoCellWeatherExpired(context, geoCellWeatherPojo, isFromRemote)) {
            return true;
        }

        return false;
    }

    /**
     * Returns null when there is no network or when the provider step and its fall-back give
     * nothing. Otherwise the filled object is returned with the version code stamped and the
     * manual-refresh flag cleared.
     */
    private GeoCellWeather fillWeatherInfoWithGeoCellWeather(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        boolean isNetworkAvailable = helperWeatherLibrary.isNetworkAvailable(context);
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoPoint isNetworkAvailable=" + isNetworkAvailable);
        if (!isNetworkAvailable) {
            return null;
        }
        // The remote path is used only for remote requests when the activity and remote provider
        // settings differ; otherwise remote requests get the main provider's data.
        if (isUsingForRemoteData(context, isFromRemote)) {
            geoCellWeather = fillWeatherInfoWithGeoCellWeatherForRemote(context, geoCellWeather);
        } else {
            geoCellWeather = fillWeatherInfoWithGeoCellWeatherForMain(context, geoCellWeather);
        }
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoCellWeather geoCellWeather=" + geoCellWeather);
        if (geoCellWeather == null)
            return null;

        // Stamping the current version code keeps the version check in isNeedFetchWeatherInfo from
        // firing again for this data.
        geoCellWeather.setVersionCode(CommonLibrary.getVersionCode(context));
        geoCellWeather.setRefreshRequestedManually(false);

        return geoCellWeather;
    }

    /**
     * Asks the configured provider first and then one fall-back: WWO falls back to DarkSky, and
     * every other provider falls back to WWO.
     */
    private GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain(Context context, GeoCellWeather geoCellWeather) {
        int weatherProviderId = Constants.getWeatherProviderIdActivity(context);
        if (geoCellWeather != null) {
            // Cleared before the attempt so the flag reflects only this fetch.
            geoCellWeather.setDownWeatherProviderForMain(false);
        }
        GeoCellWeather geoCellWeatherInit = null;

        try {
            if (weatherProviderId == 1) {//wwo
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_WWO(context, geoCellWeather, false);
            } else if (weatherProviderId == 2) {//darksky
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_DarkSky(context, geoCellWeather, false);
            } else if (weatherProviderId == 3) {//wunder ground
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_WunderGround(context, geoCellWeather, false);
            } else if (weatherProviderId == 5) {//weatherunlocked
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_WeatherUnlocked(context, geoCellWeather, false);
            } else if (weatherProviderId == 6) {//aeris
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_Aeris(context, geoCellWeather, false);
            } else if (weatherProviderId == 8) {//accu weather
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_AccuWeather(context, geoCellWeather, false);
            } else {//open weather map
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_OpenWeatherMap(context, geoCellWeather, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (geoCellWeatherInit == null) {
            if (weatherProviderId == 1) {//wwo error. get from darksky
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_DarkSky(context, geoCellWeather, false);
            } else {
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForMain_WWO(context, geoCellWeather, false);
            }
            if (geoCellWeatherInit != null) {
                // Marks data that came from the fall-back provider. For example, if provider 6
                // returns null and WWO answers, the WWO result carries this flag.
                geoCellWeatherInit.setDownWeatherProviderForMain(true);
            }
        }
        return geoCellWeatherInit;
    }

    /**
     * Each per-provider method turns the coordinates into decimal strings and asks
     * WeatherJsonToObject for that provider's JSON by numeric id. The provider's converter then
     * fills the weather object. Whatever the converter returns, null or not, is what the fall-back
     * logic in the caller sees.
     */
    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain_WWO(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        String json = weatherJsonToObject
                .getJsonStringFromUrl(1, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, isFromRemote);

        geoCellWeather = WwoToIxvadex
                .fillWeatherFromWorldWeatherOnlineForMain(context, geoCellWeather, json);

        return geoCellWeather;
    }

    /**
     * Same steps as the WWO method, using provider id 2 and the DarkSky converter.
     */
    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain_DarkSky(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        String json = weatherJsonToObject
                .getJsonStringFromUrl(2, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, isFromRemote);

        geoCellWeather = DarkSkyToIxvadex
                .fillWeatherFromDarkSkyForMain(context, geoCellWeather, json);

        return geoCellWeather;
    }

    /**
     * Same steps, using provider id 3 and the Wunderground converter.
     */
    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain_WunderGround(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        String json = weatherJsonToObject
                .getJsonStringFromUrl(3, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, isFromRemote);

        geoCellWeather = WundergroundToIxvadex
                .fillWeatherFromWunderGroundForMain(context, geoCellWeather, json);

        return geoCellWeather;
    }

    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain_OpenWeatherMap(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        String json = weatherJsonToObject
                .getJsonStringFromUrl(4, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, isFromRemote);

        geoCellWeather = DarkSkyToIxvadex
                .fillWeatherFromDarkSkyForMain(context, geoCellWeather, json);

        return geoCellWeather;
    }

    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain_WeatherUnlocked(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        weatherJsonToObject
                .getJsonStringFromUrl(5, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, isFromRemote);

        return geoCellWeather;
    }

    /**
     * Same steps, using provider id 6 and the Aeris main converter.
     */
    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain_Aeris(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        String json = weatherJsonToObject
                .getJsonStringFromUrl(6, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, isFromRemote);

        geoCellWeather = AerisToIxvadex.fillWeatherFromAerisForMain(context, geoCellWeather, json);
        return geoCellWeather;
    }

    /**
     * Same steps, using provider id 8 and the AccuWeather converter.
     */
    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForMain_AccuWeather(Context context, GeoCellWeather geoCellWeather, boolean isFromRemote) {
        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        String json = weatherJsonToObject
                .getJsonStringFromUrl(8, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, isFromRemote);

        geoCellWeather = AccuWeatherToIxvadex.fillWeatherFromAccuWeatherForMain(context, geoCellWeather, json);
        return geoCellWeather;
    }

    /**
     * Mirrors the main path but uses the remote provider setting: ids 1 and 6 have their own
     * methods and any other id uses DarkSky. The fall-back is DarkSky for WWO and WWO otherwise,
     * and a fall-back success sets the remote down flag.
     */
    private GeoCellWeather fillWeatherInfoWithGeoCellWeatherForRemote(Context context, GeoCellWeather geoCellWeather) {
        int weatherProviderId = Constants.getWeatherProviderIdForRemote(context);
        if (geoCellWeather != null) {
            geoCellWeather.setDownWeatherProviderForRemote(false);
        }
        GeoCellWeather geoCellWeatherInit = null;

        try {
            if (weatherProviderId == 1) {//wwo
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForRemote_WWO(context, geoCellWeather);
            } else if (weatherProviderId == 6) {//aeris
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForRemote_Aeris(context, geoCellWeather);
            } else {//dark sky
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForRemote_DarkSky(context, geoCellWeather);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (geoCellWeatherInit == null) {
            if (weatherProviderId == 1) {//wwo error. get from darksky
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForRemote_DarkSky(context, geoCellWeather);
            } else {
                geoCellWeatherInit = fillWeatherInfoWithGeoCellWeatherForRemote_WWO(context, geoCellWeather);
            }
            if (geoCellWeatherInit != null) {
                // isGeoCellWeatherExpired reads this flag, so fall-back data is not fetched again
                // just because its provider differs from the configured one.
                geoCellWeatherInit.setDownWeatherProviderForRemote(true);
            }
        }
        return geoCellWeatherInit;
    }

    /**
     * The remote variants always pass true as the remote argument of getJsonStringFromUrl and use
     * each converter's remote method.
     */
    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForRemote_WWO(Context context, GeoCellWeather geoCellWeather) {

        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoCellWeatherForRemote_WWO 1 internet Fetch Start");
        String json = weatherJsonToObject
                .getJsonStringFromUrl(1, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, true);
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoCellWeatherForRemote_WWO 2 internet Fetch END __ fill object Start");
        geoCellWeather = WwoToIxvadex
                .fillWeatherFromWorldWeatherOnlineForRemote(context, geoCellWeather, json);
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoCellWeatherForRemote_WWO 3 fill object END");
        return geoCellWeather;
    }

    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForRemote_Aeris(Context context, GeoCellWeather geoCellWeather) {

        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoCellWeatherForRemote_Aeris 1 internet Fetch Start");
        String json = weatherJsonToObject
                .getJsonStringFromUrl(6, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, true);
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoCellWeatherForRemote_Aeris 2 internet Fetch END __ fill object Start");
        geoCellWeather = AerisToIxvadex
                .fillWeatherFromAerisForRemote(context, geoCellWeather, json);
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherInfoWithGeoCellWeatherForRemote_Aeris 3 fill object END");
        return geoCellWeather;
    }

    public GeoCellWeather fillWeatherInfoWithGeoCellWeatherForRemote_DarkSky(Context context, GeoCellWeather geoCellWeather) {

        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
        String json = weatherJsonToObject
                .getJsonStringFromUrl(2, "" + geoCellWeather
                        .getLatitude(), "" + geoCellWeather
                        .getLongitude(), appVersionCode, false, true);

        geoCellWeather = DarkSkyToIxvadex
                .fillWeatherFromDarkSkyForRemote(context, geoCellWeather, json);

        return geoCellWeather;
    }


    /**
     * A manual refresh request always counts as expired. Otherwise the stored refresh period is
     * multiplied by 60 and passed on as minutes.
     */
    public static boolean isGeoCellWeatherExpired(Context context, GeoCellWeather geoCellWeatherPojo, boolean isFromRemote) {
        if (geoCellWeatherPojo.isRefreshRequestedManually()) {
            return true;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.getSharedPrefsName(),
                Context.MODE_PRIVATE);
        float refreshPeriodTimeMin;
        try {
            // The preference may be stored as an int, in which case getFloat throws
            // ClassCastException and the int value is read instead.
            refreshPeriodTimeMin = sharedPreferences.getFloat(
                    "key_preference_refresh_time", 1);
        } catch (Exception e) {
            refreshPeriodTimeMin = sharedPreferences.getInt(
                    "key_preference_refresh_time", 1);
        }
        // For example, a stored 1 gives 60 minutes and 0.5 gives 30. The int cast truncates, so
        // 0.01 gives 0 and every object counts as expired.
        return isGeoCellWeatherExpired(context, geoCellWeatherPojo, (int) (refreshPeriodTimeMin * 60), isFromRemote);
    }

    /**
     * Same test as isGeoCellWeatherExpired, but against the observation time. It switches to the
     * remote observation time under the same condition as isUsingForRemoteData.
     */
    public static boolean isGeoCellWeatherObservationTimeExpired(Context context,
                                                                 GeoCellWeather geoCellWeatherPojo, int timeInterval, boolean isFromRemote) {
        long observationTime = geoCellWeatherPojo.getObservationTime();
        if (isUsingForRemoteData(context, isFromRemote)) {
            observationTime = geoCellWeatherPojo.getObservationTimeForRemote();
        }

        long interval = System.currentTimeMillis() - observationTime;
        // timeInterval * 1000 * 60 is int arithmetic, exact only up to 35791 minutes. The
        // comparison is inclusive, so an interval exactly equal to the limit counts as expired.
        boolean ret = interval >= timeInterval * 1000 * 60;

        Log.d("Weather_Library", "isGeoCellWeatherObservationTimeExpired=" + ret);

        return ret;
    }

    /**
     * For remote requests with differing providers, data from another remote provider is stale at
     * once unless it came from the fall-back. Otherwise the remote fetch time is compared.
     */
    public static boolean isGeoCellWeatherExpired(Context context,
                                                  GeoCellWeather geoCellWeatherPojo, int timeInterval, boolean isFromRemote) {
        long fetchTime = geoCellWeatherPojo.getFetchTime();
        if (HelperWeatherLibrary.isActivityAndRemoteProviderDifferent(context) && isFromRemote) {
            int remoteProvider = Constants.getWeatherProviderIdForRemote(context);

            if (remoteProvider != geoCellWeatherPojo
                    .getWeatherProviderIdForRemote() && !geoCellWeatherPojo.isDownWeatherProviderForRemote()) {
                return true;
            } else {
                fetchTime = geoCellWeatherPojo.getFetchTimeForRemote();
            }
        }
        long interval = System.currentTimeMillis() - fetchTime;
        // For example, a timeInterval of 60 needs 3,600,000 ms since the fetch. The int range is
        // the same as in the observation check.
        return interval >= timeInterval * 1000 * 60;
    }

    /**
     * Remote requests need their own data only when the activity and remote provider settings
     * differ.
     */
    public static boolean isUsingForRemoteData(Context context, boolean isFromRemote) {
        if (!isFromRemote) {
            return false;
        }
        return HelperWeatherLibrary.isActivityAndRemoteProviderDifferent(context);
    }


    /**
     * Integer division rounds positive values down, so a fetch 150,000 ms ago gives 2.
     */
    public static long getFetchedMinutesAgo(GeoCellWeather geoCellWeatherPojo) {
        long fetchTime = geoCellWeatherPojo.getFetchTime();
        return (System.currentTimeMillis() - fetchTime)
                / (1000 * 60);

    }

    /**
     * A null object counts as too old.
     */
    public static boolean isGeoCellWeatherExpiredAndTooOld(Context context,
                                                           GeoCellWeather geoCellWeatherPojo) {
        if (geoCellWeatherPojo == null) {
            return true;
        }
        long fetchTime = geoCellWeatherPojo.getFetchTime();
        // The long interval is promoted to float to compare with 1.8E7F, which is 18,000,000 ms;
        // reaching the limit exactly counts as too old.
        long interval = System.currentTimeMillis() - fetchTime;
        // five hours
        return interval >= 1.8E7F;
    }

    /**
     * Per-request record kept in the queue map. Its geoCellId is fixed at creation, unlike
     * geoCellWeather, which getWeatherInfo or doInBackground may set to null to signal failure.
     */
    public class FetchWeatherTaskPojo {
        GeoCellWeather geoCellWeather;
        TaskFinishedListener taskFinishedListener;
        Context context;
        private String geoCellId;
        String errorMessage;
        boolean isFromRemote;

        public String getGeoCellId() {
            return geoCellId;
        }

        public boolean isFromRemote() {
            return isFromRemote;
        }

        public FetchWeatherTaskPojo(Context context,
                                    TaskFinishedListener taskFinishedListener,
                                    GeoCellWeather geoCellWeather, String geoCellId, boolean isFromRemote) {
            this.taskFinishedListener = taskFinishedListener;
            this.context = context;
            this.geoCellWeather = geoCellWeather;
            this.geoCellId = geoCellId;
            this.isFromRemote = isFromRemote;
        }

        public GeoCellWeather getGeoCellWeather() {
            return geoCellWeather;
        }

        public void setGeoCellWeather(GeoCellWeather geoCellWeather) {
            this.geoCellWeather = geoCellWeather;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public Context getContext() {
            return context;
        }

        public TaskFinishedListener getTaskFinishedListener() {
            return taskFinishedListener;
        }
    }

}
