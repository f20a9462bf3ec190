/*
 * Static helpers that a widget designer uses to read weather data and widget settings. A
 * WidgetStyle's bit code and its layers' font objects are tested with masks and type lists.
 * Weather time logic first builds a Calendar in the location's offset, or the device default, with
 * getCalenderByTimeZoneOffset. It then uses that calendar to pick today's Day, slice the next 24
 * or 12 hourly entries, and decide day or night from sunrise and sunset strings. The rest convert
 * units, name months and weekdays, recolour bitmaps and check for ambient sensors. No state is
 * shared beyond the storage path constant.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvadex.weatherlibrary.weatherapi.Constants;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WeatherObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class HelperWidgetDesignCommonLibrary {

	/**
	 * Read once, when the class loads, from the external storage root plus a fixed folder name.
	 */
	public static final String pathForFiles = Environment
			.getExternalStorageDirectory().getPath() + "/Designer The Great/";

	/**
	 * Masks the style's bit code with the given constant, so any shared bit is enough: code 20
	 * with constant 4 gives 20 & 4 = 4, so the result is true. A null style returns false.
	 */
	public static boolean isWidgetContains(WidgetStyle widgetStyle,
			int bitwiseConstant) {
		if (widgetStyle == null) {
			return false;
		} else if (widgetStyle.getBitwiseContainsCode() == 0) {
			return false;
		} else {
			return (widgetStyle.getBitwiseContainsCode() & bitwiseConstant) != 0;
		}
	}

	/**
	 * Tests bits 8, 4 and 16 in turn and ORs the results. Only a positive code is checked, so a
	 * zero or negative code returns false.
	 */
	public static boolean isWidgetContainsSensors(WidgetStyle widgetStyle) {
		if (widgetStyle == null) {
			return false;
		} else if (widgetStyle.getBitwiseContainsCode() > 0) {
			boolean result = false;
			result |= isWidgetContains(widgetStyle, 8);
			result |= isWidgetContains(widgetStyle, 4);
			result |= isWidgetContains(widgetStyle, 16);
			return result;
		} else {
			return false;
		}
	}

	/**
	 * Walks every layer and skips layers whose font list is null. It returns true on the first
	 * layer that holds a font object of any listed type.
	 */
	public static boolean isWidgetContainsThisTypeOfFontObjects(
			WidgetStyle widgetStyle, int fontType[]) {
		for (LayerObject layerObject : widgetStyle.getListLayerObject()) {
			if (layerObject.getListFontObject() == null) {
				continue;
			} else {
				// The font list is copied into a List<WidgetObject> so it matches the parameter
				// type of isLayerContainsThisTypeOfFontObjects.
				List<WidgetObject> widgetObjectList = new ArrayList<WidgetObject>();
				widgetObjectList.addAll(layerObject.getListFontObject());
				if (isLayerContainsThisTypeOfFontObjects(widgetObjectList,
						fontType)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Entries that are not FontObject instances are ignored. Each font object's type is compared
	 * against every entry of fontType, and the first match ends the search.
	 */
	public static boolean isLayerContainsThisTypeOfFontObjects(
			List<WidgetObject> widgetObjectList, int fontType[]) {
		for (int i = 0; i < widgetObjectList.size(); i++) {
			if (FontObject.class.isInstance(widgetObjectList.get(i)) == true) {
				FontObject tmpFontObject = (FontObject) widgetObjectList.get(i);
				for (int j = 0; j < fontType.length; j++) {
					if (tmpFontObject.getTypeFontObject() == fontType[j]) {
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * Maps the level to one letter per band of ten: 0-9, 10-19, up to 80-89. Analog letters run T
	 * down to L and digital letters J down to B. Anything else, 90 and above or negative, gives K
	 * or A. For example, level 45 falls in 40-49 and gives P or F.
	 */
	public static String getBatteryLevelTypeFaceStringByBatteryLevel(
			int batteryLevel, boolean isAnalogText) {

		if (isAnalogText) {

			if (batteryLevel >= 0 && batteryLevel <= 9) {
				return "T";
			}

			if (batteryLevel > 9 && batteryLevel <= 19) {
				return "S";
			}

			if (batteryLevel > 19 && batteryLevel <= 29) {
				return "R";
			}

			if (batteryLevel > 29 && batteryLevel <= 39) {
				return "Q";
			}

			if (batteryLevel > 39 && batteryLevel <= 49) {
				return "P";
			}

			if (batteryLevel > 49 && batteryLevel <= 59) {
				return "O";
			}

			if (batteryLevel > 59 && batteryLevel <= 69) {
				return "N";
			}

			if (batteryLevel > 69 && batteryLevel <= 79) {
				return "M";
			}

			if (batteryLevel > 79 && batteryLevel <= 89) {
				return "L";
			}

			return "K";

		} else {
			if (batteryLevel >= 0 && batteryLevel <= 9) {
				return "J";
			}

			if (batteryLevel > 9 && batteryLevel <= 19) {
				return "I";
			}

			if (batteryLevel > 19 && batteryLevel <= 29) {
				return "H";
			}

			if (batteryLevel > 29 && batteryLevel <= 39) {
				return "G";
			}

			if (batteryLevel > 39 && batteryLevel <= 49) {
				return "F";
			}

			if (batteryLevel > 49 && batteryLevel <= 59) {
				return "E";
			}

			if (batteryLevel > 59 && batteryLevel <= 69) {
				return "D";
			}

			if (batteryLevel > 69 && batteryLevel <= 79) {
				return "C";
			}

			if (batteryLevel > 79 && batteryLevel <= 89) {
				return "B";
			}

			return "A";
		}

	}

	/**
	 * Only ids 2 and 4 count as non-metric. Ids 1, 3 and every unknown id count as metric.
	 */
	public static boolean isUnitMetricDistanceByUnitId(int unitId) {
		if (unitId == 1)
			return true;
		if (unitId == 2)
			return false;

		if (unitId == 3)
			return true;
		if (unitId == 4)
			return false;

		return true;
	}

	/**
	 * Metric units return the string unchanged. Null or the literal "null" gives "N/A", and
	 * non-numeric text passes through unconverted.
	 */
	public static String getMileOrKm(String valueStr, int unitId1) {
		if (valueStr == null || valueStr.equals("null")) {
			return "N/A";
		}

		if (isUnitMetricDistanceByUnitId(unitId1)) {
			return valueStr;
		} else {

			if (Constants.isNumeric(valueStr)) {

				// The value is truncated to an int before and after scaling. For example, "10.7"
				// becomes 10, then 6.21371, then "6".
				int value = (int) Float.parseFloat(valueStr);

				// kilometres to miles
				return "" + (int) (value * 0.621371);
			}
			return valueStr;

		}
	}

	/**
	 * A null default sensor means the device lacks it. Any exception, such as a null context, is
	 * also reported as unavailable.
	 */
	public static boolean isAmbientTemperatureAvailable(Context context) {
		try {
			SensorManager mSensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor TempSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
			if (TempSensor == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAmbientHumidityAvailable(Context context) {
		try {
			SensorManager mSensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor humiditySensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
			if (humiditySensor == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAmbientPressureAvailable(Context context) {
		try {
			SensorManager mSensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor pressureSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_PRESSURE);
			if (pressureSensor == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Works in place: setPixels writes back into bmp, so an immutable bitmap throws. The same
	 * object is returned.
	 */
	public static Bitmap changeBitmapHue(Bitmap bmp, int Tone) {

		if (bmp == null)
			return null;

		int width = bmp.getWidth();
		int height = bmp.getHeight();

		// Tone is a hue in degrees; outside 0 to 360 no change is made and null is returned.
		if (Tone < 0 || Tone > 360)
			return null;

		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		int i, alpha;
		float[] hsv = new float[3];
		int len = pixels.length;

		for (i = 0; i < len; i++) {
			int color = pixels[i];
			alpha = Color.alpha(color);

			Color.colorToHSV(color, hsv);
			// Every pixel gets the same hue and full saturation while keeping its own brightness
			// and alpha, so the image becomes a single-hue tint of its light levels.
			hsv[0] = Tone;
			hsv[1] = 1;
			color = Color.HSVToColor(alpha, hsv);
			pixels[i] = color;
		}

		bmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return bmp;
	}

	/**
	 * Falls back to the device's default calendar when the location follows the device or no
	 * offset is stored.
	 */
	public static Calendar getCalenderByTimeZoneOffset(GeoCellWeather tmpWeather)
	{
		
		if(tmpWeather == null || tmpWeather.isUseMyLocationEnabled() || tmpWeather.getTimeZoneOffset() == null || tmpWeather.getTimeZoneOffset().equals(""))
		{
			return Calendar.getInstance();
		}
		else
		{
			return getCalenderByTimeZoneOffsetString(tmpWeather.getTimeZoneOffset());
			
		}
		
	}
	
	/**
	 * Only the part before the first dot is used, so the fractional hours are dropped. For
	 * example, "5.5" gives GMT+5, "-3.0" gives GMT-3 and "0" gives GMT0. A non-integer hour part
	 * throws NumberFormatException.
	 */
	public static Calendar getCalenderByTimeZoneOffsetString(String tmpTimeZoneOffset)
	{
		if(tmpTimeZoneOffset == null || tmpTimeZoneOffset.equals(""))
		{
			return Calendar.getInstance();
		}
		else
		{
			tmpTimeZoneOffset = tmpTimeZoneOffset.trim();
			
			String timeZoneOffsetSplittedByPoint[] = tmpTimeZoneOffset.split("\\.");
			
			TimeZone timeZone;
			
			int hours = Integer.parseInt(timeZoneOffsetSplittedByPoint[0]);
			
			// Positive hours need an explicit plus sign, while a negative part already carries its
			// minus.
			if (hours > 0)
			timeZone = TimeZone.getTimeZone("GMT+"+ timeZoneOffsetSplittedByPoint[0]);
			else
			timeZone = TimeZone.getTimeZone("GMT"+ timeZoneOffsetSplittedByPoint[0]);
			
			return new GregorianCalendar(timeZone);
		}
	}

	/**
	 * Decodes the object's hour id into a day index and an hour, then checks that hour against
	 * that day's sunrise and sunset. It reads getDays(), so tmpWeather must be non-null for any id
	 * that is not "now".
	 */
	public static boolean isDayTime(GeoCellWeather tmpWeather, WidgetObject tmpWidgetObject) {
		int hour;
		int minute;
		
		Calendar mCalendar = getCalenderByTimeZoneOffset(tmpWeather);
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
    	minute = mCalendar.get(Calendar.MINUTE);
    	
		
		
		int hourIdNumber = -1;
		
		boolean fontObjectIsNowBoolean = false;
		boolean fontObjectIsTodayBoolean = false;
		boolean fontObjectIsTomorrowBoolean = false;
		boolean fontObjectIsHourlyBoolean = false;
		int fontObjectSpecificDayIndex = 0;
		int fontObjectSpecificHourIndex = 0;
		
		if(WeatherObject.class.isInstance(tmpWidgetObject) == true)
		{
			hourIdNumber = ((WeatherObject)tmpWidgetObject).getHourId();
		}
		
		if(FontObject.class.isInstance(tmpWidgetObject) == true)
		{
			hourIdNumber = ((FontObject)tmpWidgetObject).getHourId();
		}
		
		// the hour id encodes the range in its thousands and the hour in its remainder; -1, and
		// the weather object's "no hour set" -999, mean now
		if(hourIdNumber < 0) {
			fontObjectIsNowBoolean = true;
		} else if(hourIdNumber < 1000) {
			fontObjectIsTodayBoolean = true;
			fontObjectSpecificDayIndex = hourIdNumber/25;
			fontObjectSpecificHourIndex = hourIdNumber%25;
		
			if(fontObjectSpecificHourIndex == 0)
			{
				fontObjectIsHourlyBoolean = true;
			}
		} else if(hourIdNumber < 2000) {
			fontObjectIsTomorrowBoolean = true;
			// The day index stays 0 here, and the hour is an offset from the current hour. For
			// example, id 1003 gives offset 3, which at 22:00 becomes hour (3 + 22) % 24 = 1.
			fontObjectSpecificHourIndex = hourIdNumber%25;
			if(fontObjectSpecificHourIndex == 0)
			{
				fontObjectIsHourlyBoolean = true;
			}
		} else if(hourIdNumber < 3000) {
			fontObjectSpecificHourIndex = hourIdNumber%25;
			if(fontObjectSpecificHourIndex == 0)
			{
				fontObjectIsHourlyBoolean = true;
			}
		} else if(hourIdNumber < 4000) {
			// the day counts from 3000, as the day of ids below 1000 counts from 0
			fontObjectSpecificDayIndex = (hourIdNumber - 3000)/25;
			fontObjectSpecificHourIndex = hourIdNumber%25;
			if(fontObjectSpecificHourIndex == 0)
			{
				fontObjectIsHourlyBoolean = true;
			}
		} else if(hourIdNumber < 5000) {
			// Ids 4000 to 4999 count hours from 4001, so 4001 is hour 0. Ids 5000 to 5999 count
			// from 5000.
			fontObjectSpecificHourIndex = hourIdNumber - 4001;
			if(fontObjectSpecificHourIndex == 0)
			{
				fontObjectIsHourlyBoolean = true;
			}
		} else if(hourIdNumber >= 6000) {
			fontObjectSpecificHourIndex = 0;
		} else {
			fontObjectSpecificHourIndex = hourIdNumber - 5000;
			if(fontObjectSpecificHourIndex == 0)
			{
				fontObjectIsHourlyBoolean = true;
			}
		}
		
		// Only the today range uses the hourly flag. Other ranges with hour 0 still go through the
		// sunrise and sunset test below.
		if(fontObjectIsNowBoolean == true) {
			return isDayTimeNow(tmpWeather);
		} else if(fontObjectIsTodayBoolean == true) {
			if(fontObjectIsHourlyBoolean == true) {
				return isDayTimeNow(tmpWeather);
			} else {
				Day day = tmpWeather.getDays()[fontObjectSpecificDayIndex];
				// Minute 1 is passed, so an hour equal to the sunrise hour and minute 0 counts as
				// after sunrise.
				return isDayTime(day.getSunrise(), day.getSunset(), fontObjectSpecificHourIndex, 1);
			}
		} else if(fontObjectIsTomorrowBoolean == true) {
			Day day = tmpWeather.getDays()[fontObjectSpecificDayIndex];
			
			int fontObjectHour = (fontObjectSpecificHourIndex + hour) % 24;
			
			return isDayTime(day.getSunrise(), day.getSunset(), fontObjectHour, 1);
		} else {
			Day day = tmpWeather.getDays()[fontObjectSpecificDayIndex];
			
			int fontObjectHour = fontObjectSpecificHourIndex;
			
			//0'dan 12'ye kadar en yakn gelecek saati bulalým..
			//0'dan 24'e kadar degilde
			if(                                                            (hour > fontObjectSpecificHourIndex || hour >= 12) &&  (hour - 12 <= fontObjectSpecificHourIndex || hour < 12)              )
				fontObjectHour += 12;
			
			
			return isDayTime(day.getSunrise(), day.getSunset(), fontObjectHour, 1);
		}
		
	}

	/**
	 * A null weather object or day list counts as daytime. Otherwise, day 0's sunrise and sunset
	 * are compared with the current time in the location's offset.
	 */
	public static boolean isDayTimeNow(GeoCellWeather tmpWeather) {
		if(tmpWeather == null)
			return true;
		
		if(tmpWeather.getDays() == null)
			return true;
		
		int hour;
		int minute;

		Calendar mCalendar = getCalenderByTimeZoneOffset(tmpWeather);
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		minute = mCalendar.get(Calendar.MINUTE);

		Day day = tmpWeather.getDays()[0];

		return isDayTime(day.getSunrise(), day.getSunset(), hour, minute);
	}

	/**
	 * Both ends are inclusive. Current time is counted in seconds since midnight and compared with
	 * the two converted bounds.
	 */
	public static boolean isDayTime(String sunrise, String sunset, int hour,
			int minute) {
		int sunriseSecondsToday = getTimeOfDayInSecondsFromSunSetSunRise(
				sunrise, true);
		int sunsetSecondsToday = getTimeOfDayInSecondsFromSunSetSunRise(sunset,
				false);

		int currentSeconds = (hour * 3600) + (minute * 60);

		if (currentSeconds <= sunsetSecondsToday
				&& currentSeconds >= sunriseSecondsToday) {
			return true;
		}
		return false;
	}

	/**
	 * Expects "h:mm" with at least one colon. A sunset is taken as a p.m. time, so 12 hours are
	 * added. For example, sunrise "6:45" gives 24300 and sunset "7:30" gives 27000 + 43200 =
	 * 70200. Parts with non-digits, as in "6:45 AM", return noon, 43200.
	 */
	public static int getTimeOfDayInSecondsFromSunSetSunRise(String sunset,
			boolean sunrise) {
		String[] sunsetSplitted = sunset.split(":");

		if (TextUtils.isDigitsOnly(sunsetSplitted[0]) == false) {
			return 12 * 3600;
		}
		if (TextUtils.isDigitsOnly(sunsetSplitted[1]) == false) {
			return 12 * 3600;
		}

		int retVal = Integer.parseInt(sunsetSplitted[0]) * 3600;
		retVal += Integer.parseInt(sunsetSplitted[1]) * 60;

		if (sunrise == false) {
			retVal += 12 * 3600;
		}

		return retVal;
	}

	/**
	 * Takes no id: it formats the current date's short month name in the default locale.
	 */
	public static String getCurrentMonthNameByMonthId() {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM");
		String strMonth = sdf.format(new Date());

		if (isLatinLetter(strMonth) == true) {
			if (strMonth.contains("\u015eub")) {
				return "Sub";
			}
		} 
		
		return strMonth;
	}

	/**
	 * True only if every character is an ASCII letter. A null name gives false, and an empty name
	 * gives true.
	 */
	public static boolean isLatinLetter(String monthName) {
		if (monthName == null)
			return false;
		for (int i = 0; i < monthName.length(); i++) {
			if (isLatinLetter(monthName.charAt(i)) == false)
				return false;
		}
		return true;
	}

	public static boolean isLatinLetter(char currentLetter) {
		return (((currentLetter >= 'A') && (currentLetter <= 'Z')) || ((currentLetter >= 'a') && (currentLetter <= 'z')));
	}

	/**
	 * The context is not read. dayId follows Calendar numbering, 1 for Sunday through 7 for
	 * Saturday.
	 */
	public static String getCurrentDate(Context context, int dayId, Calendar cal) {
		String day = String.valueOf(dayId);
		String text =  getDayNameValueFromCurrentDayString(day, cal);

		return text;
	}

	/**
	 * Converts Calendar numbering, where "1" is Sunday and "2" is Monday, into getDayStringShort's
	 * 1 = Monday through 7 = Sunday. Any other string returns an empty string.
	 */
	public static String getDayNameValueFromCurrentDayString(String day,
			Calendar cal) {
		String weekday = "";
		// Make the weekday call to fill the string
		if (day.equals("2")) {
			weekday = getDayStringShort(1, cal);
		} else if (day.equals("3")) {
			weekday = getDayStringShort(2, cal);
		} else if (day.equals("4")) {
			weekday = getDayStringShort(3, cal);
		} else if (day.equals("5")) {
			weekday = getDayStringShort(4, cal);
		} else if (day.equals("6")) {
			weekday = getDayStringShort(5, cal);
		} else if (day.equals("7")) {
			weekday = getDayStringShort(6, cal);
		} else if (day.equals("1")) {
			weekday = getDayStringShort(7, cal);
		}

		return weekday;
	}

	public static String getDayStringShort(int index, Calendar cal) {
		// index runs from 1 (Monday) to 7 (Sunday)
		switch (index) {
		case 1:
			index = Calendar.MONDAY;
			break;
		case 2:
			index = Calendar.TUESDAY;
			break;
		case 3:
			index = Calendar.WEDNESDAY;
			break;
		case 4:
			index = Calendar.THURSDAY;
			break;
		case 5:
			index = Calendar.FRIDAY;
			break;
		case 6:
			index = Calendar.SATURDAY;
			break;
		case 7:
			index = Calendar.SUNDAY;
			break;
		default:
			index = Calendar.MONDAY;
			break;
		}

		// Mutates the caller's calendar: its day of week stays changed after the call.
		cal.set(Calendar.DAY_OF_WEEK, index);
		SimpleDateFormat sdf = new SimpleDateFormat("E");
		String s = sdf.format(cal.getTime());

		// The cedilla c and C are replaced with plain c and C.
		if (s.contains("\u00e7")) {
			s = s.replaceAll("\u00e7", "c");
		}

		if (s.contains("\u00c7")) {
			s = s.replaceAll("\u00c7", "C");
		}

		return s;
	}

	/**
	 * The formatter takes the calendar's zone, so the date is the location's local date, not the
	 * device's.
	 */
	public static String getCurrentDayLocal_Format_YYYY_MM_DD(GeoCellWeather tmpWeather)
	{
		Calendar cal = getCalenderByTimeZoneOffset(tmpWeather);
		DateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		date.setTimeZone(cal.getTimeZone());
		return date.format(cal.getTime());
	}
	
	/**
	 * Returns null when any link of tmpWeather, days, day 0 or its hourly list is missing. The
	 * days array must reach index weatherTodayId + 1.
	 */
	public static Hourly[] getHourlyNext24HoursArray(GeoCellWeather tmpWeather) {
		if (tmpWeather == null)
			return null;

		if (tmpWeather.getDays() == null)
			return null;
		
		if (tmpWeather.getDays()[0] == null)
			return null;

		if (tmpWeather.getDays()[0].getHourly24() == null)
			return null;

		Hourly[] hourlyNext24Hours = new Hourly[24];
		int start_index = getCurrentHourOfTheDay(tmpWeather);
		
		int weatherTodayId  = getWeatherTodayId(tmpWeather);
		// Capped at 3 so the following day, index weatherTodayId + 1, stays within the five days
		// searched by getWeatherTodayId.
		if(weatherTodayId > 3) weatherTodayId = 3;

		Day dayZero = tmpWeather.getDays()[weatherTodayId];
		Day dayOne = tmpWeather.getDays()[weatherTodayId + 1];
		for (int i = 0; i < 24; i++) {
			Hourly[] hourlyArray;
			Day currentDay;

			// Hours before 24 come from today and later ones from the next day.
			if (((start_index) / 24) == 0) {
				currentDay = dayZero;
			} else {
				currentDay = dayOne;
			}

			int startHourNew = 1;
			// Hourly entries are read from index 1, so index h + 1 holds hour h. For example, at
			// 22:00 the slots take today's [23] and [24], then the next day's [1], and so on.
			startHourNew += start_index % 24;
			hourlyArray = currentDay.getHourly24();
			// When a day has no hourly list, the slot stays null and start_index does not advance.
			if (hourlyArray != null) {
				hourlyNext24Hours[i] = hourlyArray[startHourNew];
				start_index++;
			}
		}

		return hourlyNext24Hours;
	}
	
	/**
	 * Returns the first of days 0-4 whose date equals the location's local date or is null. It
	 * returns 0 if none match, and needs five days unless a match comes earlier.
	 */
	public static int getWeatherTodayId(GeoCellWeather tmpWeather)
	{
		String today = getCurrentDayLocal_Format_YYYY_MM_DD(tmpWeather);
		
		for(int i = 0; i < 5; i++)
		{
			String dayDate = tmpWeather.getDays()[i].getDate();
			if(dayDate == null || dayDate.equals(today)) return i;
		}
		return 0;
	}
	
	public static int getCurrentHourOfTheDay(GeoCellWeather tmpWeather) {
		java.util.Calendar cal = getCalenderByTimeZoneOffset(tmpWeather);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Places each of the next 12 hours at its clock-face slot, (hour + i) % 12. For example, at
	 * 14:00 the current hour lands in slot 2, and i = 10, which is midnight, lands in slot 0.
	 */
	public static Hourly[] getHourlyAnalogNext12HoursArray(
			GeoCellWeather tmpWeather) {
		Hourly[] hourlyNext24HoursArray = HelperWidgetDesignCommonLibrary
				.getHourlyNext24HoursArray(tmpWeather);

		if (hourlyNext24HoursArray == null)
			return null;

		Hourly[] hourlyNext12HoursArray = new Hourly[12];
		int hourCurrentHour = HelperWidgetDesignCommonLibrary
				.getCurrentHourOfTheDay(tmpWeather);

		for (int i = 0; i < 12; i++) {
			hourlyNext12HoursArray[(hourCurrentHour + i) % 12] = hourlyNext24HoursArray[i];
		}

		return hourlyNext12HoursArray;
	}
	
	/**
	 * Multiplies by inches per millimetre; for example, 25.4 mm gives 1.0.
	 */
	public static float getInchesFromMM(float mmValue)
	{
		return (float)(mmValue * 0.0393700787);
	}
}
