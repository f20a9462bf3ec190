/*
 * Runs the settings screen. Each time the screen resumes, it hides the settings container, sets
 * which rows are visible and attaches their listeners according to the app variant reported by
 * Constants. It then renders most labels and buttons as bitmaps from zipped widget styles on a
 * background AsyncTask, which shows the container again when it finishes. Choices such as
 * temperature scale, refresh interval, sound, notification mode, units, theme colour and clock
 * face are saved as soon as the user taps, so there is no save step. Turning notifications on may
 * go through a permission activity whose result launcher is registered in onCreate. The unit and
 * font dialogs write the current colours into static fields of the StyleText classes, which
 * later-drawn styled views read.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.notificationlibrary.HelperNotificationLibrary;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextCheckBox;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageButton;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextRadioButton;

import java.util.ArrayList;

/**
 * Activity behind the settings layout; unlike most screens, much of its setup runs in onResume
 * rather than onCreate, so returning to it rebuilds the bitmaps and listeners.
 */
public class ActivitySettings extends ActivityAbstractIxvadex {

    /**
     * Used only by manageLocation to read cached weather for the selected location.
     */
    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    /**
     * Assigned in onCreate by createActivityResultLauncher and used by
     * requestNotificationPermissionActivity; launching before registration would fail.
     */
    private ActivityResultLauncher<Intent> requestPermissionActivityLauncher;

    /**
     * Picks the root background by variant in a fixed order: id 2 gets black, id 1 a fixed
     * drawable, and only after those the neon style or id 4 gets the helper's drawable; any other
     * variant keeps the layout's own background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (Constants.getApplicationWeatherClockId() == 2) {
            RelativeLayout relativeLayoutForSettings = (RelativeLayout) findViewById(R.id.relativeLayoutForSettings);
            relativeLayoutForSettings.setBackgroundColor(Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId() == 1) {
            RelativeLayout relativeLayoutForSettings = (RelativeLayout) findViewById(R.id.relativeLayoutForSettings);
            relativeLayoutForSettings.setBackgroundResource(R.drawable.main_background_0);

        } else if (Constants.isApplicationNeonStyle() || (Constants.getApplicationWeatherClockId() == 4)) {
            RelativeLayout relativeLayoutForSettings = (RelativeLayout) findViewById(R.id.relativeLayoutForSettings);
            relativeLayoutForSettings.setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(ActivitySettings.this));

        }
        // Logs a screen-view analytics event through the base class.
        reportFirebaseEventScreen("screen_activity_settings");

        // Runs once per creation, so an interstitial can appear at most once per new instance of
        // this screen, not on every resume.
        manageAds();

        Constants.isAdsRemoved(getApplicationContext());
        // The launcher has to be registered here, before the activity is started, because AndroidX
        // rejects registerForActivityResult once the lifecycle has reached STARTED.
        createActivityResultLauncher();
    }

    /**
     * Replaces the stored intent so that later getIntent calls see the newest one when the
     * activity is brought back to the front.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the intent the activity was first created
        // with.
        setIntent(intent);
    }

    /**
     * Decides between hiding ads only and also showing a full-screen ad; the banner container is
     * collapsed in both branches.
     */
    private void manageAds() {
        if (Constants.isAdsRemoved(getApplicationContext())) {
            //Remove Ads
            removeAds();

        } else {
            // When ads are not removed, the banner is still hidden and an interstitial is shown
            // instead, if the remote flag stored as isActiveFullAdsSettings allows it.
            SharedPreferences sp = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
            // The flag defaults to false, so when nothing has been stored no interstitial is
            // shown.
            boolean isActiveFullAdsSettings = sp.getBoolean("isActiveFullAdsSettings", false);

            // Called before the interstitial so the banner area is already collapsed when the
            // full-screen ad covers the screen.
            removeAds();

            // The interstitial comes from a shared AdManagerInterstitial instance tied to the
            // application context and is shown over this activity.
            if (isActiveFullAdsSettings) {
                //Show full interstitial ad
                AdManagerInterstitial adManagerInterestitial = AdManagerInterstitial.getInstance(getApplicationContext());
                adManagerInterestitial.showInterstitial(ActivitySettings.this);
            }
        }
    }

    /**
     * Rebuilds the whole settings UI on every resume, so values changed on other screens
     * (provider, location, notification mode) show up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Must run before manageLocation, because the container it hides is shown again only by
        // the background task's onPostExecute.
        initComponents();


        // Repeats the ad check on resume so that a purchase completed on another screen collapses
        // the banner area when the user comes back.
        if (Constants.isAdsRemoved(getApplicationContext())) {
            //Remove Ads
            removeAds();

        }

        // Runs last and on every resume so that a city picked in the search screen appears as soon
        // as the user returns.
        manageLocation();
    }

    /**
     * Collapses the banner container and removes the bottom padding of the settings fragment area,
     * which otherwise leaves space for the banner.
     */
    public void removeAds() {

        LinearLayout linearLayoutBannerContainer = (LinearLayout) findViewById(R.id.linearLayoutBannerContainer);
        linearLayoutBannerContainer.setVisibility(View.GONE);
        LinearLayout linearLayoutSettingsFragmentContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsFragmentContainer);
        linearLayoutSettingsFragmentContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * Hides the settings container, starts the bitmap loader, then synchronously sets up each row;
     * the elapsed time in milliseconds is logged at the end.
     */
    private void initComponents() {
        // Wall-clock start time, used only for the duration logged at the end of the method.
        long start = System.currentTimeMillis();
        //Hide settings for loading with bitmaps
        RelativeLayout relativeLayoutSettingsActivityContainer = (RelativeLayout) findViewById(R.id.relativeLayoutSettingsActivityContainer);
        // Kept hidden until LoadBitmapViewsAsyncTask.onPostExecute makes it visible, so the user
        // does not see rows whose images are still empty.
        relativeLayoutSettingsActivityContainer.setVisibility(View.GONE);

        // Runs on the shared thread pool rather than the default serial executor, so it does not
        // wait behind other AsyncTasks in the app.
        new LoadBitmapViewsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The header bitmap is built on the UI thread here, while titles and buttons are built by
        // the background task.
        setTitles();
        manageSoundSettings(this);
        manageUninstallButton();
        manageBuyProButton();
        manageSelectProviderButton();
        manageWallpaperButton();
        manageAboutButton();
        manageShareButton();
        manageLikeThisAppButton();
        manageOtherAppsButton();

        // Passes this activity; the same method also handles another Activity type, where the
        // select-notification row is hidden.
        manageNotificationSettings(this);
        manageToggleButtonUseMetric();
        manageToggleButtonDistanceUnit();
        manageToggleButtonPressureUnit();
        manageRadioGroupRafreshTimeChoice();
        manageMainClockFont();
        manageApplicationColor();
        manageApplicationBackground();
        manageFontColor();

        // The logged duration covers only the synchronous setup, not the background bitmap task
        // that is still running.
        long end = System.currentTimeMillis();
        long duration = (end - start);
        Log.d(Constants.LOG_TAG, "setFifthFragmentLayout operation time=" + duration);
    }

    /**
     * Hides the colour-picker row for some variants but still attaches click handlers to all eight
     * swatches.
     */
    private void manageApplicationColor() {
        // Huawei-style builds have no colour row.
        if (Constants.isApplicationHuaweiNewApps()) {
            LinearLayout linearLayoutChangeApplicationColor = (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor);
            linearLayoutChangeApplicationColor.setVisibility(View.GONE);

        }
        // Unity Weather and variant 1 also hide the row; both checks can hide the same layout
        // without conflict.
        if (Constants.isApplicationUnityWeather() || (Constants.getApplicationWeatherClockId() == 1)) {
            LinearLayout linearLayoutChangeApplicationColor = (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor);
            linearLayoutChangeApplicationColor.setVisibility(View.GONE);
        }

        // The eight swatch containers, indexed 0 to 7 to match the theme id passed to
        // setAppStyleId and the Theme1 to Theme8 styles.
        LinearLayout[] linearLayoutChangeApplicationColors = new LinearLayout[]{(LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor1),
                (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor2),
                (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor3),
                (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor4),
                (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor5),
                (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor6),
                (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor7),
                (LinearLayout) findViewById(R.id.linearLayoutChangeApplicationColor8)};

        // Loaded in the same order as the swatches.
        int[] primaryHues = new int[]{getResources().getInteger(R.integer.theme1_integerPrimaryHue),
                getResources().getInteger(R.integer.theme2_integerPrimaryHue),
                getResources().getInteger(R.integer.theme3_integerPrimaryHue),
                getResources().getInteger(R.integer.theme4_integerPrimaryHue),
                getResources().getInteger(R.integer.theme5_integerPrimaryHue),
                getResources().getInteger(R.integer.theme6_integerPrimaryHue),
                getResources().getInteger(R.integer.theme7_integerPrimaryHue),
                getResources().getInteger(R.integer.theme8_integerPrimaryHue)};


        // The fixed bound 8 has to match the lengths of the arrays above.
        for (int i = 0; i < 8; i++) {
            // Copied into a local variable so the anonymous listener can capture the loop index;
            // Java lambdas and inner classes need an effectively final value.
            int themeId = i;
            // Each swatch gets its own listener bound to its own themeId.
            linearLayoutChangeApplicationColors[themeId].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Saves the theme id first, so the restarted activity reads the new value when
                    // it starts.
                    HelperWeatherClockLibrary.setAppStyleId(ActivitySettings.this, themeId);
                    // Theme ids map one to one onto styles: id 0 gets Theme1, and so on up to id
                    // 7, which gets Theme8.
                    if (themeId == 0) {
                        getTheme().applyStyle(R.style.Theme1, true);
                    } else if (themeId == 1) {
                        getTheme().applyStyle(R.style.Theme2, true);
                    } else if (themeId == 2) {
                        getTheme().applyStyle(R.style.Theme3, true);
                    } else if (themeId == 3) {
                        getTheme().applyStyle(R.style.Theme4, true);
                    } else if (themeId == 4) {
                        getTheme().applyStyle(R.style.Theme5, true);
                    } else if (themeId == 5) {
                        getTheme().applyStyle(R.style.Theme6, true);
                    } else if (themeId == 6) {
                        getTheme().applyStyle(R.style.Theme7, true);
                    } else if (themeId == 7) {
                        getTheme().applyStyle(R.style.Theme8, true);
                    }
                    // Restarts the main task so the whole app rebuilds its views with the new
                    // theme and colours.
                    restartFirstActivity(ActivitySettings.this);
                }
            });
        }
    }


    /**
     * Public and static so any activity can restart the app's entry screen after a theme change;
     * it resets the cached colours in ApplicationMain before relaunching.
     */
    public static void restartFirstActivity(Activity activity) {
        // The same constant goes into all four ApplicationMain colour setters before the restart.
        ApplicationMain.setIntegerPrimaryStrokeColor(2132143243);
        ApplicationMain.setIntegerPrimaryMainColor(2132143243);
        ApplicationMain.setIntegerSecondaryMainColor(2132143243);
        ApplicationMain.setIntegerPrimaryGlowColor(2132143243);

        Intent intent;


        Class<?> cClass = null;


        // Variants 8 and 9 and the battery build start from an alarm activity, which is looked up
        // by class name at runtime.
        if (Constants.getApplicationWeatherClockId() == 8 || Constants.getApplicationWeatherClockId() == 9 || Constants.isApplicationBattery()) {
            try {
                // Looked up by name so this code compiles in builds that do not contain that
                // class; a missing class is only logged.
                cClass = Class.forName("com.ixvadex.alarmclockneon.ActivityMainAlarm");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // All other variants restart from MainFragmentActivity.
            cClass = MainFragmentActivity.class;
        }

        // Built only to get a ComponentName for the target class.
        intent = new Intent(activity, cClass);


        // The component is the only part of this intent that the restart call below uses.
        ComponentName cn = intent.getComponent();


        // The flags and the extra are set on the intent built above, not on the intent that is
        // actually started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("close", true);


        // makeRestartActivityTask returns an intent that relaunches the task with this component
        // as its root and clears the existing task.
        activity.startActivity(Intent.makeRestartActivityTask(cn));
        // Finishing the settings screen keeps it from staying in front of the restarted task.
        activity.finish();
    }

    /**
     * Renders the big header image from the "widget_text_settings_header_big.zip" style, using the
     * primary glow colour and the text held in the view's tag.
     */
    private void setTitles() {
        // Read fresh from HelperWeatherClockLibrary, so the header follows the current theme after
        // a restart.
        int integerPrimaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(this);

        ImageView textViewSettingsHeader = (ImageView) findViewById(R.id.textViewSettingsHeader);

        GenerateBitmap generateBitmap = new GenerateBitmap();
        // The style is loaded from the "main" asset group by zip name; each call returns a style
        // object that this method then changes.
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", "widget_text_settings_header_big.zip");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);

        // The layout keeps the header text in the view's tag, so changing the text means changing
        // the tag in the layout.
        String tag = (String) textViewSettingsHeader.getTag();
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, tag, "B");

        // The bitmap is generated from the style after both the glow colour and the text have been
        // applied.
        Bitmap bitmapByWidgetStyle = generateBitmap.getBitmapByWidgetStyle(this, widgetStyle);
        textViewSettingsHeader.setImageBitmap(bitmapByWidgetStyle);
    }


    /**
     * Generates bitmaps for subtitles, radio buttons, image buttons and colour swatches off the UI
     * thread, and hands each one to the UI thread through publishProgress.
     */
    private class LoadBitmapViewsAsyncTask extends AsyncTask<String, ViewBitmapPojo, ArrayList<ViewBitmapPojo>> {


        /**
         * Only logs; the progress bar is expected to be visible already from the layout.
         */
        @Override
        protected void onPreExecute() {
            Log.d(Constants.LOG_TAG, "LoadBitmapViewsAsyncTask onPreExecute");

        }

        /**
         * Runs the four builders in order; each one publishes its results one view at a time, so
         * views fill in gradually instead of all at once at the end.
         */
        @Override
        protected ArrayList<ViewBitmapPojo> doInBackground(String... params) {
            Log.d(Constants.LOG_TAG, "LoadBitmapViewsAsyncTask doInBackground");

            // The glow colour is read once and passed to each builder, so one run of the task uses
            // a single colour.
            int integerPrimaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(ActivitySettings.this);

            // Subtitles come first, so text rows appear before the buttons.
            manageSubTitles(integerPrimaryGlowColor);

            manageToggleButtons(integerPrimaryGlowColor);

            manageButtons(integerPrimaryGlowColor);

            manageAppChangeColorButtons(integerPrimaryGlowColor);


            // Nothing is returned because every result was already delivered through
            // publishProgress.
            return null;
        }


        /**
         * Runs on the UI thread after all published updates; it ignores its argument and only
         * swaps the progress bar for the settings container.
         */
        @Override
        protected void onPostExecute(ArrayList<ViewBitmapPojo> viewBitmapPojos) {
            // This is the only place the container hidden in initComponents is made visible again.
            RelativeLayout relativeLayoutSettingsActivityContainer = (RelativeLayout) findViewById(R.id.relativeLayoutSettingsActivityContainer);
            relativeLayoutSettingsActivityContainer.setVisibility(View.VISIBLE);
            ProgressBar progressBarActivitySettings = (ProgressBar) findViewById(R.id.progressBarActivitySettings);
            progressBarActivitySettings.setVisibility(View.GONE);

        }


        /**
         * Runs on the UI thread for each publishProgress call, so touching the views here is
         * allowed.
         */
        @Override
        protected void onProgressUpdate(ViewBitmapPojo... viewBitmapPojos) {
            Log.d(Constants.LOG_TAG, "LoadBitmapViewsAsyncTask onProgressUpdate");

            // Every publishProgress call in this task passes exactly one item, so only index 0 is
            // read.
            ViewBitmapPojo viewBitmapPojo = viewBitmapPojos[0];
            // Dispatches on which view field is set; each constructor of ViewBitmapPojo sets only
            // one of them, so the first non-null field identifies the view type.
            if (viewBitmapPojo.getImageview() != null) {
                viewBitmapPojo.getImageview().setImageBitmap(viewBitmapPojo.getBitmapForView());
            } else if (viewBitmapPojo.getImageButton() != null) {
                viewBitmapPojo.getImageButton().setImageDrawable(viewBitmapPojo.getStateListDrawableForButton());
            } else {
                viewBitmapPojo.getRadioButton().setBackground(viewBitmapPojo.getStateListDrawableForButton());
            }
        }


        /**
         * Builds state drawables for the five text-only radio buttons: temperature scale and the
         * three refresh intervals.
         */
        private void manageToggleButtons(int integerPrimaryGlowColor) {
            // The buttons, file names and texts are parallel arrays and must stay the same length
            // and order.
            RadioButton[] radioButtons = new RadioButton[]{(RadioButton) findViewById(R.id.radioButtonCelcius),
                    (RadioButton) findViewById(R.id.radioButtonFahrenheit),
                    (RadioButton) findViewById(R.id.radioButton30Minutes),
                    (RadioButton) findViewById(R.id.radioButton1Hour),
                    (RadioButton) findViewById(R.id.radioButton2Hour)};
            // All five use the same radio-button style; only the text differs.
            String[] fileNames = new String[]{"widget_text_radio_button.zip",
                    "widget_text_radio_button.zip",
                    "widget_text_radio_button.zip",
                    "widget_text_radio_button.zip",
                    "widget_text_radio_button.zip"};

            String[] texts = new String[]{"\u00B0C", "\u00B0F", 30 + " " + getString(R.string.minutes_simple), 1 + " " + getString(R.string.hour_simple),
                    2 + " " + getString(R.string.hours_simple)};


            // The size value 25 is passed to the shared helper for each button.
            for (int i = 0; i < radioButtons.length; i++) {
                RadioButton radioButton = radioButtons[i];
                // The static helper builds pressed, checked, unfocused and default bitmaps in one
                // call; see getStateListDrawablesForRadioButton.
                StateListDrawable stateListDrawablesForRadioButton = getStateListDrawablesForRadioButton(ActivitySettings.this, fileNames[i], texts[i], 25);

                ViewBitmapPojo viewBitmapPojo = new ViewBitmapPojo(radioButton, stateListDrawablesForRadioButton);

                // The drawable is applied as the button background in onProgressUpdate, because
                // the third ViewBitmapPojo constructor sets only the radio-button field.
                publishProgress(viewBitmapPojo);
            }


        }


        /**
         * Builds state drawables for the seven image buttons from their own zip styles, with no
         * text override.
         */
        private void manageButtons(int integerPrimaryGlowColor) {

            // Parallel to fileNames below; index i of one array goes with index i of the other.
            ImageButton[] imageButtons = new ImageButton[]{(ImageButton) findViewById(R.id.buttonAbout),
                    (ImageButton) findViewById(R.id.buttonSelectProvider),
                    (ImageButton) findViewById(R.id.buttonBuyPro),
                    (ImageButton) findViewById(R.id.buttonShareThisApp),
                    (ImageButton) findViewById(R.id.buttonILikeApp),
                    (ImageButton) findViewById(R.id.buttonOtherApps),
                    (ImageButton) findViewById(R.id.buttonChangeCity)
            };
            String[] fileNames = new String[]{"widget_button_about.zip",
                    "widget_button_change_provider.zip",
                    "widget_button_buypro.zip",
                    "widget_button_sharethisapp.zip",
                    "widget_button_ilikeapp.zip",
                    "widget_button_otherapps.zip",
                    "widget_button_search.zip"
            };


            for (int i = 0; i < imageButtons.length; i++) {
                ImageButton imageButton = imageButtons[i];
                // Null text means the zip's own label is kept; the glow colour argument of the
                // enclosing method is not passed to this helper.
                StateListDrawable stateListDrawableForButton = HelperWeatherClockLibrary.getStateListDrawablesForButton(ActivitySettings.this, fileNames[i], null, 25);

                ViewBitmapPojo viewBitmapPojo = new ViewBitmapPojo(imageButton, stateListDrawableForButton);

                publishProgress(viewBitmapPojo);
            }

        }


        /**
         * Renders each section title and summary as a bitmap, using a title list chosen by app
         * variant and the text from each view's tag.
         */
        private void manageSubTitles(int integerPrimaryGlowColor) {

            GenerateBitmap generateBitmap = new GenerateBitmap();

            // Default list; the variant checks below replace it entirely rather than adding to it.
            int[] titles = new int[]{R.id.textViewUseMetricTitle,
                    R.id.textViewPressureTitle,
                    R.id.textViewDistanceUnitTitle,
                    R.id.textViewNotificationTitle,
                    R.id.textViewSelectNotificationSummary,
                    R.id.textViewRefreshTimeTitle,
                    R.id.textViewSetLWPSummary,
                    R.id.textViewBuyProSummary,
                    R.id.textViewShareThisAppSummary,
                    R.id.textViewILikeAppSummary,
                    R.id.textViewOtherAppsSummary,
                    R.id.textViewAboutSummary,
                    R.id.imageViewSelectProviderSummary,
                    R.id.textViewChangeApplicationColorTitle
            };

            // Variant 9 adds the clock-font and location titles and drops the pressure, distance
            // and wallpaper ones; the checks run in order, so the first matching branch wins.
            if (Constants.getApplicationWeatherClockId() == 9) {

                titles = new int[]{R.id.textViewUseMetricTitle,
                        R.id.textViewNotificationTitle,
                        R.id.textViewSelectNotificationSummary,
                        R.id.textViewRefreshTimeTitle,
                        R.id.textViewBuyProSummary,
                        R.id.textViewShareThisAppSummary,
                        R.id.textViewILikeAppSummary,
                        R.id.textViewOtherAppsSummary,
                        R.id.textViewAboutSummary,
                        R.id.imageViewSelectProviderSummary,
                        R.id.textViewChangeApplicationMainClockFontTitle,
                        R.id.textViewChangeApplicationColorTitle,
                        R.id.textViewSelectedLocationTitle
                };

            } else if (Constants.getApplicationWeatherClockId() == 8) {

                titles = new int[]{R.id.textViewNotificationTitle,
                        R.id.textViewSelectNotificationSummary,
                        R.id.textViewBuyProSummary,
                        R.id.textViewShareThisAppSummary,
                        R.id.textViewILikeAppSummary,
                        R.id.textViewOtherAppsSummary,
                        R.id.textViewAboutSummary,
                        R.id.textViewChangeApplicationColorTitle};

            } else if (Constants.isApplicationUnityWeather()) {

                titles = new int[]{R.id.textViewAppSoundTitle,
                        R.id.textViewUseMetricTitle,
                        R.id.textViewPressureTitle,
                        R.id.textViewDistanceUnitTitle,
                        R.id.textViewNotificationTitle,
                        R.id.textViewSelectNotificationSummary,
                        R.id.textViewRefreshTimeTitle,
                        R.id.textViewSetLWPSummary,
                        R.id.textViewBuyProSummary,
                        R.id.textViewShareThisAppSummary,
                        R.id.textViewILikeAppSummary,
                        R.id.textViewOtherAppsSummary,
                        R.id.textViewAboutSummary,
                        R.id.imageViewSelectProviderSummary,
                        R.id.textViewChangeApplicationColorTitle
                };
            } else if (Constants.isApplicationHuaweiNewApps()) {

                titles = new int[]{R.id.textViewAppSoundTitle,
                        R.id.textViewUseMetricTitle,
                        R.id.textViewPressureTitle,
                        R.id.textViewDistanceUnitTitle,
                        R.id.textViewRefreshTimeTitle,
                        R.id.textViewShareThisAppSummary,
                        R.id.textViewILikeAppSummary,
                        R.id.textViewOtherAppsSummary,
                        R.id.textViewAboutSummary,
                        R.id.imageViewSelectProviderSummary,
                };
            }

            // One style object is shared by all titles; only its text changes per view, and the
            // colour is set once.
            WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(ActivitySettings.this, "main", "widget_text_settings_titles.zip");
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);

            // Each iteration overwrites the shared style's text and renders right away, so the
            // previous title's bitmap is already finished before the next change.
            for (int i = 0; i < titles.length; i++) {


                // Title views are ImageViews whose tag holds the text to draw.
                ImageView textViewTitle = (ImageView) findViewById(titles[i]);

                // getBitmapForTitle changes the shared style's text as a side effect and then
                // renders it.
                Bitmap bitmapForTitle = getBitmapForTitle(ActivitySettings.this, textViewTitle, widgetStyle, generateBitmap);

                ViewBitmapPojo viewBitmapPojo = new ViewBitmapPojo(textViewTitle, bitmapForTitle);
                // The ImageView constructor of ViewBitmapPojo is used, so onProgressUpdate calls
                // setImageBitmap.
                publishProgress(viewBitmapPojo);

            }


        }


        /**
         * Renders the eight theme swatches, each tinted with that theme's colour taken from
         * integer resources.
         */
        private void manageAppChangeColorButtons(int integerPrimaryGlowColor) {

            // Glow colours indexed 0 to 7, in the same order as the themes used by
            // manageApplicationColor.
            int[] glowColors = new int[]{ActivitySettings.this.getResources().getInteger(R.integer.theme1_integerPrimaryGlowColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme2_integerPrimaryGlowColor),
                    getResources().getInteger(R.integer.theme3_integerPrimaryGlowColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme4_integerPrimaryGlowColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme5_integerPrimaryGlowColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme6_integerPrimaryGlowColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme7_integerPrimaryGlowColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme8_integerPrimaryGlowColor)};

            int[] mainColors = new int[]{ActivitySettings.this.getResources().getInteger(R.integer.theme1_integerPrimaryMainColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme2_integerPrimaryMainColor),
                    getResources().getInteger(R.integer.theme3_integerPrimaryMainColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme4_integerPrimaryMainColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme5_integerPrimaryMainColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme6_integerPrimaryMainColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme7_integerPrimaryMainColor),
                    ActivitySettings.this.getResources().getInteger(R.integer.theme8_integerPrimaryMainColor)};

            // Swatch image views, parallel to the two colour arrays.
            ImageView[] textViewChangeApplicationColors = new ImageView[]{(ImageView) findViewById(R.id.textViewChangeApplicationColor1),
                    (ImageView) findViewById(R.id.textViewChangeApplicationColor2),
                    (ImageView) findViewById(R.id.textViewChangeApplicationColor3),
                    (ImageView) findViewById(R.id.textViewChangeApplicationColor4),
                    (ImageView) findViewById(R.id.textViewChangeApplicationColor5),
                    (ImageView) findViewById(R.id.textViewChangeApplicationColor6),
                    (ImageView) findViewById(R.id.textViewChangeApplicationColor7),
                    (ImageView) findViewById(R.id.textViewChangeApplicationColor8)
            };


            {


                // One style is reused for all eight swatches; each iteration sets the colour and
                // then renders.
                GenerateBitmap generateBitmap = new GenerateBitmap();
                WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(ActivitySettings.this, "main", "widget_color_sample.zip");


                // The fixed bound 8 must match the three arrays above.
                for (int i = 0; i < 8; i++) {
                    ImageView textViewChangeApplicationColor = textViewChangeApplicationColors[i];


                    // Variants 4 and 2 and Unity Weather tint the swatch's main colour; the others
                    // tint its glow.
                    if (Constants.getApplicationWeatherClockId() == 4 || Constants.getApplicationWeatherClockId() == 2 || Constants.isApplicationUnityWeather()) {
                        int integerMainColor = mainColors[i];
                        HelperWidgetStyle.changeWidgetStyleFontMainColor(ActivitySettings.this, widgetStyle, integerMainColor);
                    } else {
                        int integerGlowColor = glowColors[i];
                        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerGlowColor);
                    }
                    // Rendering inside the loop captures this swatch's colour before the next
                    // iteration changes the shared style.
                    Bitmap bitmapByWidgetStyle = generateBitmap.getBitmapByWidgetStyle(ActivitySettings.this, widgetStyle);

                    ViewBitmapPojo viewBitmapPojo = new ViewBitmapPojo(textViewChangeApplicationColor, bitmapByWidgetStyle);
                    publishProgress(viewBitmapPojo);
                }

            }

        }

    }

    /**
     * Carries one generated image together with its target view from the background thread to
     * onProgressUpdate; each constructor fills exactly one view field.
     */
    public static class ViewBitmapPojo {

        /**
         * Set only by the ImageButton constructor.
         */
        ImageButton imageButton;
        ImageView imageview;
        RadioButton radioButton;

        /**
         * Non-null only for objects built with the RadioButton constructor.
         */
        public RadioButton getRadioButton() {
            return radioButton;
        }

        /**
         * Filled only by the ImageView constructor.
         */
        Bitmap bitmapForView;
        /**
         * Shared by the RadioButton and ImageButton constructors; it holds the button's drawable
         * in both cases.
         */
        StateListDrawable StateListDrawableForButton;

        /**
         * Used for radio buttons; onProgressUpdate applies the drawable as the button's
         * background.
         */
        public ViewBitmapPojo(RadioButton radioButton, StateListDrawable stateListDrawablesForRadioButton) {
            this.StateListDrawableForButton = stateListDrawablesForRadioButton;
            this.radioButton = radioButton;
        }

        public ImageView getImageview() {
            return imageview;
        }

        public Bitmap getBitmapForView() {
            return bitmapForView;
        }

        /**
         * Used for titles and swatches; onProgressUpdate applies the bitmap with setImageBitmap.
         */
        public ViewBitmapPojo(ImageView imageview, Bitmap bitmapForView) {
            this.imageview = imageview;
            this.bitmapForView = bitmapForView;
        }

        /**
         * Used for image buttons; onProgressUpdate applies the drawable as the button's image.
         */
        public ViewBitmapPojo(ImageButton imageButton, StateListDrawable stateListDrawableForButton) {
            this.imageButton = imageButton;
            this.StateListDrawableForButton = stateListDrawableForButton;
        }

        public ImageButton getImageButton() {
            return imageButton;
        }

        public StateListDrawable getStateListDrawableForButton() {
            return StateListDrawableForButton;
        }
    }

    /**
     * Sets the style's text from the view's tag, renders it and puts the bitmap straight into the
     * view, so it must be called on the UI thread.
     */
    public static void setImageViewDigitalFontBitmap(Activity activity, ImageView imageView, WidgetStyle widgetStyle, GenerateBitmap generateBitmap) {
        String tag = (String) imageView.getTag();
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, tag);

        Bitmap bitmapByWidgetStyle = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);
        imageView.setImageBitmap(bitmapByWidgetStyle);
    }

    /**
     * Same as setImageViewDigitalFontBitmap but returns the bitmap instead of setting it, so
     * background threads can use it. It changes the passed style's text, so callers that share a
     * style must render before changing it again.
     */
    public static Bitmap getBitmapForTitle(Activity activity, ImageView imageView, WidgetStyle widgetStyle, GenerateBitmap generateBitmap) {
        String tag = (String) imageView.getTag();
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, tag);

        Bitmap bitmapByWidgetStyle = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);
        return bitmapByWidgetStyle;
    }


    /**
     * Sets up the share button and hides its row in builds whose package name contains "huawei".
     */
    private void manageShareButton() {

        final CommonLibrary commonLibrary = new CommonLibrary();


        final ImageButton buttonShareThisApp = (ImageButton) findViewById(R.id.buttonShareThisApp);
        String packageName = getPackageName();
        // The row is hidden, but the click listener below is still attached to the button.
        if (packageName.contains("huawei")) {
            LinearLayout linearLayoutSettingsShareThisAppContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsShareThisAppContainer);
            linearLayoutSettingsShareThisAppContainer.setVisibility(View.GONE);
        }
        // Passes the button itself to CommonLibrary.share together with the activity.
        buttonShareThisApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                commonLibrary.share(ActivitySettings.this, buttonShareThisApp);

            }
        });
    }

    /**
     * Opens the about and terms screen.
     */
    private void manageAboutButton() {

        ImageButton buttonAbout = (ImageButton) findViewById(R.id.buttonAbout);

        buttonAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent aboutTermsIntent = new Intent(ActivitySettings.this, AboutTermsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK can make the about screen start in a different task,
                // depending on its task affinity.
                aboutTermsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(aboutTermsIntent);

            }
        });
    }

    /**
     * Opens the buy-pro screen when the button is tapped; the row stays visible in every case.
     */
    private void manageBuyProButton() {

        LinearLayout linearLayoutSettingsBuyProContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsBuyProContainer);
        String packageName = this.getPackageName();


        ImageButton buyProButton = (ImageButton) findViewById(R.id.buttonBuyPro);

        // Starts ActivityBuyPro with FLAG_ACTIVITY_NEW_TASK set through setFlags, which replaces
        // any flags already on the intent.
        buyProButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(ActivitySettings.this, ActivityBuyPro.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts ActivityPermissionRequest with one permission and its title and description, given as
     * three parallel lists; the result arrives in the launcher's callback.
     */
    private void requestNotificationPermissionActivity() {
        ArrayList<String> permissions = new ArrayList<>();
        // The permission is named by its literal string, so this compiles against SDKs that lack
        // the Manifest.permission constant.
        permissions.add("android.permission.POST_NOTIFICATIONS");

        ArrayList<String> permissionTitles = new ArrayList<>();
        ArrayList<String> permissionDetails = new ArrayList<>();
        permissionTitles.add(getString(R.string.permission_title_notification));
        permissionDetails.add(getString(R.string.permission_details_notification));

        Intent intent = new Intent(this, ActivityPermissionRequest.class);
        intent.putExtra("extra_permissions_dialog_title", getString(R.string.permission_dialog_title_for_notification));
        intent.putStringArrayListExtra("extra_permissions", permissions);
        intent.putStringArrayListExtra("extra_permissions_titles", permissionTitles);
        intent.putStringArrayListExtra("extra_permissions_descriptions", permissionDetails);
        // SINGLE_TOP reuses the permission activity if it is already at the top of the stack
        // instead of opening another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Goes through the launcher rather than startActivity, so returning triggers the check in
        // createActivityResultLauncher.
        requestPermissionActivityLauncher.launch(intent);
    }


    /**
     * Registers a launcher whose callback ignores the result code and instead checks the actual
     * permission state, so any way of returning from the permission activity is handled.
     */
    private void createActivityResultLauncher() {
        requestPermissionActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a granted permission saves the notification state; if it is denied,
                    // nothing is saved.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        onNotificationPermissionGranted();
                    }
                }
        );
    }

    /**
     * Called when the user turns notifications on without the permission; it either finishes
     * enabling them or starts the request flow.
     */
    private void checkNotificationPermission() {

        // Before Android 13 (TIRAMISU) there is no POST_NOTIFICATIONS runtime permission, so this
        // returns without enabling anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }

        // If permission was granted in the meantime, notifications are enabled directly without
        // opening the request screen.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                == PackageManager.PERMISSION_GRANTED) {

            onNotificationPermissionGranted();

        } else {
            requestNotificationPermissionActivity();
        }
    }

    /**
     * Handles the result of a direct system permission request; only request code 105 is processed
     * here, and other codes go only to super.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A permission flow that uses request code 105 through requestPermissions ends up here,
        // not in the launcher callback.
        if (requestCode == 105) {

            // An empty result array means the request was interrupted; it falls into the denied
            // branch and the toast is shown.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                onNotificationPermissionGranted();

            } else {
                Toast.makeText(this, "Notification permission denied", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shared final step for every path that grants permission: save status 2, show the
     * select-notification row, then start status-bar notifications.
     */
    private void onNotificationPermissionGranted() {
        // Status 2 is the value that getSelectedRadioButtonResIdNotification maps to the "on"
        // radio button.
        HelperWeatherLibrary.setNotificationStatus(this, 2);

        showOrHideStatusBarNotificationsButton(this);

        HelperWeatherClockLibrary.enableStatusBarNotifications(this);
    }

    /**
     * Hides the provider row in builds without weather; otherwise it opens ActivityProvider.
     */
    private void manageSelectProviderButton() {


        // Returns early, so no listener is attached to a hidden button.
        if (!Constants.isApplicationContainsWeather()) {
            LinearLayout linearLayoutSettingsSelectProviderContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsSelectProviderContainer);
            linearLayoutSettingsSelectProviderContainer.setVisibility(View.GONE);
            return;
        }

        ImageButton selectProviderButton = (ImageButton) findViewById(R.id.buttonSelectProvider);

        selectProviderButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(ActivitySettings.this, ActivityProvider.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * The live-wallpaper row is always hidden; no listener is attached.
     */
    private void manageWallpaperButton() {
        LinearLayout linearLayoutSettingsSetLWPContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsSetLWPContainer);
        linearLayoutSettingsSetLWPContainer.setVisibility(View.GONE);
    }


    /**
     * Builds a radio-button StateListDrawable from one zip style by rendering three bitmaps in
     * sequence from the same style, changing its colour or glow size between renders. Example for
     * a neon build: the first render uses glow size 17, the second uses widgetSize (25 from every
     * caller in this class), and the third uses glow size 5.
     */
    public static StateListDrawable getStateListDrawablesForRadioButton(Context context, String zipFileName, String text, int widgetSize) {

        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipFileName);

        // Null keeps the zip's own text; the overloads below pass null.
        if (text != null) {
            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text, "S");
        }

        // Colours come from ApplicationMain, so they follow the theme cached there.
        int integerSecondaryMainColor = ApplicationMain.getIntegerSecondaryMainColor(context);
        int integerPrimaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(context);

        // Starts at -1; it is replaced only for variant 1. The other variants pass -1 as the first
        // render's main colour.
        int integerGlowColor = -1;

        // Variant 1 uses the primary main colour for the first render and -1 for the third.
        if (Constants.getApplicationWeatherClockId() == 1) {
            integerGlowColor = ApplicationMain.getIntegerPrimaryMainColor(context);
            integerPrimaryMainColor = -1;
        }

        {
            // Variants 4, 2 and 1 are checked before Unity Weather and neon, so a neon build with
            // one of those ids takes this branch.
            if (Constants.getApplicationWeatherClockId() == 4 || Constants.getApplicationWeatherClockId() == 2 || Constants.getApplicationWeatherClockId() == 1) {
                HelperWidgetStyle.changeWidgetStyleFontMainColor(context, widgetStyle, integerGlowColor);
            } else if (Constants.isApplicationUnityWeather()) {
                HelperWidgetStyle.changeWidgetStyleFontMainColor(context, widgetStyle, integerGlowColor);
            } else if (Constants.isApplicationNeonStyle()) {
                // Neon builds keep the main colour and set the theme's glow colour, which stays in
                // place for the later renders.
                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(context));
                // A glow size of 17 is used for the first bitmap.
                HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 17);
            } else {
                HelperWidgetStyle.changeWidgetStyleFontMainColor(context, widgetStyle, integerGlowColor);
            }
        }

        // First bitmap; it is used for the checked and the unfocused-window states.
        Bitmap nonselectedBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);


        // Only the colour or glow size changes between renders, and the style keeps any text set
        // above.
        if (Constants.getApplicationWeatherClockId() == 4 || Constants.getApplicationWeatherClockId() == 1 || Constants.getApplicationWeatherClockId() == 2 || Constants.isApplicationUnityWeather()) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(context, widgetStyle, integerSecondaryMainColor);
        } else if (Constants.isApplicationNeonStyle()) {
            // Neon builds change only the glow size here, to widgetSize.
            HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, widgetSize);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(context, widgetStyle, integerSecondaryMainColor);
        }
        // Second bitmap; it is used for the pressed state.
        Bitmap selectedBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

        // Third change, built on top of the second; each render sees every earlier change not
        // overwritten since.
        if (Constants.getApplicationWeatherClockId() == 4 || Constants.getApplicationWeatherClockId() == 1 || Constants.getApplicationWeatherClockId() == 2 || Constants.isApplicationUnityWeather()) {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(context, widgetStyle, integerPrimaryMainColor);
        } else if (Constants.isApplicationNeonStyle()) {
            // Neon builds use a glow size of 5 for the default bitmap.
            HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 5);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(context, widgetStyle, integerPrimaryMainColor);
        }

        // Third bitmap; it is used for the wildcard default state.
        Bitmap disabledBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);


        // A StateListDrawable picks the first entry whose state set matches, so the order of the
        // addState calls below decides the result.
        StateListDrawable drawable = new StateListDrawable();

        // Pressed comes first, so a button that is both checked and pressed shows the pressed
        // bitmap.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), selectedBitmap));
        // Checked buttons that are not pressed show the first bitmap.
        drawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(context.getResources(), nonselectedBitmap));
        // When the window loses focus, unchecked buttons also show the first bitmap instead of the
        // default one.
        drawable.addState(new int[]{-android.R.attr.state_window_focused}, new BitmapDrawable(context.getResources(), nonselectedBitmap));
        // The wildcard matches any state, so it must stay last or it would hide the entries above.
        drawable.addState(StateSet.WILD_CARD, new BitmapDrawable(context.getResources(), disabledBitmap));

        return drawable;
    }

    /**
     * Convenience overload that keeps the zip's own text.
     */
    public static StateListDrawable getStateListDrawablesForRadioButton(Context context, String zipFileName, int widgetSize) {

        return getStateListDrawablesForRadioButton(context, zipFileName, null, widgetSize);


    }

    /**
     * Uses a separate zip style for the dismissable option, with no text override.
     */
    public static StateListDrawable getStateListDrawablesForRadioButton_Dismissable(Context context, int widgetSize) {

        return getStateListDrawablesForRadioButton(context, "widget_text_radio_button_dismissable.zip", null, widgetSize);


    }

    /**
     * Sets up the app-sound on/off radio pair, which is only shown in Unity Weather builds; other
     * builds hide the row.
     */
    public static void manageSoundSettings(Activity activity) {

        // Both drawables are built from the same zip; only the localised OFF or ON text differs.
        StateListDrawable stateListOff = getStateListDrawablesForRadioButton(activity, "widget_text_radio_button.zip", activity.getString(R.string.capital_off), 25);

        StateListDrawable stateListOn = getStateListDrawablesForRadioButton(activity, "widget_text_radio_button.zip", activity.getString(R.string.capital_on), 25);
        RadioButton radioButtonOn = (RadioButton) activity.findViewById(R.id.radioButtonSoundOn);
        RadioButton radioButtonOff = (RadioButton) activity.findViewById(R.id.radioButtonSoundOff);

        // In other builds, returning here leaves the buttons without backgrounds or listeners.
        if (!Constants.isApplicationUnityWeather()) {
            LinearLayout linearLayoutSettingsSoundContainer = (LinearLayout) activity.findViewById(R.id.linearLayoutSettingsSoundContainer);
            linearLayoutSettingsSoundContainer.setVisibility(View.GONE);
            return;
        }
        // The rendered bitmaps replace the standard look, so the compound drawables and text are
        // cleared below.
        radioButtonOff.setBackground(stateListOff);
        radioButtonOn.setBackground(stateListOn);
        // Removes the default radio circle and any other compound drawables, leaving only the
        // background image.
        radioButtonOn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButtonOff.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButtonOff.setText("");
        radioButtonOn.setText("");


        float notificationStatus = HelperWeatherLibrary.getNotificationStatus(activity);
        final RadioGroup radioGroupUseMetricChoice = (RadioGroup) activity.findViewById(R.id.radioGroupAppSound);


        // Chooses the button to check from the stored sound flag.
        int selectedRadioButtonResIdSound = Constants.isSoundOnApp(activity) ? radioButtonOn.getId() : radioButtonOff.getId();
        // check runs before the listener is attached, so setting the starting state does not write
        // the flag back.
        radioGroupUseMetricChoice.check(selectedRadioButtonResIdSound);
        // Any id other than the Off button counts as On.
        radioGroupUseMetricChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compared against the Off button's id; the group holds exactly these two options.
                if (checkedId == radioButtonOff.getId()) {

                    Log.d(Constants.LOG_TAG, "Sound APP OFF");
                    Constants.setSoundOnApp(activity, false);
                } else {
                    Log.d(Constants.LOG_TAG, "Sound APP ON");
                    Constants.setSoundOnApp(activity, true);
                }

            }
        });

    }

    /**
     * Hides the other-apps row in builds whose package name contains "huawei", but still attaches
     * the click listener.
     */
    private void manageOtherAppsButton() {

        String packageName = getPackageName();
        // Same package-name test as manageShareButton.
        if (packageName.contains("huawei")) {
            LinearLayout linearLayoutSettingsOtherAppsContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsOtherAppsContainer);
            linearLayoutSettingsOtherAppsContainer.setVisibility(View.GONE);
        }

        // A new CommonLibrary is created on each click to show the other-apps dialog.
        ImageButton button = (ImageButton) findViewById(R.id.buttonOtherApps);
        button.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                // The dialog is shown over this activity.
                CommonLibrary commonLibrary = new CommonLibrary();
                commonLibrary.getDIALOG_OTHERAPP(ActivitySettings.this);
            }
        });
    }

    /**
     * Opens this app's page in the store through CommonLibrary.
     */
    private void manageLikeThisAppButton() {

        ImageButton button = (ImageButton) findViewById(R.id.buttonILikeApp);

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Static helper; no state is kept between clicks.
                CommonLibrary.openMarketOfThisApp(ActivitySettings.this);

            }
        });
    }


    /**
     * Shows the selected location and a change-city button; only variant 9 has this row.
     */
    private void manageLocation() {
        // Other variants hide the row and return before reading any weather data.
        if (Constants.getApplicationWeatherClockId() != 9) {
            LinearLayout linearLayoutSettingsSelectedLocation = (LinearLayout) findViewById(R.id.linearLayoutSettingsSelectedLocation);
            linearLayoutSettingsSelectedLocation.setVisibility(View.GONE);
            return;
        }
        // Reads the cached weather record for the currently selected weather id.
        GeoCellWeather geoCellWeatherFromMemory = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(getApplicationContext(), HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext()));

        // Stays empty when there is no cached record, so the label renders with empty text.
        String locationName = "";

        if (geoCellWeatherFromMemory != null) {
            locationName = geoCellWeatherFromMemory.getLocationName();
        }

        // Renders the location name into the title style with the primary glow colour, as a state
        // drawable.
        StateListDrawable stateListDrawable = HelperWeatherClockLibrary.getStateListDrawablesForButton(this, "widget_text_settings_titles.zip", null, 25,
                HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(this), locationName, null);
        ImageView textViewSelectedLocation = (ImageView) findViewById(R.id.textViewSelectedLocation);
        textViewSelectedLocation.setImageDrawable(stateListDrawable);

        ImageButton buttonChangeCity = (ImageButton) findViewById(R.id.buttonChangeCity);
        // Opens the search screen; the new city appears on return because onResume calls this
        // method again.
        buttonChangeCity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ActivityWeatherFusedLocation.openActivitySearch(ActivitySettings.this);
            }

        });

    }


    /**
     * Sets up the Celsius/Fahrenheit pair for builds that show temperature; a change saves the
     * choice and refreshes everything at once.
     */
    private void manageToggleButtonUseMetric() {

        // Builds without temperature hide the row and skip the listener.
        if (!Constants.isApplicationWithTemperature()) {
            LinearLayout linearLayoutSettingsUseMetricContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsUseMetricContainer);
            linearLayoutSettingsUseMetricContainer.setVisibility(View.GONE);
            return;
        }

        // True selects Celsius, false selects Fahrenheit.
        boolean useMetricEnabled = Constants.isUseMetricEnabled(this);
        final RadioButton radioButtonFahrenheit = (RadioButton) findViewById(R.id.radioButtonFahrenheit);
        final RadioButton radioButtonCelcius = (RadioButton) findViewById(R.id.radioButtonCelcius);
        // The background drawables come from LoadBitmapViewsAsyncTask; here only the default
        // circle and the text are removed.
        radioButtonFahrenheit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButtonCelcius.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButtonFahrenheit.setText("");
        radioButtonCelcius.setText("");
        final RadioGroup radioGroupUseMetricChoice = (RadioGroup) findViewById(R.id.radioGroupUseMetricChoice);
        // Sets the starting choice before the listener is attached, so it does not trigger a
        // refresh.
        if (useMetricEnabled) {
            radioGroupUseMetricChoice.check(radioButtonCelcius.getId());
        } else {
            radioGroupUseMetricChoice.check(radioButtonFahrenheit.getId());

        }

        // Kept as a separate final reference for the listener; it is the same group object.
        final RadioGroup finalRadioGroupUseMetricChoice = radioGroupUseMetricChoice;
        radioGroupUseMetricChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Reads the group's current choice instead of checkedId; after a change both hold
                // the same id.
                int id = finalRadioGroupUseMetricChoice.getCheckedRadioButtonId();

                // Defaults to false, so if neither button is checked the setting becomes
                // Fahrenheit.
                boolean useMetric = false;

                if (id == radioButtonFahrenheit.getId()) {
                    Log.d(Constants.LOG_TAG, "radioButtonFahrenheit checked");
                } else if (id == radioButtonCelcius.getId()) {
                    useMetric = true;
                    Log.d(Constants.LOG_TAG, "radioButtonCelcius checked");
                }

                // Static flag set so that MainFragmentActivity can see the unit changed.
                MainFragmentActivity.isUseMetricChanged = true;

                // Saved before the refresh, so the refresh reads the new unit.
                Constants.setUseMetricEnabled(ActivitySettings.this, useMetric);
                // Calls HelperWeatherClockLibrary.refreshEverythingDirectly with this activity, so
                // the new unit is applied right after the change.
                HelperWeatherClockLibrary.refreshEverythingDirectly(ActivitySettings.this);

            }
        });

    }

    /**
     * Shows the current wind-speed unit as a button that opens the unit dialog; builds without
     * wind hide the row.
     */
    private void manageToggleButtonDistanceUnit() {

        // Returns early, so there is no label and no listener in builds without wind.
        if (!Constants.isApplicationContainsWind()) {
            LinearLayout linearLayoutSettingsWindUnitContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsWindUnitContainer);
            linearLayoutSettingsWindUnitContainer.setVisibility(View.GONE);
            return;
        }

        ImageView imageViewButtonSelectedWindSpeedType = (ImageView) findViewById(R.id.imageViewButtonSelectedWindSpeedType);

        // Draws the current unit text before the listener is attached.
        setButtonTextWindSpeedUnitChange();

        imageViewButtonSelectedWindSpeedType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                showDialogWindSpeedTypeSelection();

            }

        });

    }

    /**
     * Same pattern as the wind-unit row, for pressure units.
     */
    private void manageToggleButtonPressureUnit() {

        if (!Constants.isApplicationContainsPressure()) {
            LinearLayout linearLayoutSettingsPressureContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsPressureContainer);
            linearLayoutSettingsPressureContainer.setVisibility(View.GONE);
            return;
        }

        ImageView imageViewButtonSelectedPressureType = (ImageView) findViewById(R.id.imageViewButtonSelectedPressureType);

        // The label is redrawn here and again after each choice in the dialog.
        setButtonTextPressureUnitChange();

        imageViewButtonSelectedPressureType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                showDialogPressureTypeSelection();

            }

        });

    }


    /**
     * Renders the stored wind-speed unit's text into a fixed-width label style and sets it on the
     * selector image.
     */
    private void setButtonTextWindSpeedUnitChange() {

        // The unit id is turned into display text by the weather library's Constants, not this
        // app's.
        StateListDrawable stateListDrawable = HelperWeatherClockLibrary.getStateListDrawablesForButton(this, "widget_text_150width_40h_12char.zip", null, 25,
                com.ixvadex.weatherlibrary.weatherapi.Constants.getWindDistanceTextByUnitId(Constants.getIdUnitWindSpeed(this)), "M");

        ImageView imageViewButtonSelectedWindSpeedType = (ImageView) findViewById(R.id.imageViewButtonSelectedWindSpeedType);
        imageViewButtonSelectedWindSpeedType.setImageDrawable(stateListDrawable);

    }

    /**
     * Pressure counterpart of setButtonTextWindSpeedUnitChange.
     */
    private void setButtonTextPressureUnitChange() {

        StateListDrawable stateListDrawable = HelperWeatherClockLibrary.getStateListDrawablesForButton(this, "widget_text_150width_40h_12char.zip", null, 25,
                com.ixvadex.weatherlibrary.weatherapi.Constants.getPressureTextByUnitId(Constants.getIdUnitPressure(this)), "M");

        ImageView imageViewButtonSelectedPressureType = (ImageView) findViewById(R.id.imageViewButtonSelectedPressureType);
        imageViewButtonSelectedPressureType.setImageDrawable(stateListDrawable);

    }


    /**
     * Sets up the three refresh-interval choices, stored in hours as a float in the weather
     * library's preferences.
     */
    private void manageRadioGroupRafreshTimeChoice() {

        // Builds without weather hide the row and skip the listener.
        if (!Constants.isApplicationContainsWeather()) {
            LinearLayout linearLayoutSettingsRefreshTimeContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsRefreshTimeContainer);
            linearLayoutSettingsRefreshTimeContainer.setVisibility(View.GONE);
            return;
        }
        // Unity Weather hides the row but does not return, so the buttons are still set up.
        if (Constants.isApplicationUnityWeather()) {
            LinearLayout linearLayoutSettingsRefreshTimeContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsRefreshTimeContainer);
            linearLayoutSettingsRefreshTimeContainer.setVisibility(View.GONE);
        }


        // Uses the weather library's preference file, not this app's SHARED_PREFS_NAME, so the
        // library reads the same key.
        SharedPreferences prefs = getSharedPreferences(com.ixvadex.weatherlibrary.weatherapi.Constants.getSharedPrefsName(),
                MODE_PRIVATE);
        // One editor is created here and reused by every change the listener handles.
        final SharedPreferences.Editor editor = prefs.edit();
        // Defaults to 1, so with nothing stored the 1-hour button is checked.
        float selectedRefreshTime = prefs.getFloat("key_preference_refresh_time", 1);

        final RadioButton radioButton30Minutes = (RadioButton) findViewById(R.id.radioButton30Minutes);
        final RadioButton radioButton1Hour = (RadioButton) findViewById(R.id.radioButton1Hour);
        final RadioButton radioButton2Hour = (RadioButton) findViewById(R.id.radioButton2Hour);
        // Removes the default radio circle; the bitmaps applied as backgrounds by the background
        // task carry the visible text.
        radioButton30Minutes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButton1Hour.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButton2Hour.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButton30Minutes.setText("");
        radioButton1Hour.setText("");
        radioButton2Hour.setText("");
        // Maps the stored hours to a button: 0.5 to 30 minutes, 1 to 1 hour, anything else to 2
        // hours.
        int selectedRadioButtonResIdRefreshTime = getSelectedRefreshTimeResId(selectedRefreshTime);
        final RadioGroup radioGroupRafreshTimeChoice = (RadioGroup) findViewById(R.id.radioGroupRafreshTimeChoice);
        // check runs before the listener is attached, so the stored value is not written back when
        // the screen opens.
        radioGroupRafreshTimeChoice.check(selectedRadioButtonResIdRefreshTime);

        // Saves by the child's position in the group, not by its id, so reordering the buttons in
        // the layout changes the meaning.
        radioGroupRafreshTimeChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                float refresh_time;
                // Reads the group's current selection rather than the checkedId argument.
                int selectedId = radioGroupRafreshTimeChoice.getCheckedRadioButtonId();
                final View radioButton = radioGroupRafreshTimeChoice.findViewById(selectedId);
                // Index of the checked button among the group's children.
                int idx = radioGroupRafreshTimeChoice.indexOfChild(radioButton);

                // Index 0 gives 0.5 hours and index 1 gives 1 hour; any other index, including -1
                // when nothing is found, gives 2 hours.
                if (idx == 0) {
                    refresh_time = 0.5f;
                    Log.d(Constants.LOG_TAG, "Refresh Time 30 minutes");
                } else if (idx == 1) {
                    refresh_time = 1;
                    Log.d(Constants.LOG_TAG, "Refresh Time 1 Hour");
                } else {
                    refresh_time = 2;
                    Log.d(Constants.LOG_TAG, "Refresh Time 2 hour");
                }
                // apply writes asynchronously; the value in memory updates at once.
                editor.putFloat("key_preference_refresh_time", refresh_time);
                editor.apply();
            }
        });
    }

    /**
     * Sets up the notification row: the off/on radio group and the button that opens the
     * notification style screen. It accepts any Activity, but the permission flow runs on this
     * ActivitySettings instance.
     */
    public void manageNotificationSettings(final Activity activity) {

        // Huawei-style builds have no notification settings at all.
        if (Constants.isApplicationHuaweiNewApps()) {
            LinearLayout linearLayoutSettingsSelectNotificationContainer = (LinearLayout) activity.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer);
            linearLayoutSettingsSelectNotificationContainer.setVisibility(View.GONE);
            return;
        }


        // When the activity is not ActivitySettings, only the select-notification sub-row is
        // hidden; the rest of the setup continues.
        if (!(activity instanceof ActivitySettings)) {
            LinearLayout linearLayoutSettingsIxvadexPromotionsContainer = (LinearLayout) activity.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer);
            linearLayoutSettingsIxvadexPromotionsContainer.setVisibility(View.GONE);
        }

        // The sub-row is also hidden while notifications are turned off.
        boolean isNotificationEnabled = HelperWeatherClockLibrary.isNotificationEnabled(activity);
        if (!isNotificationEnabled) {
            LinearLayout linearLayoutSettingsSelectNotificationContainer = (LinearLayout) activity.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer);
            linearLayoutSettingsSelectNotificationContainer.setVisibility(View.GONE);

        }

        // The button image is built on the UI thread from its zip style.
        ImageButton buttonSelectNotification = (ImageButton) activity.findViewById(R.id.buttonSelectNotification);
        buttonSelectNotification.setImageDrawable(HelperWeatherClockLibrary.getStateListDrawablesForButton(activity, "widget_button_select_notification.zip",
                null, 25));

        buttonSelectNotification.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the current selection and unit settings as extras, so the notification
                // screen can start without reading them again.
                Intent intent = new Intent(activity, SelectNotificationWeatherClockActivity.class);

                // The keys here must match the ones read by
                // SelectNotificationWeatherClockActivity.
                intent.putExtra("selected_weather_appwidgetid", HelperWeatherClockLibrary.getSelectedWeatherId(activity));
                intent.putExtra("is_use_metric_enabled", Constants.isUseMetricEnabled(activity));
                intent.putExtra("idUnitWindSpeed", Constants.getIdUnitWindSpeed(activity));
                intent.putExtra("idUnitPressure", Constants.getIdUnitPressure(activity));
                intent.putExtra("is_notification_enabled", HelperWeatherClockLibrary.isNotificationEnabled(activity));

                activity.startActivity(intent);
            }
        });


        // Three drawables are built, but only the off and on ones are applied to buttons below.
        StateListDrawable stateListOff = getStateListDrawablesForRadioButton(activity, "widget_text_radio_button.zip", activity.getString(R.string.capital_off), 25);
        // Built from the dismissable zip style with no text override.
        StateListDrawable stateListDismissable = getStateListDrawablesForRadioButton_Dismissable(activity, 25);

        StateListDrawable stateListOn = getStateListDrawablesForRadioButton(activity, "widget_text_radio_button.zip", activity.getString(R.string.capital_on), 25);
        RadioButton radioButtonOn = (RadioButton) activity.findViewById(R.id.radioButtonOn);
        RadioButton radioButtonOff = (RadioButton) activity.findViewById(R.id.radioButtonOff);

        // The rendered drawables become the buttons' backgrounds; the standard circle and the text
        // are removed below.
        radioButtonOff.setBackground(stateListOff);
        radioButtonOn.setBackground(stateListOn);
        radioButtonOn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButtonOff.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        radioButtonOff.setText("");
        radioButtonOn.setText("");


        // Stored status: 0 off, 1 dismissable, anything else on.
        float notificationStatus = HelperWeatherLibrary.getNotificationStatus(activity);
        // Example: a stored status of 2.0 falls through both comparisons to the On button.
        int selectedRadioButtonResIdNotification = getSelectedRadioButtonResIdNotification(notificationStatus);
        final RadioGroup radioGroupNotificationChoice = (RadioGroup) activity.findViewById(R.id.radioGroupNotificationChoice);
        // Setting the state before attaching the listener keeps the screen from disabling
        // notifications or asking for permission when it opens.
        radioGroupNotificationChoice.check(selectedRadioButtonResIdNotification);
        // Index 0 turns notifications off; any other index goes through the enable path.
        radioGroupNotificationChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Reads the checked id from the group, then finds its position below.
                int selectedId = radioGroupNotificationChoice.getCheckedRadioButtonId();
                final View radioButton = radioGroupNotificationChoice.findViewById(selectedId);
                int idx = radioGroupNotificationChoice.indexOfChild(radioButton);
                // Assumes the Off button is the group's first child.
                if (idx == 0) {
                    Log.d(Constants.LOG_TAG, "Notification OFF");

                    // Status 0 is saved before the notifications are cancelled.
                    HelperWeatherLibrary.setNotificationStatus(activity, 0);

                    // Hides the sub-row, clears the enabled flag and cancels this app's posted
                    // notifications.
                    disableNotifications(activity);
                } else {

                    // A failed permission request leaves the On button checked, but the saved
                    // status stays unchanged.
                    Log.d(Constants.LOG_TAG, "Notification ON");

                    // Without permission, the status is left unchanged and the request flow starts
                    // instead; onNotificationPermissionGranted saves it once the permission is
                    // granted.
                    boolean notificationPermissionGranted = HelperNotificationLibrary.isNotificationPermissionGranted(activity);
                    // If the permission is already granted, these steps match
                    // onNotificationPermissionGranted, using the passed activity.
                    if (notificationPermissionGranted) {

                        // Saves status 2 directly, the same value the permission callbacks save.
                        HelperWeatherLibrary.setNotificationStatus(activity, 2);

                        showOrHideStatusBarNotificationsButton(activity);

                        HelperWeatherClockLibrary.enableStatusBarNotifications(activity);
                    }
                    else {
                        // Asks for the permission; nothing changes until it is granted.
                        checkNotificationPermission();
                    }
                }
            }

        });

    }


    /**
     * Makes the select-notification sub-row visible in ActivitySettings and hides it on any other
     * activity type.
     */
    private static void showOrHideStatusBarNotificationsButton(Activity activity) {
        LinearLayout linearLayoutSettingsSelectNotificationContainer = (LinearLayout) activity.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer);


        // Tests the type, not a setting, so other screens sharing this layout never show the row.
        if (activity instanceof ActivitySettings) {
            linearLayoutSettingsSelectNotificationContainer.setVisibility(View.VISIBLE);
        } else {
            linearLayoutSettingsSelectNotificationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the sub-row, clears the enabled flag and cancels every notification this app has
     * posted.
     */
    private static void disableNotifications(Activity activity) {
        LinearLayout linearLayoutSettingsSelectNotificationContainer = (LinearLayout) activity.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer);
        linearLayoutSettingsSelectNotificationContainer.setVisibility(View.GONE);

        // Cleared before the cancel, so code that checks the flag sees notifications as disabled.
        HelperWeatherClockLibrary.setIsNotificationEnabled(activity, false);

        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes all notifications this app has posted, including ones not posted by
        // the weather code.
        notificationManager.cancelAll();


    }

    /**
     * Maps a stored notification status to the radio button to check; the status is a float but
     * only the whole values 0 and 1 get their own buttons.
     */
    private static int getSelectedRadioButtonResIdNotification(float notificationStatus) {

        // Exact float comparison; a status of 0.5 falls through to the On button.
        if (notificationStatus == 0) {
            return R.id.radioButtonOff;
        } else if (notificationStatus == 1) {
            return R.id.radioButtonDismissable;
        } else {
            return R.id.radioButtonOn;
        }
    }

    /**
     * Maps stored refresh hours to a button with exact float comparison; 0.5 and 1 are exact in
     * binary, so stored values match.
     */
    private int getSelectedRefreshTimeResId(float refreshTime) {

        // The float is widened to double for the comparison with 0.5, which does not change its
        // value.
        if (refreshTime == 0.5) {
            return R.id.radioButton30Minutes;
        } else if (refreshTime == 1) {
            return R.id.radioButton1Hour;
        } else {
            return R.id.radioButton2Hour;
        }
    }


    /**
     * Called from initComponents but does nothing.
     */
    private void manageApplicationBackground() {
    }

    private void manageFontColor() {
    }


    private void manageUninstallButton() {
    }

    /**
     * Opens a dialog with five pressure units; tapping one saves its id (1 to 5) right away and
     * redraws the label on the settings screen.
     */
    private void showDialogPressureTypeSelection() {

        final Activity activity1 = this;

        // Read once, when the dialog opens, to check the matching button.
        int idUnitPressure = Constants.getIdUnitPressure(activity1);

        // The window changes must be made before show so that they take effect.
        final Dialog dialog = new Dialog(activity1, R.style.Theme_Dialog);
        //Get window attribute and change dimAmount
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dimAmount 1.0 darkens the background fully behind the dialog.
        lp.dimAmount = 1.0f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        int integerGlowColor = ApplicationMain.getIntegerPrimaryGlowColor(activity1);
        int integerMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity1);
        int integerMainSecondaryColor = ApplicationMain.getIntegerSecondaryMainColor(activity1);

        // These static fields are shared by every StyleText view in the process, so they must be
        // set before setContentView inflates the dialog's styled views.
        StyleTextImageView.integerPrimaryGlowColor = integerGlowColor;
        StyleTextCheckBox.integerPrimaryGlowColor = integerGlowColor;
        StyleTextImageButton.integerPrimaryGlowColor = integerGlowColor;

        StyleTextRadioButton.integerPrimaryMainColor = integerMainColor;
        StyleTextRadioButton.integerSecondaryMainColor = integerMainSecondaryColor;
        StyleTextRadioButton.integerPrimaryGlowColor = integerGlowColor;
        // StyleTextCheckBox's glow ends up as 0, because this line runs after the assignment
        // above.
        StyleTextCheckBox.integerPrimaryGlowColor = 0;

        // Inflates the layout after the static colours are set, so its StyleText views pick them
        // up.
        dialog.setContentView(R.layout.dialog_pressure_type_selection);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        // Stored in the shared field bitmapDrawableForRadioButton, which each dialog in this class
        // overwrites when it opens.
        bitmapDrawableForRadioButton = StyleTextRadioButton.getStateListBitmapDrawablesForRadioButton(activity1, "widget_button_select_60dp.zip", 25,
                integerGlowColor);

        // Position i+1 of each button is both its tag and the unit id it stands for.
        final int[] radioButtonIds = new int[]{R.id.styleTextRadioButton1,
                R.id.styleTextRadioButton2,
                R.id.styleTextRadioButton3,
                R.id.styleTextRadioButton4,
                R.id.styleTextRadioButton5};


        // The fixed bound 5 must match radioButtonIds and the five image ids passed to
        // manageDialogSelectionImagesForUnitTypes.
        for (int i = 0; i < 5; i++) {

            // Unit ids start at 1, so the first button is unit 1.
            int position = i + 1;
            StateListDrawable stateListDrawableForRadioButton = StyleTextRadioButton.getStateListDrawablesForRadioButton(activity1, bitmapDrawableForRadioButton);
            RadioButton radioButton = (RadioButton) dialog.findViewById(radioButtonIds[i]);
            radioButton.setButtonDrawable(stateListDrawableForRadioButton);
            radioButton.setTag(position);

            // Exactly one button is checked when the stored id is between 1 and 5; otherwise none
            // is.
            radioButton.setChecked(idUnitPressure == position);

            radioButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {

                    // Checks the tapped button and unchecks the other four by hand.
                    onSelectRadioGroupDialog(dialog, radioButtonIds, (Integer) arg0.getTag());
                    // The tag is boxed as an Integer by setTag and unboxed here; tapping the third
                    // button saves unit 3.
                    Constants.setIdUnitPressure(activity1, (Integer) arg0.getTag());

                    // Redraws the label on the settings screen behind the dialog at once, without
                    // waiting for dismiss.
                    setButtonTextPressureUnitChange();

                }
            });

        }

        int integerGlowColor1 = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(activity1);

        // Draws each unit's name into the five image views from their tags.
        manageDialogSelectionImagesForUnitTypes(dialog, new int[]{R.id.imageViewMainClock1, R.id.imageViewMainClock2, R.id.imageViewMainClock3, R.id.imageViewMainClock4, R.id.imageViewMainClock5}, integerGlowColor1);


        dialog.show();

    }


    /**
     * Wind-speed copy of showDialogPressureTypeSelection with its own layout and preference.
     */
    private void showDialogWindSpeedTypeSelection() {

        final Activity activity1 = this;

        // Read once, when the dialog opens; the saved id is compared with positions 1 to 5.
        int idUnitWindSpeed = Constants.getIdUnitWindSpeed(activity1);

        final Dialog dialog = new Dialog(activity1, R.style.Theme_Dialog);
        //Get window attribute and change dimAmount
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 1.0f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        int integerGlowColor = ApplicationMain.getIntegerPrimaryGlowColor(activity1);
        int integerMainColor = ApplicationMain.getIntegerPrimaryMainColor(activity1);
        int integerMainSecondaryColor = ApplicationMain.getIntegerSecondaryMainColor(activity1);

        // Same static colour setup as the pressure dialog, done before setContentView.
        StyleTextImageView.integerPrimaryGlowColor = integerGlowColor;
        StyleTextCheckBox.integerPrimaryGlowColor = integerGlowColor;
        StyleTextImageButton.integerPrimaryGlowColor = integerGlowColor;

        StyleTextRadioButton.integerPrimaryMainColor = integerMainColor;
        StyleTextRadioButton.integerSecondaryMainColor = integerMainSecondaryColor;
        StyleTextRadioButton.integerPrimaryGlowColor = integerGlowColor;
        StyleTextCheckBox.integerPrimaryGlowColor = 0;

        dialog.setContentView(R.layout.dialog_wind_speed_type_selection);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        // Overwrites the shared field used by the other dialogs.
        bitmapDrawableForRadioButton = StyleTextRadioButton.getStateListBitmapDrawablesForRadioButton(activity1, "widget_button_select_60dp.zip", 25,
                integerGlowColor);

        final int[] radioButtonIds = new int[]{R.id.styleTextRadioButton1,
                R.id.styleTextRadioButton2,
                R.id.styleTextRadioButton3,
                R.id.styleTextRadioButton4,
                R.id.styleTextRadioButton5};


        for (int i = 0; i < 5; i++) {

            int position = i + 1;
            StateListDrawable stateListDrawableForRadioButton = StyleTextRadioButton.getStateListDrawablesForRadioButton(activity1, bitmapDrawableForRadioButton);
            RadioButton radioButton = (RadioButton) dialog.findViewById(radioButtonIds[i]);
            radioButton.setButtonDrawable(stateListDrawableForRadioButton);
            // The tag holds the position 1 to 5, which is also the saved unit id.
            radioButton.setTag(position);

            radioButton.setChecked(idUnitWindSpeed == position);

            radioButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {

                    // Updates the checked state of all five buttons, then saves the chosen id.
                    onSelectRadioGroupDialog(dialog, radioButtonIds, (Integer) arg0.getTag());
                    Constants.setIdUnitWindSpeed(activity1, (Integer) arg0.getTag());

                    // Refreshes the wind-speed label on the settings screen right away.
                    setButtonTextWindSpeedUnitChange();

                }
            });

        }

        int integerGlowColor1 = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(activity1);

        manageDialogSelectionImagesForUnitTypes(dialog, new int[]{R.id.imageViewMainClock1, R.id.imageViewMainClock2, R.id.imageViewMainClock3, R.id.imageViewMainClock4, R.id.imageViewMainClock5}, integerGlowColor1);


        dialog.show();

    }

    /**
     * Opens the clock-face dialog for variants 9 and 8, marks the stored choice, and saves a new
     * choice on each tap; the settings button is redrawn when the dialog closes.
     */
    private void showDialogFontSelection() {

        final Activity activity1 = this;

        final Dialog dialog = new Dialog(activity1, R.style.Theme_Dialog);
        //Get window attribute and change dimAmount
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 1.0f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        int integerGlowColor = ApplicationMain.getIntegerPrimaryGlowColor(activity1);

        StyleTextImageView.integerPrimaryGlowColor = integerGlowColor;
        StyleTextCheckBox.integerPrimaryGlowColor = integerGlowColor;
        StyleTextImageButton.integerPrimaryGlowColor = integerGlowColor;


        dialog.setContentView(R.layout.dialog_font_selection);

        // The dismiss listener redraws the clock-font button from whatever was saved while the
        // dialog was open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Re-runs the variant check and redraws the thumbnail or the neon clock bitmap.
                manageMainClockFont();
            }
        });


        // For variant 8 the stored id comes back at 100 or above; for example a saved 3 is read as
        // 103.
        int selectedMainClockZipFileId = getSelectedMainClockZipFileId(activity1);
        // Converts back to a dialog position: 103 becomes 3, so the third button is checked. An id
        // of exactly 100 is not reduced.
        if (Constants.getApplicationWeatherClockId() == 8 && selectedMainClockZipFileId > 100) {
            selectedMainClockZipFileId -= 100;
        }
        // Also saves the position straight back, so opening the dialog stores the smaller value,
        // for example 3 instead of 103.
        selectedMainClock(dialog, selectedMainClockZipFileId);


        // Overwrites the shared radio-drawable field, like the unit dialogs.
        bitmapDrawableForRadioButton = StyleTextRadioButton.getStateListBitmapDrawablesForRadioButton(activity1, "widget_button_select_60dp.zip", 25,
                integerGlowColor);

        // Returns 20 ids for variant 9, 11 for variant 8, and null for any other variant; only
        // those two variants can open this dialog.
        final int[] radioButtonIds = getRadioButtonIdsForMainClockSelection();


        // Loops over the variant's own count instead of a fixed number.
        for (int i = 0; i < radioButtonIds.length; i++) {

            int position = i + 1;
            StateListDrawable stateListDrawableForRadioButton = StyleTextRadioButton.getStateListDrawablesForRadioButton(activity1, bitmapDrawableForRadioButton);
            RadioButton radioButton = (RadioButton) dialog.findViewById(radioButtonIds[i]);
            radioButton.setButtonDrawable(stateListDrawableForRadioButton);
            // Position i+1 is saved as the clock id when tapped.
            radioButton.setTag(position);

            radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    // Saves immediately; closing the dialog does not undo the choice.
                    selectedMainClock(dialog, (Integer) arg0.getTag());


                }
            });

        }

        int integerGlowColor1 = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(activity1);

        // The image ids array has to be as long as the radio array, or some thumbnails stay blank.
        manageMainClockFontSelectionImages(dialog, getImageViewIdsForMainClockSelection(), integerGlowColor1);


        dialog.show();
    }

    /**
     * Shared between the three dialogs; each one replaces it when it opens, and it is read right
     * after in that same method.
     */
    BitmapDrawable[] bitmapDrawableForRadioButton;

    /**
     * Renders the tag text of each image view into the mid-size left-aligned style with the given
     * glow colour.
     */
    private void manageDialogSelectionImagesForUnitTypes(Dialog dialog, int[] imageViewIds, int integerPrimaryGlowColor) {

        GenerateBitmap generateBitmap = new GenerateBitmap();
        // One style is loaded and changed for each label in turn.
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", "widget_text_midsize_left.zip");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);


        // Each label is rendered right after its text is set, before the next iteration changes
        // it.
        for (int i = 0; i < imageViewIds.length; i++) {


            ImageView imageView = (ImageView) dialog.findViewById(imageViewIds[i]);

            String tag = (String) imageView.getTag();

            // The tag text replaces the style's text; the "B" argument is passed through
            // unchanged.
            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, tag, "B");

            Bitmap bitmapByWidgetStyle = generateBitmap.getBitmapByWidgetStyle(this, widgetStyle);
            imageView.setImageBitmap(bitmapByWidgetStyle);

        }
    }

    /**
     * Fills the clock-face thumbnails: drawable resources for variant 9, rendered zip styles for
     * variant 8; other variants leave them untouched.
     */
    private void manageMainClockFontSelectionImages(Dialog dialog, int[] imageViewIds, int integerPrimaryGlowColor) {

        GenerateBitmap generateBitmap = new GenerateBitmap();


        int applicationWeatherClockId = Constants.getApplicationWeatherClockId();
        // Variant 9 uses ready-made drawables, so no bitmap is generated and the glow colour is
        // not used.
        if (applicationWeatherClockId == 9) {


            Resources resources = getResources();

            for (int i = 0; i < imageViewIds.length; i++) {

                ImageView imageView = (ImageView) dialog.findViewById(imageViewIds[i]);

                int index = i + 1;

                // The number 1 to 20 is part of the resource name, for example main_clock_thumb_4.
                String resourceName = "main_clock_thumb_" + index;

                // getIdentifier returns 0 when no such drawable exists; setImageResource with 0
                // leaves the view empty.
                int resourceId = resources.getIdentifier(resourceName, "drawable", getPackageName());
                imageView.setImageResource(resourceId);

            }
        } else if (Constants.getApplicationWeatherClockId() == 8) {


            // Variant 8 renders each face from its own zip, so each preview follows the current
            // glow colour.
            for (int i = 0; i < imageViewIds.length; i++) {

                ImageView imageView = (ImageView) dialog.findViewById(imageViewIds[i]);

                int index = i + 1;

                // Thumbnails use positions 1 to 11, while the settings button uses the stored id
                // of 100 or above from getSelectedMainClockSecondZipFileName.
                String fileName = "widget_clock_second_" + (index) + ".zip";

                // A new style is loaded for each face, because each face has its own zip.
                WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", fileName);
                HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);


                Bitmap bitmapByWidgetStyle = generateBitmap.getBitmapByWidgetStyle(this, widgetStyle);
                imageView.setImageBitmap(bitmapByWidgetStyle);

            }
        }
    }

    /**
     * Emulates a radio group across buttons checked by hand: the button whose position (index+1)
     * equals idx is checked and the rest are unchecked.
     */
    private void onSelectRadioGroupDialog(Dialog dialog, int[] radioButtonIds, int idx) {

        for (int i = 0; i < radioButtonIds.length; i++) {
            int position = i + 1;
            RadioButton radioButton = (RadioButton) dialog.findViewById(radioButtonIds[i]);
            // If idx is outside 1..length, every button ends up unchecked.
            radioButton.setChecked(idx == position);
        }
    }

    /**
     * Checks the chosen clock-face button and saves its position as the selected clock id.
     */
    private void selectedMainClock(Dialog dialog, Integer integer) {

        int[] radioButtonIdsForMainClockSelection = getRadioButtonIdsForMainClockSelection();
        for (int i = 0; i < radioButtonIdsForMainClockSelection.length; i++) {

            int position = i + 1;
            RadioButton radioButton = (RadioButton) dialog.findViewById(radioButtonIdsForMainClockSelection[i]);
            // Compares the unboxed Integer with the int position, so this is a value comparison,
            // not a reference comparison.
            radioButton.setChecked(integer == position);
        }

        // Saves the dialog position itself; for variant 8 the read side adds 100 back.
        setSelectedMainClockZipFileId(this, integer);
    }

    /**
     * Radio ids for the clock-face dialog; variant 9 has 20 faces and variant 8 has 11.
     */
    private int[] getRadioButtonIdsForMainClockSelection() {
        // Stays null for other variants; the font dialog cannot be opened for them.
        int[] radioButtonIdsForMainClockSelection = null;

        if (Constants.getApplicationWeatherClockId() == 9) {

            radioButtonIdsForMainClockSelection = new int[]{R.id.styleTextRadioButton1,
                    R.id.styleTextRadioButton2,
                    R.id.styleTextRadioButton3,
                    R.id.styleTextRadioButton4,
                    R.id.styleTextRadioButton5,
                    R.id.styleTextRadioButton6,
                    R.id.styleTextRadioButton7,
                    R.id.styleTextRadioButton8,
                    R.id.styleTextRadioButton9,
                    R.id.styleTextRadioButton10,
                    R.id.styleTextRadioButton11,
                    R.id.styleTextRadioButton12,
                    R.id.styleTextRadioButton13,
                    R.id.styleTextRadioButton14,
                    R.id.styleTextRadioButton15,
                    R.id.styleTextRadioButton16,
                    R.id.styleTextRadioButton17,
                    R.id.styleTextRadioButton18,
                    R.id.styleTextRadioButton19,
                    R.id.styleTextRadioButton20,
            };
        } else if (Constants.getApplicationWeatherClockId() == 8) {


            radioButtonIdsForMainClockSelection = new int[]{R.id.styleTextRadioButton1,
                    R.id.styleTextRadioButton2,
                    R.id.styleTextRadioButton3,
                    R.id.styleTextRadioButton4,
                    R.id.styleTextRadioButton5,
                    R.id.styleTextRadioButton6,
                    R.id.styleTextRadioButton7,
                    R.id.styleTextRadioButton8,
                    R.id.styleTextRadioButton9,
                    R.id.styleTextRadioButton10,
                    R.id.styleTextRadioButton11
            };
        }
        // Its length decides how many buttons showDialogFontSelection sets up.
        return radioButtonIdsForMainClockSelection;
    }

    /**
     * Thumbnail image ids in the same order as getRadioButtonIdsForMainClockSelection; the counts
     * must match (20 or 11).
     */
    private int[] getImageViewIdsForMainClockSelection() {

        int[] imageViewIdsForMainClockSelection = null;


        if (Constants.getApplicationWeatherClockId() == 9) {


            imageViewIdsForMainClockSelection = new int[]{R.id.imageViewMainClock1,
                    R.id.imageViewMainClock2,
                    R.id.imageViewMainClock3,
                    R.id.imageViewMainClock4,
                    R.id.imageViewMainClock5,
                    R.id.imageViewMainClock6,
                    R.id.imageViewMainClock7,
                    R.id.imageViewMainClock8,
                    R.id.imageViewMainClock9,
                    R.id.imageViewMainClock10,
                    R.id.imageViewMainClock11,
                    R.id.imageViewMainClock12,
                    R.id.imageViewMainClock13,
                    R.id.imageViewMainClock14,
                    R.id.imageViewMainClock15,
                    R.id.imageViewMainClock16,
                    R.id.imageViewMainClock17,
                    R.id.imageViewMainClock18,
                    R.id.imageViewMainClock19,
                    R.id.imageViewMainClock20
            };
        } else if (Constants.getApplicationWeatherClockId() == 8) {


            imageViewIdsForMainClockSelection = new int[]{R.id.imageViewMainClock1,
                    R.id.imageViewMainClock2,
                    R.id.imageViewMainClock3,
                    R.id.imageViewMainClock4,
                    R.id.imageViewMainClock5,
                    R.id.imageViewMainClock6,
                    R.id.imageViewMainClock7,
                    R.id.imageViewMainClock8,
                    R.id.imageViewMainClock9,
                    R.id.imageViewMainClock10,
                    R.id.imageViewMainClock11
            };
        }
        return imageViewIdsForMainClockSelection;
    }

    /**
     * Shows the clock-font button only for variants 9 and 8, each with its own preview.
     */
    private void manageMainClockFont() {
        // Other variants hide the row and return before any listener is attached.
        if (Constants.getApplicationWeatherClockId() != 9 && Constants.getApplicationWeatherClockId() != 8) {
            LinearLayout linearLayoutSettingsFontContainer = (LinearLayout) findViewById(R.id.linearLayoutSettingsFontContainer);
            linearLayoutSettingsFontContainer.setVisibility(View.GONE);
            return;
        }

        // Variant 9 uses thumbnail drawables; variant 8 renders the neon clock zip.
        if (Constants.getApplicationWeatherClockId() == 9) {
            manageMainClockFont_AlarmDigital();
        } else if (Constants.getApplicationWeatherClockId() == 8) {
            manageMainClockFont_AlarmNeon();
        }

    }

    /**
     * Shows the selected neon clock as a state drawable rendered in the primary glow colour, and
     * opens the font dialog when tapped.
     */
    private void manageMainClockFont_AlarmNeon() {

        // The file name comes from the stored id after adding 100, for example
        // widget_clock_second_103.zip.
        StateListDrawable stateListDrawableSelectedMainClockSecond = getStateListDrawableSelectedMainClockSecond(this);

        ImageView imageViewButtonSelectedMainClockFont = (ImageView) findViewById(R.id.imageViewButtonSelectedMainClockFont);
        imageViewButtonSelectedMainClockFont.setImageDrawable(stateListDrawableSelectedMainClockSecond);


        imageViewButtonSelectedMainClockFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogFontSelection();

            }
        });


    }

    /**
     * Shows the selected face's thumbnail drawable, looked up by name, and opens the font dialog
     * when tapped.
     */
    private void manageMainClockFont_AlarmDigital() {

        // For variant 9 the stored id is used as is, default 1.
        int selectedMainClockZipFileId = getSelectedMainClockZipFileId(this);

        // An id with no drawable gives 0, which leaves the image empty.
        int identifier = getResources().
                getIdentifier("main_clock_thumb_" + selectedMainClockZipFileId,
                        "drawable", getPackageName());

        ImageView imageViewButtonSelectedMainClockFont = (ImageView) findViewById(R.id.imageViewButtonSelectedMainClockFont);
        imageViewButtonSelectedMainClockFont.setImageResource(identifier);

        imageViewButtonSelectedMainClockFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogFontSelection();

            }
        });
    }


    /**
     * Renders the stored neon clock face in the ApplicationMain glow colour as a button state
     * drawable.
     */
    private StateListDrawable getStateListDrawableSelectedMainClockSecond(Context context) {

        int integerGlowColor1 = ApplicationMain.getIntegerPrimaryGlowColor(context);

        // Null text and null extras keep the zip's own content; only the glow colour is
        // overridden.
        StateListDrawable stateListDrawablesForButton = HelperWeatherClockLibrary.getStateListDrawablesForButton(this,
                getSelectedMainClockSecondZipFileName(context), null, 25, integerGlowColor1, null, null);
        return stateListDrawablesForButton;
    }


    /**
     * Builds the zip name from the selected id, after the variant-8 adjustment in
     * getSelectedMainClockZipFileId.
     */
    public static String getSelectedMainClockSecondZipFileName(Context context) {
        return "widget_clock_second_" + getSelectedMainClockZipFileId(context) + ".zip";


    }

    /**
     * Reads the selected clock id from the app's own preferences, default 1, and for variant 8
     * adds 100 to any value below 100. Example: nothing stored gives 1, which becomes 101; a
     * stored 105 stays 105.
     */
    public static int getSelectedMainClockZipFileId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
        // The default used when the key has never been written.
        int id = 1;
        // An id from the default or from the file, before any variant adjustment.
        id = sp.getInt("selectedMainClockId", id);

        // The neon alarm clock stores its clock faces from 100 upwards
        if (Constants.getApplicationWeatherClockId() == 8) {
            // An id of 100 or more is returned unchanged, so the 100 offset is applied only once.
            if (id < 100) {
                id += 100;
            }
        }
        Log.d(Constants.LOG_TAG, "getSelectedMainClockZipFileId = " + id);
        return id;
    }

    /**
     * Saves the id exactly as given; callers decide whether it is a dialog position or an offset
     * id.
     */
    public static void setSelectedMainClockZipFileId(Context context, int id) {

        SharedPreferences sp = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("selectedMainClockId", id);
        // apply writes asynchronously; a later read in the same process already sees the new
        // value.
        editor.apply();
    }


}
