/*
 * Translates a colon-separated coded weather string plus a cloud code into an integer weather
 * code. The lookup runs in stages, and the first match wins: exact intensity-free strings, then a
 * few PA-prefixed strings after very light and very heavy are folded into light and heavy, then
 * intensity and weather with coverage dropped, then weather alone, then the cloud code, then a
 * default.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris;

import android.content.Context;

public class HelperAeris {
    /**
     * The Context argument is never read, and both strings must be non-null. Example: "::X" with
     * cloudCode "BK" matches no string check and returns 119.
     */
    public static int getWwoWeatherCodeFromAerisIconCode(Context mContext,String icon, String cloudCode) {

        if (icon.equals("::CL"))
            return 113;
        if (icon.equals("::FW"))
            return 116;
        if (icon.equals("::SC"))
            return 116;
        if (icon.equals("::BK"))
            return 119;
        if (icon.equals("::OV"))
            return 122;
        if (icon.equals("::R"))
            return 302;
        if (icon.equals("::S"))
            return 332;
        if (icon.equals("::RW"))
            return 356;
        if (icon.equals("::ZL"))
            return 281;
        if (icon.equals("::ZR"))
            return 314;
        if (icon.equals("::L"))
            return 266;
        if (icon.equals("::RW"))
            return 356;
        if (icon.equals("::IP") || icon.equals("::A"))
            return 350;


        // Very light / very heavy intensities are treated as light / heavy
        icon = icon.replace(":VL:", ":L:");
        // Only whole intensity fields are rewritten, so "PA:VL:R" becomes "PA:L:R" and returns
        // 293. Because the split below uses the rewritten string, VL and VH share the L and H
        // codes in every later stage.
        icon = icon.replace(":VH:", ":H:");

        if (icon.equals("PA:L:R"))
            return 293;
        if (icon.equals("PA:L:S"))
            return 323;
        if (icon.equals("PA::S"))
            return 329;
        if (icon.equals("PA:H:S"))
            return 335;
        if (icon.equals("PA:L:L"))
            return 263;


        // Coded weather is "coverage:intensity:weather"
        String[] s = icon.split(":");
        String part1 = s[0];
        String part2 = s[1];
        String part3 = s[2];

        // part1 is reused to hold intensity and weather with coverage dropped, so "IS:L:S" becomes
        // ":L:S" (326) and "C::R" becomes "::R" (302).
        part1 = ":" + part2 + ":" + part3;

        if (part1.equals("::R"))
            return 302;
        if (part1.equals("::S"))
            return 332;
        if (part1.equals("::RW"))
            return 356;

        if (part1.equals(":L:R"))
            return 296;
        if (part1.equals(":L:S"))
            return 326;

        if (part1.equals(":L:RW"))
            return 353;
        if (part1.equals(":L:ZL"))
            return 281;
        if (part1.equals(":L:ZR"))
            return 311;
        if (part1.equals(":L:L"))
            return 266;
        if (part1.equals(":L:RW"))
            return 353;
        if (part1.equals(":L:RS"))
            return 317;
        if (part1.equals(":L:SI"))
            return 317;
        if (part1.equals(":L:WM"))
            return 317;

        if (part1.equals(":L:IP") || part1.equals(":L:A"))
            return 374;


        if (part1.equals(":H:R"))
            return 308;
        if (part1.equals(":H:S"))
            return 338;
        if (part1.equals(":H:RW"))
            return 356;
        if (part1.equals(":H:ZL"))
            return 284;
        if (part1.equals(":H:ZR"))
            return 314;
        if (part1.equals(":H:RW"))
            return 356;
        if (part1.equals("::RS") || part1.equals(":H:RS"))
            return 320;

        if (part1.equals("::SI") || part1.equals(":H:SI"))
            return 320;

        if (part1.equals("::WM") || part1.equals(":H:WM"))
            return 320;

        if (part1.equals(":H:IP") || part1.equals(":H:A"))
            return 377;


        // Intensity is ignored here, so "::BR" and "A:H:BR" both return 143.
        if (s[2].equals("ZF") || s[2].equals("IF"))
            return 260;
        if (s[2].equals("BR"))
            return 143;
        if (s[2].equals("F"))
            return 248;
        if (s[2].equals("BS"))
            return 227;
        if (s[2].equals("L"))
            return 266;
        if (s[2].equals("T"))
            return 389;

        if (cloudCode.equals(("CL")))
            return 113;
        if (cloudCode.equals(("FW")))
            return 116;
        if (cloudCode.equals(("SC")))
            return 116;
        if (cloudCode.equals(("BK")))
            return 119;
        if (cloudCode.equals(("OV")))
            return 122;

        // Unmatched weather together with an unknown cloud code gets the same value as "::CL".
        return 113;
    }
}
