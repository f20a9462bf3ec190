/*
 * Turns a World Weather Online JSON response into the library's own weather model, filling either
 * the main or the remote slot of a GeoCellWeather. Each public fill method parses the text with
 * getWorldWeatherOnline, builds a Current with getCurrent and five Day objects with getDays, then
 * stamps the time zone offset, observation time, provider id and fetch time. Any missing top-level
 * piece makes the fill method return null, but setters that already ran stay applied to the passed
 * object. Observation time is rebuilt from a clock-only string by pairing it with today's or
 * yesterday's UTC date, chosen by comparing against the current time.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.Current;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Current_condition;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Data;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Weather;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.WorldWeatherOnline;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class WwoToIxvadex {

    /**
     * Fills the main-widget fields of result in place and returns it, or returns null when any
     * required part of the response is missing. The fetching flag is cleared before parsing; the
     * fetch time is stamped only on success.
     */
    public static GeoCellWeather fillWeatherFromWorldWeatherOnlineForMain(
            Context context,
            GeoCellWeather result,
            String responseStr) {
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherFromWorldWeatherOnline()");

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        // Runs before any parsing, so every early null return below still leaves the passed object
        // no longer marked as fetching.
        result.setFetching(false);

        // / Parse json

        WorldWeatherOnline worldWeatherOnline;

        worldWeatherOnline = getWorldWeatherOnline(responseStr);

        if (worldWeatherOnline == null)
            return null;

        // / Get data

        Data data = worldWeatherOnline.getData();

        if (data == null)
            return null;

        // / Get current

        Current current = getCurrent(context, data);

        if (current == null)
            return null;

        // Current is stored before days are checked, so if getDays later returns null the caller
        // gets null while result already holds the new current conditions.
        result.setCurrent(current);

        Day[] days = getDays(context, data);

        if (days == null)
            return null;

        result.setDays(days);

        // Uses only the first time_zone entry; a null or empty list throws here instead of
        // returning null like the checks above.
        String timeZoneOffSet = data.getTime_zone().get(0).getUtcOffset();

        result.setTimeZoneOffset(timeZoneOffSet);

        // Passing true lets the helper fall back to yesterday's date when the clock time would
        // place the observation more than an hour in the future.
        long obversationTimeLong = getObversationTimeLongFromStringTime(
                timeZoneOffSet, current.getObservationTime(), true);

        result.setObservationTime(obversationTimeLong);

        // Provider id 1 marks this World Weather Online source in the provider id fields.
        result.setWeatherProviderId(1);

        // The remote provider id is also set to 1 only when the helper reports that the activity
        // and remote providers are not different.
        if (!helperWeatherLibrary.isActivityAndRemoteProviderDifferent(context))
            result.setWeatherProviderIdForRemote(1);

        // / Fill fetch time
        result.setFetchTime(System.currentTimeMillis());

        return result;
    }

    /**
     * Follows the same steps as the main variant but writes the ForRemote current, days,
     * observation time, provider id and fetch time; the time zone offset goes through the same
     * setter the main variant uses. The main provider id is never touched, and the fetch time is
     * only stamped when every part parsed.
     */
    public static GeoCellWeather fillWeatherFromWorldWeatherOnlineForRemote(
            Context context,
            GeoCellWeather result,
            String responseStr) {
        Log.d("Weather_Library", "FetchWeatherTask fillWeatherFromWorldWeatherOnline()");

        new HelperWeatherLibrary();

        result.setFetchingForRemote(false);

        // / Parse json

        WorldWeatherOnline worldWeatherOnline;

        worldWeatherOnline = getWorldWeatherOnline(responseStr);

        if (worldWeatherOnline == null)
            return null;

        // / Get data

        Data data = worldWeatherOnline.getData();

        if (data == null)
            return null;

        // / Get current

        Current current = getCurrent(context, data);

        if (current == null)
            return null;

        result.setCurrentForRemote(current);

        Day[] days = getDays(context, data);

        if (days == null)
            return null;

        result.setDaysForRemote(days);

        String timeZoneOffSet = data.getTime_zone().get(0).getUtcOffset();

        result.setTimeZoneOffset(timeZoneOffSet);

        long obversationTimeLong = getObversationTimeLongFromStringTime(
                timeZoneOffSet, current.getObservationTime(), true);

        result.setObservationTimeForRemote(obversationTimeLong);

        result.setWeatherProviderIdForRemote(1);

        // / Fill fetch time
        result.setFetchTimeForRemote(System.currentTimeMillis());

        return result;
    }

    /**
     * Returns null when the weather list is null, has fewer than five entries, or has a null entry
     * among the first five; only those first five are converted. Each day must carry at least 25
     * hourly entries and one astronomy entry, otherwise get throws, and any non-numeric
     * temperature, UV or chance value makes Integer.parseInt throw to the caller.
     */
    private static Day[] getDays(Context context,
                                 Data data)
    {
        List<Weather> weatherList = data.getWeather();

        if (weatherList == null)
            return null;

        if (weatherList.size() < 5)
            return null;

        String[] dayNames = new String[5];

        for (int i = 0; i < 5; i++) {
            Weather weather = weatherList.get(i);

            if (weather == null){
                Log.e("Weather_Library", "weather is NULL");
                return null;
            }

            String dateStr = weather.getDate();

            // Starts each name as an empty string, so a date that fails to parse yields an empty
            // day name rather than null.
            dayNames[i] = new String();

            Date weatherDate = null;
            try {
                weatherDate = new SimpleDateFormat("yyyy-MM-dd")
                        .parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (weatherDate != null)
                dayNames[i] = new SimpleDateFormat("EEE").format(weatherDate);
        }

        Day[] days = new Day[5];

        for (int i = 0; i < 5; i++) {

            Day day = new Day();

            days[i] = day;

            days[i].setDayName(dayNames[i]);
            // Reads the same list as weatherList above, so index i refers to the same day as
            // dayNames[i].
            Weather weatherDay = data.getWeather().get(i);

            days[i].setDate(weatherDay.getDate());

            String sunriseStr = weatherDay.getAstronomy().get(0).getSunrise();
            String sunsetStr = weatherDay.getAstronomy().get(0).getSunset();

            // Keeps only the text before the first space, for example a sunrise of "06:45 AM" is
            // stored as "06:45"; a value without a space is kept whole.
            String[] sunRiseStrNoPm = sunriseStr.split(" ");
            String[] sunsetStrPm = sunsetStr.split(" ");

            days[i].setSunrise(sunRiseStrNoPm[0]);
            days[i].setSunset(sunsetStrPm[0]);

            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            int amountOfIntervalShow = 8;

            // Holds the eight-slot view built from hourlys24 below; each slot shares its Hourly
            // object with the 24-entry array instead of copying it.
            Hourly[] hourlysInterval = new Hourly[amountOfIntervalShow];

            Hourly[] hourlys24 = new Hourly[25];

            // All 25 hourly entries are converted, and each time interval label is just the index
            // as text, "0" through "24".
            for (int j = 0; j < 25; j++) {
                com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Hourly hourly = weatherDay
                        .getHourly().get(j);

                Hourly hourlyToAdd = new Hourly();

                hourlyToAdd.setTimeInterval(""+j);
                hourlyToAdd.setTemperatureC(hourly.getTempC());
                hourlyToAdd.setTemperatureF(hourly.getTempF());

                // Maps the provider's weather code to the library's own code plus day and night
                // icon resources and icon font ids.
                WeatherIconObject weatherIcon =
                        HelperWWO.getWeatherIconObject(context, hourly
                                .getWeatherCode());

                hourlyToAdd.setWeatherConditionCode(weatherIcon.getWeatherCode());
                hourlyToAdd.setIconResId(weatherIcon.getIconResDayId());
                hourlyToAdd.setIconNightResId(weatherIcon.getIconResNightId());
                hourlyToAdd.setIconFontId(weatherIcon.getIconFontDayId());
                hourlyToAdd.setIconFontNightId(weatherIcon.getIconFontNightId());

                // The condition field receives the raw provider code, while the condition code
                // above holds the mapped code.
                hourlyToAdd.setWeatherCondition(hourly.getWeatherCode());
                hourlyToAdd.setFeelsLikeC(hourly.getFeelsLikeC());
                hourlyToAdd.setFeelsLikeF(hourly.getFeelsLikeF());
                hourlyToAdd.setPrecip(hourly.getPrecipMM());
                hourlyToAdd.setHumidity(hourly.getHumidity());
                hourlyToAdd.setPressure(hourly.getPressure());
                hourlyToAdd.setVisibility(hourly.getVisibility());
                hourlyToAdd.setWindspeedKmph(hourly.getWindspeedKmph());
                hourlyToAdd.setWindspeedMiles(hourly.getWindspeedMiles());
                hourlyToAdd.setWindDir16Point(hourly.getWinddir16Point());
                hourlyToAdd.setWinddirDegree(hourly.getWinddirDegree());
                hourlyToAdd.setPrecipType(getPrecipType(hourly));
                hourlyToAdd.setPrecipProbability(getPrecipProbability(hourly));

                hourlys24[j] = hourlyToAdd;
            }

            // Every third hour, starting at index 1
            for (int j = 0; j < amountOfIntervalShow; j++) {
                hourlysInterval[j] = hourlys24[1 + j * 3];
            }

            days[i].setHourly(hourlysInterval);
            days[i].setHourly24(hourlys24);

            com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Hourly day24Hourly = weatherDay
                    .getHourly().get(0);

            // The day's icon comes from the first hourly entry, not from a daily summary field.
            days[i].setIconWeatherCode(day24Hourly.getWeatherCode());

            WeatherIconObject weatherIcon =
                    HelperWWO.getWeatherIconObject(context, days[i].getIconWeatherCode());

            days[i].setIconResId(weatherIcon.getIconResDayId());
            days[i].setIconNightResId(weatherIcon.getIconResNightId());
            // The large icon reuses the same day and night resources as the regular icon.
            days[i].setIconLargeResId(weatherIcon.getIconResDayId());
            days[i].setIconLargeNightResId(weatherIcon.getIconResNightId());

            days[i].setIconFontId(weatherIcon.getIconFontDayId());
            days[i].setIconNightFontId(weatherIcon.getIconFontNightId());

            // The day's current temperature and precipitation probability are taken from hourly
            // entry 0, while the high and low come from the day-level min and max fields.
            Hourly firstHourly = days[i].getHourly24()[0];

            int tempatureCelcius = Integer.parseInt(firstHourly.getTemperatureC());
            days[i].setTempatureCelcius(tempatureCelcius);

            int tempatureFahrenheit = Integer.parseInt(firstHourly.getTemperatureF());
            days[i].setTempatureFahrenheit(tempatureFahrenheit);

            int highCelsius = Integer.parseInt(weatherDay.getMaxtempC());
            days[i].setHighCelcius(highCelsius);

            int lowCelsius = Integer.parseInt(weatherDay.getMintempC());
            days[i].setLowCelcius(lowCelsius);

            int highFahrenheit = Integer.parseInt(weatherDay.getMaxtempF());
            days[i].setHighFahrenheit(highFahrenheit);

            int lowFahrenheit = Integer.parseInt(weatherDay.getMintempF());
            days[i].setLowFahrenheit(lowFahrenheit);

            days[i].setCondition(weatherDay.getHourly().get(0).getWeatherCode());

            int uvIndex = Integer.parseInt(weatherDay.getUvIndex());

            days[i].setUvIndex(uvIndex);

            days[i].setPrecipProbability(firstHourly.getPrecipProbability());

        }
        return days;
    }

    /**
     * Returns 1 when any rain chance is reported, else 2 when any snow chance is reported, else 0;
     * rain wins when both are positive. For example rain "20" with snow "80" gives 1, and rain "0"
     * with snow "30" gives 2.
     */
    private static int getPrecipType(
            com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Hourly hourly) {
        int rainChance = Integer.parseInt(hourly.getChanceofrain());
        if (rainChance > 0)
            return 1;
        int snowChance = Integer.parseInt(hourly.getChanceofsnow());
        if (snowChance > 0)
            return 2;
        return 0;
    }

    /**
     * Mirrors getPrecipType so the probability belongs to the chosen type: rain "20" with snow
     * "80" gives 20, rain "0" with snow "30" gives 30, and both zero gives 0.
     */
    private static int getPrecipProbability(
            com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Hourly hourly) {
        int rainChance = Integer.parseInt(hourly.getChanceofrain());
        if (rainChance > 0)
            return rainChance;
        int snowChance = Integer.parseInt(hourly.getChanceofsnow());
        if (snowChance > 0)
            return snowChance;
        return 0;
    }

    private static Current getCurrent(Context context,
                                      Data data)
    {
        List<Current_condition> current_conditions = data.getCurrent_condition();

        // Only a null list is caught; an empty list makes get(0) throw, and a non-numeric
        // temperature makes Integer.parseInt throw.
        if (current_conditions == null) return null;

        com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo.Current_condition current_condition = current_conditions
                .get(0);

        Current current = new Current();

        current.setHumidity(current_condition.getHumidity());
        current.setTempatureCelcius(Integer.parseInt(current_condition
                .getTemp_C()));
        current.setTempatureFahrenheit(Integer.parseInt(current_condition
                .getTemp_F()));
        current.setWindDirDegree(current_condition.getWinddirDegree());
        current.setWindDir(current_condition.getWinddir16Point());
        // The icon field holds the text of the first weather description entry; the drawable and
        // font ids set below come from the weather code instead.
        current.setIcon(current_condition.getWeatherDesc().get(0).getValue());
        // Kept as the provider's clock-only string; the fill methods later turn it into epoch
        // milliseconds with getObversationTimeLongFromStringTime.
        current.setObservationTime(current_condition.getObservation_time());
        current.setPressure(current_condition.getPressure());
        current.setCondition(current_condition.getWeatherCode());

        WeatherIconObject weatherIcon =
                HelperWWO.getWeatherIconObject(context, current_condition.getWeatherCode());

        current.setIconFontId(weatherIcon.getIconFontDayId());
        current.setIconFontNightId(weatherIcon.getIconFontNightId());

        current.setIconResId(weatherIcon.getIconResDayId());
        current.setIconResNightId(weatherIcon.getIconResNightId());
        current.setIconLargeResId(weatherIcon.getIconResDayId());
        current.setIconLargeResNightId(weatherIcon.getIconResNightId());

        current.setFeelsLikeC(current_condition.getFeelsLikeC());
        current.setFeelsLikeF(current_condition.getFeelsLikeF());

        current.setWindSpeedKm(current_condition.getWindspeedKmph());
        current.setWindSpeedMil(current_condition.getWindspeedMiles());
        current.setPrecipMM(current_condition.getPrecipMM());
        current.setVisibility(current_condition.getVisibility());

        Log.d("Weather_Library",
                " FetchWeatherTask fillWeatherFromWorldWeatherOnline current_Condition.getObservation_time()="
                        + current_condition.getObservation_time());

        return current;
    }

    /**
     * The offset argument appears only in the log line; the parsed time treats the clock string as
     * UTC. If parsing fails the current time is returned, so callers always get a usable value.
     */
    public static long getObversationTimeLongFromStringTime(String timeZoneOffSet,
                                                            String timeStr, boolean useToday) {
        String todayOrYesterday = getTodayOrYesterdayDate(useToday);

        Log.d("Weather_Library",
                "FetchWeatherTask getObversationTimeLongFromStringTime timeZoneOffset="
                        + timeZoneOffSet + " timeString=" + timeStr + " todayDate="
                        + todayOrYesterday + " isUseToday=" + useToday);

        TimeZone timeZone = TimeZone.getTimeZone("GMT-0:00");

        // The pattern expects a 12-hour clock with a marker, for example "2024-05-01 11:30 PM",
        // built from the UTC date plus the provider's time string.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");

        formatter.setTimeZone(timeZone);

        Date myDate = null;
        try {
            myDate = formatter.parse(todayOrYesterday + " " + timeStr);

            long obversationTimeLong = myDate.getTime();

            long miliSecondsNowForGreenWich = getMiliSecondsNowForGreenWich();

            // Integer division truncates toward zero, so an observation 90 minutes ahead gives -1
            // and is kept, while one two or more hours ahead gives -2 or less.
            long differenceHours = (miliSecondsNowForGreenWich - obversationTimeLong)
                    / (60 * 60 * 1000);

            Log.d("Weather_Library", "FetchWeatherTask getObversationTimeLongFromStringTime"
                    + "date obversationTimeLong=" + obversationTimeLong
                    + " differenceHourNowAndObversationTime=" + differenceHours);

            // If observation time is not today check for yesterday date
            // ObservationTime becomes negative so we test for -1
            if (useToday && differenceHours < -1) {
                obversationTimeLong = getObversationTimeLongFromStringTime(
                        timeZoneOffSet, timeStr, false);
            }

            return obversationTimeLong;

        } catch (ParseException e) {
            e.printStackTrace();

            return System.currentTimeMillis();
        }

    }

    /**
     * Formats the UTC calendar date of now, or of exactly 24 hours earlier when useToday is false;
     * 24*60*60*1000 is 86,400,000 and fits in an int.
     */
    private static String getTodayOrYesterdayDate(boolean useToday) {
        TimeZone timeZone = TimeZone.getTimeZone("GMT-0:00");

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        formatter.setTimeZone(timeZone);

        long dateLong = System.currentTimeMillis();

        if (!useToday)
            dateLong = dateLong - (24 * 60 * 60 * 1000);

        String todayDate = formatter.format(dateLong);

        return todayDate;
    }

    /**
     * Epoch milliseconds do not depend on the calendar's zone, so this gives the same instant as
     * the system clock.
     */
    private static long getMiliSecondsNowForGreenWich() {

        TimeZone timeZone = TimeZone.getTimeZone("GMT-0:00");

        Calendar cal = new GregorianCalendar(timeZone);

        return cal.getTimeInMillis();

    }

    /**
     * Callers treat a null return as an unusable response and stop filling.
     */
    public static WorldWeatherOnline getWorldWeatherOnline(String resultHttp) {

        WorldWeatherOnline worldWeatherOnline = (WorldWeatherOnline) HelperWeatherLibrary.jSonToObject(resultHttp, WorldWeatherOnline.class);

        return worldWeatherOnline;
    }

}
