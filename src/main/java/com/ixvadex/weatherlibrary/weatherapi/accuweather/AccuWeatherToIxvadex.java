/*
 * Converts a deserialized AccuWeather response into the library's GeoCellWeather model: current
 * conditions, five days and, for the first two days, 24 hourly slots plus a three-hourly view. The
 * entry point parses the JSON, builds Current from the first observation, stores it, then builds
 * the days and stamps time zone, observation time and provider id. Each AccuWeather icon is mapped
 * to a WWO weather code by HelperAccuWeather, and icon resources come from HelperWWO for that
 * code. Hourly slots are aligned to the local hour of the first hourly forecast. Slots without
 * forecast data get placeholder entries, and the current-hour slot gets the stored observation, so
 * Current must be on geoCellWeather before the days are built.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather;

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
import com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo.AccuWeather;
import com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo.AirAndPollen;
import com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo.DailyForecast;
import com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo.ForecastHourly;
import com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo.Observation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AccuWeatherToIxvadex {

	/**
	 * Fills geoCellWeather from an AccuWeather JSON string and returns it, or null when parsing,
	 * the observation or the days fail; the fetching flag is cleared before any of those checks,
	 * the fetch time is stamped only on success.
	 */
	public static GeoCellWeather fillWeatherFromAccuWeatherForMain(Context context, GeoCellWeather geoCellWeather, String aerisWeatherString){
		Log.d("Weather_Library", "AccuWeatherToIxvadex fillWeatherFromAccuWeatherForMain");
		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
		geoCellWeather.setFetching(false);

		WeatherJsonToObject weatherJsonToObject = new WeatherJsonToObject();
		AccuWeather accuWeather = getAerisWeather(aerisWeatherString);

		if (accuWeather == null){
			return null;
		}

		Current current = getCurrent(context, accuWeather);
		if (current == null){
			return null;
		}
		// The UV index from the first hourly forecast replaces the one fillCurrentData copied from
		// the observation.
		current.setUvIndex(getUvFromForecastHourly(accuWeather));
		// Must be stored before getDays runs, because fillHourlyData reads Current back from
		// geoCellWeather to fill the first day's current-hour slot.
		geoCellWeather.setCurrent(current);

		Day[] days = getDays(context, accuWeather, geoCellWeather);
		if (days == null){
			return null;
		}

		// Day 0's UV, possibly set from its air-and-pollen list, is overwritten with the current
		// value, which by now is the first hourly forecast's UV.
		days[0].setUvIndex(current.getUvIndex());
		geoCellWeather.setDays(days);

		// The whole-hour offset is parsed from the first daily forecast's ISO date, e.g. a date
		// ending in -04:00 gives -4, stored as the string "-4".
		int timezoneOffset = getTimeZoneOffset(accuWeather.getForecastDaily().getDailyForecasts().get(0).getDate());

		geoCellWeather.setTimeZoneOffset("" + timezoneOffset);
		// Observation time was built as epoch seconds with "000" appended, so parsing yields
		// milliseconds, e.g. "12345000" for 12345 seconds.
		geoCellWeather.setObservationTime(Long.parseLong(current.getObservationTime()));
		geoCellWeather.setWeatherProviderId(8);

		// The remote provider id is set only when the helper reports that the activity and remote
		// providers are not different; otherwise it is left unchanged.
		if (!HelperWeatherLibrary.isActivityAndRemoteProviderDifferent(context)){
			geoCellWeather.setWeatherProviderIdForRemote(8);	
		}
		geoCellWeather.setFetchTime(System.currentTimeMillis());

		return geoCellWeather;
	}

	/**
	 * Reads UV from the first hourly forecast; an empty hourly list throws
	 * IndexOutOfBoundsException rather than giving a default.
	 */
	private static int getUvFromForecastHourly(AccuWeather accuWeather) {
		ForecastHourly forecastHourly = accuWeather.getForecastHourly().get(0);
		return forecastHourly.getUVIndex();
	}

	/**
	 * Returns null when the response or its observation list is null or the first observation is
	 * null; an empty observation list throws from get(0).
	 */
	private static Current getCurrent(Context context, AccuWeather accuWeather){
		if (accuWeather == null){
			return null;
		}

		if (accuWeather.getObservation() == null){
			return null;
		}
		Observation observation = accuWeather.getObservation().get(0);
		if (observation == null){
			return null;
		}

		return fillCurrentData(context, observation);
	}

	/**
	 * Builds exactly five days from the first five daily forecasts, so fewer than five entries
	 * throws IndexOutOfBoundsException. Daily fields are filled before fillHourlyData, which acts
	 * only on indexes 0 and 1.
	 */
	private static Day[] getDays(Context context, AccuWeather accuWeather, GeoCellWeather geoCellWeather){
		List<DailyForecast> dailyForecastList = accuWeather.getForecastDaily().getDailyForecasts();
		String[] dayNames = getDayNames(dailyForecastList);
		
		Day[] days = new Day[5];
		DailyForecast dailyForecast;
		for (int i = 0; i < 5; i++){
			days[i] = new Day();
			days[i].setDayName(dayNames[i]);

			dailyForecast = dailyForecastList.get(i);
			fillDailyData(context, accuWeather, days[i], dailyForecast);

			fillHourlyData(context, days, i, accuWeather, geoCellWeather);
		}
		return days;
	}

	/**
	 * Each name comes from the forecast's epoch date, turned from seconds into milliseconds by
	 * multiplying by 1000.
	 */
	private static String[] getDayNames(List<DailyForecast> weather) {
		String[] dayNames = new String[5];
		for (int i = 0; i < 5; i++){
			if (weather == null) {
				Log.e("Weather_Library", "weather is NULL");
				return null;
			}

			dayNames[i] = HelperWeatherLibrary.getDayNameFromTimeLong(weather.get(i).getEpochDate() * 1000);
		}
		return dayNames;
	}

	/**
	 * Temperatures are truncated with intValue, e.g. 21.8 becomes 21, while feels-like, wind,
	 * precipitation and visibility keep their decimal text.
	 */
	private static Current fillCurrentData(Context context, Observation observation) {
		Current current = new Current();
		
		current.setHumidity(observation.getRelativeHumidity() + "");
		current.setTempatureCelcius(observation.getTemperature().getMetric().getValue().intValue());
		current.setTempatureFahrenheit(observation.getTemperature().getImperial().getValue().intValue());

		current.setWindDirDegree(observation.getWind().getDirection().getDegrees());
		current.setWindDir(observation.getWind().getDirection().getEnglish());

		current.setIcon(observation.getWeatherIcon() + "");
		// Appending "000" turns epoch seconds into a millisecond string without arithmetic.
		current.setObservationTime(observation.getEpochTime() + "000");
		
		String pressureString = observation.getPressure().getMetric().getValue() + "";
		if (pressureString == null){
			current.setPressure("");
		} else {
			// Pressure is truncated through a double parse, e.g. 1013.7 becomes "1013".
			current.setPressure((int)Double.parseDouble(pressureString) + "");
		}

		// Icons 24 and 30 to 32 map by cloud cover instead, e.g. 60 percent gives 119, and icons
		// not listed in the switch default to 113.
		String jsonCode = HelperAccuWeather.getWwoWeatherCodeFromAccuWeatherIconCode(context, observation.getWeatherIcon(), observation.getCloudCover()) + "";
		current.setCondition(jsonCode);
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, jsonCode);

		current.setIconFontId(weatherIconObject.getIconFontDayId());
		current.setIconFontNightId(weatherIconObject.getIconFontNightId());
		current.setIconResId(weatherIconObject.getIconResDayId());
		current.setIconResNightId(weatherIconObject.getIconResNightId());
		// The large icons reuse the regular day and night resource ids.
		current.setIconLargeResId(weatherIconObject.getIconResDayId());
		current.setIconLargeResNightId(weatherIconObject.getIconResNightId());

		current.setFeelsLikeC(observation.getRealFeelTemperature().getMetric().getValue() + "");
		current.setFeelsLikeF(observation.getRealFeelTemperature().getImperial().getValue() + "");
		current.setWindSpeedKm(observation.getWind().getSpeed().getMetric().getValue() + "");
		current.setWindSpeedMil(observation.getWind().getSpeed().getImperial().getValue() + "");
		current.setPrecipMM(observation.getPrecipitationSummary().getPrecipitation().getMetric().getValue() + "");
		current.setVisibility(observation.getVisibility().getMetric().getValue() + "");
		current.setUvIndex(observation.getUVIndex());


		return current;
	}

	private static int getTimeZoneOffset(ForecastHourly forecastHourly){
		return getTimeZoneOffset(forecastHourly.getDateTime());
	}
	
	/**
	 * Parses the three characters before the last colon as the hour part of the trailing offset,
	 * e.g. "-04" gives -4 and "+05" gives 5. The offset's minutes are ignored, so "+05:30" yields
	 * 5. A string without a colon makes substring throw.
	 */
	private static int getTimeZoneOffset(String dateTime){
		// "date": "2014-10-22T00:00:00-04:00"
		int index = dateTime.lastIndexOf(":");
		int timezoneOffset = 0;
		String timezoneString = dateTime.substring(index-3, index);
		
		String timezoneValue = timezoneString.substring(1);
		
		if (timezoneString.contains("+")){
			timezoneOffset = Integer.parseInt(timezoneValue);
		} else {
			timezoneOffset = -Integer.parseInt(timezoneValue);
		}
		return timezoneOffset;
	}
	
	/**
	 * Formats an ISO-8601 time with offset as hours and minutes in that offset.
	 */
	private static String getSunriseOrSunsetFromISODate(String time){
		if (time == null){
			return "N/A";
		}
		
		// The offset comes from the same string, so the calendar is set up for the place's own
		// whole-hour offset.
		int timezoneOffset = getTimeZoneOffset(time);
		
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
		Calendar calendar = HelperWeatherLibrary.getCalenderByTimeZoneOffsetInteger(timezoneOffset);

		try {
			Date date = formatter.parse(time);
			calendar.setTimeInMillis(date.getTime());

			int minutes = calendar.get(Calendar.MINUTE);
			String minutesString = "0" + minutes;
			if (minutes > 9){
				minutesString = "" + minutes;
			}

			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			String hoursString = "" + hours;
			// Hours of 12 and above are reduced by 12 and zero-padded below ten, e.g. 18:05
			// becomes "06:05" and 12:30 becomes "00:30". Earlier hours are not padded, so 6:05
			// stays "6:05".
			if (hours > 11){
				hoursString = (hours - 12 > 9 ? "" : "0") + (hours-12);
			}
			return hoursString + ":" + minutesString;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Reached only when parsing fails, after the stack trace is printed.
		return null;
	}


	/**
	 * Fills one Day from the day half of a daily forecast: weather code, wind, precipitation, sun
	 * times, UV and high and low temperatures.
	 */
	private static void fillDailyData(Context context, AccuWeather weather, Day day, DailyForecast dailyForecast){
		com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo.Day dwDay = dailyForecast.getDay();

		String jsonCode = HelperAccuWeather.getWwoWeatherCodeFromAccuWeatherIconCode(context, dwDay.getIcon(), dwDay.getCloudCover())+ "";
		day.setIconFontNightId(jsonCode);

		day.setHumidity("");
		day.setPrecip(dwDay.getTotalLiquid().getValue() +"");
		day.setWindDir16Point(dwDay.getWind().getDirection().getEnglish());
		day.setWinddirDegree(dwDay.getWind().getDirection().getDegrees() +"");
		day.setWindspeedKmph(dwDay.getWind().getSpeed().getValue() + "");
		// Miles per hour are derived from the km/h value through the helper and truncated to int.
		day.setWindspeedMiles((int)HelperWeatherLibrary.getMilesFromKM(dwDay.getWind().getSpeed().getValue()) + "");
		day.setPrecipProbability(dwDay.getPrecipitationProbability());
		
		String sunrise = getSunriseOrSunsetFromISODate(dailyForecast.getSun().getRise());
		String sunset = getSunriseOrSunsetFromISODate(dailyForecast.getSun().getSet());

		int hour = 0;	

		List<AirAndPollen> airAndPollens = dailyForecast.getAirAndPollen(); 
		// UV is read only when the list has at least six entries and the sixth is named UVIndex;
		// otherwise the day keeps the UV it had.
		if ((airAndPollens != null) && (airAndPollens.size() >= 6)){
			if (airAndPollens.get(5).getName().equals("UVIndex")){
				day.setUvIndex(airAndPollens.get(5).getValue());
			}
		}
		
		
		day.setSunrise(sunrise);
		day.setSunset(sunset);

		hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); 


		day.setIconWeatherCode(jsonCode);
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, day.getIconWeatherCode());
		day.setIconResId(weatherIconObject.getIconResDayId());
		day.setIconNightResId(weatherIconObject.getIconResNightId());
		day.setIconLargeResId(weatherIconObject.getIconResDayId());
		day.setIconLargeNightResId(weatherIconObject.getIconResNightId());
		day.setIconFontId(weatherIconObject.getIconFontDayId());
		day.setIconNightFontId(weatherIconObject.getIconFontNightId());

		day.setTempatureCelcius(-999);
		day.setTempatureFahrenheit(-999);

		day.setHighCelcius(dailyForecast.getTemperature().getMaximum().getValue().intValue());
		day.setLowCelcius(dailyForecast.getTemperature().getMinimum().getValue().intValue());
		// Fahrenheit is converted from the already truncated Celsius value, e.g. a maximum of 21.8
		// is converted from 21.
		day.setHighFahrenheit((int)HelperWeatherLibrary.getFahrenheitFromCelcius(dailyForecast.getTemperature().getMaximum().getValue().intValue()));
		day.setLowFahrenheit((int)HelperWeatherLibrary.getFahrenheitFromCelcius(dailyForecast.getTemperature().getMinimum().getValue().intValue()));
		
		day.setCondition(HelperAccuWeather.getWwoWeatherCodeFromAccuWeatherIconCode(context, dwDay.getIcon(), dwDay.getCloudCover())+ "");
	}

	/**
	 * Builds 24 one-based hourly slots, leaving index 0 empty. Day 0 example with 12 hourly
	 * entries and current hour 9: nine padding entries and the 12 forecasts fill slots 1 to 21.
	 * Slots 1 to 8 then become placeholders, slot 9 the current observation, slots 10 to 21 the
	 * forecasts and slots 22 to 24 placeholders.
	 */
	private static void fillHourlyData(Context context, Day[] days, int dayIndex, AccuWeather accuWeather, GeoCellWeather geoCellWeather){
		// Hourly data is only filled for the first two days
		if (dayIndex > 1){
			return;
		}
		
		List<ForecastHourly> forecastHourly = accuWeather.getForecastHourly();
		
		Hourly[] hourly = new Hourly[8];
		Hourly[] hourly24 = new Hourly[25];

		int sizeofList = forecastHourly.size();
		int startIndex = 24 * dayIndex;

		// Get the first ForecastHourly and its time zone and find the current hour 
		ForecastHourly firstForecastHourly = forecastHourly.get(0);
		int timeZoneOffset = getTimeZoneOffset(firstForecastHourly);
		long milliseconds = firstForecastHourly.getEpochDateTime() * 1000L;
		// This is the hour of the first forecast in its own offset, e.g. offset -4 with a time of
		// 13:00 UTC gives 9.
		int currentHour = getHourFromTimeMiliseconds(timeZoneOffset, milliseconds);

		if (currentHour == 0){
			// Midnight is treated as hour 24, so day 0 still starts before the list and its slots
			// end at 24.
			currentHour = 24;
		}
		
		List<ForecastHourly> forecastHourlyList;
		// Skip days beyond the available hourly data
		if (startIndex > (sizeofList + currentHour)){
			return;
		}

		// Get the forecastList that we want.
		int realStartIndex = startIndex - currentHour;
		int realEndIndex = realStartIndex + 24;

		// If we dont have up to the current hour, we take till the end of the accuweather list.
		if (realEndIndex > sizeofList){
			realEndIndex = sizeofList;
		}

		/**
		 * A negative start index is padded with leading entries so the list lines up with the hour slots;
		 * those slots are replaced by placeholders afterwards.
		 */
		if (realStartIndex < 0){
			if (currentHour <= 12){
				// Needs at least currentHour entries; the padding length equals currentHour, so
				// the first real forecast lands in slot currentHour + 1.
				forecastHourlyList = new ArrayList<ForecastHourly>(forecastHourly.subList(0, currentHour));
				forecastHourlyList.addAll(forecastHourly.subList(0, realEndIndex));
			} else {
				// Padding is 12 entries plus currentHour - 12 more, again currentHour in total,
				// and needs at least 12 hourly entries. For example, hour 15 with 12 entries gives
				// 15 padding entries and forecasts 0 to 8 in slots 16 to 24.
				forecastHourlyList = new ArrayList<ForecastHourly>(forecastHourly.subList(0, 12));
				int leftOffset = currentHour - 12;
				forecastHourlyList.addAll(forecastHourly.subList(0, leftOffset));
				forecastHourlyList.addAll(forecastHourly.subList(0, realEndIndex));
			}
		} else {  
			// For day 1 the window starts currentHour entries before index 24, e.g. hour 15 takes
			// entries 9 onward up to the capped end; subList gives a view of the response list.
			forecastHourlyList = forecastHourly.subList(realStartIndex, realEndIndex);
		}

		// Fill the hourly values
		ForecastHourly forecast = null;
		for (int i = 0, listSize = forecastHourlyList.size(); i < listSize; i++){
			forecast = forecastHourlyList.get(i);
			
			Hourly hour = new Hourly();
			// The interval is the list position, one less than the slot index; placeholders and
			// the current-hour entry set their own numbers.
			hour.setTimeInterval(i + "");
			hour.setTemperatureC(forecast.getTemperature().getValue().intValue() + "");
			hour.setTemperatureF((int)HelperWeatherLibrary.getFahrenheitFromCelcius(forecast.getTemperature().getValue().intValue()) + "");

			String jsonCode = HelperAccuWeather.getWwoWeatherCodeFromAccuWeatherIconCode(context, forecast.getWeatherIcon(), forecast.getCloudCover()) + "";
			WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, jsonCode);

			hour.setWeatherConditionCode(weatherIconObject.getWeatherCode());
			hour.setIconResId(weatherIconObject.getIconResDayId());
			hour.setIconNightResId(weatherIconObject.getIconResNightId());
			hour.setIconFontId(weatherIconObject.getIconFontDayId());
			hour.setIconFontNightId(weatherIconObject.getIconFontNightId());
			hour.setWeatherCondition(jsonCode);

			hour.setFeelsLikeC(forecast.getRealFeelTemperature().getValue() +"");
			// Unlike the temperature on the Fahrenheit line above, this conversion is not cast to
			// int.
			hour.setFeelsLikeF(HelperWeatherLibrary.getFahrenheitFromCelcius(forecast.getRealFeelTemperature().getValue()) +"");
			hour.setPrecip(forecast.getTotalLiquid().getValue() +"");
			hour.setHumidity("");
			hour.setWindDir16Point(forecast.getWind().getDirection().getEnglish() +"");
			hour.setWindspeedKmph(forecast.getWind().getSpeed().getValue() + "");
			hour.setWindspeedMiles(HelperWeatherLibrary.getMilesFromKM(forecast.getWind().getSpeed().getValue()) +"");
			hour.setWinddirDegree(forecast.getWind().getDirection().getDegrees() +"");
			
			hour.setPrecipType(getPrecipType(forecast));
			hour.setPressure("");
			hour.setPrecipProbability(forecast.getPrecipitationProbability());

			// List position i goes to slot i + 1, so slot 0 is never written.
			hourly24[i+1] = hour;
		}


			
		// Placeholders are written after the forecasts so they overwrite the padding; the
		// current-hour slot is filled last so it overrides both.
		fixFirstDayMissingHoursIfNecessaryPre(context, hourly24, dayIndex, currentHour);
		fixFirstDayMissingHoursIfNecessaryPost(context, hourly24, dayIndex, currentHour);
		/**
		 * The current hour slot takes the values of the current observation
		 */
		if (dayIndex == 0){
			fixFirstDayCurrentHour(context, hourly24, currentHour, geoCellWeather);
		}
		
		// Samples slots 1, 4, 7 and so on up to 22 for the three-hourly view.
		for (int i = 0; i < 8; i++){
			hourly[i] = hourly24[i * 3 + 1];
		}
		
		days[dayIndex].setHourly(hourly);
		days[dayIndex].setHourly24(hourly24);

	}

	/**
	 * Returns 0 for none, 1 for rain, 2 for snow and 3 for both, comparing the values with 0.
	 */
	private static int getPrecipType(ForecastHourly forecast){
		if (forecast.getSnow().getValue() == 0){
			if (forecast.getRain().getValue() == 0){
				return 0;
			} else {
				return 1;
			}
		} else {
			if (forecast.getRain().getValue() == 0){
				return 2;
			} else {
				return 3;
			}
		}
	}
	
	/**
	 * On day 0 only, slots 1 to currentHour - 1 become placeholders, covering all padding except
	 * the current-hour slot.
	 */
	private static void fixFirstDayMissingHoursIfNecessaryPre(Context context, Hourly[] dayHourlys, int day, int currentHour){
		if (day > 0){
			return;
		}
		if (currentHour < 1){
			return;
		}
		
		for (int i = 1; i < currentHour; i++){
			dayHourlys[i] = getHourlyForIxvadexDummy(context, i);
		}
	}

	private static void fixFirstDayMissingHoursIfNecessaryPost(Context context, Hourly[] dayHourlys, int day, int currentHour){
		if (day == 0){
			if (currentHour > 11){
				return;
			}
			
			// For hours up to 11 on day 0, slots currentHour + 13 to 24 become placeholders, e.g.
			// hour 9 fills 22 to 24, the slots past the 12 forecasts.
			int hoursRemainingToFill = 12 - currentHour;
			for (int i = currentHour; i < (hoursRemainingToFill+currentHour); i++){
				dayHourlys[i+13] = getHourlyForIxvadexDummy(context, i+13);
			}
		}
		
		if (day == 1){
			// Day 1 keeps slots 1 to currentHour - 12 and writes placeholders from currentHour -
			// 11 to 23, e.g. hour 15 keeps 1 to 3 and fills 4 to 23.
			int hoursRemainingToFill = currentHour - 12 + 1;
			for (int i = hoursRemainingToFill; i < (24); i++){
				dayHourlys[i] = getHourlyForIxvadexDummy(context, i);
			}
		}
	}
	
	/**
	 * Each placeholder hour has "0" in every numeric field and the icons from the lookup of the
	 * fixed code "-998"; its interval is the slot index it is given.
	 */
	private static Hourly getHourlyForIxvadexDummy(Context context, int hour){
		Hourly hourly = new Hourly();
		hourly.setTimeInterval(hour + "");

		hourly.setTemperatureC("0");
		hourly.setTemperatureF("0");


		String jsonCode = "-998";
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, jsonCode);

		hourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
		hourly.setIconResId(weatherIconObject.getIconResDayId());
		hourly.setIconNightResId(weatherIconObject.getIconResNightId());
		hourly.setIconFontId(weatherIconObject.getIconFontDayId());
		hourly.setIconFontNightId(weatherIconObject.getIconFontNightId());
		hourly.setWeatherCondition(jsonCode);

		hourly.setFeelsLikeC("0");
		hourly.setFeelsLikeF("0");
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
	
	/**
	 * A helper function to get the hour from a time in milliseconds and time zone offset.
	 */
	public static int getHourFromTimeMiliseconds(int timeZoneOffset, long milliseconds){
		// Builds a custom id such as "GMT+5:00" or "GMT-4:00". For 0 it yields "GMT0:00", which
		// TimeZone.getTimeZone does not recognise, so it falls back to GMT, the same zone.
		String gmtId = "GMT+" + timeZoneOffset +":00";
		if (timeZoneOffset <= 0){
			gmtId = "GMT" + timeZoneOffset +":00";
		}
		
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(gmtId));
		calendar.setTimeInMillis(milliseconds);

		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public static AccuWeather getAerisWeather(String jsonString){
		// Deserialization goes through the library helper; the main entry point treats a null
		// result as failure.
		AccuWeather accuWeather = (AccuWeather)HelperWeatherLibrary.jSonToObject(jsonString, AccuWeather.class);
		
		return accuWeather;
	}

	/**
	 * Runs after both placeholder passes, so this slot ends up holding the observation rather than
	 * padding or a placeholder.
	 */
	private static void fixFirstDayCurrentHour(Context context, Hourly[] dayHourlys, int currentHour, GeoCellWeather geoCellWeather){
		if (currentHour < 1){
			return;
		}
		
		Hourly firstHourly = getFirstHourlyForecastFromCurrent(context, geoCellWeather, currentHour);
		dayHourlys[currentHour] = firstHourly;
	}

	/**
	 * Unlike forecast entries, this one sets no weather condition code or precipitation
	 * probability, and it takes visibility and pressure from the observation.
	 */
	private static Hourly getFirstHourlyForecastFromCurrent(Context context, GeoCellWeather geoCellWeather, int hour) {
		Hourly hourly = new Hourly();
		
		Current currentWeather = geoCellWeather.getCurrent();
		hourly.setTimeInterval(hour + "");
		
		hourly.setTemperatureC(currentWeather.getTempatureCelcius() + "");
		hourly.setTemperatureF(currentWeather.getTempatureFahrenheit() + "");

		hourly.setIconResId(currentWeather.getIconResId());
		hourly.setIconNightResId(currentWeather.getIconResNightId());
		hourly.setIconFontId(currentWeather.getIconFontId());
		hourly.setIconFontNightId(currentWeather.getIconFontNightId());

		hourly.setWeatherCondition(currentWeather.getCondition());

		hourly.setFeelsLikeC(currentWeather.getFeelsLikeC() + "");
		hourly.setFeelsLikeF(currentWeather.getFeelsLikeF() + "");
		hourly.setPrecip(currentWeather.getPrecipMM() + "");
		hourly.setHumidity(currentWeather.getHumidity() + "");
		hourly.setWindDir16Point(currentWeather.getWindDir() + "");
		hourly.setWindspeedKmph(currentWeather.getWindSpeedKm() + "");
		hourly.setWindspeedMiles(currentWeather.getWindSpeedMil() + "");

		hourly.setVisibility(currentWeather.getVisibility() + "");
		hourly.setWinddirDegree(currentWeather.getWindDirDegree() + "");
		
		hourly.setTimeInterval(hour + "");
		hourly.setPressure(currentWeather.getPressure() + "");

		return hourly;
	}
}
