/*
 * Feeds a sticky-header list with 24 hourly rows, each row a bitmap rendered from a widget-style
 * zip. When the weather has days, the constructor sizes a memory cache and renders the two section
 * headers and a placeholder. It then starts a background task that renders rows 0 to 23 in turn
 * into the cache under the keys "0" to "23", redrawing the list after each one. getView shows the
 * cached bitmap for its position, or the placeholder until that row exists. Positions within the
 * hours left in the current day fall under the first header and the rest under the second.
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

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AdapterListViewNext24Zip extends ArrayAdapter<Integer> implements StickyListHeadersAdapter {
    /**
     * Two header bitmaps: index 0 for rows still in the current day and index 1 for the rest, as
     * getHeaderView chooses them.
     */
    private Bitmap[] bitmapHeaders;
    Hourly[] hourlyNext24HoursArray;
    /**
     * Hour of the day that isToday uses to split the 24 rows between the two headers.
     */
    int currentHourOfTheDay;
    String[] hourSlices24Hour = {"00 - 03", "03 - 06", "06 - 09", "09 - 12", "12 - 15", "15 - 18", "18 - 21", "21 - 00"};
    String[] hourSlices12Hour = {"12-3 am", "3-6 am", "6-9 am", "9-12 am", "12-3 pm", "3-6 pm", "6-9 pm", "9-12 pm"};
    private LayoutInflater inflater;
    private GeoCellWeather geoCellWeather;
    private final Activity activity;
    private int layoutId;
    /**
     * Row bitmaps keyed by their position as a decimal string; it is null when the constructor
     * skipped setup, and getCount then treats the list as empty.
     */
    private LruCache<String, Bitmap> mLruCache;
    /**
     * Placeholder drawn for any row whose bitmap is not in the cache.
     */
    private Bitmap bitmapLoading;
    private int integerPrimaryHue;

    public AdapterListViewNext24Zip(Activity activity, int layoutId, GeoCellWeather geoCellWeather) {
        super(activity, layoutId);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.layoutId = layoutId;
        this.geoCellWeather = geoCellWeather;

        // Without weather days nothing below runs, so the cache, headers and hour data stay null
        // and getCount reports no rows.
        if (this.geoCellWeather != null && this.geoCellWeather.getDays() != null) {

            // Get max available VM memory, exceeding this amount will throw an
            // OutOfMemory exception. Stored in kilobytes as LruCache takes an
            // int in its constructor.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;

            // Example: with a 256 MB heap, maxMemory is 262144 KB and the cache may hold 32768 KB
            // of bitmaps.
            Log.d("Weather_Library", "max memory " + maxMemory + " cache size " + cacheSize);
            mLruCache = new LruCache<String, Bitmap>(cacheSize) {
                // Under this integer division, a bitmap smaller than 1024 bytes counts as zero.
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

            // The headers are rendered synchronously here, before the task starts, so
            // getHeaderView can index bitmapHeaders as soon as the list asks for rows.
            bitmapHeaders = getBitmapHeaders();

            GenerateBitmap generateBitmap = new GenerateBitmap();
            WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_text_midsize_left.zip");

            // The placeholder is the midsize text style with its text replaced by "Loading..." and
            // its glow set to the app's primary glow color.
            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, "Loading...");

            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
            bitmapLoading = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);

            // Render the 24 row bitmaps in the background.
            new ListLoadAsyncTask().execute(0);
        }
    }

    /**
     * Builds both headers from one header style. The first is rendered as loaded; the second is
     * rendered after changeWidgetStyleHourId applies hour id 25. Both are rendered with the flag
     * false and the current weather.
     */
    public Bitmap[] getBitmapHeaders() {
        Bitmap[] bitmapHeaders = new Bitmap[2];

        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_view_header.zip");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        bitmapHeaders[0] = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, false, geoCellWeather);

        WidgetStyle widgetStyleTomorrow = HelperWidgetStyle.changeWidgetStyleHourId(activity, widgetStyle, 25);
        bitmapHeaders[1] = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleTomorrow, false, geoCellWeather);

        return bitmapHeaders;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header_zip, parent, false);
            holder.imageViewForZip = (ImageView) convertView.findViewById(R.id.imageViewForZip);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Example: at hour 20, isToday holds for positions 0 to 3, so they get header 0, and
        // positions 4 to 23 get header 1.
        boolean isHeaderToday = isToday(position);

        Bitmap bitmap = bitmapHeaders[0];

        if (!isHeaderToday) {
            bitmap = bitmapHeaders[1];
        }

        holder.imageViewForZip.setImageBitmap(bitmap);

        HelperWidgetDesignCommonLibrary.getWeatherTodayId(geoCellWeather);

        return convertView;

    }

    /**
     * A position counts as today while it is below 24 minus the current hour. At hour 0 all 24
     * rows are today; at hour 23 only row 0 is.
     */
    public boolean isToday(int hourIndex) {

        return hourIndex < (24 - currentHourOfTheDay);
    }

    /**
     * Returns only the ids 0 and 1, so the list groups rows into at most two sections, matching
     * the two entries of bitmapHeaders.
     */
    @Override
    public long getHeaderId(int position) {
        if (isToday(position)) return 0;
        else return 1;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        // reuse views
        ViewHolder holder;


        if (rowView == null) {
            Log.d(Constants.LOG_TAG, "AdapterListViewNext24Zip getView rowView == null");
            LayoutInflater inflater = activity.getLayoutInflater();

            rowView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.imageViewForZip = (ImageView) rowView.findViewById(R.id.imageViewForZip);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // The key is built the same way as in doInBackground, so position 5 reads the bitmap
        // stored under "5".
        Bitmap bitmap1 = getBitmapFromMemCache("" + position);

        if (bitmap1 != null) {
            holder.imageViewForZip.setImageBitmap(bitmap1);
        } else {
            // The placeholder shows until the task has stored this row, or after the cache has
            // evicted it; the task renders each row only once.
            holder.imageViewForZip.setImageBitmap(bitmapLoading);

        }
        return rowView;
    }

    /**
     * Keeps the first bitmap stored under a key; a later bitmap for the same key is dropped rather
     * than replacing it.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        Bitmap b = getBitmapFromMemCache(key);
        if (b == null) {
            mLruCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mLruCache.get(key);
    }

    @Override
    public int getCount() {
        // 24 to match the 24 bitmaps the background task renders, regardless of the adapter's
        // backing list; no rows when the weather had no days and nothing was set up.
        return mLruCache == null ? 0 : 24;
    }

    /**
     * View holder used when displaying views
     */
    private class ViewHolder {
        ImageView imageViewForZip;
    }

    class HeaderViewHolder {
        ImageView imageViewForZip;
    }

    /**
     * Renders rows on a background thread and caches each one as soon as it exists, so rows fill
     * in one at a time instead of all 24 at the end.
     */
    class ListLoadAsyncTask extends AsyncTask<Integer, Bitmap, Bitmap> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            GenerateBitmap generateBitmap = new GenerateBitmap();
            boolean isUseMetricEnabled = Constants.isUseMetricEnabled(activity);
            // Each pass reloads the row style from its zip before changing it. It then gives the
            // style hour id 1000 plus the index, so row 0 uses 1000 and row 23 uses 1023.
            for (int index = 0; index < 24; index++) {

                WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_next24_row.zip");
                // For application id 4, the main font color is changed using the fixed color value
                // and the primary main color; otherwise only the glow color is set.
                if (Constants.getApplicationWeatherClockId() == 4) {

                    HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, ApplicationMain.getIntegerPrimaryMainColor(activity));
                } else {
                    HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));

                }

                Bitmap[] progress = new Bitmap[1];

                WidgetStyle widgetStyleEveryRow = HelperWidgetStyle.changeWidgetStyleHourId(activity, widgetStyle, 1000 + index);

                progress[0] = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleEveryRow, isUseMetricEnabled, geoCellWeather);

                // The cache is written here off the UI thread while getView reads it on the UI
                // thread; android.util.LruCache synchronizes its get and put.
                addBitmapToMemoryCache("" + index, progress[0]);
                // Each published bitmap leads to onProgressUpdate on the UI thread, which redraws
                // the list so the new row replaces its placeholder.
                publishProgress(progress);
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... progress) {
            super.onProgressUpdate(progress);
            notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.d(Constants.LOG_TAG, "ListLoadAsyncTask onPostExecute()");
            // doInBackground always returns null, so this branch always logs.
            if (result == null) {
                Log.d(Constants.LOG_TAG, "ListLoadAsyncTask onPostExecute() bitmap is NULL");
            }
        }
    }
}
