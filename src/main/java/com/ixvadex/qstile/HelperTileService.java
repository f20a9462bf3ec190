/*
 * Builds the content of a Quick Settings tile: a text label from cached weather and an icon bitmap
 * drawn from a widget style. Weather is read by id through HelperWeatherLibrary. A style comes
 * first from a Base64 Java-serialized string in the "qstile_shared_pref_name" preferences and,
 * failing that, from a widgetstyle.json packed in an asset zip under "qstile". The seven-argument
 * getQSTileIconBitmapById resolves the style and hands it to the eight-argument overload, which
 * stamps the zip name onto it and asks GenerateBitmap to draw. Every method is static and no state
 * is kept between calls.
 */
package com.ixvadex.qstile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ixvadex.mobilerisecommonlibrary.Base64Coder;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

public class HelperTileService
{
    /**
     * Returns "set" when no weather is cached for the id. Otherwise it returns the current Celsius
     * temperature and the condition text, so a temperature of 21 gives "21°C, " followed by that
     * condition's text. The id goes straight to the weather lookup, and the tile services pass
     * their location id here.
     */
    public static String prepareLabel(Context context, int widgetStyleID)
    {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        GeoCellWeather geoCellWeather  = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromSharedPreferences(context, widgetStyleID);

        if(geoCellWeather == null)
        {
            geoCellWeather  = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromSharedPreferences(context, widgetStyleID);
        }

        // Only after both reads return null does the label fall back to "set", so a tile keeps
        // showing it until weather has been stored for the id.
        if(geoCellWeather == null)
        {
            return "set";
        }

        // The provider switch may return a different object, so the label is built from the
        // returned instance rather than the one first read.
        geoCellWeather = GenerateBitmap.switchProviderDataGeoCellWeatherIfNecessary(context, geoCellWeather, false);

        String mainValue = geoCellWeather.getCurrent().getTempatureCelcius() +"\u00B0C";
        String secondaryValue = HelperWWO.getWeatherIconObject(context, geoCellWeather.getCurrent().getCondition()).getWeatherConditionText();

        return mainValue + ", "+secondaryValue;
    }

    /**
     * Draws the icon for an already resolved style and returns null at once when the style is
     * null. Otherwise it returns whatever GenerateBitmap produces. The weather passed on is null
     * when nothing is cached for locationID, even after the second read.
     */
    public static Bitmap getQSTileIconBitmapById(Context context, int locationID, int qSTileWidgetStyleID, SensorData sensorData, WidgetStyle qSTileWidgetStyle, boolean useMetric, int idUnitWindSpeed, int idUnitPressure)
    {
        Bitmap result = null;



        Log.d("QSTile Library", "HelperQSTileLibrary getQSTileBitmap qSTileWidgetStyle="+qSTileWidgetStyle);



        if(qSTileWidgetStyle == null)
        {
            return null;
        }

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        GeoCellWeather geoCellWeather  = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromSharedPreferences(context, locationID);

        if(geoCellWeather == null)
        {
            geoCellWeather  = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromSharedPreferences(context, locationID);
        }

        // The caller's style object is changed in place. With id 3 its zip name becomes
        // "widget_3.zip", the same name getQSTileIconWidgetStyleFromZipById builds, whichever
        // source the style came from.
        qSTileWidgetStyle.setZipFileName("widget_"+qSTileWidgetStyleID+".zip");

        GenerateBitmap helperWidgetStyle = new GenerateBitmap();

        result =  helperWidgetStyle.getBitmapByWidgetStyle(context, qSTileWidgetStyle, sensorData, geoCellWeather, useMetric, idUnitWindSpeed, idUnitPressure, true);

        return result;
    }

    /**
     * Resolves the style by id and then delegates. If neither preferences nor the zip yields a
     * style, the delegate returns null without reading any weather.
     */
    public static Bitmap getQSTileIconBitmapById(Context context, int locationID, int qSTileWidgetStyleID, SensorData sensorData, boolean useMetric, int idUnitWindSpeed, int idUnitPressure)
    {
        WidgetStyle widgetStyle = getQSTileIconWidgetStyleById(context, qSTileWidgetStyleID);

        return getQSTileIconBitmapById(context, locationID, qSTileWidgetStyleID, sensorData, widgetStyle, useMetric, idUnitWindSpeed,  idUnitPressure);

    }

    /**
     * Preferences take priority over the bundled asset, so a style saved there overrides the zip
     * copy for the same id. The zip is opened only when the stored string is missing, empty or
     * fails to deserialize.
     */
    public static WidgetStyle getQSTileIconWidgetStyleById(Context context, int qSTileWidgetStyleID)
    {
        WidgetStyle widgetStyle = readQSTileIconWidgetStyleStringFromSharedPreferences(context, qSTileWidgetStyleID);

        if(widgetStyle == null)
        {
            widgetStyle = getQSTileIconWidgetStyleFromZipById(context, qSTileWidgetStyleID);
        }

        return widgetStyle;
    }

    /**
     * The key is the fixed prefix with the id appended, so id 3 reads
     * "STRING_FROM_OBJECT_WIDGETSTYLE_ICON3". A missing key gives the empty default and therefore
     * null.
     */
    public static WidgetStyle readQSTileIconWidgetStyleStringFromSharedPreferences(Context context,  int qSTileWidgetStyleID)
    {
        SharedPreferences preferences = context.getSharedPreferences("qstile_shared_pref_name", Context.MODE_PRIVATE);
        String jsonStringWidgetStyle = preferences.getString("STRING_FROM_OBJECT_WIDGETSTYLE_ICON" + qSTileWidgetStyleID, ""); //"" is the default value.

        if(jsonStringWidgetStyle == null) {
            Log.e("Weather_Library", "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle is null");
            return null;
        }else if(jsonStringWidgetStyle.length() == 0) {
            Log.e("Weather_Library", "HelperWeatherClockLibrary readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle length is 0");
            return null;
        }

        WidgetStyle result = null;

        // Decoding and class-loading errors are printed and swallowed, which leaves null so that
        // getQSTileIconWidgetStyleById falls back to the zip.
        try {
            result = (WidgetStyle) ObjectFromString(jsonStringWidgetStyle);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;

    }


    /**
     * Reads widgetstyle.json from the asset zip "qstile/widget_<id>.zip", so id 3 on Android's "/"
     * separator gives "qstile/widget_3.zip", and maps the JSON to a WidgetStyle. It returns null
     * when the entry or the parse yields null. Any exception is printed, and the method returns
     * whatever it had assigned to result so far.
     */
    public static WidgetStyle getQSTileIconWidgetStyleFromZipById(Context context, int tsqWidgetStyleId)
    {
        WidgetStyle result = null;

        try
        {
            String widgetZipFileName =  "widget_"+tsqWidgetStyleId+".zip";
            String assetsZipFilePath = "qstile" + File.separator + widgetZipFileName;

            // The elapsed read time in milliseconds is only logged at warning level and affects
            // nothing else.
            long t1 = System.currentTimeMillis();

            String jsonString = HelperFile.getFileAsStringFromAssetsZip(context, assetsZipFilePath, "widgetstyle.json");

            long t2 = System.currentTimeMillis();

            long timeforReadingFromAssetszip = t2-t1;

            Log.w("QSTile Library", "timeforReadingFromAssetszip="+timeforReadingFromAssetszip);

            if(jsonString == null)
            {
                return null;
            }

            WidgetStyle widgetStyle1 = (WidgetStyle) HelperFile.jSonToObject(jsonString , WidgetStyle.class);

            if(widgetStyle1 == null)
            {
                return null;
            }

            // result is set before the folder fields are filled, so an exception while filling
            // them still returns the parsed style.
            result = widgetStyle1;

            // An empty name makes getFileStreamPath resolve to the app's private files directory
            // itself. That path is stored as the style's folder path, next to the "qstile" asset
            // folder name.
            File zipFileFolder = context.getFileStreamPath("");
            String folderPath = zipFileFolder.getPath();

            widgetStyle1.setFolderPath(folderPath);

            widgetStyle1.setZipAssetFolderName("qstile");

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }



    /**
     * Reverses the preference encoding: it Base64-decodes the string with Base64Coder and reads
     * one Java-serialized object from the bytes. ObjectInputStream raises IOException when the
     * bytes are not a valid serialized stream, and ClassNotFoundException when the stored class
     * cannot be found.
     */
    public static Object ObjectFromString(String s) throws IOException, ClassNotFoundException
    {
        byte data[] = Base64Coder.decode(s);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        Object object = ois.readObject();
        ois.close();
        return object;
    }
}
