/*
 * Fetches place predictions for a query from the autocomplete service over HTTP and turns the JSON
 * reply into PlacesAutoCompleteResult objects. autocomplete downloads the raw body and
 * getPlacesAutoCompleteResult parses it. A null return from autocomplete means the request failed,
 * while an empty list means nothing could be parsed.
 */
package com.ixvadex.geocoderlibrary;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteGoogle {

    ArrayList<PlacesAutoCompleteResult> autocomplete(String contraint) {

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // Host and scheme come from ConstantsGeoCoderLibrary, so a weather.server system
            // property redirects this request too. The query goes in the q parameter, URL-encoded
            // as UTF-8.
            String googleAutoCompleteUrl = ConstantsGeoCoderLibrary.getScheme() + ConstantsGeoCoderLibrary.getDomain("autocomplete.example") + "/autocomplete/v1/autocomplete.php";

            StringBuilder sb = new StringBuilder(googleAutoCompleteUrl);
            sb.append("?q=" + URLEncoder.encode(contraint, "utf8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // The body is read in 1024-char chunks until end of stream. Once opened, the
            // connection is disconnected in finally, also on the paths that return null.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return getPlacesAutoCompleteResult(jsonResults);
    }

    private ArrayList<PlacesAutoCompleteResult> getPlacesAutoCompleteResult(StringBuilder jsonResults) {

        if (jsonResults == null) {
            return new ArrayList<PlacesAutoCompleteResult>(0);
        }

        String inputSteam = jsonResults.toString();

        if (inputSteam == null || inputSteam.length() < 1) {
            return new ArrayList<PlacesAutoCompleteResult>(0);
        }

        ArrayList<PlacesAutoCompleteResult> placesAutoCompleteResults = null;

        // Expects an object with a predictions array whose entries each hold description and
        // reference. A JSONException is swallowed: if it happens before the list exists, the
        // caller gets an empty list. If an entry lacks a field, the entries before it are kept and
        // the rest are dropped.
        try {
            JSONObject jsonObj = new JSONObject(inputSteam);
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            placesAutoCompleteResults = new ArrayList<PlacesAutoCompleteResult>(predsJsonArray.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {
                PlacesAutoCompleteResult placesAutoCompleteResult = new PlacesAutoCompleteResult(predsJsonArray.getJSONObject(i).getString("description"), predsJsonArray.getJSONObject(i).getString("reference"));

                placesAutoCompleteResults.add(placesAutoCompleteResult);
            }
        } catch (JSONException e) {

        }

        if (placesAutoCompleteResults == null) {
            return new ArrayList<PlacesAutoCompleteResult>(0);
        }

        return placesAutoCompleteResults;
    }

}
