/*
 * Builds a sticky-header list of daily forecasts: 10 rows for weather provider 3 and 7 for any
 * other provider. The constructor sets up a KB-sized bitmap cache and a "Loading..." placeholder.
 * A background task then renders day header bitmaps under "<day>header" and refreshes the list
 * after each one. Row bodies are day detail bitmaps cached under the bare day number by
 * loadDetailBitmap. getView and getHeaderView both show the placeholder until their key is cached.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AdapterListViewNext10Days extends ArrayAdapter<Integer> implements StickyListHeadersAdapter {
    WidgetStyle widgetStyle;
    /**
     * Default row count; it stays 10 when the constructor returns early for missing weather data.
     */
    private int count = 10;
    private LayoutInflater inflater;
    private GeoCellWeather geoCellWeather;
    private int integerPrimaryHue;
    private Bitmap bitmapLoading;
    private int layoutId;
    private final Activity activity;
    int currentHourOfTheDay;
    ListLoadAsyncTask listLoadAsyncTask;
    Hourly[] hourlyNext24HoursArray;


    private LruCache<String, Bitmap> mLruCache;

    public AdapterListViewNext10Days(Activity activity, int layoutId, GeoCellWeather geoCellWeather) {
        super(activity, layoutId);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.layoutId = layoutId;
        this.geoCellWeather = geoCellWeather;

        // Without weather data nothing below runs: mLruCache and bitmapLoading stay null, the task
        // never starts, and every row gets the null placeholder.
        if (geoCellWeather == null || geoCellWeather.getDays() == null)
            return;

        if (geoCellWeather.getWeatherProviderId() == 3) {
            count = 10;
        } else {
            count = 7;
        }


        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        Log.d("Weather_Library", "max memory " + maxMemory + " cache size " + cacheSize);
        // With a 256 MB max heap the cache holds 32768 KB of bitmaps, because sizeOf measures each
        // entry in KB.
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };

        integerPrimaryHue = HelperWeatherClockLibrary.getIntegerPrimaryHue(activity);

        currentHourOfTheDay = HelperWidgetDesignCommonLibrary.getCurrentHourOfTheDay(geoCellWeather);

        hourlyNext24HoursArray = HelperWidgetDesignCommonLibrary.getHourlyNext24HoursArray(geoCellWeather);

        GenerateBitmap generateBitmap = new GenerateBitmap();

        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_text_midsize_left.zip");
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, "Loading...");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        // This placeholder is shown by getView and getHeaderView until a bitmap exists under the
        // requested key.
        bitmapLoading = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);


        // Cancels any task the field already holds, then starts a new one whose argument is
        // ignored.
        stopLoading();
        listLoadAsyncTask = new ListLoadAsyncTask();
        listLoadAsyncTask.execute(0);


    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder of a recycled header view, so findViewById runs only for newly
        // inflated headers.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header_zip, parent, false);
            holder.imageViewForZip = (ImageView) convertView.findViewById(R.id.imageViewForZip);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


            // Reads the key that doInBackground wrote for day i, so header position 2 shows day 2.
            Bitmap bitmap = getBitmapFromMemCache(position + "header");
            if (bitmap != null) {
                holder.imageViewForZip.setImageBitmap(bitmap);
            } else {
                holder.imageViewForZip.setImageBitmap(bitmapLoading);
            }


        return convertView;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Keeps the first bitmap per key; a repeated key is ignored while the entry is still
        // cached.
        if (getBitmapFromMemCache(key) == null) {
            mLruCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mLruCache == null ? null : mLruCache.get(key);
    }

    /**
     * Renders day header bitmaps in the background; each published bitmap only triggers a list
     * refresh, and views read the bitmap from the cache.
     */
    class ListLoadAsyncTask extends AsyncTask<Integer, Bitmap, Bitmap> {
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = null;
            GenerateBitmap generateBitmap = new GenerateBitmap();

            boolean useMetricEnabled = Constants.isUseMetricEnabled(activity);

            // Always renders 10 headers, even when count is 7, and checks cancellation before each
            // day so stopLoading stops at the next day boundary.
            for (int i = 0; i < 10; i++) {
                if (isCancelled()) {
                    break;
                }

                WidgetStyle rowWidgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_next10days_row.zip");

                // Same recolouring per app as the detail rows: stroke and black main for id 2,
                // theme main colour for id 4, theme colour with opacity and no glow for the Unity
                // app, and glow only otherwise.
                if (Constants.getApplicationWeatherClockId() == 2) {

                    int primaryStrokeColor = ApplicationMain.getIntegerPrimaryStrokeColor(activity);
                    HelperWidgetStyle.changeWidgetStyleFontStrokeColor(rowWidgetStyle, 0xFF000001, primaryStrokeColor);
                    HelperWidgetStyle.changeWidgetStyleFontMainColor(rowWidgetStyle, 0xFF0084D0, 0xFF000000);
                } else if (Constants.getApplicationWeatherClockId() == 4) {
                    int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
                    HelperWidgetStyle.changeWidgetStyleFontMainColor(rowWidgetStyle, 0xFF0084D0, primaryMainColor);
                } else if (Constants.isApplicationUnityWeather()) {

                    int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
                    int opacity = ApplicationMain.getIntegerOpacity();
                    primaryMainColor = ColorUtils.setAlphaComponent(primaryMainColor, opacity);
                    HelperWidgetStyle.changeWidgetStyleFontGlowColor(rowWidgetStyle, 0);
                    HelperWidgetStyle.changeWidgetStyleFontMainColor(rowWidgetStyle, 0xFF0084D0, primaryMainColor);

                } else {
                    HelperWidgetStyle.changeWidgetStyleFontGlowColor(rowWidgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
                }
                // Day i gets id i * 25, so day 2 gets 50, one below 51, which is the first hour id
                // the hourly adapter uses for day 2.
                rowWidgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(activity, rowWidgetStyle, i * 25);

                // This overload takes the metric flag before the weather data and takes no wind or
                // pressure unit ids.
                bitmap = generateBitmap.getBitmapByWidgetStyle(activity, rowWidgetStyle, useMetricEnabled, geoCellWeather);


                // The key is the day index plus "header", which is what getHeaderView looks up for
                // the same position.
                addBitmapToMemoryCache(i + "header", bitmap);
                publishProgress(bitmap);
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... bitmap) {
            super.onProgressUpdate(bitmap);
            AdapterListViewNext10Days.this.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // doInBackground returns null, so this branch logs whenever the task completes without
            // cancellation.
            Log.d(Constants.LOG_TAG, "ListLoadAsyncTask onPostExecute() AdapterListViewNext10Days ");
            if (bitmap == null) {
                Log.d(Constants.LOG_TAG, "ListLoadAsyncTask onPostExecute() bitmap is NULL AdapterListViewNext10Days");
            }

        }
    }

    public void stopLoading() {
        // cancel(true) interrupts the worker thread, and cached bitmaps remain in the cache.
        if (listLoadAsyncTask != null) {
            listLoadAsyncTask.cancel(true);
        }
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        ViewHolder holder;
        if (rowView == null) {
            Log.d(Constants.LOG_TAG, "AdapterListViewNext10Days getView rowView == null");
            rowView = activity.getLayoutInflater().inflate(
                    layoutId, parent, false);

            holder = new ViewHolder();
            holder.imageViewForZip = (ImageView) rowView.findViewById(R.id.imageViewForZip);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }


        // Detail bitmaps exist under the bare position only after loadDetailBitmap(position);
        // before that the placeholder is shown.
        Bitmap bitmap = getBitmapFromMemCache("" + position);
        if (bitmap != null) {
            holder.imageViewForZip.setImageBitmap(bitmap);
        } else {
            holder.imageViewForZip.setImageBitmap(bitmapLoading);
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return count;
    }

    private class ViewHolder {
        ImageView imageViewForZip;
    }

    /**
     * Renders one day's expanded detail with its own GenerateBitmap instance and the current
     * metric setting, after the same per-app recolouring as the headers.
     */
    private Bitmap generateDetailBitmap(int dayId) {
        GenerateBitmap generateBitmap = new GenerateBitmap();
        boolean useMetricEnabled = Constants.isUseMetricEnabled(activity);

        widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_row_10day_details.zip");
        if (Constants.getApplicationWeatherClockId() == 2) {

            int primaryStrokeColor = ApplicationMain.getIntegerPrimaryStrokeColor(activity);
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, 0xFF000001, primaryStrokeColor);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xFF0084D0, 0xFF000000);
        } else if (Constants.getApplicationWeatherClockId() == 4) {
            int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xFF0084D0, primaryMainColor);
        } else if (Constants.isApplicationUnityWeather()) {

            int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
            int opacity = ApplicationMain.getIntegerOpacity();
            primaryMainColor = ColorUtils.setAlphaComponent(primaryMainColor, opacity);
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, 0);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xFF0084D0, primaryMainColor);

        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }
        // Reads the field that was just recoloured and gives it id dayId * 25, the same id the
        // day's header uses, so day 3 gets 75.
        widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(activity, this.widgetStyle, dayId * 25);

        return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, useMetricEnabled, geoCellWeather);
    }

    public void loadDetailBitmap(int detailNumber) {
        // Runs synchronously on the caller's thread and caches under the bare day number that
        // getView reads; it does not refresh the list itself.
        Bitmap bitmap = generateDetailBitmap(detailNumber);
        addBitmapToMemoryCache("" + (detailNumber), bitmap);

    }

    @Override
    public long getHeaderId(int headerCount) {
        return headerCount;
    }

    class HeaderViewHolder {
        ImageView imageViewForZip;
    }


}
