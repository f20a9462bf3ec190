/*
 * Lets the user pick which stored weather location a home-screen widget shows, then moves on to
 * the advanced widget configuration screen. onCreate reads the widget id from the launching
 * intent, themes the screen and remembers the currently selected weather id. The next button links
 * that location to the widget and starts WidgetAdvancedConfigureFragmentActivity with request code
 * 156. When that screen returns RESULT_OK, its widget id becomes this activity's result, the
 * widget is refreshed and the activity closes. The static orijinalGeoPointSourceId is shared
 * through setOrijinalGeoPointSourceId and is the location saved when next is pressed.
 */
package com.ixvadex.weather.clock.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.ActivityAbstractIxvadex;
import com.ixvadex.weather.clock.library.ApplicationMain;
import com.ixvadex.weather.clock.library.ColorFilterGenerator;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.FragmentCityListZip;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.InterfaceExcludeOpenAds;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.SingletonGeoCellWeather;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

public class WidgetLocationConfigureActivity extends ActivityAbstractIxvadex implements InterfaceExcludeOpenAds {
    /**
     * Widget being configured. processIntent sets it from the "widgetId" extra, then onResume
     * replaces it with any "appWidgetId" extra; a value of 0 makes onResume close the screen.
     */
    private int appWidgetId;

    /**
     * Set in onCreate to the selected weather id; static, so it keeps the last written value
     * across instances.
     */
    public static int selectedWeatherForWidget;
    /**
     * Weather id that the next button links to the widget. It is static and shared: onCreate, a
     * returning place search and setOrijinalGeoPointSourceId all overwrite it, and the last write
     * wins.
     */
    private static int orijinalGeoPointSourceId;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedPreferencesEditor;

    FragmentCityListZip fragmentCityListZip;

    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(Constants.LOG_TAG, "WidgetAlarmClockConfigure onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_location_configure_activity);

        // Looked up from the inflated layout, so it must follow setContentView; it may be null,
        // which onActivityResult checks before use.
        fragmentCityListZip = (FragmentCityListZip) getSupportFragmentManager().findFragmentById(R.id.fragmentCityList);

        // Must run before the analytics call below, which uses appWidgetId to look up the widget
        // type.
        processIntent(getIntent());

        // Background depends on the app variant: id 2 gets opaque black, id 1 a fixed drawable,
        // neon style or id 4 a drawable chosen by the helper; any other variant keeps the layout's
        // own background.
        if (Constants.getApplicationWeatherClockId() == 2) {
            RelativeLayout relativeLayoutMainScreen = (RelativeLayout) findViewById(R.id.relativeLayoutWidgetLocationBackground);
            relativeLayoutMainScreen.setBackgroundColor(0xFF000000);
        } else if (Constants.getApplicationWeatherClockId() == 1)
        {
            RelativeLayout relativeLayoutMainScreen = (RelativeLayout) findViewById(R.id.relativeLayoutWidgetLocationBackground);
            relativeLayoutMainScreen.setBackgroundResource(R.drawable.main_background_0);
        } else if (Constants.isApplicationNeonStyle() || Constants.getApplicationWeatherClockId() == 4) {
            RelativeLayout relativeLayoutMainScreen = (RelativeLayout) findViewById(R.id.relativeLayoutWidgetLocationBackground);
            relativeLayoutMainScreen.setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(this));
        }

        reportFirebaseEventScreen("screen_WidgetLocation" + "_type_" + WidgetAdvancedConfigureFragmentActivity.getAppWidgetTypeByAppWidgetId(getApplicationContext(), appWidgetId));

        sharedPreferences = getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

        // Starts from the location currently selected in the app, so pressing next without
        // choosing another keeps that location.
        orijinalGeoPointSourceId = HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext());
        Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity onCreate orijinalGeoPointSourceId=" + orijinalGeoPointSourceId);

        WidgetLocationConfigureActivity.selectedWeatherForWidget = orijinalGeoPointSourceId;

        ImageButton imageButtonWidgetToNextConfigureActivity = (ImageButton) findViewById(R.id.buttonWidgetToNextConfigureActivity);

        // Builds the button's state drawables from a zip asset; the last argument is passed
        // through as given.
        Drawable newImage = HelperWeatherClockLibrary.getStateListDrawablesForButton(this,"widget_button_next_configure.zip", null, 25);
        imageButtonWidgetToNextConfigureActivity.setImageDrawable(newImage);

        imageButtonWidgetToNextConfigureActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWidgetConfigureActivity();
            }
        });

        setTitles();

        Bitmap bitmapLastRefreshMinuteAndProvider = getBitmapLastRefreshMinuteAndProvider(this, Constants.isUseMetricEnabled(this));

        ImageView imageViewWeatherProvider = (ImageView) findViewById(R.id.imageViewWeatherProvider);
        imageViewWeatherProvider.setImageBitmap(bitmapLastRefreshMinuteAndProvider);

        // Must follow setImageDrawable above, because the filter is applied to whichever drawable
        // the button holds at that moment.
        changeThemeColor();
    }

    /**
     * Tints the next button with a colour filter built from the primary hue; calling it again
     * re-applies the filter to the button's current drawable.
     */
    public void changeThemeColor()
    {
        ImageButton imageButtonWidgetToNextConfigureActivity = (ImageButton) findViewById(R.id.buttonWidgetToNextConfigureActivity);
        int newColorCode = HelperWeatherClockLibrary.getIntegerPrimaryHue(this);

        imageButtonWidgetToNextConfigureActivity.getDrawable().setColorFilter(ColorFilterGenerator.adjustColor(0,0,0, newColorCode));
    }

    @Override
    public void onStart()
    {
        Log.e(Constants.LOG_TAG, "WidgetLocationConfigureActivity onStart");
        super.onStart();
    }

    @Override
    public void onStop()
    {
        Log.e(Constants.LOG_TAG, "WidgetLocationConfigureActivity onStop");
        super.onStop();
    }

    /**
     * Returns without doing anything when no weather location has been added, so the user cannot
     * advance from an empty list. Otherwise it links orijinalGeoPointSourceId to the widget first,
     * so the next screen already finds that mapping, then passes the widget id under both extra
     * keys.
     */
    private void openWidgetConfigureActivity() {
        boolean anyWeatherAdded = isAnyWeatherAdded(getApplicationContext());

        if (!anyWeatherAdded) {
            return;
        }

        saveGeoCellWeatherWithAppWidgetId(getApplicationContext(), orijinalGeoPointSourceId);

        Intent myIntent = new Intent(this, WidgetAdvancedConfigureFragmentActivity.class);

        myIntent.putExtra("widgetId", appWidgetId);
        myIntent.putExtra("appWidgetId", appWidgetId);

        Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity buttonWidgetToNextConfigureActivity appWidgetId=" + appWidgetId);


        // Request code 156 is the one onActivityResult matches to finish this screen.
        startActivityForResult(myIntent, 156);
    }

    /**
     * Renders the header text as a bitmap in the primary glow colour, taking the text from the
     * image view's tag.
     */
    private void setTitles() {
        Integer titleTextColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(this);

        ImageView imageViewSettingsTitle = (ImageView) findViewById(R.id.imageViewProviderHeader);

        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyleSettingsTitle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main","widget_text_settings_titles.zip");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleSettingsTitle, titleTextColor);

        setImageViewDigitalFontBitmap(this, imageViewSettingsTitle, widgetStyleSettingsTitle, generateBitmap);
    }

    /**
     * Reads the text from the image view's tag, which must be a String or null, writes it into the
     * passed style and shows the rendered bitmap. The style object is changed in place.
     */
    public static void setImageViewDigitalFontBitmap(Activity activity, ImageView imageViewDigitalFont, WidgetStyle widgetStyleClock, GenerateBitmap generateBitmap)
    {
        String valueString = (String) imageViewDigitalFont.getTag();
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyleClock, valueString);

        Bitmap bitmapClock = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleClock);
        imageViewDigitalFont.setImageBitmap(bitmapClock);
    }

    /**
     * A last geo cell weather id of 0 is taken to mean no location was ever added; any other value
     * counts as added.
     */
    private boolean isAnyWeatherAdded(Context context) {
        int lastGeoCellWeatherId = HelperWeatherClockLibrary.getLastGeoCellWeatherId(context);
        if (lastGeoCellWeatherId == 0) {
            return false;
        }
        return true;
    }

    /**
     * Renders the provider label from a zip style, recoloured per app variant. Variant 2 is tested
     * before 4, so each variant reaches only its own branch. Unity Weather gets its glow set to 0
     * and the primary main colour with its alpha replaced by the app opacity, for example
     * 0xFF3366CC with opacity 128 gives 0x803366CC. Every other variant only gets the primary glow
     * colour.
     */
    private Bitmap getBitmapLastRefreshMinuteAndProvider(Activity activity, boolean
            isMetricUsed) {
        Bitmap bitmapLastRefreshMinuteAndProvider = null;

        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyleProvider = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_text_provider_for_remote.zip");

        if (Constants.getApplicationWeatherClockId() == 2) {
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleProvider, 0xFF000001, ApplicationMain.getIntegerPrimaryStrokeColor(activity));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleProvider, 0xFF0084D0, 0xFF000000);
        } else if (Constants.getApplicationWeatherClockId() == 4)
        {
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleProvider, 0xFF0084D0, ApplicationMain.getIntegerPrimaryMainColor(activity));
        } else if (Constants.isApplicationUnityWeather())
        {
            int primaryMainColorWithOpacity = ColorUtils.setAlphaComponent(ApplicationMain.getIntegerPrimaryMainColor(activity), ApplicationMain.getIntegerOpacity());
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleProvider, 0);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleProvider, 0xFF0084D0, primaryMainColorWithOpacity);

        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleProvider, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }

        bitmapLastRefreshMinuteAndProvider = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleProvider);

        return bitmapLastRefreshMinuteAndProvider;
    }

    /**
     * Loads the weather stored for the given id, adds the widget id to it, records which geo cell
     * the widget shows and writes the weather back. If no weather is found, nothing is saved and
     * the next screen still starts.
     */
    public void saveGeoCellWeatherWithAppWidgetId(Context context, int selectedWeatherForWidget) {
        HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
        GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(context, selectedWeatherForWidget);

        if (geoCellWeather == null) {
            return;
        }

        HelperWeatherLibrary.addAppWidgetIdToGeoCellWeather(geoCellWeather, appWidgetId);

        helperWeatherLibrary.setGeoCellIdToAppWidgetId(context, appWidgetId, geoCellWeather.getGeoCellId());
        helperWeatherLibrary.writeGeoCellWeatherIntoSharedPreferences(context, geoCellWeather);
    }

    /**
     * Runs before super.onResume: an "appWidgetId" extra replaces the id from processIntent,
     * falling back to the current value. An id of 0 closes the screen, though super.onResume still
     * runs; a missing "widgetId" leaves -1, which does not close it.
     */
    @Override
    protected void onResume()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            appWidgetId = extras.getInt("appWidgetId", appWidgetId);
            Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity onResume extras != null appWidgetId= " + appWidgetId);
        }

        if (appWidgetId == 0)
            finish();

        super.onResume();
    }

    /**
     * Reads the widget id from the "widgetId" extra, or -1 when it is absent.
     */
    public void processIntent(Intent intent) {
        Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity processIntent");
        int appWidgetId = intent.getIntExtra("widgetId", -1);
        this.appWidgetId = appWidgetId;
    }

    /**
     * Sets the OK result carrying the widget id before finish so the caller receives it, redraws
     * that widget, schedules the one-minute alarm in the background, then closes.
     */
    public void finishWithSuitableWidget(Context context, int mAppWidgetId) {
        Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity finishWithSuitableWidget");
        Intent resultValue = new Intent();
        resultValue.putExtra("appWidgetId", mAppWidgetId);
        Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity finishWithSuitableWidget mAppWidgetId= " + mAppWidgetId);
        setResult(RESULT_OK, resultValue);

        WidgetAbstract.refreshAppWidget(context, mAppWidgetId);

        HelperWeatherClockLibrary.setNextAlarmForOneMinuteBroadcastReceiverAsnyc(context);

        finish();
    }

    /**
     * Updates this class's static id and the singleton's copy together so they stay equal; the
     * next button then saves this id for the widget.
     */
    public static void setOrijinalGeoPointSourceId(int orijinalGeoPointSourceId) {
        WidgetLocationConfigureActivity.orijinalGeoPointSourceId = orijinalGeoPointSourceId;
        SingletonGeoCellWeather.orijinalGeoPointSourceId = orijinalGeoPointSourceId;
    }

    /**
     * Only RESULT_OK is handled. Code 156 takes the widget id from the returned extras and ends
     * this flow; a place search re-reads the selected weather id and redraws the city list if the
     * fragment is attached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 156) {
                Log.d(Constants.LOG_TAG, "WidgetLocationConfigureActivity onActivityResult REQUEST_CODE_WIDGET_CONFIGURE");

                Bundle extras = data.getExtras();
                int mAppWidgetId = extras.getInt("widgetId");
                finishWithSuitableWidget(getApplicationContext(), mAppWidgetId);


            } else if (requestCode == MainFragmentActivity.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                orijinalGeoPointSourceId = HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext());

                if (fragmentCityListZip != null && fragmentCityListZip.isAdded()) {
                    fragmentCityListZip.setFragmentsLayout(this);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty body, so the screen name built in onCreate is not sent anywhere from this activity.
     */
    @Override
    public void reportFirebaseEventScreen(String screenName) {
    }
}
