/*
 * Wraps the platform Geocoder, built on each call with the default locale, to turn place names
 * into address lists and coordinates into either a joined address string or a single place name.
 * Every lookup may block and passes Geocoder's IOException on to the caller.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoInfoAndroid {
	String geocodedadressText = "";
	Context context = null;

	public GeoInfoAndroid(Context c) {
		context = c;
	}
	public ArrayList<Address> getAddressListByName(String locationName)
			throws IOException {
		ArrayList<Address> fromLocationNameResult = null;
		Geocoder coder = new Geocoder(context, Locale.getDefault());
		// Asks for at most 5 matches for the free-text name.
		List<Address> fromLocationName = coder.getFromLocationName(locationName, 5);
		fromLocationNameResult = (ArrayList<Address>) fromLocationName;
		return fromLocationNameResult;
	}

	public String geoCodeByCoordinates(double latitude, double longitude)
			throws IOException {
		Geocoder coder = new Geocoder(context, Locale.getDefault());
		List<Address> fromLocation = coder.getFromLocation(latitude, longitude, 1);
		int size = fromLocation == null ? 0 : fromLocation.size();
		String addressText = "";
		if (size > 0) {
			// Joins every line of the first match, each followed by ", ", so lines "1 Main St" and
			// "Springfield" give "1 Main St, Springfield, ". With no matches the text stays empty.
			for (int addressLineIterator = 0; addressLineIterator <= fromLocation.get(0).getMaxAddressLineIndex(); addressLineIterator++)
				addressText += fromLocation.get(0).getAddressLine(
						addressLineIterator)
						+ ", ";
		}
		return addressText;
	}

	/**
	 * Uses the Context argument, not the field. Blank or null values fall through locality,
	 * sub-admin area, admin area, then country. Only a null country yields "", so a blank country
	 * string is returned as is.
	 */
	public String getCurrentLocationName(Context context, double latitude,
			double longitude) throws IOException {

		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		List<Address> addresses = geocoder.getFromLocation(latitude, longitude,
				1);

		if (addresses != null && addresses.size() != 0) {

			Address address = addresses.get(0);

			// Fall back to broader areas when the city is missing
			String city = address.getLocality();
			if (city == null || city.trim().equals("")) {
				city = address.getSubAdminArea();
			}
			if (city == null || city.trim().equals("")) {
				city = address.getAdminArea();
			}
			if (city == null || city.trim().equals("")) {
				city = address.getCountryName();
			}
			if (city == null) {
				return "";
			}
			return city;
		} else {
			return "";
		}

	}

}
