/*
 * Shows an analog weather clock in a fragment: a clock face bitmap rendered from a widget style
 * zip with the current weather, a second hand image turned by a view animation, a dot image and a
 * button that opens today's details. setFragmentsLayout loads the weather and calls
 * reScheduleDrawingAnalogClock, whose Timer starts a DrawMainClockAsyncTask. That task renders the
 * face off the UI thread, and its onPostExecute reveals the views and schedules the next render at
 * the next minute boundary. The isAnalogClockVisible flag is set on resume and in the layout step
 * and cleared on pause and stop, and it decides whether that chain continues. The second hand
 * animation is started or stopped from onResume and setUserVisibleHint, and it needs
 * setFragmentsLayout to have found its view first.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentAnalogClockZip extends Fragment {

    /**
     * Dot bitmap from MainFragmentActivity, fetched again on every setFragmentsLayout call.
     */
    Bitmap bitmapHourlySecondDot;

    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
    /**
     * Weather snapshot for the selected location. It is overwritten by each setFragmentsLayout,
     * filled lazily by getGeoCellWeather, and read by initSecondAnimation and onPostExecute for
     * the local time.
     */
    private GeoCellWeather geoCellWeather;
    /**
     * Most recent render task, kept so the next timer run can cancel it before starting another.
     */
    DrawMainClockAsyncTask drawMainClockAsyncTask;
    /**
     * Holds the Timer created by the latest reScheduleDrawingAnalogClock call, which onDestroy
     * cancels.
     */
    private Timer analogTimer;
    private View viewPaint;
    boolean isAnalogClockVisible = false;
    /**
     * Second hand view. It stays null until setFragmentsLayout or onPostExecute looks it up, and
     * while it is null startOrStopSecondAnimation does nothing.
     */
    ImageView imageViewNext12HourWeatherConditionSecond;
    private int fragmentPageId;

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(Constants.LOG_TAG, "MainFragment onCreate");
        // Falls back to 1 when the fragment was created without arguments.
        fragmentPageId = getArguments() != null ? getArguments().getInt("num") : 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewPaint = inflater.inflate(R.layout.main_fragment_analog_clock, container, false);
        return viewPaint;
    }

    public void onResume() {
        isAnalogClockVisible = true;
        Log.d(Constants.LOG_TAG, "FragmentAnalogClockZip onResume");

        if (helperWeatherLibrary == null) {
            helperWeatherLibrary = new HelperWeatherLibrary();
        }
        if (helperWeatherClockLibrary == null) {
            helperWeatherClockLibrary = new HelperWeatherClockLibrary();
        }
        // Layout must come first, because it assigns the second hand view and geoCellWeather, and
        // the animation start below depends on both.
        setFragmentsLayout(getActivity());
        startOrStopSecondAnimation(getUserVisibleHint());
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        Log.d(Constants.LOG_TAG, "onDestroyView FragmentAnalogClock");
        // Walks the whole inflated tree, detaching background drawables and emptying view groups,
        // after super has run.
        unbindDrawables(viewPaint);

    }

    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            // AdapterView is skipped because it does not support removeAllViews and would throw.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                // Children are unbound before removeAllViews runs; in the other order
                // getChildCount would already be zero and nothing below would be visited.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    @Override
    public void onStart() {
        Log.e(Constants.LOG_TAG, "onStart");

        super.onStart();
    }


    @Override
    public void onPause() {

        // Clearing the flag stops onPostExecute from scheduling another redraw while paused;
        // onResume starts the chain again through setFragmentsLayout.
        isAnalogClockVisible = false;

        ImageView imageViewNext12HourWeatherConditionSecond = (ImageView) viewPaint
                .findViewById(R.id.imageViewNext12HourWeatherConditionSecond);
        imageViewNext12HourWeatherConditionSecond.clearAnimation();
        super.onPause();
    }


    public void onStop() {
        isAnalogClockVisible = false;

        super.onStop();
    }


    /**
     * Sets up the clock views and, once weather data is available,
     * starts drawing the analog clock.
     */
    public void setFragmentsLayout(Activity activity) {

        // When called before onCreateView has stored the root, the fragment's current view is used
        // instead.
        if (viewPaint == null)
            viewPaint = getView();
        if (activity == null) {
            Log.e(Constants.LOG_TAG, "FragmentAnalogClock setFragmentsLayout activity is NULL");
            return;
        }
        if (viewPaint == null) {
            Log.e(Constants.LOG_TAG, "FragmentAnalogClock setFragmentsLayout viewPaint is NULL");
            return;
        }
        // The second hand image is built from the widget_image_clock_second.zip style in the main
        // folder, with its glow recoloured to the app's primary glow color.
        bitmapHourlySecondDot = MainFragmentActivity.getBitmapHourlySecondDot(activity);

        ImageView imageViewNext12HourWeatherCondition = (ImageView) viewPaint
                .findViewById(R.id.imageViewNext12HourWeatherCondition);
        imageViewNext12HourWeatherConditionSecond = (ImageView) viewPaint
                .findViewById(R.id.imageViewNext12HourWeatherConditionSecond);

        ImageView imageViewNext12HourWeatherConditionSecondDot = (ImageView) viewPaint
                .findViewById(R.id.imageViewNext12HourWeatherConditionSecondDot);
        final ImageButton imageButtonTodayInformation = (ImageButton) viewPaint
                .findViewById(R.id.imageButtonTodayInformation);
        imageViewNext12HourWeatherConditionSecondDot.setImageBitmap(bitmapHourlySecondDot);

        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(getActivity(), "main", "widget_image_clock_second.zip");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));

        Bitmap bitmapClockSecond = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);

        imageViewNext12HourWeatherConditionSecond.setImageBitmap(bitmapClockSecond);


        // Re-reads the weather on every call, so a change of selected location is picked up on the
        // next resume.
        geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));

        // With no weather data, the face, second hand, dot and button are hidden and no drawing is
        // scheduled, so the clock stays empty until a later call finds data.
        if (geoCellWeather == null) {
            imageViewNext12HourWeatherCondition.setVisibility(View.GONE);
            imageViewNext12HourWeatherConditionSecond.setVisibility(View.INVISIBLE);
            imageViewNext12HourWeatherConditionSecond.clearAnimation();
            imageViewNext12HourWeatherConditionSecondDot.setVisibility(View.GONE);
            imageButtonTodayInformation.setVisibility(View.GONE);
            return;
        }

        LinearLayout linearLayoutProgressBarContainer = (LinearLayout) viewPaint
                .findViewById(R.id.linearLayoutMainFragment3ProgressBarContainer);
        // The progress container stays visible until onPostExecute hides it after the first face
        // is drawn.
        linearLayoutProgressBarContainer.setVisibility(View.VISIBLE);

        this.isAnalogClockVisible = true;

        // A 1 ms delay starts the first render almost at once, on the Timer's background thread.
        reScheduleDrawingAnalogClock(1);

        MainFragmentActivity.loadIntoButtonFromZipAsync(activity, R.id.imageButtonTodayInformation, 25);
        imageButtonTodayInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler assumes the hosting activity is a MainFragmentActivity. It
                // stores today's id in that class's static dayIdSelected before asking it to show
                // the day details.
                int weatherTodayId = HelperWidgetDesignCommonLibrary.getWeatherTodayId(getGeoCellWeather(activity));
                MainFragmentActivity.dayIdSelected = weatherTodayId;

                ((MainFragmentActivity) activity).showOrHideDayDetailsUi(true, weatherTodayId);

            }
        });
    }

    /**
     * A true value starts the animation and a false value stops it and hides the hand. Both are
     * no-ops until the second hand view has been looked up.
     */
    private void startOrStopSecondAnimation(boolean isVisible) {
        if (imageViewNext12HourWeatherConditionSecond != null) {
            if (isVisible == true) {
                Log.d(Constants.LOG_TAG, "setUserVisibleHint visible");
                initSecondAnimation(imageViewNext12HourWeatherConditionSecond);
            } else {
                Log.d(Constants.LOG_TAG, "setUserVisibleHint invisible");
                imageViewNext12HourWeatherConditionSecond.clearAnimation();
                imageViewNext12HourWeatherConditionSecond.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; in that case the null check in
        // startOrStopSecondAnimation makes it do nothing.
        startOrStopSecondAnimation(isVisibleToUser);


    }

    private void initSecondAnimation(ImageView imageViewNext12HourWeatherConditionSecond) {
        if (imageViewNext12HourWeatherConditionSecond == null)
            return;

        // Drawing cache and a hardware layer let the bitmap be rotated every frame without
        // redrawing its content.
        imageViewNext12HourWeatherConditionSecond.setDrawingCacheEnabled(true);
        imageViewNext12HourWeatherConditionSecond.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        imageViewNext12HourWeatherConditionSecond.clearAnimation();

        // The current second is read in the weather location's time zone, so the hand matches the
        // location shown rather than the device clock.
        int s = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(geoCellWeather)
                .get(Calendar.SECOND);

        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per 60000 ms is 6 degrees per second, the same scale used by the static
        // offset below.
        rotateAnimation.setDuration(60 * 1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // The static rotation places the hand at the current second and the animation turns it
        // from there; for example s = 15 gives 90 degrees, and 20 seconds later the hand is at 90
        // + 120 = 210 degrees.
        imageViewNext12HourWeatherConditionSecond.setRotation(s * 6);

        // Fades the hand in over the first second of the animation instead of letting it jump into
        // place.
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1000);

        // Add the animation to the AnimationSet
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setInterpolator(new LinearInterpolator());

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(alpha);


        // Start the animation
        imageViewNext12HourWeatherConditionSecond.startAnimation(animationSet);
        // The view is shown here only if a clock face has already been drawn. Otherwise it stays
        // INVISIBLE until onPostExecute draws one.
        ImageView imageViewClockFace = (ImageView) viewPaint
                .findViewById(R.id.imageViewNext12HourWeatherCondition);
        boolean isClockFaceDrawn = imageViewClockFace != null
                && imageViewClockFace.getVisibility() == View.VISIBLE
                && imageViewClockFace.getDrawable() != null;
        imageViewNext12HourWeatherConditionSecond.setVisibility(isClockFaceDrawn ? View.VISIBLE : View.INVISIBLE);
    }

    private void reScheduleDrawingAnalogClock(long milliSecondsToSchedule) {
        // Each call creates a new one-shot Timer and stores it in analogTimer, so onDestroy only
        // sees the latest one.
        analogTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {

                    if (drawMainClockAsyncTask != null) {
                        // A cancelled AsyncTask does not reach onPostExecute, so only the newest
                        // render updates the views.
                        drawMainClockAsyncTask.cancel(true);
                    }
                    drawMainClockAsyncTask = new DrawMainClockAsyncTask();
                    drawMainClockAsyncTask.execute(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        analogTimer.schedule(timerTask, milliSecondsToSchedule);
    }

    class DrawMainClockAsyncTask extends AsyncTask<Integer, Integer, Bitmap> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(Integer... parameter) {
            FragmentActivity activity = getActivity();
            // Returns before any work when the fragment has been detached, and onPostExecute then
            // ends early on the null result.
            if (!isAdded()) {
                Log.e(Constants.LOG_TAG, "DrawMainClockAsyncTask doInBackground fragment not added");
                return null;
            }
            if (activity == null) {
                Log.e(Constants.LOG_TAG, "DrawMainClockAsyncTask doInBackground getActivity() is null");
                return null;
            }

            if (helperWeatherLibrary == null) {
                helperWeatherLibrary = new HelperWeatherLibrary();
            }

            // This local variable shadows the field. getGeoCellWeather still caches into the
            // field, and onPostExecute reads that field.
            GeoCellWeather geoCellWeather = getGeoCellWeather(activity);
            if (geoCellWeather == null) {
                return null;
            }

            // Without current conditions there is nothing to render, so the previous face stays as
            // it is.
            if (geoCellWeather.getCurrent() == null) {
                return null;
            }

            GenerateBitmap generateBitmap = new GenerateBitmap();
            // The face comes from the widget_4.zip style in the widget44 asset folder, and that
            // folder name is also set on the style for the renderer.
            WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "widget44", "widget_4.zip");
            widgetStyle.setZipAssetFolderName("widget44");

            // The colours depend on which app build is running. Each branch recolours a different
            // part of the style with the app's primary colour, and the fixed colour arguments are
            // passed to the library unchanged.
            if (Constants.getApplicationWeatherClockId() == 2) {
                HelperWidgetStyle.changeWidgetStyleWeatherObjectSvgColor(widgetStyle, -21423,
                        ApplicationMain.getIntegerPrimaryMainColor());
            } else if (Constants.getApplicationWeatherClockId() == 4) {
                HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216,
                        ApplicationMain.getIntegerPrimaryMainColor(activity));

            } else if (Constants.isApplicationUnityWeather()) {
                // In this branch the primary colour gets the app's opacity as its alpha, and the
                // glow is made transparent so only the main font colour shows.
                int newColor = ColorUtils.setAlphaComponent(
                        ApplicationMain.getIntegerPrimaryMainColor(activity),
                        ApplicationMain.getIntegerOpacity());

                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, Color.TRANSPARENT);


                HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216,
                        newColor);
            } else {
                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
            }
            Bitmap bitmapIcon = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle,
                    Constants.isUseMetricEnabled(activity), geoCellWeather);
            return bitmapIcon;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            Log.d(Constants.LOG_TAG, "DrawMainClockAsyncTask onPostExecute()");

            // A null result comes from a detached fragment or missing weather; the views are left
            // as they were and no further redraw is scheduled.
            if (result == null) {
                Log.d(Constants.LOG_TAG, "DrawMainClockAsyncTask onPostExecute() bitmap is NULL");
                return;
            }
            ImageView imageViewNext12HourWeatherCondition = (ImageView) viewPaint
                    .findViewById(R.id.imageViewNext12HourWeatherCondition);

            if (imageViewNext12HourWeatherCondition != null) {

                // The second hand is looked up again here, so the field is set even if the
                // animation path has not run yet.
                imageViewNext12HourWeatherConditionSecond = (ImageView) viewPaint
                        .findViewById(R.id.imageViewNext12HourWeatherConditionSecond);

                ImageView imageViewNext12HourWeatherConditionSecondDot = (ImageView) viewPaint
                        .findViewById(R.id.imageViewNext12HourWeatherConditionSecondDot);
                final ImageButton imageButtonTodayInformation = (ImageButton) viewPaint
                        .findViewById(R.id.imageButtonTodayInformation);

                imageViewNext12HourWeatherCondition.setImageBitmap(result);
                imageViewNext12HourWeatherCondition.setVisibility(View.VISIBLE);

                imageViewNext12HourWeatherConditionSecond.setVisibility(View.VISIBLE);

                imageViewNext12HourWeatherConditionSecondDot.setVisibility(View.VISIBLE);
                imageButtonTodayInformation.setVisibility(View.VISIBLE);
                LinearLayout linearLayoutProgressBarContainer = (LinearLayout) viewPaint
                        .findViewById(R.id.linearLayoutMainFragment3ProgressBarContainer);
                // The first successful render swaps the progress indicator for the clock, second
                // hand, dot and button.
                linearLayoutProgressBarContainer.setVisibility(View.GONE);


                // Redraw at the start of the next minute
                Calendar calender = HelperWidgetDesignCommonLibrary
                        .getCalenderByTimeZoneOffset(geoCellWeather);
                // The delay runs until the next full minute in the location's time zone; for
                // example at second 42 it is (60 - 42) * 1000 = 18000 ms, and at second 0 it is a
                // full 60000 ms.
                int second = calender.get(Calendar.SECOND);
                // When the flag is false because of a pause or stop, the chain ends here, and only
                // a later setFragmentsLayout restarts it.
                if (isAnalogClockVisible) {
                    reScheduleDrawingAnalogClock((60 - second) * 1000);
                }
            }
        }
    }

    public void onDestroy() {
        if (analogTimer != null) {
            // Cancelling the timer keeps a scheduled render from starting after the fragment is
            // destroyed.
            analogTimer.cancel();
        }
        super.onDestroy();
    }

    public GeoCellWeather getGeoCellWeather(Activity activity) {

        // The weather is read only while the cached value is null, using a fresh helper instead of
        // the field. Later calls return the same object until setFragmentsLayout replaces it.
        if (geoCellWeather == null) {
            geoCellWeather = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(activity,
                    HelperWeatherClockLibrary.getSelectedWeatherId(activity));
            Log.d(Constants.LOG_TAG,
                    "NextDayInformationActivity geoCellWeather appWidgetId="
                            + HelperWeatherClockLibrary.getSelectedWeatherId(activity));

        }
        return geoCellWeather;
    }

}
