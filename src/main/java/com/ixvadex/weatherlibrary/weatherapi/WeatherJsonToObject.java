/*
 * Builds a request URL for either a location search or a weather fetch against a cache domain,
 * then downloads the response body as a string with OkHttp. prepareUrl picks the builder from
 * isSearch and stores the result in urlList and rootUrl. getJsonStringFromUrlWithOkHttp calls
 * prepareUrl first and then reads urlList, so the fields carry the URL between the two steps.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import com.ixvadex.geocoderlibrary.ConstantsGeoCoderLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.GeocellGenerator;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.Point;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Weather;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WeatherJsonToObject implements Serializable {

    private Weather weather = null;
    /**
     * Holds the last URL built; each prepare call overwrites it.
     */
    public String urlList = "";
    private String rootUrl;

    OkHttpClient okHttpClient = new OkHttpClient();


    public void prepareUrl(int providerId, String latitude, String longitude, String appVersion, boolean isSearch, boolean isRemote) {
        if (isSearch)//search
        {
            prepareSearchUrl(latitude, longitude, appVersion);
        } else//weather fetch
        {
            prepareWeatherFetchUrl(providerId, latitude, longitude, appVersion, isRemote);
        }
    }

    public void prepareSearchUrl(String latitude, String longitude, String appVersion) {
        String currentDomain = ConstantsGeoCoderLibrary.getWeatherCacheDomain();
        // The q value carries both coordinates, then lat and lng repeat them; latitude "10" and
        // longitude "20" give q=10,20&lat=10&lng=20. The values are joined as given, with no
        // encoding.
        String parameters = latitude + "," + longitude + "&lat=" + latitude + "&lng=" + longitude + "&appversion=" + appVersion;
        rootUrl = ConstantsGeoCoderLibrary.getScheme() + currentDomain + "/weather/v3/search.php?q=";
        urlList = rootUrl + parameters;
    }


    public void prepareWeatherFetchUrl(int providerId, String latitude, String longitude,
                                       String appVersion, boolean isRemote) {
        String currentDomain = ConstantsGeoCoderLibrary.getWeatherCacheDomain();
        String currentDomain2 = ConstantsGeoCoderLibrary.getWeatherCacheDomain2();
        String scheme = ConstantsGeoCoderLibrary.getScheme();
        // This default is always replaced below: provider 1 uses the first domain and weatherlong,
        // providers 2, 6 and 8 each get their own script on the second domain, and any other id
        // falls to weatherwunder.
        rootUrl = scheme + currentDomain + "/weather/v3/weatherlong.php?providerId=" + providerId + "&geocell=";
        if (1 == providerId) {
            rootUrl = scheme + currentDomain + "/weather/v3/weatherlong.php?providerId=" + providerId + "&geocell=";
        } else if (2 == providerId) {
            rootUrl = scheme + currentDomain2 + "/weather/v3/weatherdarksky.php?providerId=" + providerId + "&geocell=";
        } else if (6 == providerId) {
            rootUrl = scheme + currentDomain2 + "/weather/v3/weatheraeris.php?providerId=" + providerId + "&geocell=";
        } else if (8 == providerId) {
            rootUrl = scheme + currentDomain2 + "/weather/v3/weatheraccu.php?providerId=" + providerId + "&geocell=";
        } else {
            rootUrl = scheme + currentDomain2 + "/weather/v3/weatherwunder.php?providerId=" + providerId + "&geocell=";
        }
        Point p = new Point();


        p.setLatitude(latitude);
        p.setLongitude(longitude);
        // The geocell computed from the point is sent alongside the raw coordinates.
        String geocellid = GeocellGenerator.compute(p);

        String parameters = geocellid + "&lat=" + latitude + "&lng=" + longitude + "&appversion=" + appVersion + "&isRemote=" + isRemote;
        urlList = rootUrl + parameters;
    }


    public String getJsonStringFromUrlWithOkHttp(int providerId, String latitude, String longitude, String appVersion, boolean isSearch, boolean isRemote) {
        prepareUrl(providerId, latitude, longitude, appVersion, isSearch, isRemote);


        try {

            Request request = new Request.Builder()
                    .url(urlList)
                    .build();

            // execute runs the call synchronously and blocks the calling thread until the whole
            // body is read into a string.
            String jsonString = okHttpClient.newCall(request).execute().body().string();

            return jsonString;

        } catch (IOException ee) {
            // On an IOException the stack trace is printed and null is returned, so callers must
            // handle null.
            ee.printStackTrace();
        }
        return null;
    }

    /**
     * Always delegates to the OkHttp variant with the same arguments.
     */
    public String getJsonStringFromUrl(int providerId, String latitude, String longitude,
                                       String appVersion, boolean isSearch, boolean isRemote) {


        return getJsonStringFromUrlWithOkHttp(providerId, latitude, longitude, appVersion, isSearch, isRemote);

    }


}
