/*
 * Builds search URLs for a weather cache service, fetches their responses over HTTP and parses
 * JSON into result objects with Gson. The public fetch methods first build a URL, either from a
 * free-text place through getLocation or from coordinates through getLocationLatLng, and then pass
 * it to the private getJsonStringFromUrl. That method returns the response body as one string, or
 * an empty string when the status is not 200 or reading fails. The jSonToObject wrappers then turn
 * that JSON into one of two result-list types.
 */
package com.ixvadex.geocoderlibrary;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.WorldWeatherOnlineResultList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WeatherJsonToObject implements Serializable {


	public String getLocation(String place) {
		String url = null;

		url = ConstantsGeoCoderLibrary.getScheme() + ConstantsGeoCoderLibrary.getWeatherCacheDomain()
				+ "/weather/v3/search.php?q=";
		try {
			// URLEncoder does form encoding, so "New York" becomes "New+York". UTF-8 is always
			// supported, so the catch is not expected to run.
			url += URLEncoder.encode(place, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}

		return url;
	}

	public String getLocationLatLng(double latitude, double longitude) {
		String url = null;

		url = ConstantsGeoCoderLibrary.getScheme() + ConstantsGeoCoderLibrary.getWeatherCacheDomain()
				+ "/weather/v3/searchlatlng.php?";

		Point point = new Point();
		point.setLatitude("" + latitude);
		point.setLongitude("" + longitude);
		// The computed cell string goes straight after the "?" with no parameter name, followed by
		// the lat and lng pairs.
		String quadkey = GeocellGenerator.compute(point);

		// Doubles print with Double.toString, e.g. 10.0 and 20.5 give "&lat=10.0&lng=20.5".
		String latlng = quadkey + "&lat=" + latitude + "&lng=" + longitude;
		url += latlng;

		return url;
	}

	/**
	 * Returns null instead of throwing when Gson fails to parse, so callers of the typed wrappers
	 * must handle a null result.
	 */
	public static Object jSonToObject(String jSon, Class classObject) {
		Object object = null;
		Gson gson = new GsonBuilder().create();

		try {

			object = gson.fromJson(jSon, classObject);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	public WorldWeatherOnlineResultList getWorldWeatherOnlineResultList_v1(
			String json) {
		
		return (WorldWeatherOnlineResultList) jSonToObject(json,
				WorldWeatherOnlineResultList.class);
		
	}

	public com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.WorldWeatherOnlineResultList getWorldWeatherOnlineResultList_v2(
			String json) {
		
		return (com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.WorldWeatherOnlineResultList) jSonToObject(
				json,
				com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo.WorldWeatherOnlineResultList.class);
		
	}

	public String getJsonStringFromUrl(double latitude, double longitude) {

		String urlString = getLocationLatLng(latitude, longitude);

		return getJsonStringFromUrl(urlString);
	}

	public String getJsonStringFromUrlWithLatLongString(String latlongString) {
		String urlString = getLocation(latlongString);
		
		return getJsonStringFromUrl(urlString);
	}
	
	
	private String getJsonStringFromUrl(String urlString) {
		String result = "";

		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(urlString);

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setDoInput(true);

			urlConnection.setDoOutput(true);

			urlConnection.connect();

		} catch (IOException e1) {

		}

		// Let's read the response

		try {

			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				BufferedReader is = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));

				for (;;) {

					String line = is.readLine();

					if (line == null) {

						break;

					} else {
						// Lines are joined with no separator, so line breaks in the body are
						// dropped, which JSON parsing tolerates.
						result += line;
					}

				}

			}

		} catch (IOException e) {

			e.printStackTrace();

		}

		return result;
	}
}
