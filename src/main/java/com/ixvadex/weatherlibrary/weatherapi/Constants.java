/*
 * Keeps the weather library's stored settings and unit helpers in one static class. Two provider
 * ids are stored as ints in the "weather_library" private preferences file. The activity id is
 * chosen and saved on the first read that finds none, using the device locale only on a fresh
 * install. The remote id defaults to 1 without being saved. The rest converts readings given as
 * text in millibars or km/h into unit ids 1 to 5 and supplies their labels, with isNumeric checked
 * before every Float.parseFloat call.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.Locale;

public class Constants
{
	/**
	 * Distinct from the name getSharedPrefsName returns, and not final, so any code can reassign
	 * it at run time.
	 */
	public static String SHARED_PREFS_NAME_FOR_WEATHERCLOCK = "weather_clock_shared_prefs_name";
    public static String getSharedPrefsName()
    {
        // Both provider ids live in this file; changing the name would make existing installs lose
        // their stored choices and fall back to the defaults.
        return "weather_library";
    }

    public static int getWeatherProviderIdActivity(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE);
        // -1 marks that nothing has been saved yet; any stored value, even one other than 1 or 2,
        // is returned as is.
        int weatherProviderId = prefs.getInt("SHARED_PREF_NAME_WEATHER_PROVIDER_ACTIVITIY", -1);

        if (weatherProviderId == -1)
        {
            // Only an install that has never been updated gets the locale-based choice; an updated
            // app gets provider 1.
            if(isFirstInstall(context))
            {
                weatherProviderId = getWeatherProviderIdDefault(context);
            }
            else
            {
                weatherProviderId = 1;
            }
        	

            // Saving the pick means the locale and install-time checks run once; later calls
            // return the stored value even if the device locale changes.
            setWeatherProviderIdActivity(context, weatherProviderId);
        }

        return weatherProviderId;
    }
    
    /**
     * get weather provider id for first installer
     */
    private static int getWeatherProviderIdDefault(Context context)
    {
        // For example, a US locale gives 2 and an IT locale gives 1.
        if(isDarkSkyCountries(context))
       	 {
       		 return 2;
       	 }
        else
       	 {
       		 return 1;
       	 }
    }
    
    /**
     * first installer (or not)
     */
    public static boolean isFirstInstall(Context context)
    {
        try
        {
            // Both times come from the same package lookup; they are equal only while the app has
            // not been updated since it was first installed.
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            return  firstInstallTime == lastUpdateTime;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // If the package lookup fails, the app counts as not freshly installed, so
        // getWeatherProviderIdActivity chooses 1.
        return false;
    }

    public static void setWeatherProviderIdActivity(Context context, int weatherProviderId)
    {
        Log.d("Weather_Library", "Constants setWeatherProviderId=" + weatherProviderId);

        SharedPreferences prefs = context.getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SHARED_PREF_NAME_WEATHER_PROVIDER_ACTIVITIY", weatherProviderId);
        // apply() writes to disk in the background and returns at once, while readers of the same
        // preferences see the new value straight away.
        editor.apply();
    }
    
    
    
    /*
     * get DarkSky by Country
     */
    private static boolean isDarkSkyCountries(Context context)
    {
        // Reads the JVM default locale, not the context's configuration; an empty or unlisted
        // country code falls through to false, and 22 codes give true.
        String country = Locale.getDefault().getCountry();
        if("US".equals(country))
        {
            return true;
        }
        else if("IE".equals(country))
        {
            return true;
        }
        else if("CA".equals(country))
        {
            return true;
        }
        else if("GB".equals(country))
        {
            return true;
        }
        else if("NO".equals(country))
        {
            return true;
        }
        else if("DE".equals(country))
        {
            return true;
        }
        else if("CH".equals(country))
        {
            return true;
        }
        else if("JP".equals(country))
        {
            return true;
        }
        else if("SE".equals(country))
        {
            return true;
        }
        else if("FI".equals(country))
        {
            return true;
        }
        else if("AU".equals(country))
        {
            return true;
        }
        else if("DK".equals(country))
        {
            return true;
        }
        else if("AT".equals(country))
        {
            return true;
        }
        else if("NZ".equals(country))
        {
            return true;
        }
        else if("HK".equals(country))
        {
            return true;
        }
        else if("BE".equals(country))
        {
            return true;
        }
        else if("KR".equals(country))
        {
            return true;
        }
        else if("SG".equals(country))
        {
            return true;
        }
        else if("NL".equals(country))
        {
            return true;
        }
        else if("FR".equals(country))
        {
            return true;
        }
        else if("LI".equals(country))
        {
            return true;
        }
        else if("LU".equals(country))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static int getWeatherProviderIdForRemote(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE);
        // Unlike the activity id, a missing value yields 1 without being saved, and no locale
        // check is made.
        int weatherProviderId = prefs.getInt("SHARED_PREF_NAME_WEATHER_PROVIDER_WIDGET", 1);
        return weatherProviderId;
    }

    public static void setWeatherProviderIdForRemote(Context context, int weatherProviderId)
    {

        Log.d("Weather_Library", "Constants setWeatherProviderIdWidget=" + weatherProviderId);

        SharedPreferences prefs = context.getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under its own key, so the remote id and the activity id can differ.
        editor.putInt("SHARED_PREF_NAME_WEATHER_PROVIDER_WIDGET", weatherProviderId);
        editor.apply();

    }


    public static String getPressureTextByUnitId(int unitId)
    {
        // Ids 1 to 5 match the units getPressureValueInString and getPressureValueInFloat convert
        // to; any other id gets the millibar label.
        if (unitId == 1)
        {
            return "mBar";
        }
        else if (unitId == 2)
        {
            return "mmHG";

        }
        else if (unitId == 3)
        {
            return "inchHg";

        }
        else if (unitId == 4)
        {
            return "atm";

        }
        else if (unitId == 5)
        {
            return "kPa";

        }

        return "mBar";

    }

    public static String getWindDistanceTextByUnitId(int unitId)
    {
        // Uses the same 1 to 5 ids as the wind speed converters, with 5 giving the Beaufort label.
        if (unitId == 1)
        {
            return "kmph";
        }
        else if (unitId == 2)
        {
            return "mph";

        }
        else if (unitId == 3)
        {
            return "mps";

        }
        else if (unitId == 4)
        {
            return "kn";

        }
        else if (unitId == 5)
        {
            return "bfrt";

        }

        return "mBar";

    }

    public static String getPressureValueInString(String pressureMbar, int unitId)
    {
        if (unitId == 1)
        {
            // Millibars are the input unit, so id 1 returns the text untouched without checking
            // that it is a number.
            return pressureMbar;
        }

        if(!isNumeric(pressureMbar))
        {
            // Text such as "N/A" or "1013." fails isNumeric and comes back unchanged instead of
            // making parseFloat throw.
            return pressureMbar;
        }


        Float pressureFloat = Float.parseFloat(pressureMbar);

        if (unitId == 2)
        {
            // mmHg is truncated to a whole number: "1013" gives 1013 * 0.7500616 = 759.81,
            // returned as "759".
            return "" + (int) (pressureFloat * 0.7500616f);

        }
        else if (unitId == 3)
        {
            // Floors to two decimals: 1013 / 33.864 = 29.914, times 100 is 2991.4, floored to
            // 2991, then divided back to "29.91"; flooring means the value is never rounded up.
            return "" + Math.floor(pressureFloat / 33.864f *100f)/100.0;

        }
        else if (unitId == 4)
        {

            //atm
            return "" + Math.floor(pressureFloat / 1013.25f *100f)/100.0;

        }
        else if (unitId == 5)
        {
            // 1kpa = 10mbar

            return "" + pressureFloat / 10f;
        }

        // Any id outside 1 to 5 gets the same whole-number mmHg conversion as id 2.
        return "" + (int) (pressureFloat * 0.75006156130);

    }

    public static float getPressureValueInFloat(String pressureMbar, int unitId)
    {
        // Unlike the string version, bad text yields 0 here, so a caller cannot tell it apart from
        // a real zero reading.
        if(!isNumeric(pressureMbar))
        {
            return 0f;
        }


        Float pressureFloat = Float.parseFloat(pressureMbar);

        if (unitId == 1)//mbar
        {
            return pressureFloat;
        }
        else if (unitId == 2)//mmg
        {
            // Here mmHg keeps two decimals instead of being truncated: 1013 gives 759.81, while
            // the string version gives "759".
            return (float)Math.floor(pressureFloat * 0.7500616f *100f)/100f;

        }
        else if (unitId == 3)//inchHg
        {
            return (float)Math.floor(pressureFloat / 33.864f *100f)/100f;

        }
        else if (unitId == 4)//atm
        {
            return (float)Math.floor(pressureFloat / 1013.25f *100f)/100f;

        }
        else if (unitId == 5)//kpa
        {
            // 1kpa = 10mbar

            return pressureFloat / 10f;
        }

        // Other ids fall back to the mmHg factor without the two-decimal floor.
        return pressureFloat * 0.7500616f;

    }



    /** Convert wind speed from km/h to the unit given by unitId
     */
    public static float getWindSpeedValueInFloat(String windSpeedKMH, int unitId)
    {
        if(!isNumeric(windSpeedKMH))
        {
            return 0f;
        }

        Float windspeedFloat = Float.parseFloat(windSpeedKMH);
        // The speed is cut to whole km/h before any conversion, so "12.9" is treated as 12 in
        // every unit.
        int windspeedInt = (int) windspeedFloat.floatValue();

        // Id 1 returns the truncated km/h as a float, for example 12.0 for "12.9".
        if (unitId == 1)
        {
            // kmph

            return windspeedInt;
        }
        else if (unitId == 2)
        {
            // mph
            return (float)Math.floor(windspeedInt / 1.609f * 100f)/100f;

        }
        else if (unitId == 3)
        {
            // metre/sec

            return (float)Math.floor(windspeedInt / 3.6f * 100f)/100f;

        }
        else if (unitId == 4)
        {
            //KN
            return (float)Math.floor(windspeedInt / 1.852f * 100f)/100f;

        }
        else if (unitId == 5)
        {
            //Beaufort
            return getBeaufortSpeedFromKMPH(windspeedInt);
        }

        return (int)(windspeedInt * 0.75006156130);

    }
    /** Convert wind speed from km/h to the unit given by unitId
     */
    public static String getWindSpeedValueInString(String windSpeedKMH, int unitId)
    {
        // Unlike getWindSpeedValueInFloat, id 1 returns the raw text without truncation, so "12.9"
        // stays "12.9".
        if (unitId == 1)
        {
            // kmph

            return windSpeedKMH;
        }

        if(!isNumeric(windSpeedKMH))
        {
            return windSpeedKMH;
        }

        Float windspeedFloat = Float.parseFloat(windSpeedKMH);
        int windspeedInt = (int) windspeedFloat.floatValue();

        // Worked for "12": mph is 12 / 1.609 = 7.458, floored to "7.45"; m/s is 12 / 3.6, giving
        // "3.33"; knots is 12 / 1.852 = 6.479, giving "6.47".
        if (unitId == 2)
        {
            // mph
            return "" + (float)Math.floor(windspeedInt / 1.609f * 100f)/100f;

        }
        else if (unitId == 3)
        {
            // metre/sec

            return "" + (float)Math.floor(windspeedInt / 3.6f * 100f)/100f;

        }
        else if (unitId == 4)
        {
            //KN
            return "" + (float)Math.floor(windspeedInt / 1.852f * 100f)/100f;

        }
        else if (unitId == 5)
        {
            //Beaufort
            return "" + getBeaufortSpeedFromKMPH(windspeedInt);
        }

        return "" + (int)(windspeedInt * 0.75006156130);

    }


    private static int getBeaufortSpeedFromKMPH(float kmph)
    {
        // Inverts the Beaufort relation and rounds by adding 0.5 before truncating: 50 km/h gives
        // (50 / 3.01)^0.6666 ≈ 6.51, plus 0.5 is 7.01, so force 7. Negative input makes pow return
        // NaN, which the int cast turns into 0.
        int beaufort = (int)(Math.pow((kmph / 3.01), 0.6666) + 0.5f);
        // From about 133 km/h the rounding would give 13 or more, so the result is capped at 12.
        return beaufort > 12 ? 12 : beaufort;
    }

    public static boolean isNumeric(String str) {
        // null gives false here, so callers reach parseFloat only with text that passed the
        // pattern.
        if (str == null) {
            return false;
        }
        // Accepts an optional sign, optional whole digits, an optional point and at least one
        // digit: "-3", ".5" and "12.75" pass, while "", "5.", "1e3" and " 7" fail.
        return str.matches("[-+]?\\d*\\.?\\d+");  // match a number with optional '-' and decimal.
    }
}
