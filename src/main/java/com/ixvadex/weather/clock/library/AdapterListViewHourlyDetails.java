/*
 * Builds a sticky-header list of one day's hours in which every row is a pre-rendered bitmap. The
 * constructor sizes an in-memory bitmap cache, renders a "Loading..." placeholder and starts a
 * background task. That task renders one header bitmap per hour, stores it under the key
 * "<row>header" and refreshes the list after each one. Row bodies come from the same cache under
 * the bare row number, and they are filled only when loadDetailBitmap is called for that row.
 * getCount and the background task apply the same row-count rule, so header positions line up with
 * cached header keys; until a bitmap is cached, either view shows the placeholder.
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
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The ArrayAdapter item list is never filled here, so the overridden getCount alone decides how
 * many rows exist.
 */
public class AdapterListViewHourlyDetails extends ArrayAdapter<Integer> implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    private GeoCellWeather geoCellWeather;
    WidgetStyle widgetStyle;
    private int integerPrimaryHue;
    private Bitmap bitmapLoading;

    GenerateBitmap generateBitmap;

    private int layoutId;

    private final Activity activity;
    int currentHourOfTheDay;
    ListLoadAsyncTask listLoadAsyncTask;
    /**
     * Zero means today, which starts at the current hour; any other value shows all 24 hours, and
     * style hour ids are offset by dayId * 25.
     */
    private int dayId;
    /**
     * Read once in the constructor; provider 8 caps today's row count at 13.
     */
    int providerId;
    /**
     * Stays null when the constructor returns early, a case getBitmapFromMemCache handles by
     * returning null.
     */
    private LruCache<String, Bitmap> mLruCache;

    public AdapterListViewHourlyDetails(Activity activity, int layoutId, GeoCellWeather geoCellWeather, int dayId) {
        super(activity, layoutId);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.layoutId = layoutId;
        this.geoCellWeather = geoCellWeather;
        this.dayId = dayId;

        // Without weather data the constructor stops here, so no cache, placeholder or task is
        // created; views then fall back to a placeholder that is still null.
        if (geoCellWeather == null || geoCellWeather.getDays() == null)
            return;


        providerId = com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(activity);


        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        Log.d("Weather_Library", "max memory " + maxMemory + " cache size " + cacheSize);
        // Example: a 256 MB max heap is 262144 KB, which gives a 32768 KB cache; sizeOf counts
        // each bitmap in KB, so eviction drops the least recently used bitmaps by memory, not by
        // count.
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

        generateBitmap = new GenerateBitmap();

        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_text_midsize_left.zip");
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, "Loading...");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        // This placeholder is shown by both getView and getHeaderView for any position whose
        // bitmap is not cached yet.
        bitmapLoading = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);


        // Cancels any task already held in the field before the replacement is created and
        // started.
        stopLoading();
        listLoadAsyncTask = new ListLoadAsyncTask();
        // The argument 0 is never read by doInBackground.
        listLoadAsyncTask.execute(0);


    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder of a recycled header view, so inflation and findViewById run only for
        // new headers.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header_zip, parent, false);
            holder.imageViewForZip = (ImageView) convertView.findViewById(R.id.imageViewForZip);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

            // The key "<position>header" matches what doInBackground stores for row offset i, so
            // position 0 shows the header rendered for hour startIndex + 0.
            Bitmap bitmap = getBitmapFromMemCache(position + "header");
            if (bitmap != null) {
                holder.imageViewForZip.setImageBitmap(bitmap);
            } else {
                holder.imageViewForZip.setImageBitmap(bitmapLoading);
            }


        return convertView;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Only the first bitmap stored under a key is kept; a later call with the same key is
        // ignored while that entry is still cached, so re-rendering a detail does not replace it.
        if (getBitmapFromMemCache(key) == null) {
            mLruCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mLruCache == null ? null : mLruCache.get(key);
    }

    /**
     * Renders header bitmaps off the UI thread; progress updates only trigger a list refresh, and
     * the bitmaps reach the views through the cache.
     */
    class ListLoadAsyncTask extends AsyncTask<Integer, Bitmap, Bitmap> {
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = null;

            boolean useMetricEnabled = Constants.isUseMetricEnabled(activity);

            int startIndex = 0;
            int rowCount = 24;
            // Today starts at the current hour. At hour 15, startIndex is 15 and rowCount is 9
            // (hours 15 to 23). Provider 8 caps the count at 13, so hour 5 gives 19, which is cut
            // to 13. This must stay equal to getCount.
            if (dayId == 0) {
                startIndex = HelperWidgetDesignCommonLibrary.getCurrentHourOfTheDay(geoCellWeather);
                rowCount = 24 - startIndex;
                if (providerId == 8) {
                    if (rowCount > 13) {
                        rowCount = 13;
                    }
                }
            }

            // isCancelled is checked before each row, so stopLoading ends the loop at the next row
            // boundary.
            for (int i = 0; i < rowCount && !isCancelled(); ++i) {
                bitmap = generateBitmapForRow(i + startIndex, useMetricEnabled);
                // The key uses the row offset i, not the hour, so it matches the list position
                // that getHeaderView receives.
                addBitmapToMemoryCache(i + "header", bitmap);
                publishProgress(bitmap);
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... bitmap) {
            super.onProgressUpdate(bitmap);
            AdapterListViewHourlyDetails.this.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(Constants.LOG_TAG, "ListLoadAsyncTask onPostExecute() AdapterListViewNext10Days ");
            if (bitmap == null) {
                Log.d(Constants.LOG_TAG, "ListLoadAsyncTask onPostExecute() bitmap is NULL AdapterListViewNext10Days");
            }

        }
    }

    /**
     * cancel(true) also interrupts the worker thread; bitmaps that are already cached stay in the
     * cache.
     */
    public void stopLoading() {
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


        // Detail bitmaps are cached under the bare position, such as "3", and only after
        // loadDetailBitmap(3) runs; until then the row shows the placeholder.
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
        // Uses the same rule as doInBackground; if the two diverge, positions past the rendered
        // range keep the placeholder as their header.
        int rowCount = 24;
        if (dayId == 0) {
            rowCount = 24 - HelperWidgetDesignCommonLibrary.getCurrentHourOfTheDay(geoCellWeather);
            if (providerId == 8) {
                if (rowCount > 13) {
                    rowCount = 13;
                }
            }
        }
        return rowCount;
    }

    private class ViewHolder {
        ImageView imageViewForZip;
    }

    /**
     * Renders the expanded detail for one absolute hour index with its own GenerateBitmap instance
     * and the current unit settings; the recoloured style is also left in the widgetStyle field.
     */
    private Bitmap generateDetailBitmap(int hourlyIndex) {
        GenerateBitmap generateBitmap = new GenerateBitmap();
        boolean useMetricEnabled = Constants.isUseMetricEnabled(activity);

        widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_row_hourly_details.zip");
        // Each branch recolours the style for one app. Id 2 passes 0xFF000001 with the theme
        // stroke colour and 0xFF0084D0 with black. Id 4 pairs 0xFF0084D0 with the theme main
        // colour. The Unity app uses the theme colour at app opacity and zeroes the glow. Any
        // other app only sets the glow.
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
            // setAlphaComponent replaces only the alpha byte and keeps the theme colour's RGB.
            primaryMainColor = ColorUtils.setAlphaComponent(primaryMainColor, opacity);
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, 0);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xFF0084D0, primaryMainColor);

        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }
        // The hour id is dayId * 25 + 1 + index: day 1 with index 3 gives 29, and day 0 with index
        // 17 gives 18.
        widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(activity, widgetStyle, dayId * 25 + 1 + hourlyIndex);

        int unitWindSpeed = Constants.getIdUnitWindSpeed(activity);
        int unitPressure = Constants.getIdUnitPressure(activity);

        return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, geoCellWeather, useMetricEnabled, unitWindSpeed, unitPressure);
    }

    /**
     * Runs on the background thread with an absolute hour number; it uses the shared
     * generateBitmap field and the header style, with the same colour branches as
     * generateDetailBitmap.
     */
    private Bitmap generateBitmapForRow(int rowNumber, boolean useMetric) {

        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_row_hourly_details_header.zip");
        widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(activity, widgetStyle, dayId * 25 + 1 + rowNumber);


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
        int unitWindSpeed = Constants.getIdUnitWindSpeed(activity);
        int unitPressure = Constants.getIdUnitPressure(activity);

        Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, geoCellWeather, useMetric, unitWindSpeed, unitPressure);

        return bitmap;
    }

    public void loadDetailBitmap(int detailNumber) {
        // Turns a list position into an hour index: today at hour 15, detailNumber 2 becomes 17,
        // while other days use detailNumber unchanged.
        int hourlyIndex = dayId == 0 ? HelperWidgetDesignCommonLibrary.getCurrentHourOfTheDay(geoCellWeather) + detailNumber : detailNumber;

        Bitmap bitmap = generateDetailBitmap(hourlyIndex);
        // Stored under the position that getView reads. Rendering happens on the calling thread,
        // and no notifyDataSetChanged follows, so the row changes only on its next redraw.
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
