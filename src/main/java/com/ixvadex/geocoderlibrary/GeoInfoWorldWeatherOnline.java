/*
 * Turns World Weather Online search responses into GeoCoderPoint lists. WeatherJsonToObject
 * fetches JSON for a coordinate pair or a prepared lat/long string. The static parser then tries
 * the v2 response model and falls back to the v1 model when v2 yields null. Each search result
 * becomes a point carrying its first area, country and region values, a "region, country" address
 * and a timezone offset. getCurrentLocationName takes the first point and picks the first
 * non-blank of several name fields.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;

import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.AreaName;
import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.Country;
import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.Region;
import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.Result;
import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.Search_api;
import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.Timezone;
import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoInfoWorldWeatherOnline {
	String geocodedadressText = "";
	Context context = null;

	public GeoInfoWorldWeatherOnline(Context c) {
		context = c;
	}

	/**
	 * Fetches and parses in one blocking step. The pre-built list is replaced by the parser's
	 * result, so the caller gets null when neither model can read the JSON.
	 */
	public ArrayList<GeoCoderPoint> getSearchListFromWWO(double latitude,
			double longitude) {
		ArrayList<GeoCoderPoint> searchList = new ArrayList<GeoCoderPoint>();

		WeatherJsonToObject parser = new WeatherJsonToObject();

		String jsonSearchString = null;

		jsonSearchString = parser.getJsonStringFromUrl(latitude, longitude);

		searchList = getSearchListFromWWO_JSON(jsonSearchString);

		return searchList;
	}

	/**
	 * Same as the coordinate overload, but WeatherJsonToObject builds the request from a
	 * ready-made lat/long string.
	 */
	protected ArrayList<GeoCoderPoint> getSearchListFromWWO(
			String latLongString) {
		ArrayList<GeoCoderPoint> searchList = new ArrayList<GeoCoderPoint>();

		WeatherJsonToObject parser = new WeatherJsonToObject();

		String jsonSearchString = null;

		jsonSearchString = parser.getJsonStringFromUrlWithLatLongString(latLongString);

		searchList = getSearchListFromWWO_JSON(jsonSearchString);

		return searchList;
	}

	/**
	 * v2 is tried first. A null from v2 (unreadable JSON, or a missing search_api or result list)
	 * triggers a second parse with the v1 model, and v1's null is returned unchanged. An empty
	 * result list from v2 is not null, so it is returned without trying v1.
	 */
	public static ArrayList<GeoCoderPoint> getSearchListFromWWO_JSON(
			String jsonSearchString) {
		ArrayList<GeoCoderPoint> result = getSearchListFromWWO_JSON_v2(jsonSearchString);
		if (result == null) {
			Log.i("GeoCoder_Library", "getSearchListFromWWO_JSON_v1="
					+ jsonSearchString);
			result = getSearchListFromWWO_JSON_v1(jsonSearchString);
		}
		return result;

	}

	private static ArrayList<GeoCoderPoint> getSearchListFromWWO_JSON_v1(
			String jsonSearchString) {
		ArrayList<GeoCoderPoint> searchList = new ArrayList<GeoCoderPoint>();

		WeatherJsonToObject parser = new WeatherJsonToObject();
		Log.d("GeoCoder_Library",
				"getSearchListFromWWO_JSON_v1 jsonSearchString="
						+ jsonSearchString);
		WorldWeatherOnlineResultList worldWeatherOnlineResultList = parser
				.getWorldWeatherOnlineResultList_v1(jsonSearchString);

		// Any missing level of the v1 tree returns null rather than an empty list, which keeps a
		// failed parse apart from zero matches.
		if (worldWeatherOnlineResultList == null) {
			Log.d("GeoCoder_Library", "worldWeatherOnlineResultList is null");
			return null;
		}
		Search_api searchResult = worldWeatherOnlineResultList.getSearch_api();
		if (searchResult == null) {
			Log.d("GeoCoder_Library", "search_api is null");
			return null;
		}

		List<Result> SearchResultWWO = searchResult.getResult();

		if (SearchResultWWO == null) {
			Log.d("GeoCoder_Library", "SearchResultWWO is null");
			return null;
		}
		Log.d("GeoCoder_Library", "SearchResultWWO size=" + SearchResultWWO.size());

		// Only the first value of each area, country and region list is read, and a present but
		// empty list makes next() throw NoSuchElementException. A missing or non-numeric latitude
		// or longitude makes Double.parseDouble throw, which ends the whole parse.
		for (Result result : SearchResultWWO) {
			List<AreaName> areaNameList = result.getAreaName();
			String areaName = "";

			if (areaNameList != null) {
				areaName = result.getAreaName().iterator().next().getValue();
			}

			String countryName = "";

			if (result.getCountry() != null) {
				countryName = result.getCountry().iterator().next().getValue();
			}

			String regionName = "";

			if (result.getRegion() != null) {
				regionName = result.getRegion().iterator().next().getValue();
			}

			String timeZoneOffset = "";

			// In v1 the timezone is a list, so the offset comes from its first entry.
			if (result.getTimezone() != null) {
				Log.d("GeoCoder_Library", "SearchResultWWO getTimeZone="
						+ result.getTimezone().iterator().next().getOffset());
				timeZoneOffset = result.getTimezone().iterator().next()
						.getOffset();
			}

			searchList.add(getGeoPointByWWOResult(
					Double.parseDouble(result.getLatitude()),
					Double.parseDouble(result.getLongitude()), areaName,
					countryName, regionName, timeZoneOffset));
		}

		return searchList;

	}

	/**
	 * Mirrors the v1 parser over the v2 model classes. The one structural difference is that the
	 * timezone is a single object.
	 */
	private static ArrayList<GeoCoderPoint> getSearchListFromWWO_JSON_v2(
			String jsonSearchString) {
		ArrayList<GeoCoderPoint> searchList = new ArrayList<GeoCoderPoint>();

		WeatherJsonToObject parser = new WeatherJsonToObject();
		Log.d("GeoCoder_Library",
				"getSearchListFromWWO_JSON_v2 jsonSearchString="
						+ jsonSearchString);
		com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.WorldWeatherOnlineResultList worldWeatherOnlineResultList = parser
				.getWorldWeatherOnlineResultList_v2(jsonSearchString);

		if (worldWeatherOnlineResultList == null) {
			Log.d("GeoCoder_Library", "worldWeatherOnlineResultList is null");
			return null;
		}
		com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.Search_api searchResult = worldWeatherOnlineResultList
				.getSearch_api();
		if (searchResult == null) {
			Log.d("GeoCoder_Library", "search_api is null");
			return null;
		}

		List<com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.Result> SearchResultWWO = searchResult
				.getResult();

		if (SearchResultWWO == null) {
			Log.d("GeoCoder_Library", "SearchResultWWO is null");
			return null;
		}
		Log.d("GeoCoder_Library", "SearchResultWWO size=" + SearchResultWWO.size());

		for (com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.Result result : SearchResultWWO) {
			List<com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.AreaName> areaNameList = result
					.getAreaName();
			String areaName = "";

			if (areaNameList != null) {
				areaName = result.getAreaName().iterator().next().getValue();
			}

			String countryName = "";

			if (result.getCountry() != null) {
				countryName = result.getCountry().iterator().next().getValue();
			}

			String regionName = "";

			if (result.getRegion() != null) {
				regionName = result.getRegion().iterator().next().getValue();
			}

			String timeZoneOffset = "";

			// The offset is read directly from the single timezone object and stays "" when the
			// timezone is absent.
			if (result.getTimezone() != null) {
				Log.d("GeoCoder_Library", "SearchResultWWO getTimeZone="
						+ result.getTimezone().getOffset());
				timeZoneOffset = result.getTimezone().getOffset();
			}

			searchList.add(getGeoPointByWWOResult(
					Double.parseDouble(result.getLatitude()),
					Double.parseDouble(result.getLongitude()), areaName,
					countryName, regionName, timeZoneOffset));
		}

		return searchList;

	}

	/**
	 * Builds the display address from region and country. Region "Bavaria" with country "Germany"
	 * gives "Bavaria, Germany"; an empty or null region gives just "Germany"; a null country with
	 * region "Bavaria" leaves "Bavaria, ". The coordinates go into the constructor and are set
	 * again below.
	 */
	public static GeoCoderPoint getGeoPointByWWOResult(Double latitude,
			Double longitude, String locationName, String countryName,
			String regionName, String timeZoneOffset) {
		GeoCoderPoint locationPoint = new GeoCoderPoint(latitude, longitude);

		String address = "";

		if (regionName != null && regionName.length() > 0) {
			address += regionName + ", ";
		}

		if (countryName != null) {
			address += countryName;
		}

		locationPoint.setAddress(address);
		locationPoint.setLocationName(locationName);
		locationPoint.setCountryName(countryName);
		locationPoint.setLatitude(latitude);
		locationPoint.setLongitude(longitude);
		locationPoint.setTimeZoneOffset(timeZoneOffset);

		Log.d("GeoCoder_Library",
				"SettingsAbstract getGeoPointByWWOResult result.latitude="
						+ latitude + " " + "result.longitude=" + longitude);

		return locationPoint;
	}

	/**
	 * Creates a fresh instance from the passed Context instead of using this one. Returns null
	 * when the search fails or finds nothing, unlike the "" that the fallback chain gives when
	 * every field is null.
	 */
	public String getCurrentLocationName(Context context, double latitude,
			double longitude) throws IOException {

		ArrayList<GeoCoderPoint> searchList = new ArrayList<GeoCoderPoint>();

		GeoInfoWorldWeatherOnline info = new GeoInfoWorldWeatherOnline(context);

		searchList = info.getSearchListFromWWO(latitude, longitude);

		if (searchList == null) {
			return null;
		}

		if (searchList.size() < 1) {
			return null;
		}

		GeoCoderPoint geoCoderPoint = (GeoCoderPoint) searchList.get(0);

		String locationName = geoCoderPoint.getLocationName();
		// Fallback order is location name, short address, full address, then country name. A blank
		// country name is returned as is.
		if (locationName == null || locationName.trim().equals("")) {
			locationName = geoCoderPoint.getAddressShort();
		}
		if (locationName == null || locationName.trim().equals("")) {
			locationName = geoCoderPoint.getAddress();
		}
		if (locationName == null || locationName.trim().equals("")) {
			locationName = geoCoderPoint.getCountryName();
		}
		if (locationName == null) {
			return "";
		}
		return locationName;

	}

}
