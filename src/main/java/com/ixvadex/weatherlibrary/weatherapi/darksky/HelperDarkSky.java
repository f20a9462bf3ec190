/*
 * Maps Dark Sky icon names to the numeric condition codes that DarkSkyToIxvadex passes to
 * HelperWWO for icon lookup; day and night variants share a code.
 */
package com.ixvadex.weatherlibrary.weatherapi.darksky;

import android.content.Context;

public class HelperDarkSky {

    //region Public Methods
    public static int getWwoWeatherCodeFromDarkSkyIconCode(Context context, String darkSkyCode) {
        //    required
        //            clear-day, clear-night, rain, snow, sleet, wind, fog, cloudy, partly-cloudy-day, or partly-cloudy-night

        if (darkSkyCode.equals("clear-day"))
            return 113;
        if (darkSkyCode.equals("clear-night"))
            return 113;
        if (darkSkyCode.equals("rain"))
            return 302;
        if (darkSkyCode.equals("snow"))
            return 332;
        if (darkSkyCode.equals("sleet"))
            return 320;
        if (darkSkyCode.equals("wind"))
            return 113;
        if (darkSkyCode.equals("fog"))
            return 248;
        if (darkSkyCode.equals("cloudy"))
            return 119;
        if (darkSkyCode.equals("partly-cloudy-day"))
            return 116;
        if (darkSkyCode.equals("partly-cloudy-night"))
            return 116;


        // Any name not matched above gets 113, like clear; a null name throws at the first equals
        // call instead.
        return 113;


    }
    //endregion

}
