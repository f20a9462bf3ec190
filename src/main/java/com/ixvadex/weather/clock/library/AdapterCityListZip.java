/*
 * Lists saved cities as prerendered bitmap rows, rendering them in the background and showing a
 * loading image until each one is ready. The constructor starts ListLoadAsyncTask on the thread
 * pool. For each city the task renders an unselected and a selected bitmap, stores them in the
 * LruCache handed in by the caller, and publishes progress so the adapter refreshes. getView then
 * picks one of the two cached bitmaps by the city's selection flag, sets the fetching indicator
 * and the location icon, and reports delete taps to the listener.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import java.util.ArrayList;

public class AdapterCityListZip extends ArrayAdapter<GeoCellWeather> {
	private final Activity activity;
	private ArrayList<GeoCellWeather> arrayListGeoCellWeather;
	/**
	 * Supplies the row drawables every row shares: the delete icon, the location icon and the
	 * loading placeholder.
	 */
	FragmentCityListZip fragmentCityListZip;
	/**
	 * When true, rows follow the widget's selection flag and never show the fetching indicator.
	 */
	private boolean isFromWidget;
	
	private OnItemDeletedListener onItemDeletedListener;
	
	/**
	 * Glow colour applied to both row bitmaps in the last rendering branch of the task.
	 */
	private int integerPrimaryGlowColor;

	private int colorPrimaryFont;
	private int colorPrimary;
	private int colorPrimaryDarker;
	
    /**
     * Owned by the caller and keyed by row index, e.g. "3" for the plain bitmap of row 3 and
     * "3selected" for its selected one; the key is the index, not the city, so a bitmap belongs to
     * whichever city sits at that index.
     */
    LruCache<String, Bitmap> mLruCache;

	private class ViewHolder {
		ImageView imageViewForZip;
		ImageView imageViewUseMyLocationIcon;
		ImageView imageViewDeleteCurrentCity;
		LinearLayout linearLayoutFetchingWeather;
	}

	public AdapterCityListZip(Activity activity,
			FragmentCityListZip fragmentCityListZip2, int resource,
			ArrayList<GeoCellWeather> arrayListGeoCellWeather2, LruCache<String, Bitmap> mLruCache2, OnItemDeletedListener onItemDeletedListener2, boolean isFromWidget2) {
		super(activity, resource, arrayListGeoCellWeather2);
		this.activity = activity;
		this.fragmentCityListZip = fragmentCityListZip2;
		this.arrayListGeoCellWeather = arrayListGeoCellWeather2;
		this.onItemDeletedListener = onItemDeletedListener2;
		this.isFromWidget = isFromWidget2;
		this.mLruCache = mLruCache2;
		
		integerPrimaryGlowColor = ApplicationMain
				.getIntegerPrimaryGlowColor(activity);
		
		colorPrimaryFont = MainFragmentActivity
				.getColorPrimaryFont(activity);
		
		colorPrimary = MainFragmentActivity.getColorPrimary(activity);
		colorPrimaryDarker = MainFragmentActivity.getColorPrimaryDarker(activity);
		
		// Rendering starts as soon as the adapter is built, so rows first appear with the loading
		// bitmap and fill in as each city's bitmaps are cached.
		new ListLoadAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{});	
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(Constants.LOG_TAG, "AdapterCityList getView START");
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_view_city_element_zip, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.imageViewForZip = (ImageView) convertView
					.findViewById(R.id.imageViewForZip);

			viewHolder.imageViewDeleteCurrentCity = (ImageView) convertView
					.findViewById(R.id.imageViewDeleteCurrentCity);

			viewHolder.linearLayoutFetchingWeather = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutFetchingWeather);

			viewHolder.imageViewUseMyLocationIcon = (ImageView) convertView
					.findViewById(R.id.imageViewUseMyLocationIcon);

			// The delete and location icons are the same for every row, so they are set only when
			// a row is inflated.
			viewHolder.imageViewDeleteCurrentCity
					.setImageDrawable(fragmentCityListZip.stateListDrawableForDeleteCity);

				viewHolder.imageViewUseMyLocationIcon
						.setImageBitmap(fragmentCityListZip.bitmapPagePointLocationSelected);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		
		final GeoCellWeather geoCellWeather = arrayListGeoCellWeather.get(position);
		
		// A null city leaves the recycled row exactly as it was last drawn.
		if (geoCellWeather == null){
			return convertView;
		}
		
		// The indicator shows only while a fetch is in progress, the caller is the app rather than
		// a widget, and a network is available; any other case hides it.
		if (geoCellWeather.isFetching() && !isFromWidget){
			new HelperWeatherLibrary();
			if (HelperWeatherLibrary.isNetworkAvailable(activity)){
				viewHolder.linearLayoutFetchingWeather.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.linearLayoutFetchingWeather.setVisibility(View.GONE);
			}
		}
		else{
			viewHolder.linearLayoutFetchingWeather.setVisibility(View.GONE);
		}

		if (geoCellWeather.isUseMyLocationEnabled()){
			viewHolder.imageViewUseMyLocationIcon.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.imageViewUseMyLocationIcon.setVisibility(View.GONE);
		}

		// Deleted items are reported with the negative, one-based position
		viewHolder.imageViewDeleteCurrentCity.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {					
				// Position 0 is reported as -1 and position 2 as -3, so the value is never zero or
				// positive.
				onItemDeletedListener.onItemDeleted(getContext(), -(position + 1));
			}
		});

		Bitmap bitmap = null;
		
		// Selected rows read the "selected" key and others the plain key; a cache miss shows the
		// fragment's loading bitmap until the task's next refresh redraws the row.
		if (isFromWidget ? geoCellWeather.isSelectedWeatherForWidget() : geoCellWeather.isSelectedWeather()) {
			
			bitmap = getBitmapFromMemCache(position + "selected");
					
			if (bitmap != null){
				viewHolder.imageViewForZip.setImageBitmap(bitmap);
			}
			else{
				viewHolder.imageViewForZip.setImageBitmap(fragmentCityListZip.bitmapLoading);
			}
		}
		else {
			bitmap = getBitmapFromMemCache("" + position);
			
			if (bitmap != null){
				viewHolder.imageViewForZip.setImageBitmap(bitmap);
			}
			else{
				viewHolder.imageViewForZip.setImageBitmap(fragmentCityListZip.bitmapLoading);
			}
			
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Counts the same list the task walks, so rows and cache keys line up by index.
		return arrayListGeoCellWeather.size();
	}
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		
		mLruCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemCache(String key) {
		return mLruCache.get(key);
    }
			
	/**
	 * Renders the row bitmaps off the main thread; a published bitmap is only a signal, since
	 * onProgressUpdate ignores its value.
	 */
	class ListLoadAsyncTask extends AsyncTask<Integer, Bitmap, Bitmap> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Bitmap doInBackground(Integer... arg0) {

			Bitmap  bitmap = null;

			GenerateBitmap generateBitmap = new GenerateBitmap();

			// Read once per run, and rows already cached are reused as they are unless flagged for
			// refresh.
			boolean isUseMetricEnabled = Constants.isUseMetricEnabled(activity);
			
            for (int i = 0; i < arrayListGeoCellWeather.size(); i++) {
                Bitmap bitmapByZipName = getBitmapFromMemCache("" + i);
                Bitmap bitmapSelectedByZipName = getBitmapFromMemCache(i + "selected");

                GeoCellWeather geoCellWeather = arrayListGeoCellWeather.get(i);

                // Cities that are null or lack current or daily data get no cache entry, so their
                // rows keep the loading bitmap.
                if (geoCellWeather == null) {
                    continue;
                }

                if (geoCellWeather.getCurrent() == null || geoCellWeather.getDays() == null){
                    continue;
                    
               }
                
				// A row is reused only if both of its bitmaps are cached. If a refresh is pending,
				// the flag is cleared in memory and in storage and the row is rendered again, so
				// the next run reuses the new bitmaps.
				if (bitmapByZipName !=null && bitmapSelectedByZipName != null) {
					if (geoCellWeather.isRefreshNeededCityList()) {
						geoCellWeather.setRefreshNeededCityList(false);

						HelperWeatherClockLibrary
								.setRefreshNeededCityListFlagToGeoCellWeather(
										activity, geoCellWeather, false);
					} else {
                       publishProgress(bitmapByZipName);				
						continue;
					}
				}

				// The row style is reloaded from the assets zip for each city, because the
				// branches below change the style object in place.
				WidgetStyle widgetStyle = GenerateBitmap
						.getWidgetStyleFromZipByZipName(activity,
								"main","widget_row_city_list.zip");
				widgetStyle.setZipAssetFolderName("main");
				
				// Application ids 4, 1 and 2 recolour the font. Id 2 also recolours the weather
				// icons and draws unselected text with alpha 150, and its selected row reuses the
				// plain zip with the main colour as text.
				if (Constants.getApplicationWeatherClockId() == 4 
				|| 
				Constants.getApplicationWeatherClockId() == 1
				||
				Constants.getApplicationWeatherClockId() == 2){
					int colorText = ApplicationMain.getIntegerPrimaryMainColor(activity);
					
					if (Constants.getApplicationWeatherClockId() == 2){
						HelperWidgetStyle.changeWidgetStyleWeatherObjectSvgColor(widgetStyle,
						-21423,
						ApplicationMain.getIntegerPrimaryMainColor());
						
						colorText = ColorUtils.setAlphaComponent(
								-16743216,
		                        150);
					}
												
					int glowColor = -16743216;
									
					HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, glowColor, colorText);
				
					bitmap = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, isUseMetricEnabled, geoCellWeather);
					
					WidgetStyle widgetStyleSelected;
										
					if (Constants.getApplicationWeatherClockId() == 2){
						widgetStyleSelected = GenerateBitmap
								.getWidgetStyleFromZipByZipName(activity,
										"main","widget_row_city_list.zip");
						widgetStyleSelected.setZipAssetFolderName("main");

						HelperWidgetStyle.changeWidgetStyleWeatherObjectSvgColor(widgetStyleSelected,
								-21423,
								ApplicationMain.getIntegerPrimaryMainColor());

						colorText = ApplicationMain.getIntegerPrimaryMainColor(activity);					
					}
					else{
						widgetStyleSelected = GenerateBitmap
								.getWidgetStyleFromZipByZipName(activity,
										"main","widget_row_city_list_selected.zip");
						widgetStyleSelected.setZipAssetFolderName("main");
					}
					
					HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleSelected, glowColor, colorText);
					bitmapSelectedByZipName = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleSelected, isUseMetricEnabled, geoCellWeather);
				}
				else if (Constants.isApplicationUnityWeather()){
						int color = ColorUtils.setAlphaComponent(
								ApplicationMain.getIntegerPrimaryMainColor(activity),
		                        ApplicationMain.getIntegerOpacity());
						
						int colorMainFont = -16743216;
						
						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, 0);
						
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, colorMainFont, color);						
						
						bitmap = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, isUseMetricEnabled, geoCellWeather);

						WidgetStyle widgetStyleSelected = GenerateBitmap
								.getWidgetStyleFromZipByZipName(activity,
										"main","widget_row_city_list_selected.zip");
						widgetStyleSelected.setZipAssetFolderName("main");
						
						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleSelected, 0);
						
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleSelected, colorMainFont, color);						

						bitmapSelectedByZipName = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleSelected, isUseMetricEnabled, geoCellWeather);
				}				
				else{
					//1.Selected
					//Colors
					HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);
						
					//Sizes
					HelperWidgetStyle.changeWidgetStyleFontGlowSizeByValue(activity, widgetStyle,5);

					// The same style object is changed between the two renders, so the selected
					// bitmap must be drawn before the glow size changes again for the unselected
					// one.
					bitmapSelectedByZipName = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, isUseMetricEnabled, geoCellWeather);
					
					//2.Deselected
					//Sizes
					HelperWidgetStyle.changeWidgetStyleFontGlowSizeByValue(activity, widgetStyle,-10);
					
					bitmap = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, isUseMetricEnabled, geoCellWeather);										
			}	

                // Row i is stored before progress is published, so the refresh that follows finds
                // both bitmaps in the cache.
                addBitmapToMemoryCache("" + i, bitmap);
                addBitmapToMemoryCache(i + "selected", bitmapSelectedByZipName);
                
                publishProgress(bitmap);				

			}
			// Always returns null; results reach the list only through the cache.
			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... bitmaps) {
			super.onProgressUpdate(bitmaps);
	    	Log.d(Constants.LOG_TAG, "AdapterCityList ListLoadAsyncTask onProgressUpdate()");
			
       		// Redraws the visible rows, and getView reads the fresh cache entries.
       		notifyDataSetChanged();

		}
		@Override
		protected void onPostExecute(Bitmap result) {
	    	Log.d(Constants.LOG_TAG, "AdapterCityList ListLoadAsyncTask onPostExecute()");
													
		}
	}

}
