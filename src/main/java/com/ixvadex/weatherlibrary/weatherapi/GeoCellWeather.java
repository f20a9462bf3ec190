/*
 * Holds the location and weather state for one geo cell as a mutable bean, with a main set of
 * weather data and a parallel remote set, each with its own fetch time, provider id, fetching flag
 * and provider-down flag. Instances cross process or component boundaries in two ways. Java
 * serialization writes every field. The Parcelable path writes only coordinates, address strings,
 * country, location name, time zone offset, fetch time, version code and three flags, so every
 * other field comes back at its default after a parcel round trip.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GeoCellWeather implements Serializable, Parcelable {

	/**
	 * Reads values in exactly the order and types writeToParcel writes them; a mismatch shifts
	 * every later read. Field initializers run before this body, so unparceled fields keep them,
	 * for example days stays null and isFetching false.
	 */
	protected GeoCellWeather(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		address = in.readString();
		addressShort = in.readString();
		// Booleans travel as one byte: 1 or 0 on write, and any nonzero byte reads back as true.
		isUseMyLocationEnabled = in.readByte() != 0;
		countryName = in.readString();
		// fetchTime sits between countryName and locationName in the parcel order, not in field
		// declaration order; keep both methods aligned when adding fields.
		fetchTime = in.readLong();
		locationName = in.readString();
		timeZoneOffset = in.readString();
		isRefreshRequestedManually = in.readByte() != 0;
		versionCode = in.readInt();
		isSelectedWeather = in.readByte() != 0;
		isSelectedWeatherForWidget = in.readByte() != 0;
	}

	/**
	 * Parcelable requires this static field; the framework uses it to rebuild instances from a
	 * parcel, and newArray returns an array of nulls for it to fill.
	 */
	public static final Creator<GeoCellWeather> CREATOR = new Creator<GeoCellWeather>() {
		@Override
		public GeoCellWeather createFromParcel(Parcel in) {
			return new GeoCellWeather(in);
		}

		@Override
		public GeoCellWeather[] newArray(int size) {
			return new GeoCellWeather[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parceled content carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(address);
		dest.writeString(addressShort);
		dest.writeByte((byte) (isUseMyLocationEnabled ? 1 : 0));
		dest.writeString(countryName);
		dest.writeLong(fetchTime);
		dest.writeString(locationName);
		dest.writeString(timeZoneOffset);
		dest.writeByte((byte) (isRefreshRequestedManually ? 1 : 0));
		// versionCode is parceled, so its initial value of -1 survives a transfer when it was
		// never set.
		dest.writeInt(versionCode);
		dest.writeByte((byte) (isSelectedWeather ? 1 : 0));
		dest.writeByte((byte) (isSelectedWeatherForWidget ? 1 : 0));
	}

	/**
	 * Fixed stream version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private double latitude, longitude;
	private String address, addressShort;
	private boolean isUseMyLocationEnabled;
	private String countryName;
	private String locationName;
	private String timeZoneOffset;

	/**
	 * observationTime is not parceled and reads as 0 on the receiving side, unlike fetchTime.
	 */
	private long fetchTime, observationTime;
	private Current current;
	/**
	 * Stays null until setDays is called, so callers of getDays must handle null.
	 */
	private Day[] days = null;

	/**
	 * Starts at -1 rather than 0 for instances built with the no-argument constructor.
	 */
	private int versionCode = -1;
	private boolean isRefreshRequestedManually;
	private boolean isSelectedWeather = false;
	private boolean isSelectedWeatherForWidget = false;
	/**
	 * isFetching, isRefreshNeededCityList and weatherProviderId are not parceled and become false
	 * and 0 after a parcel transfer.
	 */
	private boolean isFetching;
	private boolean isRefreshNeededCityList;
	private int weatherProviderId;

	private List<Minutely> minutely = null;

	private String geoCellId;
	/**
	 * Declared as the concrete ArrayList type; the setter keeps the caller's list rather than a
	 * copy.
	 */
	private ArrayList<Integer> listAppWidgetIds;
	private String geoCell;
	private String geoCellForLocationName;
	private boolean isFetchingForGWeather;
	private long fetchTimeForLocationName;
	/**
	 * The GWeather and location-name fields are not parceled and are lost on a parcel round trip.
	 */
	private Current currentForGWeather;
	private long fetchTimeForGWeather;

	/**
	 * Remote data mirrors the main fields (current, days, fetch and observation time, provider id,
	 * down flag); none of it is parceled.
	 */
	private Current currentForRemote;
	private boolean isFetchingForRemote;
	private Day[] daysForRemote = null;
    private long fetchTimeForRemote;
    private long observationTimeForRemote;
	private int weatherProviderIdForRemote;
	private boolean isDownWeatherProviderForMain;
	private boolean isDownWeatherProviderForRemote;

	/**
	 * Leaves all fields at their defaults, with versionCode at -1 and both selection flags false.
	 */
	public GeoCellWeather() {
	}

	public boolean isDownWeatherProviderForMain() {
		return isDownWeatherProviderForMain;
	}

	public void setDownWeatherProviderForMain(
			boolean isDownWeatherProviderForMain) {
		this.isDownWeatherProviderForMain = isDownWeatherProviderForMain;
	}

	public boolean isDownWeatherProviderForRemote() {
		return isDownWeatherProviderForRemote;
	}

	public void setDownWeatherProviderForRemote(
			boolean isDownWeatherProviderForRemote) {
		this.isDownWeatherProviderForRemote = isDownWeatherProviderForRemote;
	}

	public long getFetchTimeForRemote() {
		return fetchTimeForRemote;
	}

	public void setFetchTimeForRemote(long fetchTimeForRemote) {
		this.fetchTimeForRemote = fetchTimeForRemote;
	}

	public long getObservationTimeForRemote() {
		return observationTimeForRemote;
	}

	public void setObservationTimeForRemote(long observationTimeForRemote) {
		this.observationTimeForRemote = observationTimeForRemote;
	}
	public boolean isFetchingForRemote() {
		return isFetchingForRemote;
	}

	public void setFetchingForRemote(boolean isFetchingForRemote) {
		this.isFetchingForRemote = isFetchingForRemote;
	}
	public int getWeatherProviderIdForRemote() {
		return weatherProviderIdForRemote;
	}

	public void setWeatherProviderIdForRemote(int weatherProviderIdForRemote) {
		this.weatherProviderIdForRemote = weatherProviderIdForRemote;
	}
	public Current getCurrentForRemote() {
		return currentForRemote;
	}

	public void setCurrentForRemote(Current currentForRemote) {
		this.currentForRemote = currentForRemote;
	}
	/**
	 * Returns the stored array itself, so element changes made by the caller alter this object's
	 * remote forecast.
	 */
	public Day[] getDaysForRemote() {
		return daysForRemote;
	}

	public void setDaysForRemote(Day[] daysForRemote) {
		this.daysForRemote = daysForRemote;
	}
	public long getFetchTimeForLocationName() {
		return fetchTimeForLocationName;
	}

	public void setFetchTimeForLocationName(long fetchTime) {
		this.fetchTimeForLocationName = fetchTime;
	}

	public List<Minutely> getMinutely() {
		return minutely;
	}

	/**
	 * Stores the list reference as given; null is accepted and later returned by getMinutely.
	 */
	public void setMinutely(List<Minutely> minutely) {
		this.minutely = minutely;
	}

	public ArrayList<Integer> getListAppWidgetIds() {
		return listAppWidgetIds;
	}

	/**
	 * Stores the caller's list, so later changes to that list show through getListAppWidgetIds.
	 */
	public void setListAppWidgetIds(ArrayList<Integer> listAppWidgetIds) {
		this.listAppWidgetIds = listAppWidgetIds;
	}

	public String getGeoCellId() {
		return geoCellId;
	}

	public void setGeoCellId(String geoCellId) {
		this.geoCellId = geoCellId;
	}

	public String getGeoCell() {
		return geoCell;
	}

	public void setGeoCell(String geoCell) {
		this.geoCell = geoCell;
	}

	public String getGeoCellForLocationName() {
		return geoCellForLocationName;
	}

	public void setGeoCellForLocationName(String geoCellForLocationName) { this.geoCellForLocationName = geoCellForLocationName; }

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressShort() {
		return addressShort;
	}

	public void setAddressShort(String addressShort) {
		this.addressShort = addressShort;
	}

	public boolean isUseMyLocationEnabled() {
		return isUseMyLocationEnabled;
	}

	public void setUseMyLocationEnabled(boolean isUseMyLocationEnabled) {
		this.isUseMyLocationEnabled = isUseMyLocationEnabled;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public long getFetchTime() {
		return fetchTime;
	}

	public void setFetchTime(long fetchTime) {
		this.fetchTime = fetchTime;
	}

	public long getObservationTime() {
		return observationTime;
	}

	public void setObservationTime(long observationTime) {
		this.observationTime = observationTime;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}

	public Current getCurrent() {
		return current;
	}

	public void setCurrent(Current current) {
		this.current = current;
	}

	public Day[] getDays() {
		return days;
	}

	/**
	 * Keeps the array reference as passed, null included; no copy or length check is made.
	 */
	public void setDays(Day[] days) {
		this.days = days;
	}

	public boolean isRefreshRequestedManually() {
		return isRefreshRequestedManually;
	}

	public void setRefreshRequestedManually(boolean isRefreshRequestedManually) {
		this.isRefreshRequestedManually = isRefreshRequestedManually;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * No range check; any int, including -1, is stored as is.
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isSelectedWeather() {
		return isSelectedWeather;
	}

	public void setSelectedWeather(boolean isSelectedWeather) {
		this.isSelectedWeather = isSelectedWeather;
	}

	public boolean isSelectedWeatherForWidget() {
		return isSelectedWeatherForWidget;
	}

	public void setSelectedWeatherForWidget(boolean isSelectedWeatherForWidget) {
		this.isSelectedWeatherForWidget = isSelectedWeatherForWidget;
	}

	public boolean isFetching() {
		return isFetching;
	}

	/**
	 * This flag is kept separate from isFetchingForRemote and isFetchingForGWeather, so setting
	 * one does not change the others.
	 */
	public void setFetching(boolean isFetching) {
		this.isFetching = isFetching;
	}

	public boolean isRefreshNeededCityList() {
		return isRefreshNeededCityList;
	}

	public void setRefreshNeededCityList(boolean isRefreshNeededCityList) {
		this.isRefreshNeededCityList = isRefreshNeededCityList;
	}

	public int getWeatherProviderId() {
		return weatherProviderId;
	}

	/**
	 * Not parceled; after a parcel transfer the receiving copy reports 0 until this is called
	 * again.
	 */
	public void setWeatherProviderId(int weatherProviderId) {
		this.weatherProviderId = weatherProviderId;
	}

}
