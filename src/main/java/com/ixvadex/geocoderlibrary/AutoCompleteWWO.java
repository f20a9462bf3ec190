/*
 * Fetches search suggestions for a query from the weather service's search endpoint and hands the
 * JSON body to GeoInfoWorldWeatherOnline for parsing into GeoCoderPoint objects.
 */
package com.ixvadex.geocoderlibrary;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AutoCompleteWWO {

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
     * The URL is urlAutoComlpete with the query URL-encoded in q, and the body is read in
     * 1024-char chunks. A malformed URL or an I/O error returns null, which both adapters treat as
     * no results from this source. The connection is disconnected in finally.
     */
    ArrayList<GeoCoderPoint> autocomplete(String contraint) {

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(urlAutoComlpete);
            sb.append("?q=" + URLEncoder.encode(contraint, "utf8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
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

        return GeoInfoWorldWeatherOnline.getSearchListFromWWO_JSON(jsonResults.toString());
    }

}
