/*
 * Resolves a place query to GeoCoderPoint results, and coordinates to a readable location name,
 * each in its own AsyncTask whose result reaches a listener on the main thread. The query is fixed
 * by the constructor. Calling setOnResultReceivedListener stores the listener and at once starts a
 * SearchTask; setOnResultReceivedListenerLocationName does the same with a FetchLocationNameTask
 * for the given Location. Searches try the device geocoder first and use the weather service only
 * when it fails. Name lookups fall back the same way, and finally to a string resource.
 */
package com.ixvadex.geocoderlibrary;

import com.ixvadex.weather.skyblue.R;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.IOException;
import java.util.ArrayList;

/* recieve a geographical name or phrase
 * find its geographical coordinate(s) and the associated geographical feature(s)
 * 
 * 
 * */
public class GeoCoderIxvaDex {

    public String searchQueryString;
    public OnResultReceivedListener onResultReceivedListener;
    public OnResultReceivedListenerLocationName onResultReceivedListenerLocationName;

    public class SearchTask extends AsyncTask<Integer, Integer, ArrayList<GeoCoderPoint>> {

        @Override
        protected void onPreExecute() {

            // An empty or null query cancels the task, so onCancelled runs instead of
            // onPostExecute and the listener is never called.
            if (searchQueryString == null || searchQueryString.length() <= 0) {
                cancel(true);
            }

        }

        @Override
        protected ArrayList<GeoCoderPoint> doInBackground(Integer... i) {

            ArrayList<GeoCoderPoint> geoCoderPoints = null;

            // Only a null result, meaning both device attempts failed, triggers the fallback; an
            // empty list from the device geocoder is returned as it is.
            geoCoderPoints = getSearchListFromAndroid();

            // fall back to the weather service search when the device geocoder fails
            if (geoCoderPoints == null) {
                GeoInfoWorldWeatherOnline geoInfoWorldWeatherOnline = new GeoInfoWorldWeatherOnline(context);
                geoCoderPoints = geoInfoWorldWeatherOnline.getSearchListFromWWO(searchQueryString);
            }

            return geoCoderPoints;

        }

        @Override
        public void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(ArrayList<GeoCoderPoint> geoCoderPoints) {

            Log.d("GeoCoderLibrary", "onPostExecute Settings");
            // Runs on the main thread, and the listener was stored before execute, so the field is
            // set by the time it is read here.
            onResultReceivedListener.onResultReceived(geoCoderPoints);

        }
    }

    public class FetchLocationNameTask extends AsyncTask<Location, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Location... locations) {

            // Only the first Location is used, and it must not be null because its coordinates are
            // read here.
            Location location = locations[0];
            // The name already includes the service and string-resource fallbacks of
            // getCurrentLocationName.
            String addressOrLocation = getCurrentLocationName(context, location.getLatitude(), location.getLongitude());
            return addressOrLocation;
        }

        @Override
        public void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String locationName) {

            onResultReceivedListenerLocationName.onResultReceived(locationName);

        }
    }

    public void setOnResultReceivedListener(OnResultReceivedListener onResultReceivedListener) {
        // The listener must be stored before execute, because onPostExecute reads this field. Each
        // call starts a new SearchTask with the same query and replaces the listener, so earlier
        // tasks still running report to the latest listener.
        this.onResultReceivedListener = onResultReceivedListener;

        SearchTask searchTask = new SearchTask();

        // start the search task
        searchTask.execute(1);
    }

    public void setOnResultReceivedListenerLocationName(OnResultReceivedListenerLocationName onResultReceivedListener, Location location) {
        // Same order as the search setter: store the listener, then run a FetchLocationNameTask
        // with location as its single argument.
        this.onResultReceivedListenerLocationName = onResultReceivedListener;

        FetchLocationNameTask searchTask = new FetchLocationNameTask();

        // start the search task
        searchTask.execute(location);
    }

    public interface OnResultReceivedListener {

        public void onResultReceived(ArrayList<GeoCoderPoint> geoCoderPoints);
    }

    public interface OnResultReceivedListenerLocationName {

        public void onResultReceived(String locationName);
    }

    /**
     * Used for the device geocoder, the weather service client and the unknown-location string.
     */
    Context context;

    public GeoCoderIxvaDex(Context context, String searchQueryString) {
        this.context = context;
        this.searchQueryString = searchQueryString;
    }

    /**
     * @return List of geocoder points
     */
    protected ArrayList<GeoCoderPoint> getSearchListFromAndroid() {
        // Two attempts are made with the same query, and each exception is printed and treated as
        // a failure. Null means both attempts failed; otherwise the list holds one point per
        // address, possibly none.
        ArrayList<GeoCoderPoint> geoCoderPoints = new ArrayList<GeoCoderPoint>();

        GeoInfoAndroid geoInfoAndroid = new GeoInfoAndroid(context);

        ArrayList<Address> addresses = null;

        try {
            addresses = geoInfoAndroid.getAddressListByName(searchQueryString);
        } catch (IOException e) {
            addresses = null;
            e.printStackTrace();
        } catch (Exception e) {
            addresses = null;
            e.printStackTrace();
        }

        if (addresses == null) {
            try {
                addresses = geoInfoAndroid.getAddressListByName(searchQueryString);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (addresses == null) {
            return null;
        }

        for (Address address : addresses) {
            geoCoderPoints.add(getGeoPointByAndroidSearchResultList(context, address));
        }

        return geoCoderPoints;

    }

    public GeoCoderPoint getGeoPointByAndroidSearchResultList(Context context, Address address) {

        // Each result triggers a reverse lookup of its own coordinates to fill the address field;
        // the address is null if that lookup throws IOException.
        String coordinateAddress = getAddressByCoordinate(context, address);

        String coordinateAddressShort = getCoordinateAddress(address);

        int i;
        coordinateAddressShort = "";
        int maxAddressLine = address.getMaxAddressLineIndex();
        // Joins all address lines with ", "; with no lines the max index is -1 and the text stays
        // empty.
        for (i = 0; i <= maxAddressLine; i++) {

            coordinateAddressShort = coordinateAddressShort + address.getAddressLine(i);
            if (i < maxAddressLine)
                coordinateAddressShort = coordinateAddressShort + ", ";

        }

        String locationName = "";

        // Display name priority is locality, then feature name, then country name, then the joined
        // address lines.
        if (address.getLocality() != null) {
            locationName = address.getLocality();
        } else if (address.getFeatureName() != null) {
            locationName = address.getFeatureName();
        } else if (address.getCountryName() != null) {
            locationName = address.getCountryName();
        } else {
            for (i = 0; i <= maxAddressLine; i++) {

                locationName = locationName + address.getAddressLine(i);
                if (i < maxAddressLine)
                    locationName = locationName + ", ";

            }
        }

        GeoCoderPoint searchResultPoint = new GeoCoderPoint(address.getLatitude(), address.getLongitude());
        searchResultPoint.setAddress(coordinateAddress);
        searchResultPoint.setCountryName(address.getCountryName());
        searchResultPoint.setLocationName(locationName);
        searchResultPoint.setAddressShort(coordinateAddressShort);
        searchResultPoint.setLatitude(address.getLatitude());
        searchResultPoint.setLongitude(address.getLongitude());

        Log.d("GeoCoderLibrary", "getGeoPointByAndroidSearchResultList latitude=" + searchResultPoint.getLatitude() + " longitude=" + searchResultPoint.getLongitude());

        return searchResultPoint;
    }

    protected String getAddressByCoordinate(Context context, Address address) {
        GeoInfoAndroid geoInfoAndroid = new GeoInfoAndroid(context);

        String coordinateAddress;

        try {
            // Only IOException turns into null; any other exception from the lookup reaches the
            // caller.
            coordinateAddress = geoInfoAndroid.geoCodeByCoordinates(address.getLatitude(), address.getLongitude());
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

        return coordinateAddress;
    }

    /**
     * Strips the decimal point, pads with zeros to 9 chars, then keeps 8 chars for negative values
     * or 7 otherwise. For 51.5074 and -0.1278, "515074" pads to "515074000" and keeps "5150740";
     * "-01278" pads to "-01278000" and keeps "-0127800". The result is ",,,5150740,-0127800".
     */
    protected String getCoordinateAddress(Address address) {
        Double lat = address.getLatitude();
        Double lon = address.getLongitude();

        String coordinateAddressShort = "";
        String latitude, longitude;

        latitude = lat + "";
        longitude = lon + "";

        latitude = latitude.replace(".", "");
        longitude = longitude.replace(".", "");

        while (latitude.length() < 9) {
            latitude = latitude.concat("0");
        }
        while (longitude.length() < 9) {
            longitude = longitude.concat("0");
        }

        latitude = latitude.contains("-") ? latitude.substring(0, 8) : latitude.substring(0, 7);
        longitude = longitude.contains("-") ? longitude.substring(0, 8) : longitude.substring(0, 7);

        coordinateAddressShort = ",,," + latitude + "," + longitude;

        return coordinateAddressShort;
    }

    public String getCurrentLocationName(Context context, double latitude, double longitude) {
        Log.d("GeoCoderLibrary", "getCurrentLocationNameByDevice  ");

       
        String currentAddress = "";
        GeoInfoAndroid geoInforAndroid = new GeoInfoAndroid(context);

        boolean isBackupGeoLocationNeeeded = false;
        try {
            // An IOException leaves the empty default, so an exception and an empty or null name
            // both lead to the weather service lookup.
            currentAddress = geoInforAndroid.getCurrentLocationName(context, latitude, longitude);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (currentAddress == null || currentAddress.length() == 0) {
           isBackupGeoLocationNeeeded = true;
        }

        if (isBackupGeoLocationNeeeded) {
            Log.e("GeoCoderLibrary", "getCurrentLocationNameByDevice  isBackupGeoLocationNeeeded=true ");
            currentAddress = getCurrentLocationName_WorldWeatherOnline(context,latitude,longitude);
        }

        // If the service also gives nothing, the localized unknow_location string is returned.
        if (currentAddress == null || currentAddress.length() == 0) {
            currentAddress = context.getString(R.string.unknow_location);
        }

        return currentAddress;
    }

    private String getCurrentLocationName_WorldWeatherOnline(Context context, double latitude, double longitude) {
        Log.i("GeoCoderLibrary", "getCurrentLocationName_WorldWeatherOnline  ");

        GeoInfoWorldWeatherOnline geoInfoWorldWeatherOnline = new GeoInfoWorldWeatherOnline(context);
        String currentAddress = "";

        try {
            // On IOException the empty default is returned, which makes the caller use the
            // unknown-location string.
            currentAddress = geoInfoWorldWeatherOnline.getCurrentLocationName(context, latitude, longitude);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return currentAddress;
    }

}
