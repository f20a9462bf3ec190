/*
 * Builds a weather screen from a string-array resource of widget names and fills it with bitmaps
 * rendered from zipped widget styles against the selected location's cached weather. onCreate
 * reads the list, and onCreateView turns each entry into a row, a stacked column, a fixed graph
 * layout or a spacer. While it does so, it caches each style in hashtableWidgetStyle and each
 * created view in hashtableWidget. onResume then calls setFragmentsLayout, which draws the graph
 * backgrounds and starts background tasks that read hashtableWidget to render each widget, the
 * large condition icon and the 24-hour tile strip. A separate Needle task renders the last-refresh
 * widget, and each AsyncTask kind is cancelled before a new one of that kind starts.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

import needle.Needle;
import needle.UiRelatedTask;

public class FragmentBigIconZip extends Fragment {
    /**
     * Both helpers are created with the fragment; onResume recreates them only if they have become
     * null.
     */
    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
    /**
     * Set in onCreateView and again on every onResume, and read by the background tasks and by the
     * layout builders for scaling and asset loading.
     */
    Activity activityGlobal;
    /**
     * Root view inflated in onCreateView; every lookup by id goes through it, so it must be set
     * before addWidgetLayouts runs. onDestroyView empties the tree but leaves this field pointing
     * at the detached root.
     */
    private View viewPaint;
    /**
     * Reset to false each time setFragmentsLayout gets past its activity, root-view and container
     * checks.
     */
    boolean isCurrentConditionDetailsVisible = false;
    /**
     * Widget layout entries copied in resource order; addWidgetLayouts walks them in this order,
     * so the resource order is the top-to-bottom order on screen.
     */
    ArrayList<String> arrayListLayoutSource;
    /**
     * Keyed by trimmed widget name. A name that appears twice in the layout list overwrites its
     * earlier entry, so only the view created last for that name is tracked and receives a bitmap.
     */
    Hashtable<String, WidgetContainer> hashtableWidget;
    /**
     * Filled by calculateWidthScaleRatio and read by createView, so the ratio for a row must be
     * computed before any of its views are created.
     */
    Hashtable<String, WidgetStyle> hashtableWidgetStyle;
    /**
     * Held so setFragmentsLayout can cancel a still-running widget render before starting another.
     */
    LoadBitmapViewsAsyncTask loadBitmapViewsAsyncTask;
    DrawAnimatedWeatherIconAsyncTask drawAnimatedWeatherIconAsyncTask;
    /**
     * Held so manageNext24HoursScrollView can cancel an unfinished 24-hour strip load before
     * starting a fresh one.
     */
    AsyncTaskLoad24Hours asyncTaskLoad24Hours;
    private int fragmentPageId;
    int bigIconInitialHeight = 220;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onCreate Displayed");
        Bundle args = getArguments();
        // With no arguments the page id falls back to 1; with arguments that lack "num",
        // Bundle.getInt returns 0.
        fragmentPageId = args != null ? args.getInt("num") : 1;
        super.onCreate(savedInstanceState);
        hashtableWidget = new Hashtable<>();
        hashtableWidgetStyle = new Hashtable<>();

        // The resource entries use a small syntax: "a,b" makes a row, "a#b" inside a row stacks
        // widgets vertically, "graphicshourly" and "graphicsminutely" insert fixed layouts, and
        // "empty(H_____W)" inserts a spacer.
        String[] stringArray = getResources().getStringArray(R.array.string_array_widget_list);
        arrayListLayoutSource = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            arrayListLayoutSource.add(stringArray[i]);
        }
    }

    @Override
    public void onStart() {
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onStart  Displayed");
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onDestroyView");

        // Detaches background drawables and empties the view tree so that drawables and child
        // views no longer hold on to the destroyed hierarchy.
        unbindDrawables(viewPaint);
    }

    /**
     * Walks the tree depth first. Each background drawable's callback is cleared, and each
     * ViewGroup has its children processed before it removes them.
     */
    private void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is excluded because its removeAllViews throws UnsupportedOperationException;
        // its children are left in place.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // The child count is read on every pass, which is safe because nothing is removed
            // until the loop ends.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onCreateView");
        activityGlobal = getActivity();
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.main_big_icon_zip, container, false);
        // Returning false leaves the touch unconsumed, so normal touch handling continues.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });

        // Assigned before addWidgetLayouts because every builder it calls finds
        // linearLayoutFragmentContainer through viewPaint.
        viewPaint = v;
        addWidgetLayouts();
        return v;
    }

    public void drawGraphicsHourly() {
        // Inflated with a null parent, so the layout root's XML layout params are dropped and the
        // container supplies default params on addView.
        LinearLayout rootLayout = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);
        View hourlyLayout = getLayoutInflater().inflate(R.layout.main_big_icon_24_hours, null);
        rootLayout.addView(hourlyLayout);
    }

    public void drawGraphicsMinutely() {
        LinearLayout rootLayout = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);
        View minutelyLayout = getLayoutInflater().inflate(R.layout.main_big_icon_minutely, null);
        rootLayout.addView(minutelyLayout);
    }

    /**
     * Parses "empty(H_____W)". For example, "empty(20_____0)" splits into "empty(20" and "0)",
     * which gives height 20 and width 0. An entry without the separator throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public void drawEmptyLayout(String item) {
        String[] split = item.split("_____");

        String string1 = split[0].replace("empty(", "");
        String string2 = split[1].replace(")", "");

        int height = Integer.parseInt(string1);
        int width = Integer.parseInt(string2);

        // Only positive sizes are scaled, so 0 stays 0 and negative layout constants such as -1
        // (MATCH_PARENT) or -2 (WRAP_CONTENT) pass through unchanged.
        if (height > 0) {
            height = HelperWeatherClockLibrary.getScaledValue(activityGlobal, height);
        }

        if (width > 0) {
            width = HelperWeatherClockLibrary.getScaledValue(activityGlobal, width);
        }

        LinearLayout emptyLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.main_big_icon_linearlayout_horizantal, null);
        // Inflating with a null parent normally leaves no layout params, so the first branch is
        // the usual path.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
        if (layoutParams == null) {
            // The LinearLayout.LayoutParams constructor takes width first.
            layoutParams = new LinearLayout.LayoutParams(width, height);
            emptyLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = height;
            layoutParams.width = width;
        }

        LinearLayout rootLayout = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);
        rootLayout.addView(emptyLayout);
    }

    /**
     * Dispatches each entry by its content. The comma test comes first, so any entry containing a
     * comma is treated as a row even if it also contains "empty(".
     */
    public void addWidgetLayouts() {
        for (String widgetName : arrayListLayoutSource) {
            if (widgetName.contains(",")) {
                String[] split = widgetName.split(",");
                // String.split never returns null. The length check matters for an entry of only
                // commas: ",".split(",") yields an empty array because trailing empty strings are
                // dropped, so nothing is added.
                if (split != null && split.length > 0) {
                    addWidgetLayoutByWidgetName(split);
                }
            } else if (widgetName.equals("graphicshourly")) {
                drawGraphicsHourly();
            } else if (widgetName.equals("graphicsminutely")) {
                drawGraphicsMinutely();
            } else if (widgetName.contains("empty(")) {
                drawEmptyLayout(widgetName);
            } else {
                // A lone widget is wrapped in a one-element array; addWidgetLayoutByWidgetName
                // then adds it straight to the root container instead of to a row.
                addWidgetLayoutByWidgetName(new String[]{widgetName});
            }
        }
    }

    /**
     * Returns the factor that stretches or shrinks a row so that its scaled widget widths together
     * equal the width_standart dimension. For example, with scaled widths 300 and 500 and a
     * standard width of 1080 px, the ratio is 1080 / 800 = 1.35. A single widget is also scaled to
     * the full standard width. As a side effect, each style read here is cached for createView.
     */
    public float calculateWidthScaleRatio(String[] arrayWidget) {
        if (arrayWidget.length == 0) {
           return 1f;
        }

        int summedSize = 0;
        for (int i = 0; i < arrayWidget.length; i++) {
            String item = arrayWidget[i].trim();

            // A "#" cell stacks widgets vertically, so only its widest member counts toward the
            // row width. For example, stacked widths 200 and 350 add 350, not 550.
            if (item.contains("#")) {
                String[] verticalSplit = item.split("#");
                int maxSize = 0;
                for (int j = 0; j < verticalSplit.length; j++) {
                    String widgetName = verticalSplit[j].trim();
                    WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activityGlobal, "main", "widget_" + widgetName + ".zip");
                    int widget = WidgetDesignHelper.getScaledValue(activityGlobal, widgetStyle.getWidth(), widgetStyle.getScaleWidgetRatio());
                    if (widget > maxSize) {
                        maxSize = widget;
                    }
                    // Cached under the trimmed name, which is the same key createView uses.
                    hashtableWidgetStyle.put(widgetName, widgetStyle);
                }
                summedSize += maxSize;
            } else {
                WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activityGlobal, "main", "widget_" + item + ".zip");
                // A widget whose zip yields no style adds no width and is not cached.
                if (widgetStyle != null) {
                    int width = WidgetDesignHelper.getScaledValue(activityGlobal, widgetStyle.getWidth(), widgetStyle.getScaleWidgetRatio());
                    summedSize += width;
                    hashtableWidgetStyle.put(item, widgetStyle);
                }
            }
        }

        // getDimension returns pixels as a float, so this is a float division. If no style was
        // found, summedSize stays 0 and the result is Infinity rather than an exception.
        return getResources().getDimension(R.dimen.width_standart) / summedSize;
    }

    /**
     * Builds one layout entry that is already split on commas. A single element goes directly into
     * the root container; two or more go into a horizontal row that is attached once at the end.
     */
    private void addWidgetLayoutByWidgetName(String[] arrayWidget) {
        LinearLayout rootLayout = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);
        if (arrayWidget.length == 0) {
            return;
        }

        // Must run before any createView call because it fills hashtableWidgetStyle, which
        // createView reads.
        float scaleRatio = calculateWidthScaleRatio(arrayWidget);

        LinearLayout widgetLayoutRow = (LinearLayout) getLayoutInflater().inflate(R.layout.main_big_icon_linearlayout_horizantal, null);
        for (int i = 0; i < arrayWidget.length; i++) {
            String widgetName = arrayWidget[i].trim();
            if (widgetName.contains("#")) {
                // Each part of a "#" cell is stacked top to bottom in a vertical column, and the
                // column takes one slot in the row.
                String[] arrayWidgetVertical = widgetName.split("#");
                LinearLayout widgetLayoutColumn = (LinearLayout) getLayoutInflater().inflate(R.layout.main_big_icon_linearlayout_vertical, null);
                for (int j = 0; j < arrayWidgetVertical.length; j++) {
                    String widget = arrayWidgetVertical[j].trim();
                    View widgetLayout = createView(widget, scaleRatio);
                    widgetLayoutColumn.addView(widgetLayout);
                }
                widgetLayoutRow.addView(widgetLayoutColumn);
            } else {
                View widgetLayout = createView(widgetName, scaleRatio);
                // With only one entry, the plain widget skips the row and goes straight to the
                // root; the row is attached only in the multi-entry case at the end.
                if (arrayWidget.length > 1) {
                    widgetLayoutRow.addView(widgetLayout);
                } else {
                    rootLayout.addView(widgetLayout);
                }
            }
        }

        if (arrayWidget.length > 1) {
            rootLayout.addView(widgetLayoutRow);

        }
    }

    /**
     * Requires that calculateWidthScaleRatio has cached a style for widgetName. Creates a sized
     * placeholder view and records its style and generated id in hashtableWidget, so the
     * background tasks can later find the view and render into it.
     */
    public View createView(String widgetName, float scaleRatio) {
        WidgetStyle widgetStyle = hashtableWidgetStyle.get(widgetName);
        // Points the style at the "main" asset folder, the same folder its zip was read from.
        widgetStyle.setZipAssetFolderName("main");

        int scaledHeight = WidgetDesignHelper.getScaledValue(activityGlobal, widgetStyle.getHeight(), widgetStyle.getScaleWidgetRatio());
        int scaledWidth = WidgetDesignHelper.getScaledValue(activityGlobal, widgetStyle.getWidth(), widgetStyle.getScaleWidgetRatio());

        // Both sides use the same row ratio, so the aspect ratio is kept. For example, scaled 150
        // x 300 with ratio 1.35 gives 202 x 405, because the cast truncates 202.5.
        int height = (int) (scaledHeight * scaleRatio);
        int width = (int) (scaledWidth * scaleRatio);

        View widgetLayout = getLayoutInflater().inflate(R.layout.main_big_icon_widget, null);
        // A freshly generated id is unique within the hierarchy, so findViewById on viewPaint
        // returns exactly this view later.
        widgetLayout.setId(View.generateViewId());
        widgetLayout.setTag(widgetName);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) widgetLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(width, height);
            widgetLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = height;
            layoutParams.width = width;
        }

        WidgetContainer widgetContainer = new WidgetContainer();
        widgetContainer.zipName = "widget_" + widgetName + ".zip";
        widgetContainer.widgetStyle = widgetStyle;
        widgetContainer.viewId = widgetLayout.getId();
        // Replaces any earlier container with the same name.
        hashtableWidget.put(widgetName, widgetContainer);
        return widgetLayout;
    }

    @Override
    public void onResume() {
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onResume");
        // Recreates the helpers if they are missing before they are used below.
        if (helperWeatherLibrary == null) {
            helperWeatherLibrary = new HelperWeatherLibrary();
        }
        if (helperWeatherClockLibrary == null) {
            helperWeatherClockLibrary = new HelperWeatherClockLibrary();
        }

        // Refreshes the activity reference before rendering, because the background tasks and the
        // builders read activityGlobal.
        activityGlobal = getActivity();

        // Both calls read the same cached weather for the selected location. setFragmentsLayout
        // starts the widget and icon tasks first, then the last-refresh render is queued.
        setFragmentsLayout(activityGlobal);

        setSecondFragmentLayout_LastRefreshTimeInformation(activityGlobal);


        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onDestroy");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(Constants.LOG_TAG, "FragmentBigIcon onAttach");
    }

    /**
     * Gives up silently without an activity, a root view or the container. If no weather is cached
     * for the selected location, the whole container is hidden; otherwise the container is shown
     * and each screen section is refreshed in turn.
     */
    public void setFragmentsLayout(Activity activity) {
        if (activity == null) {
            return;
        }

        if (viewPaint == null) {
            Log.d(Constants.LOG_TAG, "FragmentBigIcon setFragmentsLayout viewPaint is NULL");
            return;
        }

        isCurrentConditionDetailsVisible = false;

        LinearLayout linearLayoutFragmentContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);

        if (linearLayoutFragmentContainer == null) {
            return;
        }

        // Reads the weather already held in memory for the currently selected location; nothing is
        // fetched here.
        GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));
        if (geoCellWeather == null) {
            linearLayoutFragmentContainer.setVisibility(View.GONE);
            return;
        }
        linearLayoutFragmentContainer.setVisibility(View.VISIBLE);

        boolean isMetric = Constants.isUseMetricEnabled(activity);

        // cancel(true) also interrupts the old worker, so a slower earlier render cannot overwrite
        // the views after the new one starts.
        if (loadBitmapViewsAsyncTask != null) {
            loadBitmapViewsAsyncTask.cancel(true);
        }
        loadBitmapViewsAsyncTask = new LoadBitmapViewsAsyncTask();
        loadBitmapViewsAsyncTask.execute(geoCellWeather);

        ImageView view = (ImageView) viewPaint.findViewById(R.id.imageViewWeatherConditionIcon);
        // For these application variants the condition icon stays hidden.
        // setSecondFragmentLayout_WeatherConditionIcon later skips a GONE view, so no icon task is
        // needed.
        if (Constants.isApplicationUnityWeather() || Constants.isApplicationHuaweiNewApps()) {
            view.setVisibility(View.GONE);
        } else {
            if (drawAnimatedWeatherIconAsyncTask != null) {
                drawAnimatedWeatherIconAsyncTask.cancel(true);
            }
            drawAnimatedWeatherIconAsyncTask = new DrawAnimatedWeatherIconAsyncTask();
            drawAnimatedWeatherIconAsyncTask.execute(geoCellWeather);
        }

        // When the application id is not 3, a missing hourly scroll view or a null background
        // bitmap returns early, which also skips the minutely graph and the 24-hour strip below.
        // For id 3 the hourly background is not drawn and the method continues.
        if (Constants.getApplicationWeatherClockId() != 3) {
            HorizontalScrollView horizontalScrollViewHourly = (HorizontalScrollView) viewPaint.findViewById(R.id.horizontalScrollViewHourlyGraph);
            if (horizontalScrollViewHourly == null) {
                return;
            }

            Bitmap bitmap = getBitmapHourlyGraphBackground(activity, geoCellWeather, isMetric);
            if (bitmap == null) {
                return;
            }
            horizontalScrollViewHourly.setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        LinearLayout linearLayoutMinutelyContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutMinutelyContainer);
        LinearLayout linearLayoutMinutely = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutMinutely);


        // The bitmap is wrapped without a null check; a BitmapDrawable built from a null bitmap
        // draws nothing.
        Bitmap bitmap = getBitmapMinutelyGraphBackground(activity, geoCellWeather, isMetric);
        linearLayoutMinutelyContainer.setBackground(new BitmapDrawable(getResources(), bitmap));

        // Cleared before the chart view is possibly re-added, so repeated resumes do not stack
        // charts.
        linearLayoutMinutely.removeAllViews();
        BitmapGraph graphChart = new BitmapGraph();
        View bitmapGraphChartPrecipMinutely = graphChart.getBitmapGraphChartPrecipMinutely(activity);

        // The minutely section is shown only when the weather provider id is 2 and the chart
        // builder returned a view; every other case hides both the chart and its container.
        if (com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(activity) == 2) {
            if (bitmapGraphChartPrecipMinutely == null) {
                linearLayoutMinutely.setVisibility(View.GONE);
                linearLayoutMinutelyContainer.setVisibility(View.GONE);
                Log.d(Constants.LOG_TAG, "linearLayoutMinutely GONE");
            } else {
                linearLayoutMinutely.setVisibility(View.VISIBLE);
                linearLayoutMinutelyContainer.setVisibility(View.VISIBLE);
                linearLayoutMinutely.addView(bitmapGraphChartPrecipMinutely);
                Log.d(Constants.LOG_TAG, "linearLayoutMinutely VISIBLE");
            }
        } else {
            linearLayoutMinutely.setVisibility(View.GONE);
            linearLayoutMinutelyContainer.setVisibility(View.GONE);
            Log.d(Constants.LOG_TAG, "linearLayoutMinutely GONE");
        }


        // Runs last; it repeats its own null checks on the day data before starting the strip
        // loader.
        manageNext24HoursScrollView(activity, geoCellWeather, isMetric);


    }


    /**
     * Fades the view out, swaps in the new bitmap when the fade-out ends, then fades it back in.
     * The old image stays visible until the fade-out ends.
     */
    public static void imageViewAnimatedChange(Context c, final ImageView v, final Bitmap new_image) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                v.setImageBitmap(new_image);
                // The fade-in listener does nothing; the swap has already happened in the fade-out
                // callback.
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }

    /**
     * Same fade-out, swap, fade-in sequence as the Bitmap overload, but it sets a Drawable. This
     * overload is used when the neon icon is supplied as a drawable.
     */
    public static void imageViewAnimatedChange(Context c, final ImageView v, final Drawable new_image) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                v.setImageDrawable(new_image);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }

    /**
     * Fades the whole layout out, appends viewChild when the fade-out ends, then fades the layout
     * back in. A null child is not added, but the null check runs only after the fade-out has
     * started.
     */
    public static void linearLayoutAddViewWithAnimation(Context c, final LinearLayout linearLayout, final View viewChild) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                if (linearLayout == null || viewChild == null) {
                    return;
                }
                linearLayout.addView(viewChild);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                linearLayout.startAnimation(anim_in);
            }
        });
        linearLayout.startAnimation(anim_out);
    }

    /**
     * Recolours the widget style according to the application id and renders it with the given
     * weather. The helpers' return values are ignored, so any change lands on widgetStyleLocation
     * itself, which for hashtableWidget entries is the same cached object on every resume.
     */
    private Bitmap getBitmapFromGenericWidget(final Activity activity, WidgetStyle widgetStyleLocation, GeoCellWeather geoCellWeather, boolean isMetric) {
        GenerateBitmap generateBitmap = new GenerateBitmap();

        // Branches are tried in order: ids 2, 1 and 4 come before the Unity check, so a matching
        // id never reaches the Unity branch. If none match, the style is rendered unchanged.
        if (Constants.getApplicationWeatherClockId()  == 2) {
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleLocation, -16777215, ApplicationMain.getIntegerPrimaryStrokeColor(activity));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId()  == 1) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -8816263, ColorUtils.setAlphaComponent(-8816263, 121));
        } else if (Constants.getApplicationWeatherClockId()  == 4) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, ApplicationMain.getIntegerPrimaryMainColor(activity));
        } else if (Constants.isApplicationUnityWeather() ) {
            int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
            int withAlpha = ColorUtils.setAlphaComponent(primaryMainColor, ApplicationMain.getIntegerOpacity());
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleLocation, Color.TRANSPARENT);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, withAlpha);
        } else if (Constants.getApplicationWeatherClockId() == 3){
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleLocation, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }
        // This overload passes isMetric before the weather and no wind or pressure unit ids,
        // unlike the other render calls in this class.
        return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleLocation, isMetric, geoCellWeather);
    }

    /**
     * Loads the named zip from the "main" asset folder and delegates to the style-based overload.
     */
    public static Bitmap getBitmapFromZip(Activity activity, GeoCellWeather geoCellWeather, boolean isMetric, String widgetZipName) {
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", widgetZipName);
        return getBitmapFromZip(activity, geoCellWeather, isMetric, widgetStyle);
    }

    /**
     * Applies the same per-application recolouring as getBitmapFromGenericWidget, with two
     * differences: id 1 replaces two main colours instead of one, and every id not matched earlier
     * gets the primary glow colour. It renders with the user's wind-speed and pressure unit ids.
     */
    public static Bitmap getBitmapFromZip(Activity activity, GeoCellWeather geoCellWeather, boolean isMetric, WidgetStyle widgetStyle) {
        GenerateBitmap generateBitmap = new GenerateBitmap();

        if (Constants.getApplicationWeatherClockId()  == 2) {
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, -16777215, ApplicationMain.getIntegerPrimaryStrokeColor(activity));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId()  == 1) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -7171438, ColorUtils.setAlphaComponent(-7171438, 121));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -12632257, ColorUtils.setAlphaComponent(-12632257, 121));
        } else if (Constants.getApplicationWeatherClockId()  == 4) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, ApplicationMain.getIntegerPrimaryMainColor(activity));
        } else if (Constants.isApplicationUnityWeather() ) {
            int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
            int withAlpha = ColorUtils.setAlphaComponent(primaryMainColor, ApplicationMain.getIntegerOpacity());
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, Color.TRANSPARENT);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, withAlpha);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }
        return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, geoCellWeather, isMetric, Constants.getIdUnitWindSpeed(activity), Constants.getIdUnitPressure(activity));
    }

    /**
     * Loads the hourly graph background style fresh from its zip, recolours it per application id,
     * and renders it with the current weather and the chosen units.
     */
    private Bitmap getBitmapHourlyGraphBackground(final Activity activity, GeoCellWeather geoCellWeather, boolean isMetric) {
        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyleLocation = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_hourly_graph_background.zip");

        if (Constants.getApplicationWeatherClockId()  == 2) {
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleLocation, -16777215, ApplicationMain.getIntegerPrimaryStrokeColor(activity));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId()  == 1) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -8816263, ColorUtils.setAlphaComponent(-8816263, 121));
        }  else if (Constants.getApplicationWeatherClockId()  == 4) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, ApplicationMain.getIntegerPrimaryMainColor(activity));
        } else if (Constants.isApplicationUnityWeather() ) {
            int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
            int withAlpha = ColorUtils.setAlphaComponent(primaryMainColor, ApplicationMain.getIntegerOpacity());
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, withAlpha);
            // The Unity variant sets the glow to a fixed colour value here instead of making it
            // transparent as the widget renderer does.
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleLocation, 34000);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleLocation, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }

        return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleLocation, geoCellWeather, isMetric, Constants.getIdUnitWindSpeed(activity), Constants.getIdUnitPressure(activity));
    }

    /**
     * Renders the minutely graph background. Its unit label is built from localized strings; for
     * example, "Precip" and "hour" with metric distance give "Precip 1 hour (mm)".
     */
    private Bitmap getBitmapMinutelyGraphBackground(final Activity activity, GeoCellWeather geoCellWeather, boolean isMetric) {
        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyleLocation = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_minutely_graph_background.zip");
        String unitPrecip = getString(R.string.precip);
        String unitHour = "1 " + getString(R.string.hour);
        // The unit suffix follows the distance unit setting, not the isMetric parameter.
        String unitMadePrecipAndHour = Constants.isUnitMetricDistanceByUnitId(activity) ? " (mm)" : " (inches)";
        String buildedUnit = unitPrecip + " " + unitHour + unitMadePrecipAndHour;

        if (Constants.getApplicationWeatherClockId()  == 2) {
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleLocation, -16777215, ApplicationMain.getIntegerPrimaryStrokeColor(activity));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId()  == 1) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -8816263, ColorUtils.setAlphaComponent(-8816263, 121));
        }  else if (Constants.getApplicationWeatherClockId()  == 4) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, ApplicationMain.getIntegerPrimaryMainColor(activity));
            // Only id 4 and the final fallback branch write the unit label into the style: id 4
            // sets the text of the last font entry, and the fallback sets the font text through
            // changeWidgetStyleFontText.
            HelperWidgetStyle.changeWidgetStyleFontTextOfLastIndex(widgetStyleLocation, buildedUnit);
        } else if (Constants.isApplicationUnityWeather() ) {
            int primaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity);
            int withAlpha = ColorUtils.setAlphaComponent(primaryMainColor, ApplicationMain.getIntegerOpacity());
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleLocation, -16743216, withAlpha);
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleLocation, 34000);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyleLocation, buildedUnit);
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleLocation, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }

        return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleLocation, geoCellWeather, isMetric, Constants.getIdUnitWindSpeed(activity), Constants.getIdUnitPressure(activity));
    }

    /**
     * Renders the "lastrefresh_and_provider" widget on a Needle background thread and sets the
     * result on the UI thread. Both steps expect createView to have registered that name, because
     * the container is read from hashtableWidget without a null check.
     */
    public void setSecondFragmentLayout_LastRefreshTimeInformation(final Activity activity) {
        if (activity == null) {
            return;
        }

        // A local helper is used here, so the background work does not depend on the fragment's
        // field.
        final HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

        Log.d(Constants.LOG_TAG, "MainFragment setLastRefreshTimeInformation");

        Needle.onBackgroundThread()
                .withTaskType("ui-loading")
                .execute(new UiRelatedTask<Bitmap>() {
                    @Override
                    protected Bitmap doWork() {
                        // The weather is read again on the worker thread, so a location change
                        // made since setFragmentsLayout is picked up.
                        GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));
                        if (geoCellWeather == null) {
                            Log.e(Constants.LOG_TAG, "MainFragment setLastRefreshTimeInformation geopoint is null");
                            return null;
                        }
                        boolean isMetric = Constants.isUseMetricEnabled(activity);
                        WidgetContainer widgetContainer = hashtableWidget.get("lastrefresh_and_provider");
                        // Rendered with activityGlobal, not the activity parameter, for the
                        // drawing step.
                        return getBitmapFromGenericWidget(activityGlobal, widgetContainer.getWidgetStyle(), geoCellWeather, isMetric);
                    }

                    @Override
                    protected void thenDoUiRelatedWork(Bitmap result) {
                        // viewPaint may be gone by the time the background work finishes, and a
                        // null bitmap leaves the current image unchanged.
                        if (result != null && viewPaint != null) {
                            WidgetContainer widgetContainer = hashtableWidget.get("lastrefresh_and_provider");
                            View viewById = viewPaint.findViewById(widgetContainer.getViewId());
                            ImageView view = (ImageView) viewById;
                            if (view != null) {
                                view.setImageBitmap(result);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the rendered condition icon with a fade. A null bitmap or a missing or GONE view does
     * nothing, and the hidden Unity/Huawei case exits here.
     */
    private void setSecondFragmentLayout_WeatherConditionIcon(Activity activity, Bitmap bitmap, boolean isVisibilityEnabled) {
        if (bitmap == null) {
            return;
        }

        ImageView view = (ImageView) viewPaint.findViewById(R.id.imageViewWeatherConditionIcon);
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        // For ids 4, 2 and 1 and the Unity variant, the passed bitmap is shown. Every other
        // variant ignores it and shows the neon drawable, which is read again from cached weather
        // on the UI thread.
        if (Constants.getApplicationWeatherClockId() == 4 || Constants.isApplicationUnityWeather() || Constants.getApplicationWeatherClockId() == 2 || Constants.getApplicationWeatherClockId() == 1) {
            imageViewAnimatedChange(activity, view, bitmap);
        } else {
            imageViewAnimatedChange(activity, view, getCurrentDayWeatherConditionIconDrawable(activity));

        }

        // The only caller shown passes false, so the scale animation runs only for other callers.
        // Any failure loading or starting it is ignored.
        if (isVisibilityEnabled) {
            try {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_animation);
                view.startAnimation(animation);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null without an activity or weather. Ids 2, 7, 1 and 4 render the big-icon zip.
     * Other variants decide day or night from today's sunrise and sunset against the location's
     * local time, then pick the Unity or neon icon, the neon one at size 240.
     */
    public Bitmap getCurrentDayWeatherConditionIcon(Activity activity, GeoCellWeather geoCellWeather, boolean runAsyncTask) {
        if (activity == null) {
            return null;
        }

        if (geoCellWeather == null) {
            return null;
        }

        if (Constants.getApplicationWeatherClockId() == 2 || Constants.getApplicationWeatherClockId() == 7 || Constants.getApplicationWeatherClockId() == 1 || Constants.getApplicationWeatherClockId() == 4) {
            return getWeatherLiveAnimatedCurrentIconBitmap(activity, geoCellWeather);
        } else {
            Calendar calendar = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(geoCellWeather);
            // The calendar is shifted to the location's own time-zone offset, so day or night
            // follows the place's clock, not the device's.
            boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(geoCellWeather.getDays()[0].getSunrise(), geoCellWeather.getDays()[0].getSunset(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            if (Constants.isApplicationUnityWeather()) {
                return HelperWeatherClockLibrary.getWeatherRiseClockCurrentIconBitmap(activity, geoCellWeather, isDayTime);
            } else {
                return HelperWeatherClockLibrary.getWeatherNeonClockCurrentIconBitmap(activity, geoCellWeather, 240, isDayTime);
            }

        }
    }
    /**
     * Renders the "widget_bigicon.zip" style from the "main" assets. Variants 4 and 2 recolour its
     * SVG weather object first, and the render always uses isMetric false with unit ids 1 and 1.
     */
    public static Bitmap getWeatherLiveAnimatedCurrentIconBitmap(Activity activity, GeoCellWeather geoCellWeather) {
        GenerateBitmap generateBitmap = new GenerateBitmap();

        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_bigicon.zip");

        if (Constants.getApplicationWeatherClockId() == 4) {
            HelperWidgetStyle.changeWidgetStyleWeatherObjectSvgColor(widgetStyle, -21423, Color.WHITE);
        }
        if (Constants.getApplicationWeatherClockId() == 2) {
            HelperWidgetStyle.changeWidgetStyleWeatherObjectSvgColor(widgetStyle, -21423, ApplicationMain.getIntegerPrimaryMainColor());
        }

        return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, geoCellWeather, false, 1, 1);

    }

    /**
     * Neon-variant counterpart that returns a Drawable. It reads the cached weather itself and
     * computes day or night the same way as getCurrentDayWeatherConditionIcon.
     */
    public Drawable getCurrentDayWeatherConditionIconDrawable(Activity activity) {
        if (activity == null) {
            return null;
        }
        GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));
        if (geoCellWeather == null) {
            return null;
        }
        Calendar calendar = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(geoCellWeather);
        boolean isDayTime = HelperWidgetDesignCommonLibrary.isDayTime(geoCellWeather.getDays()[0].getSunrise(), geoCellWeather.getDays()[0].getSunset(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        return HelperWeatherClockLibrary.getWeatherNeonClockCurrentIconDrawable(activity, geoCellWeather, 240, isDayTime);
    }

    /**
     * Starts the 24-hour strip loader only when today's hourly data exists; each missing level is
     * logged and stops the method.
     */
    public void manageNext24HoursScrollView(Activity activity, GeoCellWeather geoCellWeather, boolean isMetric) {
        if (geoCellWeather == null) {
            Log.d(Constants.LOG_TAG, "manageNext24HoursScrollView geoCellWeather==null");
            return;
        }
        if (geoCellWeather.getDays() == null) {
            Log.d(Constants.LOG_TAG, "manageNext24HoursScrollView getDays()==null");
            return;
        }
        if (geoCellWeather.getDays()[0] == null) {
            Log.d(Constants.LOG_TAG, "manageNext24HoursScrollView getDays()[0]==null");
            return;
        }
        if (geoCellWeather.getDays()[0].getHourly24() == null) {
            Log.d(Constants.LOG_TAG, "manageNext24HoursScrollView geoCellWeather.getDays()[0].getHourly24()==null");
            return;
        }

        // Any earlier loader that has not already been cancelled is cancelled, which also triggers
        // its view-clearing callback, before the new loader clears and refills the same layouts.
        if (asyncTaskLoad24Hours != null && !asyncTaskLoad24Hours.isCancelled()) {
            Log.d(Constants.LOG_TAG, "manageNext24HoursScrollView  cancelling asyncTaskLoad24Hours");
            asyncTaskLoad24Hours.cancel(true);
        }
        asyncTaskLoad24Hours = new AsyncTaskLoad24Hours(activity, geoCellWeather);
        asyncTaskLoad24Hours.execute();


    }


    /**
     * Wraps a bitmap in a centred LinearLayout sized to the bitmap's pixel dimensions. The bitmap
     * must be non-null, because its width and height are read directly.
     */
    public View insertPhoto(Context context, Bitmap bitmap) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        layout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight()));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);

        layout.addView(imageView);
        return layout;
    }

    /**
     * Loads the hourly tiles. onPreExecute clears both layouts on the UI thread, doInBackground
     * renders one tile per hour and publishes each as soon as it is ready, and onPostExecute adds
     * the temperature graph below the tiles.
     */
    class AsyncTaskLoad24Hours extends AsyncTask<Integer, Bitmap, Bitmap> {
        Activity activity;
        GeoCellWeather geoCellWeather;
        LinearLayout linearLayout24HoursHorizontal;
        LinearLayout linearLayoutForNext24Temperature;

        public AsyncTaskLoad24Hours(Activity activity, GeoCellWeather geoCellWeather) {
            this.activity = activity;
            this.geoCellWeather = geoCellWeather;
        }

        @Override
        protected void onPreExecute() {
            linearLayout24HoursHorizontal = (LinearLayout) viewPaint.findViewById(R.id.linearLayout24HoursHorizontal);
            linearLayout24HoursHorizontal.removeAllViews();
            linearLayoutForNext24Temperature = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutForNext24Temperature);
            linearLayoutForNext24Temperature.removeAllViews();
        }

        @Override
        protected Bitmap doInBackground(Integer... position) {
            boolean isMetric = Constants.isUseMetricEnabled(activity);
            GenerateBitmap generateBitmap = new GenerateBitmap();

            int maxHour = 24;

            // Weather provider 8 gets 13 tiles instead of 24; onPostExecute narrows the graph
            // width for the same provider.
            if (com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(activity) == 8) {
                maxHour = 13;
            }

            for (int i = 0; i < maxHour; i++) {
                // Cancellation is checked before each tile, so a cancelled load stops after the
                // tile in progress.
                if (isCancelled()) {
                    break;
                }

                // The style is loaded again from its zip on every iteration, then recoloured and
                // given that iteration's hour.
                WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_row_hr_next24_.zip");

                if (Constants.getApplicationWeatherClockId() == 4) {
                    HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, ApplicationMain.getIntegerPrimaryMainColor(activity));
                } else {
                    HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
                }

                // Hour ids run from 1000 upward, one per tile: 1000 for the first and 1023 for the
                // 24th.
                widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(activity, widgetStyle, i + 1000);
                publishProgress(generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle, isMetric, geoCellWeather));
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Bitmap... bitmap) {
            super.onProgressUpdate(bitmap);
            Bitmap tile = bitmap[0];
            Log.d(Constants.LOG_TAG, "AdapterCityList ListLoadAsyncTask onProgressUpdate()");
            // Runs on the UI thread, so tiles are appended in publish order, left to right.
            linearLayout24HoursHorizontal.addView(insertPhoto(activity, tile));
        }

        /**
         * AsyncTask's default onCancelled(Result) calls onCancelled(), so both overrides can fire
         * and removeAllViews may run twice; clearing an empty layout has no effect.
         */
        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
            removeAllViews();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            removeAllViews();
        }

        /**
         * Looks both layouts up again rather than trusting the fields, and skips any that are no
         * longer in the view tree.
         */
        public void removeAllViews() {
            Log.d(Constants.LOG_TAG, "removeAllViews");
            linearLayout24HoursHorizontal = (LinearLayout) viewPaint.findViewById(R.id.linearLayout24HoursHorizontal);
            if (linearLayout24HoursHorizontal != null) {
                linearLayout24HoursHorizontal.removeAllViews();
            }
            linearLayoutForNext24Temperature = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutForNext24Temperature);
            if (linearLayoutForNext24Temperature != null) {
                linearLayoutForNext24Temperature.removeAllViews();
            }
        }

        @Override
        protected void onPostExecute(Bitmap aVoid) {
            Log.d(Constants.LOG_TAG, "AdapterCityList ListLoadAsyncTask onPostExecute()");

            BitmapGraph graphChart = new BitmapGraph();
            View bitmapGraphChartNext24HourDegree = graphChart.getBitmapGraphChartNext24HourDegree(activity, geoCellWeather);
            // Graph width in unscaled units: the wide value for the 24-tile strip, and a narrower
            // one for provider 8's 13 tiles.
            int width = 1185;
            if (com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(activity) == 8) {
                width = 637;
            }
            setWidthOfView(activity, linearLayoutForNext24Temperature, width);
            // The graph is added only when the layout's fade-out finishes.
            linearLayoutAddViewWithAnimation(activity, linearLayoutForNext24Temperature, bitmapGraphChartNext24HourDegree);

        }

    }

    /**
     * Replaces the view's layout params with the given width and a fixed height of 100, both
     * passed through getScaledValue.
     */
    private void setWidthOfView(Context context, View view, int width) {
        int widtDPI = HelperWeatherClockLibrary.getScaledValue(context, width);
        int heightDPI = HelperWeatherClockLibrary.getScaledValue(context, 100);
        view.setLayoutParams(new LinearLayout.LayoutParams(widtDPI, heightDPI));
    }

    /**
     * Renders every widget registered in hashtableWidget and publishes each bitmap to its view.
     * This includes the last-refresh widget, which is therefore also drawn by the Needle task.
     */
    private class LoadBitmapViewsAsyncTask extends AsyncTask<GeoCellWeather, ViewBitmapPojo, ArrayList<ViewBitmapPojo>> {
        /**
         * Filled on the UI thread in onPreExecute, then only read by the worker.
         */
        private final Hashtable<Integer, ImageView> imageViewsById = new Hashtable<>();

        @Override
        protected void onPreExecute() {
            // Views are looked up here on the UI thread; each registered id is assumed to belong
            // to an ImageView.
            for (WidgetContainer widgetContainer : hashtableWidget.values()) {
                View viewById = viewPaint.findViewById(widgetContainer.getViewId());
                if (viewById != null) {
                    imageViewsById.put(widgetContainer.getViewId(), (ImageView) viewById);
                }
            }
        }

        @Override
        protected void onProgressUpdate(ViewBitmapPojo... imageview) {
            ViewBitmapPojo viewBitmapPojo = imageview[0];
            // A widget whose view was not found is skipped. One whose render returned null is
            // hidden instead of showing a stale image.
            if (viewBitmapPojo.getImageview() != null) {
                if (viewBitmapPojo.getBitmapForView() != null) {
                    viewBitmapPojo.getImageview().setImageBitmap(viewBitmapPojo.getBitmapForView());
                } else {
                    viewBitmapPojo.getImageview().setVisibility(View.GONE);
                }

            }
        }

        @Override
        protected ArrayList<ViewBitmapPojo> doInBackground(GeoCellWeather... urls) {
            // Stops without rendering if the fragment has no activity or no weather was passed.
            if (activityGlobal == null) {
                return null;
            }

            GeoCellWeather geoCellWeather = urls[0];
            if (geoCellWeather == null) {
                return null;
            }

            int primaryGlowColor = ApplicationMain.getIntegerPrimaryGlowColor(activityGlobal);
            boolean isMetric = Constants.isUseMetricEnabled(activityGlobal);

            manageWidgetImageViews(activityGlobal, geoCellWeather, isMetric, primaryGlowColor);
            return null;
        }

        private void manageWidgetImageViews(Activity activity, GeoCellWeather geoCellWeather, boolean isMetric, int primaryGlowColor) {
            Iterator<WidgetContainer> iterator = hashtableWidget.values().iterator();

            while (iterator.hasNext()) {
                WidgetContainer widgetContainer = iterator.next();
                // Views were looked up on the UI thread in onPreExecute; the bitmap is only set on
                // the UI thread in onProgressUpdate.
                ImageView imageView = imageViewsById.get(widgetContainer.getViewId());
                // Rendering runs on the worker thread and each result is published at once, so
                // widgets appear one by one.
                Bitmap bitmapFromGenericWidget = getBitmapFromGenericWidget(activity, widgetContainer.getWidgetStyle(), geoCellWeather, isMetric);
                publishProgress(new ViewBitmapPojo(imageView, bitmapFromGenericWidget));
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ViewBitmapPojo> result) {

        }
    }

    /**
     * Carries a view and its bitmap from the worker to onProgressUpdate; a null bitmap means the
     * view should be hidden.
     */
    public static class ViewBitmapPojo {
        ImageView imageview;
        Bitmap bitmapForView;

        public ViewBitmapPojo(ImageView imageview, Bitmap bitmap) {
            this.imageview = imageview;
            this.bitmapForView = bitmap;
        }

        public ImageView getImageview() {
            return imageview;
        }

        public Bitmap getBitmapForView() {
            return bitmapForView;
        }
    }

    /**
     * Links a widget's style to the generated id of its placeholder view, so renderers can draw
     * the style and find where to put the result.
     */
    public class WidgetContainer {
        String zipName;
        WidgetStyle widgetStyle;
        int viewId;

        public WidgetStyle getWidgetStyle() {
            return widgetStyle;
        }

        public int getViewId() {
            return viewId;
        }


    }

    /**
     * Renders the large condition icon off the UI thread and shows it with a fade.
     */
    class DrawAnimatedWeatherIconAsyncTask extends AsyncTask<GeoCellWeather, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Bitmap doInBackground(GeoCellWeather... geoCellWeather) {
            if (activityGlobal == null) {
                return null;
            }

            GeoCellWeather geoCellWeatherLoc = geoCellWeather[0];
            if (geoCellWeatherLoc == null) {
                return null;
            }

            // The worker only returns the bitmap; all view changes happen in onPostExecute on the
            // UI thread.
            return getCurrentDayWeatherConditionIcon(activityGlobal, geoCellWeatherLoc, true);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Nothing changes when rendering failed or the activity is gone; otherwise the icon is
            // set without the extra scale animation.
            if (result == null) {
                return;
            }
            if (activityGlobal == null) {
                return;
            }
            Log.d(Constants.LOG_TAG, "DrawAnimatedWeatherIcon onPostExecute()");
            setSecondFragmentLayout_WeatherConditionIcon(activityGlobal, result, false);
        }
    }
}
