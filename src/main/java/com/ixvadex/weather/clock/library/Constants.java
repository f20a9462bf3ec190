/*
 * Holds per-app feature flags and persisted user settings for the weather clock library. The
 * app-type checks (isApplicationOnePage, isApplicationAlarm, the SKU getters and others) compare
 * the constant returned by getApplicationWeatherClockId against fixed id lists, so changing that
 * one return value switches which features, product ids and scheme rules the shared code picks.
 * User settings such as purchases, consent, sound and units are booleans and ints in one private
 * SharedPreferences file named by SHARED_PREFS_NAME. Each getter pairs with a setter that logs and
 * then writes with apply(). Broadcast action and URI scheme strings are built by appending fixed
 * suffixes to the running package name.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;

import java.util.Locale;

public class Constants {
    public static String LOG_TAG = "Weather_Clock_Library";

    /**
     * Name of the preferences file that every getter and setter below opens in MODE_PRIVATE;
     * renaming it would leave earlier stored settings unread, since reads would open a different
     * file.
     */
    public static String SHARED_PREFS_NAME = "weather_clock_shared_prefs_name";

    public static int SENSOR_TYPE_TEMPERATURE = 1;

    public static int SENSOR_TYPE_HUMIDITY = 2;

    public static int SENSOR_TYPE_PRESSURE = 3;

    public static int refreshMinuteForMainActivity = 10;

    public static String WIDGET_CLICK_ACTION_OPEN_APPLICATION = "WIDGET_CLICK_ACTION_OPEN_APPLICATION";

    /**
     * Fixed to false, so the negated check in getURI_SCHEME never blocks the first branch there.
     */
    public static boolean isHuaweiBuild() {
        return false;
    }

    /**
     * True only for id 1; with getApplicationWeatherClockId returning 4 it is false.
     */
    public static boolean isApplicationWeatherClock() {
        int id = getApplicationWeatherClockId();
        if (id == 1) {
            return true;
        }
        return false;
    }

    /**
     * Ids 3 and 6 are the same two ids for which the subscription SKU getters read their values
     * from string resources.
     */
    public static boolean isApplicationSubscriptionEnabled() {
        int id = getApplicationWeatherClockId();
        if (id == 3) {
            return true;
        }
        if (id == 6) {
            return true;
        }

        return false;
    }

    /**
     * Matches ids 6, 7, 11, 12 and 28, which is the isApplicationUnityWeather set plus 28.
     */
    public static boolean isApplicationOnePage() {
        int id = getApplicationWeatherClockId();
        if (id == 7) {
            return true;
        }
        if (id == 6) {
            return true;
        }
        if (id == 12) {
            return true;
        }
        if (id == 11) {
            return true;
        }

        if (id == 28) {
            return true;
        }
        return false;
    }

    public static boolean isApplicationUnityWeather() {
        int id = getApplicationWeatherClockId();
        if (id == 7) {
            return true;
        }
        if (id == 6) {
            return true;
        }
        if (id == 12) {
            return true;
        }
        if (id == 11) {
            return true;
        }
        return false;
    }



    /**
     * Ids 3, 8, 9 and 14; 8 and 9 are also in the alarm set and 14 is in the battery set, so a
     * neon app can be either.
     */
    public static boolean isApplicationNeonStyle() {
        int id = getApplicationWeatherClockId();
        if (id == 3) {
            return true;
        }
        if (id == 9) {
            return true;
        }
        if (id == 8) {
            return true;
        }
        if (id == 14) {
            return true;
        }
        return false;
    }



    /**
     * Id 9 returns false here even though isApplicationAlarm would also reject it. Battery and
     * alarm ids drop wind, so with id 4 the result is true.
     */
    public static boolean isApplicationContainsWind() {
        int id = getApplicationWeatherClockId();
        if (id == 9) {
            return false;
        }
        if (isApplicationBattery()) {
            return false;
        }
        return !isApplicationAlarm();
    }

    /**
     * Same id rules as isApplicationContainsWind, so wind and pressure are always shown or hidden
     * together.
     */
    public static boolean isApplicationContainsPressure() {
        int id = getApplicationWeatherClockId();
        if (id == 9) {
            return false;
        }
        if (isApplicationBattery()) {
            return false;
        }
        return !isApplicationAlarm();
    }

    /**
     * Unlike wind and pressure, id 9 is forced to true before the alarm check, which would
     * otherwise exclude it; battery ids and the other alarm ids return false.
     */
    public static boolean isApplicationContainsWeather() {
        int id = getApplicationWeatherClockId();
        if (id == 9) {
            return true;
        }
        if (isApplicationBattery()) {
            return false;
        }
        return !isApplicationAlarm();
    }

    /**
     * Inverted list: false for ids 1, 2, 3, 4, 6, 7, 8, 9, 12 and 14, and true for every other id,
     * so any id not listed defaults to true.
     */
    public static boolean isApplicationHuaweiNewApps() {
        int id = getApplicationWeatherClockId();
        if (id == 7) {
            return false;
        }
        if (id == 6) {
            return false;
        }
        if (id == 12) {
            return false;
        }
        if (id == 3) {
            return false;
        }
        if (id == 4) {
            return false;
        }
        if (id == 1) {
            return false;
        }
        if (id == 2) {
            return false;
        }
        if (id == 8) {
            return false;
        }
        if (id == 9) {
            return false;
        }
        if (id == 14) {
            return false;
        }
        return true;
    }

    /**
     * Ids 8, 9, 32, 33 and 34, the same set isApplicationAlarmClock checks in a different order.
     */
    public static boolean isApplicationAlarm() {
        int id = getApplicationWeatherClockId();
        if (id == 8) {
            return true;
        }
        if (id == 32) {
            return true;
        }
        if (id == 33) {
            return true;
        }
        if (id == 34) {
            return true;
        }

        if (id == 9) {
            return true;
        }
        return false;
    }

    /**
     * Ids 14, 29, 30 and 31; isApplicationContainsWind, isApplicationContainsPressure and
     * isApplicationContainsWeather turn false for all of them.
     */
    public static boolean isApplicationBattery() {
        int id = getApplicationWeatherClockId();
        if (id == 14) {
            return true;
        }
        if (id == 29) {
            return true;
        }
        if (id == 30) {
            return true;
        }
        if (id == 31) {
            return true;
        }
        return false;
    }

    /**
     * Id 9 short-circuits to true. The other alarm-clock ids (8, 32, 33, 34) get false, and every
     * other id gets true.
     */
    public static boolean isApplicationWithTemperature() {
        int id = getApplicationWeatherClockId();
        if (id == 9) {
            return true;
        }
        return !isApplicationAlarmClock();
    }

    /**
     * False only for ids 8 and 14; all other ids, including the other alarm and battery ids,
     * return true.
     */
    public static boolean isApplicationNeedStatusBarForWidgets() {
        int id = getApplicationWeatherClockId();
        if (id == 14) {
            return false;
        }
        if (id == 8) {
            return false;
        }
        return true;
    }

    public static boolean isApplicationAlarmClock() {
        int id = getApplicationWeatherClockId();

        if (id == 9) {
            return true;
        }
        if (id == 8) {
            return true;
        }

        if (id == 32) {
            return true;
        }

        if (id == 33) {
            return true;
        }

        if (id == 34) {
            return true;
        }

        return false;
    }

    /**
     * Product ids for the one-time pro purchase. Only getApplicationSKU selects among them, by app
     * id.
     */
    private static String SKU_BUY_PRO_PRODUCT_ID_WEATHERCLOCK = "com.ixvadex.weatherclock.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_WEATHERNEON = "com.ixvadex.weatherneon.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_WEATHERSKYBLUE = "com.ixvadex.weather.skyblue.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_WEATHERRISECLOCK = "com.ixvadex.weatherriseclock.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_ALARMCLOCKNEON = "com.ixvadex.alarm.clock.neon.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_ALARMCLOCKDIGITAL = "com.ixvadex.removeads";//Check below in getApplicationSKU()

    private static String SKU_BUY_PRO_PRODUCT_ID_WEATHERNATURE = "com.ixvadex.weathernature.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_WEATHERANIMATED3D = "com.ixvadex.weather.animated3d.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_WEATHERLIVEANIMATED = "com.ixvadex.weather.live.animated.buypro";

    private static String SKU_BUY_PRO_PRODUCT_ID_BATTERYNEONWIDGET = "com.ixvadex.battery.widget.buypro";


    /**
     * Ids 1, 2, 3, 4, 6, 7, 8, 9, 12 and 14 each map to their own product id. Example: id 4
     * returns SKU_BUY_PRO_PRODUCT_ID_WEATHERSKYBLUE.
     */
    public static String getApplicationSKU() {
        int id = getApplicationWeatherClockId();


        if (id == 1) {
            return SKU_BUY_PRO_PRODUCT_ID_WEATHERCLOCK;
        }


        if (id == 2) {
            return SKU_BUY_PRO_PRODUCT_ID_WEATHERRISECLOCK;
        }
        if (id == 3) {
            return SKU_BUY_PRO_PRODUCT_ID_WEATHERNEON;
        }

        if (id == 4) {
            return SKU_BUY_PRO_PRODUCT_ID_WEATHERSKYBLUE;
        }

        if (id == 6) {
            return SKU_BUY_PRO_PRODUCT_ID_WEATHERANIMATED3D;
        }

        if (id == 7) {
            return SKU_BUY_PRO_PRODUCT_ID_WEATHERLIVEANIMATED;
        }
        if (id == 8) {
            return SKU_BUY_PRO_PRODUCT_ID_ALARMCLOCKNEON;
        }

        if (id == 9) {
            return SKU_BUY_PRO_PRODUCT_ID_ALARMCLOCKDIGITAL;
        }

        if (id == 12) {
            return SKU_BUY_PRO_PRODUCT_ID_WEATHERNATURE;
        }

        if (id == 14) {
            return SKU_BUY_PRO_PRODUCT_ID_BATTERYNEONWIDGET;
        }

        // Unmapped ids, such as 5, 10, 11, 13 and anything above 14, share the WEATHERNEON product
        // id with id 3.
        return SKU_BUY_PRO_PRODUCT_ID_WEATHERNEON;
    }

    /**
     * Only ids 3 and 6 read R.string.sku_monthly. Every other id gets the fixed literal and never
     * touches context, so a null context only fails for those two ids.
     */
    public static String getApplicationSubscriptionMonthlySKU(Context context) {
        int id = getApplicationWeatherClockId();
        if (id == 3) {
            return context.getString(R.string.sku_monthly);
        }
        if (id == 6) {
            return context.getString(R.string.sku_monthly);
        }
        return "com.ixvadex.weatherneon.subscription.monthly";
    }

    /**
     * Mirrors the monthly getter: ids 3 and 6 read R.string.sku_annually, and all others return
     * the fixed annual literal.
     */
    public static String getApplicationSubscriptionAnnuallySKU(Context context) {
        int id = getApplicationWeatherClockId();
        if (id == 3) {
            return context.getString(R.string.sku_annually);
        }
        if (id == 6) {
            return context.getString(R.string.sku_annually);
        }
        return "com.ixvadex.weatherneon.subscription.annually";
    }

    /**
     * Reads false when the key was never stored.
     */
    public static boolean isSubscriptionPurchased(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isSubscriptionPurchased", false);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so an immediate
     * isSubscriptionPurchased call already sees the new value.
     */
    public static void setSubscriptionPurchased(Context context,
                                                boolean isSubscriptionPurchased) {
        Log.d(Constants.LOG_TAG,
                "Constants setSubscriptionPurchased isSubscriptionPurchased="
                        + isSubscriptionPurchased);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isSubscriptionPurchased", isSubscriptionPurchased);
        editor.apply();
    }

    public static boolean isBuyProPurchased(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isBuyProPurchased", false);
    }

    public static void setBuyProPurchased(Context context,
                                          boolean isBuyProPurchased) {
        Log.d(Constants.LOG_TAG,
                "Constants setBuyProPurchased isBuyProPurchased="
                        + isBuyProPurchased);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isBuyProPurchased", isBuyProPurchased);
        editor.apply();
    }

    /**
     * Either purchase flag is enough. Both default to false, so with nothing stored the result is
     * false.
     */
    public static boolean isAdsRemoved(Context context) {
        if (isBuyProPurchased(context)) {
            return true;
        }
        if (isSubscriptionPurchased(context)) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to false until setPersonalizedAdsAllowed stores a value.
     */
    public static boolean isPersonalizedAdsAllowed(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isPersonalizedAdsAllowed", false);
    }

    public static void setPersonalizedAdsAllowed(Context context,
                                                 boolean isPersonalizedAdsAllowed) {
        Log.d(Constants.LOG_TAG,
                "Constants setPersonalizedAdsAllowed isPersonalizedAdsAllowed="
                        + isPersonalizedAdsAllowed);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isPersonalizedAdsAllowed", isPersonalizedAdsAllowed);
        editor.apply();
    }

    /**
     * Defaults to false, so with nothing stored consent is reported as not taken.
     */
    public static boolean isConsentGDPRTaken(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isConsentGDPRTaken", false);
    }

    public static void setConsentGDPRTaken(Context context,
                                           boolean isConsentGDPRTaken) {
        Log.d(Constants.LOG_TAG, "Constants setConsentGDPRTaken isConsentGDPRTaken="
                + isConsentGDPRTaken);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isConsentGDPRTaken", isConsentGDPRTaken);
        editor.apply();
    }

    /**
     * With no stored value, the default is taken from the device locale on each call, so it can
     * change with the locale until setUseMetricEnabled stores a value.
     */
    public static boolean isUseMetricEnabled(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isUseMetricEnabled", isCurrentMeasurementMetric(context));
    }

    public static void setUseMetricEnabled(Context context,
                                           boolean isUseMetricEnabled) {
        Log.d(Constants.LOG_TAG,
                "Constants setUseFahrenheitEnabled isUseMetricEnabled="
                        + isUseMetricEnabled);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isUseMetricEnabled", isUseMetricEnabled);
        editor.apply();
    }

    /**
     * False only for ids 8 and 14; id 9 and the other alarm and battery ids still count as weather
     * apps here.
     */
    public static boolean isWeatherApp() {
        if (getApplicationWeatherClockId() == 8) {
            return false;
        }
        if (getApplicationWeatherClockId() == 14) {
            return false;
        }
        return true;
    }

    public static boolean isWeatherAlarmApp() {
        if (getApplicationWeatherClockId() == 9) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the other flags, sound defaults to true when never stored.
     */
    public static boolean isSoundOnApp(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isSoundOnApp", true);
    }

    public static void setSoundOnApp(Context context,
                                     boolean isSoundOnApp) {
        Log.d(Constants.LOG_TAG, "Constants isSoundOnApp="
                + isSoundOnApp);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isSoundOnApp", isSoundOnApp);
        editor.apply();
    }

    /**
     * Derives metric distance from the stored wind-speed unit id rather than from the
     * isUnitMetricDistance key; the getIdUnitWindSpeed call may first store a default id.
     */
    public static boolean isUnitMetricDistanceByUnitId (Context context) {
        return HelperWidgetDesignCommonLibrary.isUnitMetricDistanceByUnitId(getIdUnitWindSpeed(context));
    }

    /**
     * Nothing in this class writes this key, so here it always falls back to the locale check; it
     * is read only to seed the wind-speed unit id.
     */
    private static boolean isUnitMetricDistance(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isUnitMetricDistance", isCurrentMeasurementMetric(context));
    }

    /**
     * Read only to seed getIdUnitPressure; with the key absent it follows the locale.
     */
    private static boolean isUnitMetricPressure(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        return pre.getBoolean("isUnitMetricPressure", isCurrentMeasurementMetric(context));
    }

    /**
     * The value -1 marks a unit id that was never stored. On the first read the id is seeded from
     * isUnitMetricDistance (1 if metric, 2 otherwise) and stored, so later locale changes no
     * longer affect it. Example: country US with no stored keys makes isCurrentMeasurementMetric
     * false, so the id becomes 2 and 2 is stored.
     */
    public static int getIdUnitWindSpeed(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        int idUnitWindSpeed = pre.getInt("idUnitWindSpeed", -1);

        if (idUnitWindSpeed == -1) {
            if (isUnitMetricDistance(context)) {
                idUnitWindSpeed = 1;
            } else {
                idUnitWindSpeed = 2;
            }
            setIdUnitWindSpeed(context, idUnitWindSpeed);
        }
        return idUnitWindSpeed;
    }

    public static void setIdUnitWindSpeed(Context context,
                                          int idUnitWindSpeed) {
        Log.d(Constants.LOG_TAG, "Constants setIdUnitWindSpeed="
                + idUnitWindSpeed);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("idUnitWindSpeed", idUnitWindSpeed);
        editor.apply();
    }

    /**
     * Same seed-and-store pattern as getIdUnitWindSpeed, using the pressure flag: 1 when metric, 2
     * otherwise, written back on the first read.
     */
    public static int getIdUnitPressure(Context context) {
        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        int idUnitPressure = pre.getInt("idUnitPressure", -1);

        if (idUnitPressure == -1) {
            if (isUnitMetricPressure(context)) {
                idUnitPressure = 1;
            } else {
                idUnitPressure = 2;
            }
            setIdUnitPressure(context, idUnitPressure);
        }
        return idUnitPressure;
    }

    public static void setIdUnitPressure(Context context,
                                         int idUnitPressure) {
        Log.d(Constants.LOG_TAG, "Constants setIdUnitPressure="
                + idUnitPressure);

        SharedPreferences pre = context.getSharedPreferences(
                Constants.SHARED_PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("idUnitPressure", idUnitPressure);
        editor.apply();
    }

    /**
     * Uses the JVM default locale, not the context configuration, and only the country code "US"
     * counts as non-metric.
     */
    private static boolean isCurrentMeasurementMetric(Context context) {
        String countryCode = Locale.getDefault().getCountry();

        if ("US".equals(countryCode)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns a fixed string; it does not query the installed package.
     */
    public static String getAppVersionCode() {
        return "40464";
    }

    /**
     * Every path returns packageName plus ".widget.URI_SCHEME", except id 2 when the package name
     * lacks the checked substring, which gets a fixed scheme. The id-1 branch returns the same
     * value as the final line and differs only in being reached first.
     */
    public static String getURI_SCHEME(Context context) {
        String packageName = context.getPackageName();

        if (isApplicationWeatherClock() && !isHuaweiBuild()) {
            Log.d(Constants.LOG_TAG, "getURI_SCHEME=" + packageName + ".widget.URI_SCHEME");

            return packageName + ".widget.URI_SCHEME";
        }

        if (Constants.getApplicationWeatherClockId() == 2 && !packageName.contains("huawei")) {
            return "com.ixvadex.weather.rise.clock.widget.URI_SCHEME";
        }

        Log.d(Constants.LOG_TAG, "getURI_SCHEME=" + packageName + ".widget.URI_SCHEME");

        return packageName + ".widget.URI_SCHEME";
    }

    /**
     * Same id-2 rule as getURI_SCHEME; every other case is package-prefixed.
     */
    public static String getACTION_WIDGET_CONTROL(Context context) {
        String packageName = context.getPackageName();

        if (Constants.getApplicationWeatherClockId() == 2 && !packageName.contains("huawei")) {
            return "com.ixvadex.weather.rise.clock.widget.WIDGET_CONTROL";
        }

        Log.d(Constants.LOG_TAG, "getACTION_WIDGET_CONTROL=" + packageName + ".widget.WIDGET_CONTROL");

        return packageName + ".widget.WIDGET_CONTROL";
    }

    /**
     * Prefixing with the package name gives each app built from this library its own action
     * string. Every call also logs the result.
     */
    public static String getACTION_ONEMINUTEBROADCAST(Context context) {
        String packageName = context.getPackageName();

        Log.d(Constants.LOG_TAG, "getACTION_ONEMINUTEBROADCAST=" + packageName + ".action.ONEMINUTE");

        return packageName + ".action.ONEMINUTE";
    }

    /**
     * Same package-prefix pattern, with the ".action.RESTART_SERVICE" suffix.
     */
    public static String getACTION_RESTARTSERVICEBROADCAST(Context context) {
        String packageName = context.getPackageName();

        Log.d(Constants.LOG_TAG, "getACTION_RESTARTSERVICEBROADCAST=" + packageName + ".action.RESTART_SERVICE");

        return packageName + ".action.RESTART_SERVICE";
    }

    /**
     * Unlike the ".action." names, this suffix is appended straight after the package name.
     */
    public static String getACTION_REFRESH(Context context) {
        String packageName = context.getPackageName();

        Log.d(Constants.LOG_TAG, packageName + ".refresh");

        return packageName + ".refresh";
    }

    /**
     * Also appended straight after the package name, without an ".action." segment.
     */
    public static String getACTION_SERVICEMESSAGE(Context context) {
        String packageName = context.getPackageName();
        Log.d(Constants.LOG_TAG, packageName + ".servicemessage");
        return packageName + ".servicemessage";
    }

    /**
     * Same package-prefix pattern, logged on each call like the others.
     */
    public static String getACTION_WIDGET_JOB_CLOCK_TICK(Context context) {
        String packageName = context.getPackageName();
        Log.d(Constants.LOG_TAG, packageName + ".action.WIDGET_JOB_CLOCK_TICK");
        return packageName + ".action.WIDGET_JOB_CLOCK_TICK";
    }

    /**
     * The only place the app id is set. It returns 4, so isApplicationWeatherClock and
     * isApplicationHuaweiNewApps are false, isWeatherApp is true, and getApplicationSKU picks the
     * SKYBLUE product id.
     */
    public static int getApplicationWeatherClockId() {
        return 4;
    }

}
