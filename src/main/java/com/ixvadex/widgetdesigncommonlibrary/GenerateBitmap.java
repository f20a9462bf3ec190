/*
 * Renders a widget design into an ARGB Bitmap and fills its texts with weather, sensor and clock
 * values. Every public getBitmapByWidgetStyle overload ends in drawWidgetStyle. That method sizes
 * the bitmap, sorts layers and their objects by z index, writes each text's value through
 * fillFontObjects and getFontObjectText, then hands each object to drawWidgetObject.
 * getForecastSlot turns an hour id into the current, hourly and day records that both texts and
 * weather icons read. Texts are written back into the design's FontObjects, so drawing changes the
 * WidgetStyle passed in, and the last sensor readings are static fields shared by all instances.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.Constants;
import com.ixvadex.weatherlibrary.weatherapi.Current;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WeatherObject;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Draws a WidgetStyle: its layers in z order, and in each layer its images, weather icons and
 * texts in z order. Texts get the value their type names (WidgetDesignHelper.FONT_TYPE_*) for
 * the hour id they carry; weather icons show the condition of their hour.
 */
public class GenerateBitmap
{
	private static final String TAG = "WidgetDesignCommonLibrary";

	// sensor value meaning "no reading" (SensorRequestManager's default)
	private static final int NO_SENSOR_VALUE = -1000;

	/**
	 * Text shown for any value that is missing or blank.
	 */
	private static final String NO_VALUE = "--";

	// last real sensor readings, drawn by the live widgets while a sensor has not answered yet
	private static int previousSensorTemperature = NO_SENSOR_VALUE;
	/**
	 * Static like the temperature, so the last reading carries over between calls and instances;
	 * it stays -1000 until a first reading arrives.
	 */
	private static int previousSensorHumidity = NO_SENSOR_VALUE;
	private static int previousSensorPressure = NO_SENSOR_VALUE;

	/**
	 * One font renderer per instance, reused for each text this instance draws.
	 */
	private GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();

	public GenerateBitmap()
	{
	}

	/**
	 * Reads widgetstyle.json from the asset zip assetFolder/zipName; null when it is missing or
	 * unreadable.
	 */
	public static WidgetStyle getWidgetStyleFromZipByZipName(Context context, String assetFolder, String zipName)
	{
		// Without a context or zip name nothing can be read, so null is returned.
		if (context == null || zipName == null)
		{
			return null;
		}

		// The zip path is assetFolder, the platform separator and zipName joined, e.g. "widget2"
		// and "style.zip" give widget2/style.zip.
		String jsonString = HelperFile.getFileAsStringFromAssetsZip(context, assetFolder + File.separator + zipName, "widgetstyle.json");
		if (jsonString == null)
		{
			Log.e(TAG, "GenerateBitmap no widgetstyle.json in " + assetFolder + File.separator + zipName);
			return null;
		}

		WidgetStyle widgetStyle = (WidgetStyle) HelperFile.jSonToObject(jsonString, WidgetStyle.class);
		if (widgetStyle == null)
		{
			return null;
		}

		// These three values are not in the JSON; they record where the design came from.
		// getImageBitmap needs the zip name and asset folder to load pictures, and it returns null
		// for every image when the zip name is unset.
		widgetStyle.setFolderPath(context.getFileStreamPath("").getPath());
		widgetStyle.setZipAssetFolderName(assetFolder);
		widgetStyle.setZipFileName(zipName);
		return widgetStyle;
	}

	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle)
	{
		// Preview without weather or sensors: clock texts still show the real time, every weather
		// and sensor text shows "--", and units are metric with unit ids 1.
		return drawWidgetStyle(context, widgetStyle, null, null, true, 1, 1);
	}

	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, boolean useMetric, GeoCellWeather geoCellWeather)
	{
		// The argument order differs: useMetric comes before the weather here and after it in the
		// next overload. Neither overload switches to the remote provider's data or touches the
		// remembered sensor values.
		return drawWidgetStyle(context, widgetStyle, null, geoCellWeather, useMetric, 1, 1);
	}

	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, GeoCellWeather geoCellWeather, boolean useMetric,
			int idUnitWindSpeed, int idUnitPressure)
	{
		return drawWidgetStyle(context, widgetStyle, null, geoCellWeather, useMetric, idUnitWindSpeed, idUnitPressure);
	}

	/**
	 * For the home-screen widgets, the notification and the tiles: they show the remote provider's
	 * data; with isForceUsePreviousSensorValues a sensor without a reading shows its last value.
	 */
	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, SensorData sensorData, GeoCellWeather geoCellWeather,
			boolean useMetric, int idUnitWindSpeed, int idUnitPressure, boolean isForceUsePreviousSensorValues)
	{
		// false marks a remote view, so a copy carrying the remote provider's data may be drawn
		// instead of the stored weather.
		GeoCellWeather geoCellWeatherForRemote = switchProviderDataGeoCellWeatherIfNecessary(context, geoCellWeather, false);
		// Runs before drawing, so this call's own readings already update the remembered values.
		SensorData sensorDataToDraw = getSensorDataToDraw(sensorData, isForceUsePreviousSensorValues);
		return drawWidgetStyle(context, widgetStyle, sensorDataToDraw, geoCellWeatherForRemote, useMetric, idUnitWindSpeed, idUnitPressure);
	}

	/**
	 * Same as above with the weather of the location linked to appWidgetId.
	 */
	public Bitmap getBitmapByWidgetStyle(Context context, WidgetStyle widgetStyle, int appWidgetId, SensorData sensorData,
			boolean useMetric, int idUnitWindSpeed, int idUnitPressure, boolean isForceUsePreviousSensorValues)
	{
		GeoCellWeather geoCellWeather = null;
		// Without a context no weather is looked up, and drawWidgetStyle then returns null anyway.
		if (context != null)
		{
			geoCellWeather = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(context, appWidgetId);
		}
		return getBitmapByWidgetStyle(context, widgetStyle, sensorData, geoCellWeather, useMetric, idUnitWindSpeed, idUnitPressure,
				isForceUsePreviousSensorValues);
	}

	/**
	 * Writes into each text the value its type names; static texts (type 0) keep their text.
	 */
	public void fillFontObjects(Context context, List<FontObject> listFontObject, SensorData sensorData, GeoCellWeather geoCellWeather,
			boolean useMetric, int windUnit, int pressureUnit)
	{
		// A null list does nothing; null entries inside are skipped.
		if (listFontObject == null)
		{
			return;
		}

		for (FontObject fontObject : listFontObject)
		{
			if (fontObject == null)
			{
				continue;
			}
			// A null text (static or unknown type) leaves the object's current itemText in place;
			// anything else overwrites it, so the design's objects are changed.
			String text = getFontObjectText(context, fontObject, sensorData, geoCellWeather, useMetric, windUnit, pressureUnit);
			if (text != null)
			{
				fontObject.setItemText(text);
			}
		}
	}

	/**
	 * Remote views (isForActivity false) show the remote provider's data when it differs from the
	 * activity's provider; a copy is returned so the stored weather keeps its own data.
	 */
	public static GeoCellWeather switchProviderDataGeoCellWeatherIfNecessary(Context context, GeoCellWeather geoCellWeather, boolean isForActivity)
	{
		// Activity views, a null weather or a missing context get the original object unchanged.
		if (geoCellWeather == null || isForActivity || context == null)
		{
			return geoCellWeather;
		}

		if (!HelperWeatherLibrary.isActivityAndRemoteProviderDifferent(context))
		{
			return geoCellWeather;
		}

		// the remote provider has not answered yet: the main data is all there is
		if (geoCellWeather.getCurrentForRemote() == null || geoCellWeather.getDaysForRemote() == null)
		{
			return geoCellWeather;
		}

		try
		{
			// The weather is serialised to a string and read back, giving a separate copy, so the
			// setters below leave the stored object's main fields as they were.
			GeoCellWeather geoCellWeatherForRemote = (GeoCellWeather) HelperWeatherLibrary
					.ObjectFromString(HelperWeatherLibrary.ObjectToString(geoCellWeather));
			// The remote fields are moved into the main fields because the drawing code reads only
			// getCurrent, getDays, getFetchTime and the like.
			geoCellWeatherForRemote.setCurrent(geoCellWeatherForRemote.getCurrentForRemote());
			geoCellWeatherForRemote.setDays(geoCellWeatherForRemote.getDaysForRemote());
			geoCellWeatherForRemote.setWeatherProviderId(geoCellWeatherForRemote.getWeatherProviderIdForRemote());
			geoCellWeatherForRemote.setFetchTime(geoCellWeatherForRemote.getFetchTimeForRemote());
			geoCellWeatherForRemote.setObservationTime(geoCellWeatherForRemote.getObservationTimeForRemote());
			return geoCellWeatherForRemote;
		}
		catch (Exception e)
		{
			// Any copy or cast failure falls back to drawing the main data.
			e.printStackTrace();
			return geoCellWeather;
		}
	}

	public static class OrderWidgetObjectByZIndex implements Comparator<WidgetObject>
	{
		@Override
		public int compare(WidgetObject widgetObject1, WidgetObject widgetObject2)
		{
			// Integer.compare avoids the overflow a subtraction could hit with extreme z values.
			// Equal values return 0, so the stable Collections.sort keeps their list order.
			return Integer.compare(widgetObject1.getzIndex(), widgetObject2.getzIndex());
		}
	}

	public static class OrderLayerObjectByZIndex implements Comparator<LayerObject>
	{
		@Override
		public int compare(LayerObject layerObject1, LayerObject layerObject2)
		{
			return Integer.compare(layerObject1.getzIndex(), layerObject2.getzIndex());
		}
	}

	/**
	 * Each real reading (not -1000) is remembered first, even when isForceUsePreviousSensorValues
	 * is false. With the flag false the input, null included, is returned as is. With it true, a
	 * new SensorData takes each value from the input where it is real and from memory otherwise.
	 * Example: remembered temperature 21 and input (-1000, 55, 1013) give (21, 55, 1013). A value
	 * never read stays -1000, and its text shows "--".
	 */
	private static SensorData getSensorDataToDraw(SensorData sensorData, boolean isForceUsePreviousSensorValues)
	{
		if (sensorData != null)
		{
			if (sensorData.getTemperature() != NO_SENSOR_VALUE) previousSensorTemperature = sensorData.getTemperature();
			if (sensorData.getHumidity() != NO_SENSOR_VALUE) previousSensorHumidity = sensorData.getHumidity();
			if (sensorData.getPressure() != NO_SENSOR_VALUE) previousSensorPressure = sensorData.getPressure();
		}

		if (!isForceUsePreviousSensorValues)
		{
			return sensorData;
		}

		return new SensorData(
				sensorData != null && sensorData.getTemperature() != NO_SENSOR_VALUE ? sensorData.getTemperature() : previousSensorTemperature,
				sensorData != null && sensorData.getHumidity() != NO_SENSOR_VALUE ? sensorData.getHumidity() : previousSensorHumidity,
				sensorData != null && sensorData.getPressure() != NO_SENSOR_VALUE ? sensorData.getPressure() : previousSensorPressure);
	}

	private Bitmap drawWidgetStyle(Context context, WidgetStyle widgetStyle, SensorData sensorData, GeoCellWeather geoCellWeather,
			boolean useMetric, int idUnitWindSpeed, int idUnitPressure)
	{
		// Without a context or style nothing is drawn and null is returned.
		if (context == null || widgetStyle == null)
		{
			return null;
		}

		float scale = widgetStyle.getScaleWidgetRatio();
		// At least 1 pixel each way, since Bitmap.createBitmap rejects a zero or negative size.
		int width = Math.max(1, WidgetDesignHelper.getScaledValue(context, widgetStyle.getWidth(), scale));
		int height = Math.max(1, WidgetDesignHelper.getScaledValue(context, widgetStyle.getHeight(), scale));

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// A copy is sorted, so the style's own list keeps its order.
		List<LayerObject> listLayerObject = new ArrayList<LayerObject>();
		if (widgetStyle.getListLayerObject() != null)
		{
			listLayerObject.addAll(widgetStyle.getListLayerObject());
		}
		// Null entries are dropped first because the comparators would throw on them.
		listLayerObject.removeAll(Collections.singleton(null));
		// Collections.sort is stable, so layers with an equal z index draw in list order, later
		// ones on top.
		Collections.sort(listLayerObject, new OrderLayerObjectByZIndex());

		for (LayerObject layerObject : listLayerObject)
		{
			// Texts are filled before they are collected, so each one renders its fresh value.
			fillFontObjects(context, layerObject.getListFontObject(), sensorData, geoCellWeather, useMetric, idUnitWindSpeed, idUnitPressure);

			// equal z indexes keep this order: pictures under icons under texts
			List<WidgetObject> listWidgetObject = new ArrayList<WidgetObject>();
			if (layerObject.getListImageObject() != null) listWidgetObject.addAll(layerObject.getListImageObject());
			if (layerObject.getListWeatherObject() != null) listWidgetObject.addAll(layerObject.getListWeatherObject());
			if (layerObject.getListFontObject() != null) listWidgetObject.addAll(layerObject.getListFontObject());
			listWidgetObject.removeAll(Collections.singleton(null));
			Collections.sort(listWidgetObject, new OrderWidgetObjectByZIndex());

			for (WidgetObject widgetObject : listWidgetObject)
			{
				// Objects are drawn one after another on the same canvas, so later ones paint over
				// earlier ones.
				drawWidgetObject(context, canvas, widgetStyle, widgetObject, geoCellWeather);
			}
		}

		return bitmap;
	}

	/**
	 * Draws one object at its place: turned by rotation and rotateOut around its centre, faded by
	 * its opacity (0 opaque, 255 invisible).
	 */
	private void drawWidgetObject(Context context, Canvas canvas, WidgetStyle widgetStyle, WidgetObject widgetObject, GeoCellWeather geoCellWeather)
	{
		float scale = widgetStyle.getScaleWidgetRatio();
		int x = WidgetDesignHelper.getScaledValue(context, widgetObject.getX(), scale);
		int y = WidgetDesignHelper.getScaledValue(context, widgetObject.getY(), scale);
		int width = WidgetDesignHelper.getScaledValue(context, widgetObject.getWidth(), scale);
		int height = WidgetDesignHelper.getScaledValue(context, widgetObject.getHeight(), scale);
		// Opacity counts transparency: 0 gives alpha 255, 100 gives 155, and 255 or more gives 0.
		// Values below 0 clamp to alpha 255.
		int alpha = Math.max(0, Math.min(255, 255 - widgetObject.getOpacity()));

		// A fully transparent object is skipped without touching the canvas.
		if (alpha == 0)
		{
			return;
		}

		// restoreToCount below undoes the translation, the rotation and any alpha layer in one
		// step, so the next object starts from an untransformed canvas.
		int saveCount = canvas.save();
		// After the translation the object draws at 0,0 in its own coordinates.
		canvas.translate(x, y);
		float rotation = widgetObject.getRotation() + widgetObject.getRotateOut();
		if (rotation != 0)
		{
			// Rotating around width/2, height/2 turns the object about its own centre; rotation
			// and rotateOut add up, e.g. 30 and 15 give 45 degrees.
			canvas.rotate(rotation, width / 2f, height / 2f);
		}
		if (alpha < 255)
		{
			// The offscreen layer is blended at this alpha when the canvas is restored; opaque
			// objects skip it.
			canvas.saveLayerAlpha(null, alpha);
		}

		if (widgetObject instanceof FontObject)
		{
			// A text draws from a Picture built from the object and the scale; the width and
			// height above are not used for it.
			Picture picture = generateFontBitmap.getPictureByFontObjects(context, (FontObject) widgetObject, scale);
			if (picture != null)
			{
				canvas.drawPicture(picture);
			}
		}
		else if (widgetObject instanceof WeatherObject)
		{
			// The icon is rendered at exactly the object's scaled size and drawn unscaled.
			Bitmap bitmapIcon = getWeatherIconBitmap(context, (WeatherObject) widgetObject, geoCellWeather, width, height);
			if (bitmapIcon != null)
			{
				canvas.drawBitmap(bitmapIcon, 0, 0, null);
			}
		}
		else if (widgetObject instanceof ImageObject)
		{
			Bitmap bitmapImage = getImageBitmap(context, widgetStyle, (ImageObject) widgetObject);
			if (bitmapImage != null)
			{
				// A picture without a size of its own takes its bitmap's size, scaled like the
				// rest.
				if (width < 1 || height < 1)
				{
					width = WidgetDesignHelper.getScaledValue(context, bitmapImage.getWidth(), scale);
					height = WidgetDesignHelper.getScaledValue(context, bitmapImage.getHeight(), scale);
				}
				// The null source rect stretches the whole bitmap into the target rect.
				canvas.drawBitmap(bitmapImage, null, new Rect(0, 0, width, height), null);
			}
		}

		canvas.restoreToCount(saveCount);
	}

	private Bitmap getImageBitmap(Context context, WidgetStyle widgetStyle, ImageObject imageObject)
	{
		String fileName = imageObject.getFileName();
		// A style not loaded through getWidgetStyleFromZipByZipName has no zip name, so it shows
		// no pictures.
		if (fileName == null || widgetStyle.getZipFileName() == null)
		{
			return null;
		}

		// same place rule as the designer screen: the style's asset folder, else widget<type>
		String assetFolder = widgetStyle.getZipAssetFolderName();
		// Example: no asset folder and typeWidget 2 give widget2/ followed by the zip name.
		if (assetFolder == null || assetFolder.trim().length() < 1)
		{
			assetFolder = "widget" + widgetStyle.getTypeWidget();
		}

		Bitmap bitmap = HelperFile.getBitmapFromAssetWidgetZip(context, fileName, fileName,
				assetFolder + "/" + widgetStyle.getZipFileName(), null, null);
		if (bitmap == null)
		{
			return null;
		}

		// Hue 0 means no change and skips the copy; otherwise the hue change runs on a mutable
		// ARGB_8888 copy.
		if (imageObject.getColorHue() != 0)
		{
			bitmap = HelperWidgetDesignCommonLibrary.changeBitmapHue(bitmap.copy(Bitmap.Config.ARGB_8888, true), imageObject.getColorHue());
		}
		return bitmap;
	}

	/**
	 * The icon of the condition at the object's hour (its day when no hour is set), or of its own
	 * weatherIconCode when there is no weather; day or night by the sun times of that hour.
	 */
	private Bitmap getWeatherIconBitmap(Context context, WeatherObject weatherObject, GeoCellWeather geoCellWeather, int width, int height)
	{
		// A zero-size icon cannot be drawn, and createBitmap would reject it.
		if (width < 1 || height < 1)
		{
			return null;
		}

		// -999 means no hour is set; then dayId * 25 names slot 0 of that day, e.g. dayId 2 gives
		// 50, the whole of day 2.
		boolean isHourSet = weatherObject.getHourId() != -999;
		int hourId = isHourSet ? weatherObject.getHourId() : weatherObject.getDayId() * 25;

		// The forecast's code wins; the design's own weatherIconCode is only a fallback when there
		// is no data.
		String weatherCode = getWeatherCode(getForecastSlot(geoCellWeather, hourId));
		if (weatherCode == null)
		{
			weatherCode = weatherObject.getWeatherIconCode();
		}
		if (weatherCode == null)
		{
			return null;
		}

		boolean isDayTime = true;
		// Only a set hour or today is checked against the sun times; a later whole day always gets
		// the day icon.
		if (geoCellWeather != null && geoCellWeather.getDays() != null && (isHourSet || weatherObject.getDayId() == 0))
		{
			isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(geoCellWeather, weatherObject);
		}

		WeatherIconObject weatherIconObject = HelperWWO.getWeatherIconObject(context, weatherCode, weatherObject.getWeatherSetId());
		// The icon object supplies separate day and night drawables, and the weather set id
		// selects which set they come from.
		int resId = isDayTime ? weatherIconObject.getIconResDrawableDayId() : weatherIconObject.getIconResDrawableNightId();

		Drawable drawable = WeatherDrawableFactory.getInstance().getDrawable(context, resId);
		if (drawable == null)
		{
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// the drawable is shared through the cache, so its bounds are set for each draw
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		// Recolouring runs only when both colours are set.
		if (weatherObject.getColorOld() != null && weatherObject.getColorNew() != null)
		{
			replaceColor(bitmap, weatherObject.getColorOld(), weatherObject.getColorNew());
		}
		return bitmap;
	}

	/**
	 * Pixels of colorOld's RGB get colorNew's RGB; their own alpha (antialiased edges) stays.
	 */
	private static void replaceColor(Bitmap bitmap, int colorOld, int colorNew)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Copies all pixels into one int array of width*height entries.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++)
		{
			// Only the low 24 bits are compared, so the alpha of colorOld and colorNew is ignored,
			// and fully transparent pixels stay as they are. Example: colorOld 0xFFFF0000,
			// colorNew 0xFF00FF00 and a half-transparent red pixel 0x80FF0000 give 0x8000FF00.
			if ((pixels[i] & 0x00FFFFFF) == (colorOld & 0x00FFFFFF) && Color.alpha(pixels[i]) != 0)
			{
				pixels[i] = (pixels[i] & 0xFF000000) | (colorNew & 0x00FFFFFF);
			}
		}
		// Writing back needs a mutable bitmap; the one getWeatherIconBitmap creates blank is
		// mutable.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	/**
	 * Which forecast an hour id names, as HelperWidgetDesignCommonLibrary.isDayTime reads it:
	 * below 0 now; below 1000 day*25+slot (slot 0 the whole day, now for today, slot k the hour
	 * k-1); 1000+i, 4001+i and 5000+i the hour i hours from now; 2000+k today's slot k; 3000+ the
	 * analog clock's hour positions.
	 */
	private static class ForecastSlot
	{
		/**
		 * Set only when the id means now: below 0, 6000 or above, or slot 0 of day 0.
		 */
		Current current;
		Day day;
		Hourly hourly;
		/**
		 * Index into the days array; 0 by default, and past the last day getDay gives null.
		 */
		int dayIndex;
		/**
		 * -1 means no single hour (now or a whole day); the hour-of-forecast text then shows the
		 * current time.
		 */
		int hourOfDay = -1;
	}

	private static ForecastSlot getForecastSlot(GeoCellWeather geoCellWeather, int hourId)
	{
		ForecastSlot forecastSlot = new ForecastSlot();
		// Without weather an empty slot is returned, so every lookup yields null.
		if (geoCellWeather == null)
		{
			return forecastSlot;
		}

		Day[] days = geoCellWeather.getDays();
		int currentHour = HelperWidgetDesignCommonLibrary.getCurrentHourOfTheDay(geoCellWeather);

		if (hourId < 0 || hourId >= 6000)
		{
			forecastSlot.current = geoCellWeather.getCurrent();
		}
		else if (hourId < 1000 || (hourId >= 2000 && hourId < 3000))
		{
			// Example: 53 gives day 2 and slot 3, so hourly24[3] is read and hourOfDay is 2. Ids
			// 2000 to 2999 keep day 0, e.g. 2003 gives slot 3 of today.
			int slot = hourId % 25;
			forecastSlot.dayIndex = hourId < 1000 ? hourId / 25 : 0;
			if (slot > 0)
			{
				Day day = getDay(days, forecastSlot.dayIndex);
				Hourly[] hourly24 = day != null ? day.getHourly24() : null;
				// A short or missing hourly24 leaves hourly null, yet hourOfDay is still set.
				if (hourly24 != null && slot < hourly24.length)
				{
					forecastSlot.hourly = hourly24[slot];
				}
				forecastSlot.hourOfDay = slot - 1;
			}
			else if (forecastSlot.dayIndex == 0)
			{
				// Slot 0 of today means now; slot 0 of a later day leaves only the day record.
				forecastSlot.current = geoCellWeather.getCurrent();
			}
		}
		else if (hourId < 3000 || hourId >= 4000)
		{
			// Ids 1000, 4001 and 5000 all mean the current hour. Id 4000 gives -1, which finds no
			// hourly entry but is treated as now for the hour and day.
			int hoursFromNow = hourId < 2000 ? hourId - 1000 : (hourId < 5000 ? hourId - 4001 : hourId - 5000);
			forecastSlot.hourly = getHourly(HelperWidgetDesignCommonLibrary.getHourlyNext24HoursArray(geoCellWeather), hoursFromNow);
			// Example: current hour 22 and id 1005 give 5 hours ahead, so hour 3 of day 1.
			forecastSlot.hourOfDay = (currentHour + Math.max(0, hoursFromNow)) % 24;
			forecastSlot.dayIndex = (currentHour + Math.max(0, hoursFromNow)) / 24;
		}
		else
		{
			// Clock ids use (id mod 25) mod 12 as the position. With current hour 22 and id 3003,
			// position 3 is (3 - 10 + 12) mod 12 = 5 hours ahead, so hour 3 of day 1.
			int clockPosition = (hourId % 25) % 12;
			forecastSlot.hourly = getHourly(HelperWidgetDesignCommonLibrary.getHourlyAnalogNext12HoursArray(geoCellWeather), clockPosition);
			int hoursFromNow = (clockPosition - currentHour % 12 + 12) % 12;
			forecastSlot.hourOfDay = (currentHour + hoursFromNow) % 24;
			forecastSlot.dayIndex = (currentHour + hoursFromNow) / 24;
		}

		// The day is always resolved from dayIndex, so even ids that mean now carry today's record
		// as a fallback.
		forecastSlot.day = getDay(days, forecastSlot.dayIndex);
		return forecastSlot;
	}

	private static Hourly getHourly(Hourly[] hourlies, int index)
	{
		// Out-of-range or negative indexes give null instead of throwing.
		if (hourlies == null || index < 0 || index >= hourlies.length)
		{
			return null;
		}
		return hourlies[index];
	}

	private static Day getDay(Day[] days, int index)
	{
		if (days == null || index < 0 || index >= days.length)
		{
			return null;
		}
		return days[index];
	}

	private static String getWeatherCode(ForecastSlot forecastSlot)
	{
		// Priority is hourly, then current, then day; a day prefers its icon code to its
		// condition.
		if (forecastSlot.hourly != null)
		{
			return forecastSlot.hourly.getWeatherCondition();
		}
		if (forecastSlot.current != null)
		{
			return forecastSlot.current.getCondition();
		}
		if (forecastSlot.day != null)
		{
			return forecastSlot.day.getIconWeatherCode() != null ? forecastSlot.day.getIconWeatherCode() : forecastSlot.day.getCondition();
		}
		return null;
	}

	/**
	 * The text a font object shows, or null to keep its own text.
	 */
	private String getFontObjectText(Context context, FontObject fontObject, SensorData sensorData, GeoCellWeather geoCellWeather,
			boolean useMetric, int windUnit, int pressureUnit)
	{
		int type = fontObject.getTypeFontObject();
		// Static texts return null so fillFontObjects keeps the design's text.
		if (type == WidgetDesignHelper.FONT_TYPE_STATIC_TEXT)
		{
			return null;
		}

		// The calendar is set to the location's time zone offset, so clock texts show the local
		// time there.
		Calendar calendar = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(geoCellWeather);
		// Follows the device's 12/24-hour setting.
		boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);

		switch (type)
		{
			case WidgetDesignHelper.FONT_TYPE_TIME:
				// Clock, date, unit and sensor types need no weather and are answered before the
				// weather check.
				return formatCalendar(calendar, is24Hour ? "HH:mm" : "h:mm");
			case WidgetDesignHelper.FONT_TYPE_HOUR:
				return formatCalendar(calendar, is24Hour ? "HH" : "h");
			case WidgetDesignHelper.FONT_TYPE_MINUTE:
				return formatCalendar(calendar, "mm");
			case WidgetDesignHelper.FONT_TYPE_AM_PM:
				// 24-hour devices get an empty AM/PM text rather than "--".
				return is24Hour ? "" : formatCalendar(calendar, "a");
			case WidgetDesignHelper.FONT_TYPE_DATE:
				return formatCalendar(calendar, "EEE, d MMM");
			case WidgetDesignHelper.FONT_TYPE_MONTH_NAME:
				return HelperWidgetDesignCommonLibrary.getCurrentMonthNameByMonthId();
			case WidgetDesignHelper.FONT_TYPE_DAY_OF_MONTH:
				return formatCalendar(calendar, "d");
			case WidgetDesignHelper.FONT_TYPE_TEMPERATURE_UNIT:
				return useMetric ? "\u00B0C" : "\u00B0F";
			case WidgetDesignHelper.FONT_TYPE_SENSOR_TEMPERATURE:
				if (sensorData == null || sensorData.getTemperature() == NO_SENSOR_VALUE) return NO_VALUE;
				// Sensor temperatures are taken as Celsius; e.g. 21 becomes Math.round(21 * 9 / 5
				// + 32) = 70 in Fahrenheit.
				return (useMetric ? sensorData.getTemperature() : Math.round(sensorData.getTemperature() * 9f / 5f + 32f)) + "\u00B0";
			case WidgetDesignHelper.FONT_TYPE_SENSOR_HUMIDITY:
				if (sensorData == null || sensorData.getHumidity() == NO_SENSOR_VALUE) return NO_VALUE;
				return sensorData.getHumidity() + "%";
			case WidgetDesignHelper.FONT_TYPE_SENSOR_PRESSURE:
				if (sensorData == null || sensorData.getPressure() == NO_SENSOR_VALUE) return NO_VALUE;
				// The sensor pressure goes through the same unit conversion as provider pressure,
				// passed as an mbar string.
				return getPressureText("" + sensorData.getPressure(), pressureUnit);
		}

		// Every remaining type, unknown ones included, shows "--" when there is no weather.
		if (geoCellWeather == null)
		{
			return NO_VALUE;
		}

		ForecastSlot forecastSlot = getForecastSlot(geoCellWeather, fontObject.getHourId());
		Current current = forecastSlot.current;
		Day day = forecastSlot.day;
		Hourly hourly = forecastSlot.hourly;
		String value = null;

		switch (type)
		{
			case WidgetDesignHelper.FONT_TYPE_DAY_NAME:
				// The day name skips the final blank check; getDayName always returns text.
				return getDayName(day, calendar, forecastSlot.dayIndex);
			case WidgetDesignHelper.FONT_TYPE_LOCATION:
				// Falls back to the short address; the break sends the value through the final
				// blank check.
				value = geoCellWeather.getLocationName() != null ? geoCellWeather.getLocationName() : geoCellWeather.getAddressShort();
				break;
			case WidgetDesignHelper.FONT_TYPE_LAST_REFRESH:
				// Date takes the fetch time as milliseconds, and the formatter uses the device's
				// time zone, not the location's calendar.
				return geoCellWeather.getFetchTime() > 0
						? new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", Locale.getDefault()).format(new Date(geoCellWeather.getFetchTime()))
						: NO_VALUE;
			case WidgetDesignHelper.FONT_TYPE_HOUR_OF_FORECAST:
				// With no single hour (ids that mean now, or whole days), the current local time
				// is shown instead.
				if (forecastSlot.hourOfDay < 0) return formatCalendar(calendar, is24Hour ? "HH:mm" : "h a");
				// The 12-hour form uses (h + 11) % 12 + 1, so hour 0 gives 12 AM and hour 13 gives
				// 1 PM.
				return is24Hour ? String.format(Locale.US, "%02d:00", forecastSlot.hourOfDay)
						: ((forecastSlot.hourOfDay + 11) % 12 + 1) + (forecastSlot.hourOfDay < 12 ? " AM" : " PM");
			case WidgetDesignHelper.FONT_TYPE_TEMPERATURE:
			case WidgetDesignHelper.FONT_TYPE_TEMPERATURE_WITH_UNIT:
				// Tries hourly, then current, then day; the current and day numbers are turned
				// into strings by concatenation.
				if (hourly != null) value = useMetric ? hourly.getTemperatureC() : hourly.getTemperatureF();
				else if (current != null) value = "" + (useMetric ? current.getTempatureCelcius() : current.getTempatureFahrenheit());
				else if (day != null) value = "" + (useMetric ? day.getTempatureCelcius() : day.getTempatureFahrenheit());
				if (value == null) return NO_VALUE;
				// Example with metric 21: TEMPERATURE shows "21°" and TEMPERATURE_WITH_UNIT shows
				// "21°C".
				return value + (type == WidgetDesignHelper.FONT_TYPE_TEMPERATURE ? "\u00B0" : (useMetric ? "\u00B0C" : "\u00B0F"));
			case WidgetDesignHelper.FONT_TYPE_TEMPERATURE_HIGH:
				// High and low come only from the day record.
				return day == null ? NO_VALUE : (useMetric ? day.getHighCelcius() : day.getHighFahrenheit()) + "\u00B0";
			case WidgetDesignHelper.FONT_TYPE_TEMPERATURE_LOW:
				return day == null ? NO_VALUE : (useMetric ? day.getLowCelcius() : day.getLowFahrenheit()) + "\u00B0";
			case WidgetDesignHelper.FONT_TYPE_FEELS_LIKE:
				if (hourly != null) value = useMetric ? hourly.getFeelsLikeC() : hourly.getFeelsLikeF();
				else if (current != null) value = useMetric ? current.getFeelsLikeC() : current.getFeelsLikeF();
				else if (day != null) value = useMetric ? day.getFeelsLikeC() : day.getFeelsLikeF();
				return isBlank(value) ? NO_VALUE : value + "\u00B0";
			case WidgetDesignHelper.FONT_TYPE_CONDITION:
				String weatherCode = getWeatherCode(forecastSlot);
				// The code is mapped to its condition text through the WWO icon table.
				return weatherCode == null ? NO_VALUE : HelperWWO.getWeatherIconObject(context, weatherCode).getWeatherConditionText();
			case WidgetDesignHelper.FONT_TYPE_HUMIDITY:
				if (hourly != null) value = hourly.getHumidity();
				else if (current != null) value = current.getHumidity();
				else if (day != null) value = day.getHumidity();
				return isBlank(value) ? NO_VALUE : value + "%";
			case WidgetDesignHelper.FONT_TYPE_PRESSURE:
				if (hourly != null) value = hourly.getPressure();
				else if (current != null) value = current.getPressure();
				else if (day != null) value = day.getPressure();
				// Provider pressure is passed on as mbar text and converted to pressureUnit.
				return isBlank(value) ? NO_VALUE : getPressureText(value, pressureUnit);
			case WidgetDesignHelper.FONT_TYPE_WIND_SPEED:
				if (hourly != null) value = hourly.getWindspeedKmph();
				else if (current != null) value = current.getWindSpeedKm();
				else if (day != null) value = day.getWindspeedKmph();
				// Speeds are read in km/h, then converted and labelled for windUnit.
				return isBlank(value) ? NO_VALUE
						: Constants.getWindSpeedValueInString(value, windUnit) + " " + Constants.getWindDistanceTextByUnitId(windUnit);
			case WidgetDesignHelper.FONT_TYPE_WIND_DIRECTION:
				if (hourly != null) value = hourly.getWindDir16Point();
				else if (current != null) value = current.getWindDir();
				else if (day != null) value = day.getWindDir16Point();
				break;
			case WidgetDesignHelper.FONT_TYPE_PRECIP:
				if (hourly != null) value = hourly.getPrecip();
				else if (current != null) value = current.getPrecipMM();
				else if (day != null) value = day.getPrecip();
				// The numeric check keeps Float.parseFloat from throwing. Metric keeps the raw
				// text, and imperial prints inches to two decimals.
				if (isBlank(value) || !Constants.isNumeric(value)) return NO_VALUE;
				return useMetric ? value + " mm"
						: String.format(Locale.US, "%.2f in", HelperWidgetDesignCommonLibrary.getInchesFromMM(Float.parseFloat(value)));
			case WidgetDesignHelper.FONT_TYPE_PRECIP_PROBABILITY:
				// Current conditions have no probability; -1 stands for none and shows "--".
				int precipProbability = hourly != null ? hourly.getPrecipProbability() : (day != null ? day.getPrecipProbability() : -1);
				return precipProbability < 0 ? NO_VALUE : precipProbability + "%";
			case WidgetDesignHelper.FONT_TYPE_SUNRISE:
				// Sun times are shown as the day record gives them.
				if (day != null) value = day.getSunrise();
				break;
			case WidgetDesignHelper.FONT_TYPE_SUNSET:
				if (day != null) value = day.getSunset();
				break;
			case WidgetDesignHelper.FONT_TYPE_VISIBILITY:
				if (hourly != null) value = hourly.getVisibility();
				else if (current != null) value = current.getVisibility();
				else if (day != null) value = day.getVisibility();
				if (isBlank(value)) return NO_VALUE;
				// Mode 1 asks getMileOrKm for kilometres and mode 2 for miles, matching the unit
				// label appended.
				return HelperWidgetDesignCommonLibrary.getMileOrKm(value, useMetric ? 1 : 2) + (useMetric ? " km" : " mi");
			case WidgetDesignHelper.FONT_TYPE_UV_INDEX:
				// Concatenation would turn a null into "null", which isBlank also catches.
				if (current != null) value = "" + current.getUvIndex();
				else if (day != null) value = "" + day.getUvIndex();
				break;
			// Reached only when weather is present; returning null keeps the design's text.
			default:
				// an unknown type keeps the design's text
				return null;
		}

		// Shared end for the break cases: a blank or "null" value shows "--".
		return isBlank(value) ? NO_VALUE : value;
	}

	private static String getPressureText(String pressureMbar, int pressureUnit)
	{
		// Joins the converted number and the unit name with a space.
		return Constants.getPressureValueInString(pressureMbar, pressureUnit) + " " + Constants.getPressureTextByUnitId(pressureUnit);
	}

	private static String getDayName(Day day, Calendar calendar, int dayIndex)
	{
		// The day's own "yyyy-MM-dd" date wins; it is parsed in Locale.US and printed as a short
		// weekday in the device locale.
		if (day != null && day.getDate() != null)
		{
			try
			{
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				return new SimpleDateFormat("EEE", Locale.getDefault()).format(simpleDateFormat.parse(day.getDate()));
			}
			catch (Exception e)
			{
				// A bad date is only logged; the offset calendar below supplies the name.
				Log.e(TAG, "GenerateBitmap day date " + day.getDate());
			}
		}
		// The clone leaves the passed calendar unchanged; e.g. dayIndex 2 on a Friday gives "Sun".
		Calendar calendarOfDay = (Calendar) calendar.clone();
		calendarOfDay.add(Calendar.DAY_OF_YEAR, dayIndex);
		return formatCalendar(calendarOfDay, "EEE");
	}

	private static String formatCalendar(Calendar calendar, String pattern)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
		// The formatter takes the calendar's time zone; otherwise it would print the device's
		// local time.
		simpleDateFormat.setTimeZone(calendar.getTimeZone());
		return simpleDateFormat.format(calendar.getTime());
	}

	private static boolean isBlank(String value)
	{
		// The literal "null" counts as blank because string concatenation turns null into it.
		return value == null || value.trim().length() == 0 || value.equals("null");
	}
}
