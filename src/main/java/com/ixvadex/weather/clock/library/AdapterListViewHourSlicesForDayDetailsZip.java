/*
 * Shows the hourly forecast rows of one day as bitmaps rendered from a zip style. getView asks
 * getBitmapFromMemCache for each row, and on a cache miss that method renders the row with
 * generateBitmapForRow. The loading bitmap appears only when neither gives a bitmap. getCount
 * limits today's list to the hours left in the day.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

public class AdapterListViewHourSlicesForDayDetailsZip extends
		ArrayAdapter<Integer> {
	private class ViewHolder {
		ImageView imageViewForZip;
	}

	private Activity activity;
	private GeoCellWeather geoCellWeather;
	private int dayId;

	private LruCache<Integer, Bitmap> mLruCache;

	private int layoutId;

	GenerateBitmap generateBitmap;
	
	Bitmap bitmapLoading;
	
	/**
	 * Passes a null context and resource 0 to ArrayAdapter and sets no field, so activity,
	 * geoCellWeather, dayId, mLruCache, layoutId and bitmapLoading must be assigned before the
	 * list asks for rows.
	 */
	protected AdapterListViewHourSlicesForDayDetailsZip() {
		super(null, 0);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(Constants.LOG_TAG,
				"ListViewHourSlicesAdapter getView position=" + position);
		ViewHolder viewHolder;
		if (convertView == null) {
			Log.d(Constants.LOG_TAG,
					"ListViewHourSlicesAdapter getView rowView == null");
			convertView = activity.getLayoutInflater().inflate(layoutId,
					parent, false);
			viewHolder = new ViewHolder();

			viewHolder.imageViewForZip = (ImageView) convertView
					.findViewById(R.id.imageViewForZip);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Bitmap bitmap = null;
		// Created before the cache lookup because generateBitmapForRow renders through this field;
		// without it a cache miss would reach a null reference.
		generateBitmap = new GenerateBitmap();

		bitmap = getBitmapFromMemCache(position);

		if (bitmap != null) {
			viewHolder.imageViewForZip.setImageBitmap(bitmap);
		} else {
			viewHolder.imageViewForZip.setImageBitmap(bitmapLoading);
		}

		return convertView;

	}

	@Override
	public int getCount() {
		// Day 0 is today: at a current hour of 15 it lists 24 - 15 = 9 rows, while any other day
		// lists all 24.
		if (dayId != 0) {
			return 24;
		}
		return 24 - HelperWidgetDesignCommonLibrary
				.getCurrentHourOfTheDay(geoCellWeather);

	}

	public Bitmap getBitmapFromMemCache(int key) {

		Bitmap bitmap = mLruCache.get(key);

		// Rows missing from the cache are generated
		if (bitmap == null) {
			// The generated bitmap is returned but not put into the cache, so the same row is
			// rendered again on its next miss.
			bitmap = generateBitmapForRow(key,
					Constants.isUseMetricEnabled(activity));
		}

		return bitmap;
	}

	private Bitmap generateBitmapForRow(int position, boolean isUseMetric) {
	
		WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_row_day_details.zip");

		// Hour ids advance by 25 per day: day 0, row 0 is id 1, and day 1, row 3 is 1*25 + 1 + 3 =
		// 29.
		widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(
				activity, widgetStyle, (dayId * 25 + 1 + position));

		// Application ids 4 and 6 recolour the main font; every other id sets only the glow
		// colour.
		if (Constants.getApplicationWeatherClockId() == 4 
				|| Constants.getApplicationWeatherClockId() == 6) {
			HelperWidgetStyle
			.changeWidgetStyleFontMainColor(
					widgetStyle,
					-16743216,
					ApplicationMain.getIntegerPrimaryMainColor(activity));						
		} else {
			HelperWidgetStyle
					.changeWidgetStyleFontGlowColor(
							widgetStyle,
							ApplicationMain
									.getIntegerPrimaryGlowColor(activity));		
		}				

		// Unit settings are read on each render, so a changed unit appears in rows rendered
		// afterwards.
		int idUnitWindSpeed = Constants.getIdUnitWindSpeed(activity);
		int idUnitPressure = Constants.getIdUnitPressure(activity);		
				
		return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle,
				geoCellWeather, isUseMetric, idUnitWindSpeed, idUnitPressure);
	}

}
