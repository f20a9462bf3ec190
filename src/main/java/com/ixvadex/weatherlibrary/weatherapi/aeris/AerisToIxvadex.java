/*
 * Converts an Aeris weather JSON response into the app's GeoCellWeather model, writing either the
 * main fields or the remote fields. The JSON is parsed into an AerisWeather tree. Current
 * conditions come from the first observation, with UV taken from the first hourly forecast period.
 * Seven Day objects are built from the daily periods, and each gets 24 hourly slots and an 8-entry
 * three-hourly list sliced from the hourly forecast by local hour. Time zone offsets are read from
 * the text of ISO timestamps, and the first day's hours before the forecast start are padded with
 * placeholders plus one entry built from the current observation.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.Current;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WeatherJsonToObject;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.weatherlibrary.weatherapi.aeris.pojo.AerisWeather;
import com.ixvadex.weatherlibrary.weatherapi.aeris.pojo.Ob;
import com.ixvadex.weatherlibrary.weatherapi.aeris.pojo.Observation;
import com.ixvadex.weatherlibrary.weatherapi.aeris.pojo.Period;
import com.ixvadex.weatherlibrary.weatherapi.aeris.pojo.ResponseEndPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AerisToIxvadex {

	private static final String TAG = "Weather_Library";

	/**
	 * Fills the main weather fields from Aeris JSON. Returns null if parsing fails or there is no
	 * observation; the fetching flag is cleared even then, the fetch time only on success.
	 */
	public static GeoCellWeather fillWeatherFromAerisForMain(Context context,
			GeoCellWeather ixvadexWeather, String weatherJsonResult) {
		String methodName = "fillWeatherFromAerisForMain";
		Log.d(TAG, "AerisToIxvadex " + methodName);

		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		ixvadexWeather.setFetching(false);

		WeatherJsonToObject WeatherJsonToObject = new WeatherJsonToObject();
		AerisWeather aerisWeather = getAerisWeather(weatherJsonResult);
		if (aerisWeather == null) {
			return null;
		}

		Current current = getCurrent(context, aerisWeather);
		if (current == null) {
			return null;
		}

		// Overwrites the UV value that fillCurrentData set from the observation's solar radiation
		// with the uvi of the first hourly forecast period.
		int uvFromForecastHourly = getUvFromForecastHourly(aerisWeather);
		current.setUvIndex(uvFromForecastHourly);

		ixvadexWeather.setCurrent(current);

		Day days[] = getDays(context, aerisWeather);
		if (days == null) {
			return null;
		}

		// Today's daily UV is copied from current, so both show the same hourly-forecast value.
		days[0].setUvIndex(current.getUvIndex());

		ixvadexWeather.setDays(days);

		// The location's offset is read from the ISO date string of the first daily period, e.g. a
		// suffix "-04:00" gives -4.
		Period period = aerisWeather.getForecastDaily().getResponse().get(0).getPeriods().get(0);
		int timeZoneOffset = getTimeZoneOffset(period);

		ixvadexWeather.setTimeZoneOffset("" + timeZoneOffset);
		// The observation time is stored as text of seconds with "000" appended, so parsing it
		// yields epoch milliseconds.
		ixvadexWeather.setObservationTime(Long.parseLong(current.getObservationTime()));
		ixvadexWeather.setWeatherProviderId(6);

		// The remote provider id is also updated here only when the helper reports the activity
		// and remote providers are not different.
		if (!helperWeatherLibrary.isActivityAndRemoteProviderDifferent(context)) {
			ixvadexWeather.setWeatherProviderIdForRemote(6);
		}
		// Reached only after every step succeeded, so an early null return leaves the previous
		// fetch time in place.
		ixvadexWeather.setFetchTime(System.currentTimeMillis());

		return ixvadexWeather;

	}

	/**
	 * Takes the first period of the first hourly response; an empty response or period list throws
	 * IndexOutOfBoundsException.
	 */
	private static int getUvFromForecastHourly(AerisWeather aerisWeather) {
		int uvi = aerisWeather.getForecastHourly().getResponse().get(0).getPeriods().get(0).getUvi();
		return uvi;
	}

	/**
	 * Returns null only when the observation block is absent; otherwise the first response entry's
	 * ob is converted.
	 */
	private static Current getCurrent(Context context, AerisWeather aerisWeather) {
		Observation observation = aerisWeather.getObservation();
		if (observation == null) {
			return null;
		}

		Ob ob = observation.getResponse().get(0).getOb();

		Log.d(TAG, " FetchWeatherTask getCurrent ");
		return fillCurrentData(context, ob);

	}

	/**
	 * Always builds exactly seven days, so the daily forecast must contain at least seven periods.
	 * For each index the daily fields are filled first, then that day's hourly slice is cut from
	 * the hourly forecast.
	 */
	private static Day[] getDays(Context context, AerisWeather aerisWeather) {
		List<ResponseEndPoint> responseList = aerisWeather.getForecastDaily().getResponse();
		ResponseEndPoint responseEndPoint = responseList.get(0);
		String[] dayNames = getDayNames(responseEndPoint);

		Day[] days = new Day[7];

		for (int i = 0; i < 7; i++) {
			days[i] = new Day();
			days[i].setDayName(dayNames[i]);
			Period period = responseEndPoint.getPeriods().get(i);
			fillDailyData(context, aerisWeather, days[i], period);
			fillHourlyData(context, days, i, aerisWeather);

		}
		return days;
	}

	/**
	 * Names come from the first seven daily periods' timestamps, converted from seconds to
	 * milliseconds. A null period makes the whole method return null.
	 */
	private static String[] getDayNames(ResponseEndPoint responseEndPoint) {
		String[] dayNames = new String[7];
		for (int i = 0; i < 7; i++) {
			Period period = responseEndPoint.getPeriods().get(i);
			if (period == null) {
				Log.e(TAG, "weather is NULL");
				return null;
			}

			String dayName = HelperWeatherLibrary.getDayNameFromTimeLong(period.getTimestamp() * 1000L);

			dayNames[i] = dayName;
		}
		return dayNames;
	}

	private static Current fillCurrentData(Context context, Ob ob) {
		Current current = new Current();
		String humidity = "" + ob.getHumidity();
		if (humidity != null){
			// Strips any percent sign so only the number is stored, e.g. "85%" becomes "85".
			humidity = humidity.replace("%", "");
		}
		
		current.setHumidity(humidity);
		// Celsius is truncated to an int, so 21.8 is stored as 21.
		current.setTempatureCelcius(ob.getTempC().intValue());
		current.setTempatureFahrenheit(ob.getTempF());

		// The wind direction in degrees is set only when present, leaving Current's default
		// otherwise.
		if (ob.getWindDirDEG() != null) {
			current.setWindDirDegree(ob.getWindDirDEG());
		}
		current.setWindDir(ob.getWindDir());
		current.setIcon(ob.getIcon());
		// Appending "000" turns the seconds timestamp into milliseconds as text, e.g. 42 becomes
		// "42000".
		current.setObservationTime(ob.getTimestamp() + "000");
		
		String pressure = ob.getPressureMB() == null ? null : ob.getPressureMB() + "";
		// A missing pressure is left empty.
		if(pressure == null){
			current.setPressure("");
		}
		else{
			// A present pressure is truncated to whole millibars, e.g. 1013.7 becomes "1013".
			current.setPressure((int)Double.parseDouble(pressure)+"");
		}

		// The Aeris coded weather and cloud values are mapped to a WWO-style code, which then
		// selects the icon resources below.
		String weatherCode = (""+HelperAeris.getWwoWeatherCodeFromAerisIconCode(context, ob.getWeatherPrimaryCoded(), ob.getCloudsCoded())); 

		current.setCondition(weatherCode);
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);

		current.setIconFontId(weatherIconObject.getIconFontDayId());
		current.setIconFontNightId(weatherIconObject.getIconFontNightId());

		current.setIconResId(weatherIconObject.getIconResDayId());
		current.setIconResNightId(weatherIconObject.getIconResNightId());
		
		// The large icons reuse the regular day and night resource ids.
		current.setIconLargeResId(weatherIconObject.getIconResDayId());
		current.setIconLargeResNightId(weatherIconObject.getIconResNightId());
		
		current.setFeelsLikeC("" + ob.getFeelslikeC());
		current.setFeelsLikeF("" + ob.getFeelslikeF());
		// Wind speeds are set only when present, so a missing value keeps Current's default.
		if(ob.getWindSpeedKPH() != null){
			current.setWindSpeedKm("" + ob.getWindSpeedKPH());
		}
		if(ob.getWindSpeedMPH() != null){
			current.setWindSpeedMil("" + ob.getWindSpeedMPH());
		}
		current.setPrecipMM("" + ob.getPrecipMM());
		current.setVisibility("" + ob.getVisibilityKM());
		current.setUvIndex(ob.getSolradWM2());
		
		return current;
	}

	private static int getTimeZoneOffset(Period period) {
		String dateTimeISO = period.getDateTimeISO();
		return getTimeZoneOffset(dateTimeISO);
	}

	/**
	 * Takes the three characters before the last colon, which for a suffix like "+05:30" is "+05";
	 * the sign decides the result's sign and the two digits its size, so "+05:30" gives 5 and
	 * "-04:00" gives -4. Offset minutes are dropped, and the string must end in a signed hh:mm
	 * offset.
	 */
	private static int getTimeZoneOffset(String dateTimeISO) {
		int indexOf = dateTimeISO.lastIndexOf(":");

		String substring = dateTimeISO.substring(indexOf - 3, indexOf);

		//Should remove +,-
		String substring2 = substring.substring(1);
		
		if (substring.contains("+")){
			return Integer.parseInt(substring2);
		} else{
			return -Integer.parseInt(substring2);
		}
		
	}

	/**
	 * Parses the ISO date with an offset pattern, places the instant in a calendar set to that
	 * offset's whole-hour zone, and formats it as a 12-hour "h:mm" text without AM or PM. Returns
	 * null after printing the stack trace when parsing fails.
	 */
	private static String getSunriseOrSunsetFromISODate(String fullDate) {

		int timeZoneOffset = getTimeZoneOffset(fullDate);
		

		SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX",
				Locale.US);



		Calendar calendar = HelperWeatherLibrary.getCalenderByTimeZoneOffsetInteger(timeZoneOffset);

		try {

			Date originalDate = originalFormat.parse(fullDate);
			calendar.setTimeInMillis(originalDate.getTime());

			String sunrise = "";
			int minute = calendar.get(Calendar.MINUTE);

			// Minutes are zero-padded, so 5 becomes "05" and 42 stays "42".
			String minutePart = "0" + minute;
			if (minute > 9) {
				minutePart = "" + minute;
			}

			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			String hourPart = "" + hour;
			// Hours from 12 on are shifted down by 12 and padded to two digits; 18 becomes "06", 23
			// becomes "11".
			if (hour > 11) {
				hourPart = (hour - 12 > 9 ? "" : "0") + (hour - 12);
			}

			sunrise = hourPart + ":" + minutePart;

			return sunrise;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;

	}

	private static void fillDailyData(Context context, AerisWeather aerisWeather, Day day, Period item) {

		// The same mapped code drives the icon lookup and the condition below.
		String weatherCode = (""+HelperAeris.getWwoWeatherCodeFromAerisIconCode(context, item.getWeatherPrimaryCoded(), item.getCloudsCoded()));
		
		// This value is later replaced with the icon object's night font id.
		day.setIconFontNightId(weatherCode);

		// Average feels-like temperatures are truncated to whole degrees.
		day.setFeelsLikeC("" + item.getAvgFeelslikeC().intValue());
		day.setFeelsLikeF("" + item.getAvgFeelslikeF().intValue());
		day.setHumidity("" + item.getHumidity());
		
		day.setPrecip("" + item.getPrecipMM());
		
		day.setWindDir16Point("" + item.getWindDir());
		day.setWinddirDegree("" + item.getWindDirDEG());
		day.setWindspeedKmph("" + item.getWindSpeedKPH());
		day.setWindspeedMiles("" + item.getWindSpeedMPH());
		// Pressure is truncated to an int with no null check here, unlike the current and hourly
		// paths.
		day.setPressure("" + item.getPressureMB().intValue());
		//This is chances of precipitation
		day.setPrecipProbability(item.getPop());
		
		String sunrise = getSunriseOrSunsetFromISODate(item.getSunriseISO());
		
		String sunset = getSunriseOrSunsetFromISODate(item.getSunsetISO());
		
		day.setSunrise(sunrise);
		day.setSunset(sunset);

		Calendar c = Calendar.getInstance();

		int tempHour = c.get(Calendar.HOUR_OF_DAY);

		day.setIconWeatherCode(weatherCode);

		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, day.getIconWeatherCode());
		day.setIconResId(weatherIconObject.getIconResDayId());
		day.setIconNightResId(weatherIconObject.getIconResNightId());
		
		day.setIconLargeResId(weatherIconObject.getIconResDayId());
		day.setIconLargeNightResId(weatherIconObject.getIconResNightId());
		
		day.setIconFontId(weatherIconObject.getIconFontDayId());
		day.setIconNightFontId(weatherIconObject.getIconFontNightId());
		
		// A missing average temperature is stored as -999 instead of throwing.
		day.setTempatureCelcius(item.getAvgTempC() != null?item.getAvgTempC().intValue():-999);
		day.setTempatureFahrenheit(item.getAvgTempF() != null?item.getAvgTempF().intValue():-999);

		day.setHighCelcius(item.getMaxTempC());
		day.setLowCelcius(item.getMinTempC());

		day.setHighFahrenheit(item.getMaxTempF());
		day.setLowFahrenheit(item.getMinTempF());

		day.setCondition("" + HelperAeris.getWwoWeatherCodeFromAerisIconCode(context, item.getWeatherPrimaryCoded(), item.getCloudsCoded()));

	}

	/**
	 * Fills one day's hourly arrays. The local hour of the first hourly entry (hoursPassed)
	 * decides where day i starts: its slice is list indices i*24 - hoursPassed up to 24 later,
	 * clipped to the list size. Example with the first entry at local hour 15 and 100 entries: day
	 * 1 takes 9..33, day 4 takes 81..100, and day 5 returns early because 120 >= 115.
	 */
	private static void fillHourlyData(Context context, Day[] days, int i, AerisWeather aerisWeather) {

		List<ResponseEndPoint> responseEndPoints = aerisWeather.getForecastHourly().getResponse();
		
		List<Period> hourByHourList = responseEndPoints.get(0).getPeriods();
		Hourly[] hourlySpecialHoursOnly5 = new Hourly[8];
		Hourly[] hourlyAllHoursOnly24 = new Hourly[25];

		int fullListSize = hourByHourList.size();
		

		Period tempTomorrowHour24 = hourByHourList.get(0);
		int timeZoneOffset = getTimeZoneOffset(tempTomorrowHour24);
		
		
		
		// The timestamp in seconds is multiplied by 1000 to get milliseconds for the hour lookup.
		long timeinSeconds = tempTomorrowHour24.getTimestamp().intValue();
		int firstDayHours = getHourFromTimeMiliseconds(timeZoneOffset, timeinSeconds * 1000);
		
		// Local hour of the first hourly entry: the hours of day 0 before it are padded; at midnight none are.
		int hoursPassed = firstDayHours;
		// A day starting past the end of the hourly list keeps no hourly arrays.
		if ((i * 24) >= (fullListSize + hoursPassed)) {
			return;
		}

		int currentHourIndex = (i * 24) - hoursPassed;
		int fromHour = currentHourIndex;
		int toHour = currentHourIndex + 24;
		// The last covered day may get fewer than 24 entries.
		if (toHour > (fullListSize)) {
			toHour = fullListSize;
		}

		List<Period> hourByHourSubList = null;

		
			// Only day 0 can start before index 0. With hoursPassed 15, the first 15 entries are
			// copied as placeholders and entries 0..8 follow, giving 24 in total. The copied ones
			// are replaced in slots 1..15 by the two fix methods below.
			if (fromHour < 0) {
				//On the first day the list starts at the current hour, so the earlier hours are padded in front
				List<Period> subList = hourByHourList.subList(0, hoursPassed);
				List<Period> arrayList = new ArrayList<Period>(subList);
				List<Period> subList2 = hourByHourList.subList(0, toHour);
				arrayList.addAll(subList2);
			
				hourByHourSubList = arrayList;
			} else {
				hourByHourSubList = hourByHourList.subList(fromHour, toHour);
			}

		
		int hourlyListSize = hourByHourSubList.size();

		for (int hour = 0; hour < hourlyListSize; hour++) {

				Period hourly = hourByHourSubList.get(hour);

				Hourly ixvadexHourly = new Hourly();
				ixvadexHourly.setTimeInterval("" + (hour));
				ixvadexHourly.setTemperatureC("" + hourly.getTempC());
				ixvadexHourly.setTemperatureF("" + hourly.getTempF());
				String weatherCode = (""+HelperAeris.getWwoWeatherCodeFromAerisIconCode(context, hourly.getWeatherPrimaryCoded(), hourly.getCloudsCoded()));
				
				WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
				ixvadexHourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
				
				ixvadexHourly.setIconResId(weatherIconObject.getIconResDayId());
				ixvadexHourly.setIconNightResId(weatherIconObject.getIconResNightId());
				ixvadexHourly.setIconFontId(weatherIconObject.getIconFontDayId());
				ixvadexHourly.setIconFontNightId(weatherIconObject.getIconFontNightId());

				ixvadexHourly.setWeatherCondition(weatherCode);

				ixvadexHourly.setFeelsLikeC("" + hourly.getFeelslikeC());
				ixvadexHourly.setFeelsLikeF("" + hourly.getFeelslikeF());
				ixvadexHourly.setPrecip("" + hourly.getPrecipMM());
				ixvadexHourly.setHumidity("" + hourly.getHumidity());

				ixvadexHourly.setWindDir16Point("" + hourly.getWindDir());
				if(hourly.getWindSpeedKPH() != null){
					ixvadexHourly.setWindspeedKmph("" + hourly.getWindSpeedKPH());	
				}
				if(hourly.getWindSpeedMPH() != null){
					ixvadexHourly.setWindspeedMiles("" + hourly.getWindSpeedMPH());	
				}
				ixvadexHourly.setWinddirDegree("" + hourly.getWindDirDEG());
				
				int precipType = getPrecipType(hourly);
				ixvadexHourly.setPrecipType(precipType);
				String pressure = hourly.getPressureMB() == null ? null : hourly.getPressureMB() + "";
				if(pressure == null){
					ixvadexHourly.setPressure("");
				}
				else{
					ixvadexHourly.setPressure((int)Double.parseDouble(pressure)+"");
				}
				//This is chances of Rain
				ixvadexHourly.setPrecipProbability(hourly.getPop());
				
				// Slot 0 is never filled; entries occupy slots 1..24 while their time interval
				// stays 0-based.
				hourlyAllHoursOnly24[hour + 1] = ixvadexHourly;
		}
		
		// On day 0 this overwrites slots 1..hoursPassed-1 with placeholders.
		fixFirstDayMissingHoursIfNecessary(context, hourlyAllHoursOnly24, i, hoursPassed);
		
		// The current observation belongs to the first day only
		if (i == 0) {
			fixFirstDayCurrentHour(context, hourlyAllHoursOnly24, hoursPassed, aerisWeather);
		}
		
		// Every third hour goes into the short hourly list
		for (int hour = 0; hour < 8; hour++){
			hourlySpecialHoursOnly5[hour] = hourlyAllHoursOnly24[(hour * 3) + 1];
		}
		
		days[i].setHourly(hourlySpecialHoursOnly5);
		days[i].setHourly24(hourlyAllHoursOnly24);

		
	}
	
	
	/**
	 * Writes the current observation into slot hoursPassed, just before the first forecast entry
	 * at hoursPassed+1. At midnight (0) nothing is written.
	 */
	private static void fixFirstDayCurrentHour(Context context, Hourly[] hourlyAllHoursOnly24, int addHourForOffsetFix, AerisWeather aerisWeather){
		if(addHourForOffsetFix < 1){
			return;
		}
		
		Hourly dummyHourly = getFirstHourlyForecastFromCurrent(context, aerisWeather, addHourForOffsetFix);
		hourlyAllHoursOnly24[addHourForOffsetFix] = dummyHourly;
	}
	
	/**
	 * Builds an hourly entry from the first observation, with temperatures truncated to whole
	 * degrees. Callers reach this only after getCurrent confirmed the observation exists.
	 */
	private static Hourly getFirstHourlyForecastFromCurrent(Context context, AerisWeather aerisWeather, int hourToWrite){
		Hourly mblrHourly = new Hourly();
		
		Observation observation = aerisWeather.getObservation();
		Ob ob = observation.getResponse().get(0).getOb();

		mblrHourly.setTimeInterval("" + (hourToWrite));
		mblrHourly.setTemperatureC("" + ob.getTempC().intValue());
		mblrHourly.setTemperatureF("" + ob.getTempF().intValue());
		
		String weatherCode = (""+HelperAeris.getWwoWeatherCodeFromAerisIconCode(context, ob.getWeatherPrimaryCoded(), ob.getCloudsCoded()));
		
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
		mblrHourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
		
		mblrHourly.setIconResId(weatherIconObject.getIconResDayId());
		mblrHourly.setIconNightResId(weatherIconObject.getIconResNightId());
		mblrHourly.setIconFontId(weatherIconObject.getIconFontDayId());
		mblrHourly.setIconFontNightId(weatherIconObject.getIconFontNightId());

		mblrHourly.setWeatherCondition(weatherCode);

		mblrHourly.setFeelsLikeC("" + ob.getFeelslikeC());
		mblrHourly.setFeelsLikeF("" + ob.getFeelslikeF());
		mblrHourly.setPrecip("" + ob.getPrecipMM());
		mblrHourly.setHumidity("" + ob.getHumidity());

		mblrHourly.setWindDir16Point("" + ob.getWindDir());
		if(ob.getWindKPH() != null){
			mblrHourly.setWindspeedKmph("" + ob.getWindKPH());	
		}
		if(ob.getWindMPH() != null){
			mblrHourly.setWindspeedMiles("" + ob.getWindMPH());	
		}
		mblrHourly.setVisibility(ob.getVisibilityKM() + "");
		mblrHourly.setWinddirDegree("" + ob.getWindDirDEG());
		
		// Pressure follows the same rule as Current: empty when missing, whole millibars
		// otherwise.
		String pressure = ob.getPressureMB() == null ? null : ob.getPressureMB() + "";
		if(pressure == null){
			mblrHourly.setPressure("");
		}
		else{
			mblrHourly.setPressure((int)Double.parseDouble(pressure)+"");
		}
		
		return mblrHourly;
	}

	/**
	 * Treats 0 as none; any other amount counts as some precipitation. A null value throws.
	 */
	private static int getPrecipType(Period hourly) {
		
		boolean noSnow = false;
		
		Double snow = hourly.getSnowCM(); 
		if (snow == 0){
			noSnow = true;
		}
		
		boolean noRain = false;
		if (hourly.getPrecipMM() == 0){
			noRain = true;
		}
		
		// 3 = rain and snow, 1 = rain, 2 = snow, 0 = none
		if (!noSnow && !noRain){
			return 3;
		}
		if (!noRain){
			return 1;
		}
		if (!noSnow){
			return 2;
		}
		
		return 0;
	}

	/**
	 * Runs only for day 0 with hoursPassed of at least 1. It fills slots 1..hoursPassed-1 with
	 * zero-valued placeholders, e.g. 1..14 for hoursPassed 15, and leaves slot hoursPassed for the
	 * observation entry.
	 */
	private static void fixFirstDayMissingHoursIfNecessary(Context context, Hourly[] hourlyAllHoursOnly24, int i, int addHourForOffsetFix){
		if (i > 0){
			//Only the first day has missing hours
			return;
		}
		if (addHourForOffsetFix < 1){
			return;
		}
		for (int hour = 1; hour < addHourForOffsetFix; hour++){
			Hourly dummyHourly = getHourlyForIxvadexDummy(context, hour);
			hourlyAllHoursOnly24[hour] = dummyHourly;
		}
	}
	
	/**
	 * Every numeric field is zero, and the condition code -998 is passed unchanged to the icon
	 * lookup.
	 */
	private static Hourly getHourlyForIxvadexDummy(Context context, int index){
		Hourly ixvadexHourly = new Hourly();
		ixvadexHourly.setTimeInterval("" + (index));
		ixvadexHourly.setTemperatureC("" + 0);
		ixvadexHourly.setTemperatureF("" + 0);
		
		String weatherCode = "" + -998;
		
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
		ixvadexHourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
		
		ixvadexHourly.setIconResId(weatherIconObject.getIconResDayId());
		ixvadexHourly.setIconNightResId(weatherIconObject.getIconResNightId());
		ixvadexHourly.setIconFontId(weatherIconObject.getIconFontDayId());
		ixvadexHourly.setIconFontNightId(weatherIconObject.getIconFontNightId());

		ixvadexHourly.setWeatherCondition(weatherCode);

		ixvadexHourly.setFeelsLikeC("" + 0);
		ixvadexHourly.setFeelsLikeF("" + 0);
		ixvadexHourly.setPrecip("" + 0);
		ixvadexHourly.setHumidity("" + 0);

		ixvadexHourly.setWindDir16Point("" + 0);
		ixvadexHourly.setWindspeedKmph("" + 0);
		ixvadexHourly.setWindspeedMiles("" + 0);
		ixvadexHourly.setPressure("" + 0);
		ixvadexHourly.setVisibility(0 + "");

		
		ixvadexHourly.setWinddirDegree("" + 0);
		
		return ixvadexHourly;
	}
	
	/**
	 * Builds a zone id from a whole-hour offset: 5 gives "GMT+5:00", and -4 gives "GMT-4:00"
	 * because the negative number carries its own minus. It returns the hour of day in that zone
	 * for the given milliseconds.
	 */
	public static int getHourFromTimeMiliseconds(int timeZoneHour, long timeInMiliseconds) {
		Calendar calendar = null;

		String sign;
		if (timeZoneHour > 0) {
			sign = "+";
		} else {
			sign = "";
		}

		String timeZoneString = "GMT" + sign + timeZoneHour + ":" + "00";

		calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneString));

		calendar.setTimeInMillis(timeInMiliseconds);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		return hour;

	}

	/**
	 * Returns whatever the helper's JSON-to-object conversion produces for AerisWeather; callers
	 * treat null as a failed parse.
	 */
	public static AerisWeather getAerisWeather(String weatherJsonResult) {

		AerisWeather aerisWeather = (AerisWeather) HelperWeatherLibrary.jSonToObject(weatherJsonResult, AerisWeather.class);

		return aerisWeather;
	}

	/**
	 * Follows the same steps as the main method but writes the remote fields. The remote fetching
	 * flag is cleared before parsing, the shared time zone offset field is overwritten, the remote
	 * provider id is always set to 6, and the remote fetch time is set only on success.
	 */
	public static GeoCellWeather fillWeatherFromAerisForRemote(Context context,GeoCellWeather geoCellWeather, String weatherJsonResult) {
		String methodName = "fillWeatherFromAerisForRemote";
		Log.d(TAG, "FetchWeatherTask " + methodName + "()");

		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		geoCellWeather.setFetchingForRemote(false);

		AerisWeather aerisWeather = getAerisWeather(weatherJsonResult);
		if (aerisWeather == null) {
			return null;
		}

		Current current = getCurrent(context, aerisWeather);
		if (current == null) {
			return null;
		}

		int uvFromForecastHourly = getUvFromForecastHourly(aerisWeather);
		current.setUvIndex(uvFromForecastHourly);

		geoCellWeather.setCurrentForRemote(current);

		Day days[] = getDays(context, aerisWeather);
		if (days == null) {
			return null;
		}

		days[0].setUvIndex(current.getUvIndex());

		geoCellWeather.setDaysForRemote(days);

		Period period = aerisWeather.getForecastDaily().getResponse().get(0).getPeriods().get(0);
		
		int timeZoneOffset = getTimeZoneOffset(period);
		geoCellWeather.setTimeZoneOffset("" + timeZoneOffset);
		geoCellWeather.setObservationTimeForRemote(Long.parseLong(current.getObservationTime()));
		geoCellWeather.setWeatherProviderIdForRemote(6);
		geoCellWeather.setFetchTimeForRemote(System.currentTimeMillis());

		return geoCellWeather;
	}

}
