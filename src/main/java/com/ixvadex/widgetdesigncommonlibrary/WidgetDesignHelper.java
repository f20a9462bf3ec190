package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;

/**
 * Scaling of design units to pixels and the codes of FontObject.typeFontObject, which name the
 * value GenerateBitmap writes into a text.
 */
public class WidgetDesignHelper
{
	/**
	 * No constant takes the code 9. The clock texts run from 0 to 8 and the weather and sensor
	 * texts start at 10.
	 */
	public static final int FONT_TYPE_STATIC_TEXT = 0;
	public static final int FONT_TYPE_TIME = 1;
	public static final int FONT_TYPE_HOUR = 2;
	public static final int FONT_TYPE_MINUTE = 3;
	public static final int FONT_TYPE_AM_PM = 4;
	public static final int FONT_TYPE_DATE = 5;
	public static final int FONT_TYPE_DAY_NAME = 6;
	public static final int FONT_TYPE_MONTH_NAME = 7;
	public static final int FONT_TYPE_DAY_OF_MONTH = 8;
	public static final int FONT_TYPE_TEMPERATURE = 10;
	public static final int FONT_TYPE_TEMPERATURE_HIGH = 11;
	public static final int FONT_TYPE_TEMPERATURE_LOW = 12;
	public static final int FONT_TYPE_FEELS_LIKE = 13;
	public static final int FONT_TYPE_CONDITION = 14;
	public static final int FONT_TYPE_LOCATION = 15;
	public static final int FONT_TYPE_HUMIDITY = 16;
	public static final int FONT_TYPE_PRESSURE = 17;
	public static final int FONT_TYPE_WIND_SPEED = 18;
	public static final int FONT_TYPE_WIND_DIRECTION = 19;
	public static final int FONT_TYPE_PRECIP = 20;
	public static final int FONT_TYPE_PRECIP_PROBABILITY = 21;
	public static final int FONT_TYPE_SUNRISE = 22;
	public static final int FONT_TYPE_SUNSET = 23;
	public static final int FONT_TYPE_VISIBILITY = 24;
	public static final int FONT_TYPE_UV_INDEX = 25;
	public static final int FONT_TYPE_HOUR_OF_FORECAST = 26;
	public static final int FONT_TYPE_TEMPERATURE_UNIT = 27;
	public static final int FONT_TYPE_LAST_REFRESH = 28;
	public static final int FONT_TYPE_TEMPERATURE_WITH_UNIT = 29;
	public static final int FONT_TYPE_SENSOR_TEMPERATURE = 30;
	public static final int FONT_TYPE_SENSOR_HUMIDITY = 31;
	public static final int FONT_TYPE_SENSOR_PRESSURE = 32;

	/**
	 * Text types that change with the clock, so a widget holding one is redrawn every minute.
	 */
	public static int[] arrayWidgetsObjectsClock = { FONT_TYPE_TIME, FONT_TYPE_HOUR, FONT_TYPE_MINUTE, FONT_TYPE_AM_PM,
			FONT_TYPE_DATE, FONT_TYPE_DAY_NAME, FONT_TYPE_MONTH_NAME, FONT_TYPE_DAY_OF_MONTH };

	/**
	 * Design units to pixels: dp at the device density, rounded to the nearest pixel.
	 */
	public static int getScaledValue(Context context, int value)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel. For
		// example, 3 units at density 1.5 give 4.5 + 0.5 = 5 px instead of 4.
		return (int) (value * density + 0.5f);
	}

	/**
	 * Design units drawn for the density scaleWidgetRatio (WidgetStyle.getScaleWidgetRatio, 2 by
	 * default) to pixels at the device density; a 300 unit wide design at ratio 2 is 150 dp.
	 */
	public static int getScaledValue(Context context, int value, float scaleWidgetRatio)
	{
		// A zero or negative ratio would divide by zero or flip the sign, so it falls back to 1.
		// That is the plain dp conversion.
		if (scaleWidgetRatio <= 0)
		{
			scaleWidgetRatio = 1;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// For example, 300 units at ratio 2 on a density 3 screen give 300 * 3 / 2 = 450 px.
		return (int) (value * density / scaleWidgetRatio + 0.5f);
	}
}
