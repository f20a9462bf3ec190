/*
 * Turns a free-text place query into GeoCoderPoint suggestions using the device geocoder.
 * autocomplete fetches the Address list and hands each entry to
 * getGeoPointByAndroidSearchResultList, which builds a display name, a joined address line and a
 * short region line for it.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.location.Address;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.IOException;
import java.util.ArrayList;

public class AutoCompleteAndroidGeoCoder {

    /**
     * 
     * Domain Name
     */
    String domainName = ConstantsGeoCoderLibrary.getWeatherCacheDomain();
    /**
     * 
     * String for Search server address
     */
    String urlAutoComlpete = ConstantsGeoCoderLibrary.getScheme() + domainName + "/weather/v3/search.php";

    /**
     * Tries the lookup twice with the same query; any exception on an attempt is printed and
     * counts as a failure. Returns null when both attempts fail, an empty list when the geocoder
     * found nothing, and otherwise one point per address in the same order.
     */
    ArrayList<GeoCoderPoint> autocomplete(Context context, String searchQueryString) {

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

        if (addresses.size() == 0) {
            return geoCoderPoints;
        }

        for (Address address : addresses) {
            geoCoderPoints.add(getGeoPointByAndroidSearchResultList(context, address));
        }

        return geoCoderPoints;

    }

    public GeoCoderPoint getGeoPointByAndroidSearchResultList(Context context, Address address) {

        int i;
        String coordinateAddressShort = "";
        int maxAddressLine = address.getMaxAddressLineIndex();
        // Joins every address line with ", ". For example, lines "10 High St" and "Leeds" give "10
        // High St, Leeds"; with no lines the max index is -1 and the text stays empty.
        for (i = 0; i <= maxAddressLine; i++) {

            coordinateAddressShort = coordinateAddressShort + address.getAddressLine(i);
            if (i < maxAddressLine)
                coordinateAddressShort = coordinateAddressShort + ", ";

        }

        String locationName = "";

        // The display name is the first non-null of locality, feature name and country name,
        // falling back to the joined lines.
        if (address.getLocality() != null) {
            locationName = address.getLocality();
        } else if (address.getFeatureName() != null) {
            locationName = address.getFeatureName();
        } else if (address.getCountryName() != null) {
            locationName = address.getCountryName();
        } else {
            locationName = coordinateAddressShort;
        }

        // Coordinates come straight from the Address, and the country name is stored even when it
        // is null.
        GeoCoderPoint searchResultPoint = new GeoCoderPoint(address.getLatitude(), address.getLongitude());
        searchResultPoint.setCountryName(address.getCountryName());
        searchResultPoint.setLocationName(locationName);
        searchResultPoint.setAddressShort(coordinateAddressShort);
        String coordinateAddress = "";

        // Built from sublocality, sub-admin area and country code. For example, "Soho",
        // "Westminster" and "GB" give "Soho, Westminster, GB", and a null sublocality gives
        // "Westminster, GB".
        if (address.getSubLocality() != null) {
            coordinateAddress = coordinateAddress + address.getSubLocality() + ", ";
        }
        if (address.getSubAdminArea() != null && address.getSubAdminArea().length() > 0) {
            coordinateAddress = coordinateAddress + address.getSubAdminArea();
        }
        if (address.getCountryCode() != null) {
            coordinateAddress = coordinateAddress + ", " + address.getCountryCode();
        }
        searchResultPoint.setAddress(coordinateAddress);

        Log.d("AutoCompleteIxvadex", "getGeoPointByAndroidSearchResultList latitude=" + searchResultPoint.getLatitude() + " longitude=" + searchResultPoint.getLongitude());
        return searchResultPoint;
    }

}
