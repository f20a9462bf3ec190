/*
 * Converts a Wunderground JSON response into the library's GeoCellWeather model. The content is
 * parsed into a WunderGround object, and its current observation becomes a Current. Ten forecast
 * days become Day objects, each with a 25-slot hourly array and an eight-entry three-hourly array.
 * Time zone, observation time and provider ids are then stamped on the geoCell. Wunderground icon
 * codes are mapped to WWO weather codes, and those codes select icon resources and fonts through
 * HelperWWO. All methods are static, and the geoCell passed in is the only state that outlives a
 * call.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground;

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
import com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo.CurrentObservation;
import com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo.Forecast;
import com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo.Forecastday_;
import com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo.HourlyForecast;
import com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo.WunderGround;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WundergroundToIxvadex {

	/**
	 * Fetching is cleared before parsing, so the geoCell carries it even when this returns null
	 * for unparseable or incomplete content; the fetch time is stamped only on success.
	 */
	public static GeoCellWeather fillWeatherFromWunderGroundForMain(Context context, GeoCellWeather geoCell, String content)
	{
		Log.d("Weather_Library", "WundergroundToIxvadex fillWeatherFromWunderGroundForMain");
		Object obj = new HelperWeatherLibrary();
		// Captured on entry, before parsing, so the stored fetch time marks when conversion began
		// rather than when it finished.
		long fetchedTime = System.currentTimeMillis();
		geoCell.setFetching(false);
		
		WeatherJsonToObject jsonToObject = new WeatherJsonToObject();
		
		WunderGround wUnderGroundObject = getWunderGround(content);
		
		if(wUnderGroundObject == null)
		{
			return null;
		}
		
		// A response without a current observation fails here, before anything is written to the
		// geoCell.
		Current current = getCurrent(context, wUnderGroundObject);
		
		if(current == null)
		{
			return null;
		}
		
		// set this geocell with current weather condition
		geoCell.setCurrent(current);
		
		// Runs after setCurrent, so a null here leaves the geoCell holding the new current but the
		// old days.
		Day[] days = getDays(context, wUnderGroundObject);
		
		if(days == null)
		{
			return null;
		}
		
		// UV comes only from the current observation, so only the first day receives it.
		days[0].setUvIndex(current.getUvIndex());
	
		// set the array of days weather condition data   
		geoCell.setDays(days);

		String localTimeZoneOffset = wUnderGroundObject.getCurrentObservation().getLocalTzOffset();
		// The sign is stripped before parsing. For example, "+0100" becomes 100 and then 1,
		// "-0800" becomes -800 and then -8, and "+0530" becomes 530 and then 5, losing the half
		// hour.
		String purifiedOffset = (localTimeZoneOffset + "").replace("+", "");
		int localTimeZoneOffsetInt = getIntegerFromString(purifiedOffset);
		
		// offsets given as hhmm are reduced to whole hours
		if(localTimeZoneOffsetInt >= 100 || localTimeZoneOffsetInt <= -100)
		{
			localTimeZoneOffsetInt = localTimeZoneOffsetInt/100;
		}

		
		geoCell.setTimeZoneOffset(localTimeZoneOffsetInt + "");
		// The string is epoch milliseconds, built in fillCurrentData by appending three zeros to
		// the epoch seconds.
		geoCell.setObservationTime(Long.parseLong(current.getObservationTime()));
		
		geoCell.setWeatherProviderId(3);
		// The remote provider id is only overwritten when HelperWeatherLibrary reports that the
		// activity and remote providers are not different.
		if(!HelperWeatherLibrary.isActivityAndRemoteProviderDifferent(context))
		{
			geoCell.setWeatherProviderIdForRemote(3);
		}
		// Stamped last, so a geoCell carries a new fetch time only after every step above
		// succeeded.
		geoCell.setFetchTime(fetchedTime);
		
		return geoCell;
	}
	
	/**
	 * Returns null when the response has no current_observation; otherwise the whole conversion is
	 * delegated to fillCurrentData.
	 */
	private static Current getCurrent(Context context,
			WunderGround wunderGround) {
		CurrentObservation currentObservation = wunderGround.getCurrentObservation();
		
		if(currentObservation == null)
		{
			return null;
		}
		
		Current current = null;
		
		Log.d("Weather_Library", " FetchWeatherTask getCurrent ");
		current = fillCurrentData(context, currentObservation);
		
		return current;
	}

	/**
	 * Builds exactly ten days from the first ten simpleforecast entries; get(dayIndex) is
	 * unbounded, so the list must hold at least ten entries.
	 */
	private static Day[] getDays(Context context,
			WunderGround wunderGround) {
		int numDays = 10;
		Forecast forecast = wunderGround.getForecast();
		String[] dayNames = getDayNames(forecast);
		Day[] days = new Day[numDays];
		for(int dayIndex = 0 ; dayIndex < numDays ; dayIndex++)
		{
			Day day = new Day();
			day.setDayName(dayNames[dayIndex]);
			
			Forecastday_ forecastDay = (Forecastday_) forecast.getSimpleforecast().getForecastday().get(dayIndex);
			
			fillDailyData(context, wunderGround, day, forecastDay);
			days[dayIndex] = day;
			
			// Must follow the store into days, because fillHourlyData attaches its arrays through
			// days[dayIndex].
			fillHourlyData(context, days, dayIndex, wunderGround);
		}
		return days;
	}

	/**
	 * Reads the same ten forecast entries as getDays and returns null at the first missing one.
	 */
	private static String[] getDayNames(Forecast forecast) {
		int numDays = 10;
		String[] dayNames = new String[numDays];
		for(int dayIndex = 0 ; dayIndex < numDays ; dayIndex++)
		{
			Forecastday_ forecastDay = (Forecastday_) forecast.getSimpleforecast().getForecastday().get(dayIndex);
			
			if(forecastDay == null)
			{
				Log.e("Weather_Library", "weather is NULL");
				return null;
			}
			
			// The epoch is in seconds and is turned into milliseconds for the day name.
			String epoch = forecastDay.getDate().getEpoch();
			
			String dayName = HelperWeatherLibrary.getDayNameFromTimeLong(Long.parseLong(epoch) * 1000);
			
			dayNames[dayIndex] = dayName;
		}
		return dayNames;
	}
	
	private static Current fillCurrentData(Context context,
			CurrentObservation currentObservation) {
		Current current = new Current();
		// Relative humidity arrives with a percent sign, so "65%" is stored as "65"; null passes
		// through unchanged.
		String humidity = currentObservation.getRelativeHumidity();
		if(humidity != null)
		{
			humidity = humidity.replace("%", "");
		}
		
		current.setHumidity(humidity);
		
		// intValue drops the fraction, so 21.7 is stored as 21; Fahrenheit is truncated the same
		// way.
		int tempC = currentObservation.getTempC().intValue();
		current.setTempatureCelcius(tempC);
		
		int tempF = currentObservation.getTempF().intValue();
		current.setTempatureFahrenheit(tempF);
		current.setWindDirDegree(currentObservation.getWindDegrees());
		current.setWindDir(currentObservation.getWindDir());
		
		String iconCode = currentObservation.getIcon();

		current.setIcon(iconCode);
		
		String observationTime = currentObservation.getObservationEpoch();
		
		// Appending "000" multiplies the epoch seconds by 1000 as text, so "1500" becomes
		// "1500000"; the caller parses the result with Long.parseLong.
		observationTime+="000";
		
		current.setObservationTime(observationTime);
		
		String pressure = currentObservation.getPressureMb();
		
		if(pressure == null)
		{
			pressure = "";
		}
		
		// A missing pressure becomes an empty string.
		current.setPressure(pressure);
		
		// The mapped WWO code becomes the condition and also selects every icon id set below.
		String weatherCode = HelperWunderGround.getWwoWeatherCodeFromWunderGroundIconCode(context, iconCode) + "";
		
		current.setCondition(weatherCode);
		
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
		current.setIconFontId(weatherIconObject.getIconFontDayId());
		current.setIconFontNightId(weatherIconObject.getIconFontNightId());
		current.setIconResId(weatherIconObject.getIconResDayId());
		current.setIconResNightId(weatherIconObject.getIconResNightId());
		// The large icons reuse the regular day and night resource ids.
		current.setIconLargeResId(weatherIconObject.getIconResDayId());
		current.setIconLargeResNightId(weatherIconObject.getIconResNightId());
		
		current.setFeelsLikeC(currentObservation.getFeelslikeC()+"");
		current.setFeelsLikeF(currentObservation.getFeelslikeF()+"");
		
		current.setWindSpeedKm(currentObservation.getWindKph().intValue()+"");
		current.setWindSpeedMil(currentObservation.getWindMph().intValue()+"");
		current.setPrecipMM(currentObservation.getPrecip1hrMetric()+"");
		current.setVisibility(currentObservation.getVisibilityKm()+"");
		
		// The cast truncates a fractional UV value toward zero.
		current.setUvIndex((int)currentObservation.getUV());
		
		return current;
	}
	
	private static void fillDailyData(Context context, WunderGround wunderGround, Day day, Forecastday_ forecastDay){
		
		String iconCode = forecastDay.getIcon();
		
		String weatherCode = HelperWunderGround.getWwoWeatherCodeFromWunderGroundIconCode(context, iconCode)+"";
		
		day.setIconFontNightId(weatherCode);
		day.setHumidity(""+forecastDay.getAvehumidity());
		day.setPrecip(""+forecastDay.getQpfAllday().getMm());
		day.setWindDir16Point(""+forecastDay.getAvewind().getDir());
		day.setWinddirDegree(""+forecastDay.getAvewind().getDegrees());
		day.setWindspeedKmph(""+forecastDay.getAvewind().getKph());
		day.setWindspeedMiles(""+forecastDay.getAvewind().getMph());
		day.setPrecipProbability(forecastDay.getPop());
		
		// Sunrise and sunset come from the response's single sun_phase, so all ten days receive
		// the same times; a non-numeric sunset hour throws NumberFormatException.
		int sunsetHour 		= Integer.parseInt(wunderGround.getSunPhase().getSunset().getHour());
		
		String dailySunrise = wunderGround.getSunPhase().getSunrise().getHour()+":"+wunderGround.getSunPhase().getSunrise().getMinute();
		String dailySunset;
		String dailySunsetString = sunsetHour + ":"+wunderGround.getSunPhase().getSunset().getMinute();
		// Converts the sunset hour to a 12-hour clock. For example, "19" becomes 7 and then
		// "07:mm", and "12" becomes "00:mm". Hours up to 11 keep the parsed int unpadded, so "09"
		// gives "9:mm", while sunrise keeps the raw hour and minute strings.
		if(sunsetHour>11)
	 	{
			sunsetHour = sunsetHour - 12;
			String sunsetHourString = sunsetHour+"";
			if(sunsetHour<10)
			{
				sunsetHourString = "0" + sunsetHour;
			}
	 		dailySunsetString = sunsetHourString + ":"+wunderGround.getSunPhase().getSunset().getMinute();
	 	}

	 	dailySunset = dailySunsetString;
	 	
	 	day.setSunrise(dailySunrise);
	 	day.setSunset(dailySunset);
	 	
	 	int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	 			
	 	day.setIconWeatherCode(""+weatherCode);
	 	
        WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, day.getIconWeatherCode());
        day.setIconResId(weatherIconObject.getIconResDayId());
        day.setIconNightResId(weatherIconObject.getIconResNightId());
        day.setIconLargeResId(weatherIconObject.getIconResDayId());
        day.setIconLargeNightResId(weatherIconObject.getIconResNightId());
        day.setIconFontId(weatherIconObject.getIconFontDayId());
        day.setIconNightFontId(weatherIconObject.getIconFontNightId());
        
        // Max temperature and high are read from the same field, and -999 stands in when it is
        // missing or not a whole number.
        int maxTempCelcius = getIntegerFromString(forecastDay.getHigh().getCelsius());
        day.setTempatureCelcius(maxTempCelcius);
        
        int maxTempFahrenheit = getIntegerFromString(forecastDay.getHigh().getFahrenheit());
        day.setTempatureFahrenheit(maxTempFahrenheit);
        
        int highCelcius = getIntegerFromString(forecastDay.getHigh().getCelsius());    	
        day.setHighCelcius(highCelcius);
        
        int lowCelcius = getIntegerFromString(forecastDay.getLow().getCelsius());    	
        day.setLowCelcius(lowCelcius);
        
        int highFahrenheit = getIntegerFromString(forecastDay.getHigh().getFahrenheit());    	
        day.setHighFahrenheit(highFahrenheit);
        
        int lowFahrenheit = getIntegerFromString(forecastDay.getLow().getFahrenheit());    	
        day.setLowFahrenheit(lowFahrenheit);
        
        // Recomputes the same mapping as weatherCode above, so the condition equals the icon
        // weather code.
        day.setCondition(HelperWunderGround.getWwoWeatherCodeFromWunderGroundIconCode(context, forecastDay.getIcon())+"");
	}
	
	/**
	 * Slot k of hourly24 holds hour k-1 of the given day, and slot 0 stays null. The list's first
	 * entry gives the hour the forecast starts, and each day takes a 24-entry window offset from
	 * it. For example, if the first entry is hour 15, day 0 gets list entries 0 to 8 in slots 16
	 * to 24, and day 1 starts at list entry 9, which is hour 0.
	 */
	private static void fillHourlyData(Context context, Day[] days, int dayIndex, WunderGround wunderGround)
	{
		List<HourlyForecast> hourlyForecastJSONArray = (List<HourlyForecast>) wunderGround.getHourlyForecast();
		
		int maxHoursHourly = 24;
		
		int numHourlyItems = hourlyForecastJSONArray.size();
		
		// Day n starts 24*n hours into the list. Returning here leaves that day without hourly
		// arrays, and for day 0 it also covers an empty list, so get(0) below always has an entry.
		int currentSumHoursUntilNow = dayIndex * 24;
		
		if(currentSumHoursUntilNow >= numHourlyItems)
		{
			return;
		}
		
		List<HourlyForecast> partialHourlyForecastJSONList;
		
		Hourly[] hourly24 = new Hourly[maxHoursHourly + 1];
		Hourly[] hourlyEach3Hours = new Hourly[maxHoursHourly / 3];
		
		int firstHourlyForecastHour = ((HourlyForecast)hourlyForecastJSONArray.get(0)).getFCTTIME().getHour();
		
		// A first hour of 0 means the list starts at midnight of the next day. Treating it as 24
		// moves every list entry to day 1 onward and leaves day 0 to placeholders plus the current
		// observation in slot 24.
		if(firstHourlyForecastHour == 0)
		{
			firstHourlyForecastHour = 24;
		}
		
		int firstHourlyForecastHourEachDay = 24;
		
		// Works out to 24*dayIndex - first + 24, capped at the list size. With a first hour of 15,
		// that gives 9 for day 0 and 33 for day 1.
		int finalIndex = currentSumHoursUntilNow - firstHourlyForecastHour + 1 + firstHourlyForecastHourEachDay - 1;
		
		if(finalIndex <= hourlyForecastJSONArray.size())
		{
			finalIndex = finalIndex;
		}
		else
		{
			finalIndex = hourlyForecastJSONArray.size();
		}
		
		int startCellIndexUntilNow = currentSumHoursUntilNow - firstHourlyForecastHour;

		int startCellIndex = startCellIndexUntilNow;
		
		// The start is negative only for day 0. There, list entries 0 to first-1 are prepended to
		// entries 0 to finalIndex-1, making 24 entries (15 + 9 for a first hour of 15). The
		// leading copies are later overwritten by placeholders and the current observation.
		if(startCellIndex < 0)
		{
			partialHourlyForecastJSONList = new ArrayList<HourlyForecast>(hourlyForecastJSONArray.subList(0, firstHourlyForecastHour));
			partialHourlyForecastJSONList.addAll(hourlyForecastJSONArray.subList(0, finalIndex));
		}
		else 
		{
			// Later days take a plain window, such as entries 9 to 32 for day 1 when the first
			// hour is 15.
			partialHourlyForecastJSONList = hourlyForecastJSONArray.subList(startCellIndex, finalIndex);
		}

		for(int cellIndex2 = 0 ; cellIndex2 < partialHourlyForecastJSONList.size() ; cellIndex2++)
		{
			HourlyForecast hourlyForecast = partialHourlyForecastJSONList.get(cellIndex2);
			Hourly hourly = new Hourly();
			// The interval is the position in the window, which is one less than the slot it lands
			// in.
			hourly.setTimeInterval(cellIndex2+"");
			hourly.setTemperatureC(hourlyForecast.getTemp().getMetric()+"");
			hourly.setTemperatureF(hourlyForecast.getTemp().getEnglish()+"");

			String iconCode = hourlyForecast.getIcon();
			
			String weatherCode = HelperWunderGround.getWwoWeatherCodeFromWunderGroundIconCode(context, iconCode) + "";
			
			WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
			hourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
			hourly.setIconResId(weatherIconObject.getIconResDayId());
			hourly.setIconNightResId(weatherIconObject.getIconResNightId());
			
			hourly.setIconFontId(weatherIconObject.getIconFontDayId());
			hourly.setIconFontNightId(weatherIconObject.getIconFontNightId());
			
			hourly.setWeatherCondition(weatherCode);
			
			hourly.setFeelsLikeC(hourlyForecast.getFeelslike().getMetric()+"");
			hourly.setFeelsLikeF(hourlyForecast.getFeelslike().getEnglish()+"");
			hourly.setPrecip(hourlyForecast.getQpf().getMetric()+"");
			hourly.setHumidity(hourlyForecast.getHumidity()+"");
			hourly.setWindDir16Point(hourlyForecast.getWdir().getDir()+"");
			hourly.setWindspeedKmph(hourlyForecast.getWspd().getMetric()+"");
			hourly.setWindspeedMiles(hourlyForecast.getWspd().getEnglish()+"");

			String winDirDegrees = hourlyForecast.getWdir().getDegrees() + "";
			
			hourly.setWinddirDegree(winDirDegrees);
			
			int precipType = getPrecipType(hourlyForecast);
				
			hourly.setPrecipType(precipType);
			
			String pressure = hourlyForecast.getMslp().getMetric();
			
			if(pressure == null)
			{
				pressure = "";
			}
			hourly.setPressure(pressure);
			// Missing or non-integer probabilities become -999.
			hourly.setPrecipProbability(getIntegerFromString(hourlyForecast.getPop()));
			
			// hourly24 is filled from index 1 on
			hourly24[cellIndex2 + 1] = hourly;
		}
		
		// Placeholders fill slots 1 to first-1 before the current observation is written to slot
		// first, so the two never overlap; both act only on day 0.
		fixFirstDayMissingHoursIfNecessary(context, hourly24, dayIndex, firstHourlyForecastHour);
		
		if(dayIndex == 0)
		{
			fixFirstDayCurrentHour(context, hourly24, firstHourlyForecastHour, wunderGround);
		}
		
		// Takes slots 1, 4, 7 and so on up to 22, which are hours 0, 3 and so on up to 21. When
		// the list runs short, these entries can be null.
		for(int cellIndex = 0 ; cellIndex < 8 ; cellIndex++)
		{
			hourlyEach3Hours[cellIndex] = hourly24[cellIndex*3+1];
		}
		
		days[dayIndex].setHourly(hourlyEach3Hours);
		days[dayIndex].setHourly24(hourly24);
	}

	/**
	 * Places the current observation in the slot just before the first forecast hour's slot; a
	 * first hour of 15 fills slot 15, which is hour 14.
	 */
	private static void fixFirstDayCurrentHour(Context context, Hourly[] hourly24, int firstHourlyForecastHour, WunderGround wunderGround) 
	{
		if(firstHourlyForecastHour < 1)
		{
			return;
		}
		
		Hourly hourlyFromCurrent = getFirstHourlyForecastFromCurrent(context, wunderGround, firstHourlyForecastHour);
		
		hourly24[firstHourlyForecastHour] = hourlyFromCurrent;
	}

	/**
	 * Builds an Hourly the way a parsed entry is built, but from the current observation, with the
	 * time interval equal to its slot index.
	 */
	private static Hourly getFirstHourlyForecastFromCurrent(Context context, WunderGround wunderGround, int firstHourlyForecastHour) 
	{
		Hourly hourly = new Hourly();
		CurrentObservation observation = wunderGround.getCurrentObservation();
		
		hourly.setTimeInterval(firstHourlyForecastHour+"");
		
		hourly.setTemperatureC(observation.getTempC().intValue()+"");
		hourly.setTemperatureF(observation.getTempF().intValue()+"");
		
		String iconCode = observation.getIcon();
		
		String weatherCode = HelperWunderGround.getWwoWeatherCodeFromWunderGroundIconCode(context, iconCode) + "";
		
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
		hourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
		hourly.setIconResId(weatherIconObject.getIconResDayId());
		hourly.setIconNightResId(weatherIconObject.getIconResNightId());
		
		hourly.setIconFontId(weatherIconObject.getIconFontDayId());
		hourly.setIconFontNightId(weatherIconObject.getIconFontNightId());
		
		hourly.setWeatherCondition(weatherCode);
		
		// Feels-like values are passed as the observation supplies them, while other fields are
		// converted with +"". A missing humidity stays null, as in the current data.
		hourly.setFeelsLikeC(observation.getFeelslikeC());
		hourly.setFeelsLikeF(observation.getFeelslikeF());
		hourly.setPrecip(observation.getPrecip1hrMetric()+"");
		hourly.setHumidity(observation.getRelativeHumidity() == null ? null : observation.getRelativeHumidity().replace("%", ""));
		hourly.setWindDir16Point(observation.getWindDir()+"");
		hourly.setWindspeedKmph(observation.getWindKph()+"");
		hourly.setWindspeedMiles(observation.getWindMph()+"");
		hourly.setPressure(observation.getPressureMb()+"");
		hourly.setVisibility(observation.getVisibilityKm()+"");
		
		hourly.setWinddirDegree(observation.getWindDegrees()+"");
		
		return hourly;
	}

	private static int getPrecipType(HourlyForecast hourlyForecast) 
	{
		// Compares the metric strings exactly with "0", so any other text, including null-free
		// values like "0.1", counts as precipitation.
		boolean noSnow = hourlyForecast.getSnow().getMetric().equals("0");
		boolean noRain = hourlyForecast.getQpf().getMetric().equals("0");
		
		// 0 none, 1 rain, 2 snow, 3 rain and snow
		int precipType = 0;
        if(!noRain && !noSnow)
        {
        	precipType = 3;
        }
        else if(!noRain)
        {
        	precipType = 1;
        }
        else if(!noSnow)
        {
        	precipType = 2;
        }
        
		return precipType;
	}

	/**
	 * Only for day 0, fills slots 1 to first-1 with placeholders. A first hour of 15 fills slots 1
	 * to 14, and a midnight start (24) fills slots 1 to 23.
	 */
	private static void fixFirstDayMissingHoursIfNecessary(Context context, Hourly[] hourly24, int dayIndex, int firstHourlyForecastHour) 
	{
		if(dayIndex > 0)
		{
			return;
		}
		
		if(firstHourlyForecastHour < 1)
		{
			return;
		}
		
		for(int hourIndex = 1; hourIndex < firstHourlyForecastHour; hourIndex++)
		{
			hourly24[hourIndex] = getHourlyForIxvadexDummy(context, hourIndex);
		}
	}

	/**
	 * Builds a placeholder hour with every value at zero and weather code "113" for its icons.
	 * Fahrenheit is derived from 0 Celsius by the helper: truncated to int for temperature, but
	 * kept as the helper returns it for feels-like.
	 */
	private static Hourly getHourlyForIxvadexDummy(Context context, int index) 
	{
		Hourly hourly = new Hourly();
		
		hourly.setTimeInterval(index+"");
		
		hourly.setTemperatureC(0+"");
		hourly.setTemperatureF((int) HelperWeatherLibrary.getFahrenheitFromCelcius(0.0)+"");
		
		String weatherCode = "113";
		
		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode);
		hourly.setWeatherConditionCode(weatherIconObject.getWeatherCode());
		hourly.setIconResId(weatherIconObject.getIconResDayId());
		hourly.setIconNightResId(weatherIconObject.getIconResNightId());
		
		hourly.setIconFontId(weatherIconObject.getIconFontDayId());
		hourly.setIconFontNightId(weatherIconObject.getIconFontNightId());
		
		hourly.setWeatherCondition(weatherCode);
		
		hourly.setFeelsLikeC(0+"");
		hourly.setFeelsLikeF(HelperWeatherLibrary.getFahrenheitFromCelcius(0.0)+"");
		hourly.setPrecip(0+"");
		hourly.setHumidity(0+"");
		hourly.setWindDir16Point(0+"");
		hourly.setWindspeedKmph(0+"");
		hourly.setWindspeedMiles(0+"");
		hourly.setPressure(0+"");
		hourly.setVisibility(0+"");
		
		hourly.setWinddirDegree(0+"");
		
		return hourly;
	}

	/**
	 * Parsing is delegated to HelperWeatherLibrary.jSonToObject, and the main conversion treats a
	 * null result as failure.
	 */
	public static WunderGround getWunderGround(String wunderGroundStringJson)
	{
		WunderGround wUnderGroundObject = (WunderGround)HelperWeatherLibrary.jSonToObject(wunderGroundStringJson, WunderGround.class);
		
		return wUnderGroundObject;
	}
	
	/**
	 * Returns -999 for null, empty or non-integer text. For example, "21.5" makes Integer.parseInt
	 * throw, so it also yields -999.
	 */
	public static int getIntegerFromString(String doubleString)
	{
		if(doubleString == null)
		{
			return -999;
		}
		
		int doubleInteger;
		
		if(doubleString.length() == 0)
		{
			doubleInteger = -999;
		}
		else
		{
			try
			{
				doubleInteger = Integer.parseInt(doubleString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				doubleInteger = -999;
			}
		}
		
		return doubleInteger;
	}
}
