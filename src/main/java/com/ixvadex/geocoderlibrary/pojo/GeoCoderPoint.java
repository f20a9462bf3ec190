/*
 * Carries one geocoded location as a serializable bean. One of two constructors sets either the
 * coordinates or a location name. Address text, country, time-zone offset, fetch time and boolean
 * flags for metric units, 24-hour time and use-my-location are read and written through plain
 * accessors. getId is the only derived value: it prefers the location name and otherwise builds a
 * key from the coordinates.
 */
package com.ixvadex.geocoderlibrary.pojo;

import java.io.Serializable;

public class GeoCoderPoint implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6710368381603085371L;

    private String addressShort;
    private String address;
    private double latitude;
    private double longitude;
    private String locationName;
    private String Id;
    private boolean isUseMyLocationEnabled;
    private boolean isUseMetricEnabled;
    private String timeZoneOffset;
    private long fetchTime;
    private boolean is24HrEnabled;
    private String countryName;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public boolean isIs24HrEnabled() {
        return is24HrEnabled;
    }

    public void setIs24HrEnabled(boolean is24HrEnabled) {
        this.is24HrEnabled = is24HrEnabled;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public boolean isUseMyLocationEnabled() {
        return isUseMyLocationEnabled;
    }

    public void setUseMyLocationEnabled(boolean useMyLocationEnabled) {
        isUseMyLocationEnabled = useMyLocationEnabled;
    }

    public boolean isUseMetricEnabled() {
        return isUseMetricEnabled;
    }

    public void setUseMetricEnabled(boolean useMetricEnabled) {
        isUseMetricEnabled = useMetricEnabled;
    }

    /**
     * Only the coordinates are set here, so locationName stays null and getId falls back to the
     * coordinate string.
     */
    public GeoCoderPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Latitude and longitude stay 0.0 here, and getId returns this name for as long as it is
     * non-null.
     */
    public GeoCoderPoint(String locationName) {
        this.locationName = locationName;
    }

    public String getAddressShort() {
        return addressShort;
    }

    public void setAddressShort(String addressShort) {
        this.addressShort = addressShort;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getId() {
        if (getLocationName() != null) {
            return getLocationName();
        } else {
            // String concatenation runs left to right, so the doubles are appended as text rather
            // than added: latitude 12.5 and longitude -3.25 give "12.5-3.25", with no separator.
            return "" + latitude + longitude;
        }

    }

    public void setId(String id) {
        Id = id;
    }

}
