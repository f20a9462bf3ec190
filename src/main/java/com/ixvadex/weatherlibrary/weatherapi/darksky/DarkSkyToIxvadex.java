/*
 * Converts a Dark Sky JSON forecast string into the app's GeoCellWeather model, writing either its
 * main fields or its remote fields. Each public fill method parses the string into pojo objects,
 * builds a Current from the currently block and five Day objects from the daily block. For each
 * day it cuts the shared hourly list into a 24-hour array and an every-third-hour array of 8. Icon
 * names become numeric condition codes through HelperDarkSky, and HelperWWO turns those codes into
 * icon resources. The hour cutting depends on the local hour of the first hourly entry, computed
 * from the response's whole-hour offset. If a step yields null, the fill method returns null and
 * stamps no fetch time.
 */
package com.ixvadex.weatherlibrary.weatherapi.darksky;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.Current;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.Currently;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.Daily;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.DarkSky;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.DayData;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.HourlyData;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.Minutely;
import com.ixvadex.weatherlibrary.weatherapi.darksky.pojo.MinutelyData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Has no fields and every method is static; the two public fill methods share the private builders
 * below and differ mainly in which GeoCellWeather fields they write.
 */
public class DarkSkyToIxvadex {

    //region Public Methods

    public static GeoCellWeather fillWeatherFromDarkSkyForMain(final Context context, final GeoCellWeather geoCellWeather, final String darkSkyString) {

        Log.d("Weather_Library", "DarkSkyToIxvadex fillWeatherFromDarkSky");

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        // The fetching flag is cleared before parsing; the fetch time is stamped only on success.
        geoCellWeather.setFetching(false);

        // If parsing yields null, the method returns null here, after the fetching flag has
        // already been cleared.
        DarkSky darkSky = getDarkSky(darkSkyString);

        if (darkSky == null)
            return null;

        // A null Current means the response had no currently block; the later blocks are then not
        // read.
        Current current = getCurrent(context, darkSky);

        if (current == null)
            return null;

        geoCellWeather.setCurrent(current);

        // Minutely is copied after the current block is stored and before the day check, so a
        // later null return still leaves the new current and minutes in the model.
        fillMinutelyData(context, geoCellWeather, darkSky.getMinutely());

        Day[] days = getDays(context, darkSky);

        if (days == null) {
            return null;
        }

        geoCellWeather.setDays(days);

        geoCellWeather.setTimeZoneOffset("" + darkSky.getOffset());
        // Dark Sky times are Unix seconds; multiplying by 1000 gives milliseconds, e.g. 1500000000
        // becomes 1500000000000.
        geoCellWeather.setObservationTime(darkSky.getCurrently().getTime() * 1000);
        geoCellWeather.setWeatherProviderId(2);

        // The remote provider id is written here as well only when
        // isActivityAndRemoteProviderDifferent returns false for this context.
        if (!HelperWeatherLibrary.isActivityAndRemoteProviderDifferent(context)) {
            geoCellWeather.setWeatherProviderIdForRemote(2);
        }
        geoCellWeather.setFetchTime(System.currentTimeMillis());

        // Returns the same object that was passed in, now filled.
        return geoCellWeather;
    }

    /**
     * Follows the main path but writes the ForRemote fields, plus the time zone offset field it
     * shares with the main path, and it reads no minutely block.
     */
    public static GeoCellWeather fillWeatherFromDarkSkyForRemote(final Context context, final GeoCellWeather geoCellWeather, final String darkSkyString) {

        Log.d("Weather_Library", "DarkSkyToIxvadex fillWeatherFromDarkSky");

        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        geoCellWeather.setFetchingForRemote(false);

        WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();

        DarkSky darkSky = getDarkSky(darkSkyString);

        if (darkSky == null)
            return null;

        Current current = getCurrent(context, darkSky);

        if (current == null)
            return null;

        geoCellWeather.setCurrentForRemote(current);

        Day[] days = getDays(context, darkSky);

        if (days == null) {
            return null;
        }

        geoCellWeather.setDaysForRemote(days);

        geoCellWeather.setTimeZoneOffset("" + darkSky.getOffset());
        geoCellWeather.setObservationTimeForRemote(darkSky.getCurrently().getTime() * 1000);
        geoCellWeather.setWeatherProviderIdForRemote(2);
        geoCellWeather.setFetchTimeForRemote(System.currentTimeMillis());

        return geoCellWeather;
    }

    //endregion


    private static Current getCurrent(final Context context, final DarkSky darkSky) {

        // Returns null when the response lacks a currently block; otherwise fillCurrentData builds
        // every field.
        Currently currently = darkSky.getCurrently();

        if (currently == null) {

            return null;
        }

        Current current;

        Log.d("Weather_Library", " FetchWeatherTask fillWeatherFromWorldWeatherOnline currently.getTime(=" + currently.getTime());

        current = fillCurrentData(context, currently);
        return current;
    }

    private static Day[] getDays(final Context context, final DarkSky darkSky) {

        // Needs a daily block with at least five entries, because both getDayNames and the loop
        // below call get with indexes 0 to 4.
        Daily daily = darkSky.getDaily();

        String[] dayNames = getDayNames(daily);

        // Always five days; hourly arrays are attached only to the days that the hourly list
        // covers, see fillHourlyData.
        Day[] days = new Day[5];

        for (int dayIterator = 0; dayIterator < 5; dayIterator++) {

            Day day = new Day();

            day.setDayName(dayNames[dayIterator]);

            // Stored before the fill calls because fillHourlyData reaches the day through this
            // array, not through the local variable.
            days[dayIterator] = day;

            DayData dayData = daily.getData().get(dayIterator);

            fillDailyData(context, darkSky, day, dayData);

            fillHourlyData(context, days, dayIterator, darkSky);

        }
        return days;
    }

    private static String[] getDayNames(final Daily daily) {

        String[] dayNames = new String[5];

        for (int dayIterator = 0; dayIterator < 5; dayIterator++) {

            DayData dayData = daily.getData().get(dayIterator);

            if (dayData == null) {

                Log.e("Weather_Library","weather is NULL");

                return null;
            }
            // Daily times are Unix seconds, converted to milliseconds for the day-name helper.
            String dayName = HelperWeatherLibrary.getDayNameFromTimeLong(dayData.getTime() * 1000);
            dayNames[dayIterator] = dayName;
        }

        return dayNames;
    }

    private static Current fillCurrentData(final Context context, final Currently currently) {

        Current current;
        current = new Current();

        // Humidity comes as a fraction and is truncated to a whole percent, e.g. 0.837 becomes
        // "83".
        current.setHumidity("" + (int)(currently.getHumidity() * 100));
        current.setTempatureCelcius(currently.getTemperature().intValue());
        // Fahrenheit is computed from the already truncated Celsius value, so 21.9 °C is converted
        // as 21.
        current.setTempatureFahrenheit((int) HelperWeatherLibrary.getFahrenheitFromCelcius(currently.getTemperature().intValue()));
        current.setIcon(currently.getIcon());
        // Appending "000" turns the seconds into a millisecond string without arithmetic, e.g.
        // 1500000000 becomes "1500000000000".
        current.setObservationTime(currently.getTime() + "000");
        current.setPressure("" + currently.getPressure().intValue());
        // The icon name is mapped to a numeric condition code, and HelperWWO then turns that code
        // into font and drawable ids for day and night; the large icons reuse the normal
        // drawables.
        String weatherCode = "" + HelperDarkSky.getWwoWeatherCodeFromDarkSkyIconCode(context, currently.getIcon());
        current.setCondition(weatherCode);
        // A missing wind bearing counts as 0 degrees, which converts to "N".
        int windDegree = currently.getWindBearing() != null ? currently.getWindBearing() : 0;
        current.setWindDirDegree(windDegree);
        current.setWindDir(convertDegreeToCardinalDirection(windDegree));

        WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);

        current.setIconFontId(weatherIconObject.getIconFontDayId());
        current.setIconFontNightId(weatherIconObject.getIconFontNightId());
        current.setIconResId(weatherIconObject.getIconResDayId());
        current.setIconResNightId(weatherIconObject.getIconResNightId());
        current.setIconLargeResId(weatherIconObject.getIconResDayId());
        current.setIconLargeResNightId(weatherIconObject.getIconResNightId());
        current.setFeelsLikeC("" + currently.getApparentTemperature().intValue());
        current.setFeelsLikeF("" + (int) HelperWeatherLibrary.getFahrenheitFromCelcius(currently.getApparentTemperature().intValue()));
        current.setWindSpeedKm("" + currently.getWindSpeed().intValue());
        current.setWindSpeedMil("" + HelperWeatherLibrary.getMilesFromKM(currently.getWindSpeed().intValue()));

        // Precipitation and visibility keep their full decimal text, unlike the truncated
        // temperature and wind fields.
        current.setPrecipMM("" + currently.getPrecipIntensity());
        current.setVisibility("" + currently.getVisibility());
        return current;
    }

    /**
     * Fills one Day from one daily entry: the maximum temperature and maximum apparent temperature
     * stand for the day's temperature and feels-like, minimum and maximum give low and high, and
     * fractions become whole percents.
     */
    private static void fillDailyData(Context context, DarkSky darkSky, Day day, DayData dayData) {
        String weatherCode = "" + HelperDarkSky.getWwoWeatherCodeFromDarkSkyIconCode(context, dayData.getIcon());

        day.setIconFontNightId(weatherCode);
        day.setFeelsLikeC("" + dayData.getApparentTemperatureMax().intValue());
        day.setFeelsLikeF("" + (int) HelperWeatherLibrary.getFahrenheitFromCelcius(dayData.getApparentTemperatureMax().intValue()));
        day.setHumidity("" + (int)(dayData.getHumidity() * 100));

        day.setPrecip("" + dayData.getPrecipIntensity());
        // Without a bearing, the 16-point direction is empty and the degree field receives the
        // text "null", because the Integer is concatenated unchanged.
        day.setWindDir16Point(dayData.getWindBearing() != null ? convertDegreeToCardinalDirection(dayData.getWindBearing()) : "");
        day.setWinddirDegree("" + dayData.getWindBearing());
        day.setWindspeedKmph("" + dayData.getWindSpeed().intValue());
        day.setWindspeedMiles("" + HelperWeatherLibrary.getMilesFromKM(dayData.getWindSpeed().intValue()));
        day.setVisibility("" + dayData.getVisibility());
        day.setPressure("" + dayData.getPressure());
        day.setPrecipProbability(getPrecipProbability(dayData.getPrecipProbability()));

        //sunrise sunset
        String sunrise = "N/A";
        String sunset = "N/A";

        if (dayData.getSunriseTime() != null) {
            // Sunrise and sunset are Unix seconds; multiplying by 1000L gives milliseconds as a
            // long, which is formatted on a 12-hour clock in the response's offset zone, so a
            // 19:15 sunset reads "07:15".
            sunrise = getTimeLongFromTimeMiliseconds(darkSky.getOffset().intValue(), dayData.getSunriseTime().intValue() * 1000L);
        }
        if (dayData.getSunsetTime() != null) {
            sunset = getTimeLongFromTimeMiliseconds(darkSky.getOffset().intValue(), dayData.getSunsetTime().intValue() * 1000L);
        }

        // Only the text before the first space is kept; "hh:mm" output and "N/A" contain no space,
        // so both pass through whole.
        String sunriseSplitted[] = sunrise.split(" ");
        String sunsetSplitted[] = sunset.split(" ");

        sunrise = sunriseSplitted[0];
        sunset = sunsetSplitted[0];

        day.setSunrise(sunrise);
        day.setSunset(sunset);


        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // The code set here is read back on the next line for the icon lookup.
        day.setIconWeatherCode(weatherCode);

        WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, day.getIconWeatherCode());

        day.setIconResId(weatherIconObject.getIconResDayId());
        day.setIconNightResId(weatherIconObject.getIconResNightId());
        day.setIconLargeResId(weatherIconObject.getIconResDayId());
        day.setIconLargeNightResId(weatherIconObject.getIconResNightId());
        day.setIconFontId(weatherIconObject.getIconFontDayId());
        day.setIconNightFontId(weatherIconObject.getIconFontNightId());
        day.setTempatureCelcius(dayData.getTemperatureMax().intValue());
        day.setTempatureFahrenheit((int) HelperWeatherLibrary.getFahrenheitFromCelcius(dayData.getTemperatureMax().intValue()));
        day.setHighCelcius(dayData.getTemperatureMax().intValue());
        day.setLowCelcius(dayData.getTemperatureMin().intValue());
        day.setHighFahrenheit((int) HelperWeatherLibrary.getFahrenheitFromCelcius(dayData.getTemperatureMax().intValue()));
        day.setLowFahrenheit((int) HelperWeatherLibrary.getFahrenheitFromCelcius(dayData.getTemperatureMin().intValue()));
        day.setCondition("" + HelperDarkSky.getWwoWeatherCodeFromDarkSkyIconCode(context, dayData.getIcon()));
        day.setUvIndex(dayData.getUvIndex());
    }

    /**
     * Builds one day's hourly arrays from the shared hourly list, which starts at the first
     * forecast hour rather than at midnight; the day's window is found by subtracting the local
     * hour of that first entry.
     */
    private static void fillHourlyData(Context context, Day[] days, int dayIterator, DarkSky darkSky) {

        //check if hourly data exists for this day
        Hourly hourly = darkSky.getHourly();

        int size = hourly.getData().size();

        // Where this day's midnight would fall if the list began at midnight; a day starting at or
        // past the end of the list gets no hourly arrays.
        int firstHourIndex = dayIterator * 24;

        if (firstHourIndex >= size)
            return;

        com.ixvadex.weatherlibrary.weatherapi.Hourly[] hourlys8 = new com.ixvadex.weatherlibrary.weatherapi.Hourly[8];
        // 25 slots: hours 0 to 23 go into slots 1 to 24, and slot 0 is not written here.
        com.ixvadex.weatherlibrary.weatherapi.Hourly[] hourlys24 = new com.ixvadex.weatherlibrary.weatherapi.Hourly[25];

        HourlyData firstHour = hourly.getData().get(0);

        // Local hour, 0 to 23, of the first hourly entry in the offset zone, e.g. 14 when the list
        // starts at 14:00.
        int hourOfFirstIteratingHour = getHourFromTimeMiliseconds(darkSky.getOffset(), firstHour.getTime().intValue() * 1000L);
        // With the list starting at 14:00, day 0 gets firstIndex -14 and lastIndex 10, and day 1
        // gets 10 and 34, so entries 10 to 33 are hours 0 to 23 of the next day. With 49 entries,
        // day 2 would need 34 to 58 and is skipped.
        int firstIndex = firstHourIndex - hourOfFirstIteratingHour;
        int lastIndex = firstIndex + 24;

        List<HourlyData> selectedHourlyData = hourly.getData();

        //If first index is negative, pad the beginning so the list still holds 24 hours
        if (firstIndex < 0) {
            // Reached only for day 0 with a first hour above 0, since later days have firstIndex
            // of at least 1. The first hourOfFirstIteratingHour entries are copied as filler, so
            // real entries 0 to lastIndex-1 sit at positions matching their hour, e.g. 14 fillers
            // followed by entries 0 to 9 make 24 items. The copy into a new ArrayList is needed
            // because calling addAll on a subList view would change the backing list.
            selectedHourlyData = new ArrayList<HourlyData>(selectedHourlyData.subList(0, hourOfFirstIteratingHour));
            selectedHourlyData.addAll(hourly.getData().subList(0, lastIndex));

        } else {
            // Needs at least lastIndex entries in the hourly list; a day whose window runs past
            // the list gets no hourly arrays, like days starting past it.
            if (lastIndex > size)
                return;
            // A view over the response list; it is only read below.
            selectedHourlyData = hourly.getData().subList(firstIndex, lastIndex);
        }

        for (int hourIterator = 0; hourIterator < 24; hourIterator++) {
            HourlyData hourlyData = selectedHourlyData.get(hourIterator);

            com.ixvadex.weatherlibrary.weatherapi.Hourly hourly24 = new com.ixvadex.weatherlibrary.weatherapi.Hourly();

            // The interval is the hour of the day, 0 to 23, while the array slot is one higher.
            hourly24.setTimeInterval("" + hourIterator);
            hourly24.setTemperatureC("" + hourlyData.getTemperature().intValue());
            hourly24.setTemperatureF("" + (int) HelperWeatherLibrary.getFahrenheitFromCelcius(hourlyData.getTemperature().intValue()));

            String weatherCode = "" + HelperDarkSky.getWwoWeatherCodeFromDarkSkyIconCode(context, hourlyData.getIcon());


            WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);

            // The stored condition code comes from the icon object, while the condition text is
            // the mapped code string.
            hourly24.setWeatherConditionCode(weatherIconObject.getWeatherCode());
            hourly24.setIconResId(weatherIconObject.getIconResDayId());
            hourly24.setIconNightResId(weatherIconObject.getIconResNightId());
            hourly24.setIconFontId(weatherIconObject.getIconFontDayId());
            hourly24.setIconFontNightId(weatherIconObject.getIconFontNightId());
            hourly24.setWeatherCondition(weatherCode);

            hourly24.setFeelsLikeC("" + hourlyData.getApparentTemperature().intValue());
            hourly24.setFeelsLikeF("" + (int) HelperWeatherLibrary.getFahrenheitFromCelcius(hourlyData.getApparentTemperature().intValue()));
            hourly24.setPrecip("" + hourlyData.getPrecipIntensity());
            hourly24.setHumidity("" + (int)(hourlyData.getHumidity() * 100));
            hourly24.setPressure("" + hourlyData.getPressure().intValue());
            hourly24.setVisibility("" + hourlyData.getVisibility());
            hourly24.setWindspeedKmph("" + hourlyData.getWindSpeed().intValue());
            hourly24.setWindspeedMiles("" + HelperWeatherLibrary.getMilesFromKM(hourlyData.getWindSpeed().intValue()));
            // As for the current block, a missing bearing counts as 0 degrees, which gives "N".
            int windDegree = hourlyData.getWindBearing() != null ? hourlyData.getWindBearing() : 0;
            hourly24.setWindDir16Point(convertDegreeToCardinalDirection(windDegree));
            hourly24.setWinddirDegree("" + windDegree);

            hourly24.setPrecipType(getPrecipType(hourlyData));
            hourly24.setPrecipProbability(getPrecipProbability(hourlyData.getPrecipProbability()));

            // Slot equals hour plus one, so slot 0 stays empty.
            hourlys24[hourIterator + 1] = hourly24;

        }

        // Runs after the real hours are written: for day 0 the hours before the first hourly entry
        // (slots 1 to hourOfFirstIteratingHour) get placeholder hours.
        fixFirstDayMissingHoursIfNecessary(context, hourlys24, dayIterator, hourOfFirstIteratingHour);

        // Slots 1, 4, ..., 22, i.e. hours 0, 3, ..., 21, form the 8-entry array, which shares
        // these objects with the 24-hour array.
        for (int hourIterator = 0; hourIterator < 8; hourIterator++) {
            hourlys8[hourIterator] = hourlys24[(hourIterator * 3) + 1];
        }

        days[dayIterator].setHourly(hourlys8);

        days[dayIterator].setHourly24(hourlys24);
    }

    // 0: none, 1: rain, 2: snow, 3: sleet
    private static int getPrecipType(HourlyData hourlyData) {

        // Matching ignores case, and an unknown type returns 0, the same as no precipitation.
        if (hourlyData.getPrecipType() == null) {
            return 0;
        }
        if (hourlyData.getPrecipType().equalsIgnoreCase("rain")) {
            return 1;
        }
        if (hourlyData.getPrecipType().equalsIgnoreCase("snow")) {
            return 2;
        }
        if (hourlyData.getPrecipType().equalsIgnoreCase("sleet")) {
            return 3;
        }
        return 0;
    }

    private static int getPrecipProbability(Double value) {
        // Truncates a fraction to a whole percent, e.g. 0.35 gives 35 and 0.999 gives 99; the
        // value must not be null, since it is unboxed.
        return (int) (value * 100);
    }

    private static void fixFirstDayMissingHoursIfNecessary(Context context, com.ixvadex.weatherlibrary.weatherapi.Hourly[] hourlys24, int currentDay, int hourOfFirstIteratingHour) {
        // Later days, and a list that starts at hour 0, are left as they are.
        if (currentDay > 0 || hourOfFirstIteratingHour < 1)
            return;

        for (int hourIterator = 0; hourIterator < hourOfFirstIteratingHour; hourIterator++) {
            hourlys24[hourIterator + 1] = getHourlyForIxvadexDummy(context, hourIterator);
        }
    }

    /**
     * Placeholder hour: zero values stored as text, and the placeholder code goes through the same
     * icon lookup as real hours; precipitation type and probability are not set here.
     */
    private static com.ixvadex.weatherlibrary.weatherapi.Hourly getHourlyForIxvadexDummy(Context context, int hourIterator) {

        com.ixvadex.weatherlibrary.weatherapi.Hourly hourly = new com.ixvadex.weatherlibrary.weatherapi.Hourly();

        hourly.setTimeInterval("" + hourIterator);
        hourly.setTemperatureC("0");
        hourly.setTemperatureF("" + (int) HelperWeatherLibrary.getFahrenheitFromCelcius(0.0));

        // placeholder condition code for hours without data
        String weatherCode = "-998";

        WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);

        hourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
        hourly.setIconResId(weatherIconObject.getIconResDayId());
        hourly.setIconNightResId(weatherIconObject.getIconResNightId());
        hourly.setIconFontId(weatherIconObject.getIconFontDayId());
        hourly.setIconFontNightId(weatherIconObject.getIconFontNightId());
        hourly.setWeatherCondition(weatherCode);

        hourly.setFeelsLikeC("0");
        hourly.setFeelsLikeF("" + (int) HelperWeatherLibrary.getFahrenheitFromCelcius(0.0));
        hourly.setPrecip("0");
        hourly.setHumidity("0");
        hourly.setWindDir16Point("0");
        hourly.setWindspeedKmph("0");
        hourly.setWindspeedMiles("0");
        hourly.setPressure("0");
        hourly.setVisibility("0");
        hourly.setWinddirDegree("0");

        return hourly;
    }

    private static void fillMinutelyData(Context context, GeoCellWeather geoCellWeather, Minutely minutely) {
        if (minutely != null) {
            // A present block must carry a data list; each entry is copied field by field into the
            // library's own Minutely type.
            List<MinutelyData> minutelyList = minutely.getData();

            // Replaces any earlier list, so minutes are not appended across fetches. The new list is
            // filled before it is set, so a screen drawing this weather meanwhile never sees it half full.
            List<com.ixvadex.weatherlibrary.weatherapi.Minutely> minutes = new ArrayList<>(minutelyList.size());

            for (MinutelyData minutelyData : minutelyList) {
                com.ixvadex.weatherlibrary.weatherapi.Minutely minutelyObject = new com.ixvadex.weatherlibrary.weatherapi.Minutely();
                minutelyObject.setPrecipIntensity(minutelyData.getPrecipIntensity());
                minutelyObject.setPrecipIntensityError(minutelyData.getPrecipIntensityError());
                minutelyObject.setPrecipProbability(minutelyData.getPrecipProbability());
                minutelyObject.setPrecipType(minutelyData.getPrecipType());
                minutelyObject.setTime(minutelyData.getTime());

                minutes.add(minutelyObject);
            }
            geoCellWeather.setMinutely(minutes);
        }
    }

    public static String getTimeLongFromTimeMiliseconds(int timeZoneOffset, long time) {
        //Create a Calendar object with the time zone specified.
        TimeZone timeZone;
        // Builds a custom zone ID from the whole-hour offset: 3 gives "GMT+3:00" and -5 gives
        // "GMT-5:00", because the minus sign comes from the number itself.
        String timeZoneTag = "GMT+" + timeZoneOffset + ":00";
        if (timeZoneOffset <= 0) {
            timeZoneTag = "GMT" + timeZoneOffset + ":00";
        }
        // An offset of 0 gives "GMT0:00", which has no sign; TimeZone.getTimeZone returns GMT for
        // an ID it cannot parse, so the result is still GMT.
        timeZone = TimeZone.getTimeZone(timeZoneTag);

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);

        // 12-hour clock without AM/PM. The formatter is given the same zone because it would
        // otherwise format in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");

        formatter.setTimeZone(timeZone);

        String formattedTime = formatter.format(calendar.getTime());
        return formattedTime;
    }

    public static int getHourFromTimeMiliseconds(int timeZoneOffset, long time) {
        //Create a Calendar object with the time zone specified.
        TimeZone timeZone;
        String timeZoneTag = "GMT+" + timeZoneOffset + ":00";
        if (timeZoneOffset <= 0) {
            timeZoneTag = "GMT" + timeZoneOffset + ":00";
        }
        timeZone = TimeZone.getTimeZone(timeZoneTag);

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);

        // A 24-hour value from 0 to 23, unlike the "hh:mm" text above; the zone ID is built the
        // same way.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    public static DarkSky getDarkSky(String darkSkyString) {
        Class<DarkSky> darkSkyBean = DarkSky.class;
        // Callers treat a null result as a failed parse and stop.
        return (DarkSky) HelperWeatherLibrary.jSonToObject(darkSkyString, darkSkyBean);
    }

    public static String convertDegreeToCardinalDirection(int azimuth) {
        // Sixteen sectors of 22.5 degrees, each centred on a compass point. The input is an int,
        // so it never equals a .25 or .75 boundary, and 360 counts as N. E.g. 200 lies in 191.25
        // to 213.75 and gives "SSW"; values below 0 or above 360 give "?".
        if ((azimuth >= 348.75 && azimuth <= 360) || (azimuth >= 0 && azimuth <= 11.25)) {
            return "N";
        }
        if (azimuth >= 11.25 && azimuth <= 33.75) {
            return "NNE";
        }
        if (azimuth >= 33.75 && azimuth <= 56.25) {
            return "NE";
        }
        if (azimuth >= 56.25 && azimuth <= 78.75) {
            return "ENE";
        }
        if (azimuth >= 78.75 && azimuth <= 101.25) {
            return "E";
        }
        if (azimuth >= 101.25 && azimuth <= 123.75) {
            return "ESE";
        }
        if (azimuth >= 123.75 && azimuth <= 146.25) {
            return "SE";
        }
        if (azimuth >= 146.25 && azimuth <= 168.75) {
            return "SSE";
        }
        if (azimuth >= 168.75 && azimuth <= 191.25) {
            return "S";
        }
        if (azimuth >= 191.25 && azimuth <= 213.75) {
            return "SSW";
        }
        if (azimuth >= 213.75 && azimuth <= 236.25) {
            return "SW";
        }
        if (azimuth >= 236.25 && azimuth <= 258.75) {
            return "WSW";
        }
        if (azimuth >= 258.75 && azimuth <= 281.25) {
            return "W";
        }
        if (azimuth >= 281.25 && azimuth <= 303.75) {
            return "WNW";
        }
        if (azimuth >= 303.75 && azimuth <= 326.25) {
            return "NW";
        }
        if (azimuth >= 326.25 && azimuth <= 348.75) {
            return "NNW";
        }
        return "?";
    }
}
