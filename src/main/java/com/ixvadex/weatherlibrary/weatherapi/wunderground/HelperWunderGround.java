package com.ixvadex.weatherlibrary.weatherapi.wunderground;

import android.content.Context;

public class HelperWunderGround {

    /**
     * Maps a Weather Underground icon name to a WWO weather code; night icons carry an "nt_"
     * prefix and map like their day twins. Unknown names give the clear code; a null name throws.
     */
    public static int getWwoWeatherCodeFromWunderGroundIconCode(Context context, String wunderGroundCode) {
        String code = wunderGroundCode.replace("nt_", "");

        // Checks run in order and each name must match exactly, so any other spelling or case
        // falls through to the last return.
        if (code.equals("clear") || code.equals("sunny"))
            return 113;
        // Several names share one code, so a code cannot be mapped back to a single name.
        if (code.equals("mostlysunny") || code.equals("partlycloudy") || code.equals("partlysunny"))
            return 116;
        if (code.equals("mostlycloudy"))
            return 119;
        if (code.equals("cloudy"))
            return 122;
        if (code.equals("fog") || code.equals("hazy"))
            return 248;
        if (code.equals("chancerain"))
            return 176;
        if (code.equals("rain"))
            return 302;
        if (code.equals("chancesleet"))
            return 182;
        if (code.equals("sleet"))
            return 320;
        if (code.equals("chancesnow") || code.equals("chanceflurries"))
            return 179;
        if (code.equals("flurries"))
            return 326;
        if (code.equals("snow"))
            return 332;
        if (code.equals("chancetstorms"))
            return 200;
        if (code.equals("tstorms"))
            return 389;

        return 113;
    }

}
