/*
 * Builds the screen where the user picks one weather source for the in-app display and another for
 * widgets and notifications, and saves each click at once through the weather library's Constants
 * setters. onCreate sets shared static colors on the styled buttons, inflates the layout, reads
 * the first-start flag from the Intent, then draws the decorative line bitmaps, picks a background
 * by application id, and calls setLayout, which fills the titles and wires both radio groups. The
 * first-start flag, set before any of this, is read later by manageActivityProviderFirstStartViews
 * and manageButtonOk to hide extra views and the ad area. The OK button only closes the activity.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextCheckBox;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextRadioButton;

/**
 * ActivityProvider lets the user choose the weather providers.
 */
public class ActivityProvider extends ActivityAbstractIxvadex {
    /**
     * Declared but not read anywhere in this class.
     */
    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

    /**
     * Read by manageActivityProviderFirstStartViews and manageButtonOk; stays false unless
     * processIntent finds the extra set.
     */
    private boolean isActivityProviderFirstStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int integerPrimaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(this);
        int integerSecondaryMainColor = ApplicationMain.getIntegerSecondaryMainColor(this);
        int integerPrimaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(this);

        // These fields are static, so the values set here hold for every instance that reads them,
        // not just the buttons on this screen, and they are in place before setContentView
        // inflates the layout.
        StyleTextRadioButton.integerPrimaryMainColor = integerPrimaryMainColor;
        StyleTextRadioButton.integerSecondaryMainColor = integerSecondaryMainColor;
        StyleTextRadioButton.integerPrimaryGlowColor = integerPrimaryGlowColor;
        StyleTextCheckBox.integerPrimaryGlowColor = Color.TRANSPARENT;

        setContentView(R.layout.activity_provider);
        // Must run before manageActivityProviderFirstStartViews and manageButtonOk at the end of
        // onCreate, since both branch on the flag it sets.
        processIntent(getIntent());

        GenerateBitmap generateBitmap = new GenerateBitmap();
        // The same bitmap, rendered once from the zipped style with its glow color replaced, is
        // set on both line views.
        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main",
                "widget_icon_bottom_line.zip");

        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(this));

        Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(this, widgetStyle);

        ImageView imageVievUpperLine1 = (ImageView) findViewById(R.id.imageVievUpperLine1);
        ImageView imageVievUpperLine2 = (ImageView) findViewById(R.id.imageVievUpperLine2);

        imageVievUpperLine1.setImageBitmap(bitmap);
        imageVievUpperLine2.setImageBitmap(bitmap);

        // The first matching branch wins: id 2 gives a plain black background, id 1 a fixed
        // drawable, and neon style or id 4 a drawable chosen by HelperWeatherClockLibrary; any
        // other id keeps the layout's own background.
        if (Constants.getApplicationWeatherClockId() == 2) {
            RelativeLayout relativeLayoutActivityProviderMainContainer = (RelativeLayout) findViewById(R.id.relativeLayoutActivityProviderMainContainer);
            relativeLayoutActivityProviderMainContainer.setBackgroundColor(Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId() == 1) {
            RelativeLayout relativeLayoutActivityProviderMainContainer = (RelativeLayout) findViewById(R.id.relativeLayoutActivityProviderMainContainer);
            relativeLayoutActivityProviderMainContainer
                    .setBackgroundResource(R.drawable.main_background_0);
        } else if (Constants.isApplicationNeonStyle()
                || Constants.getApplicationWeatherClockId() == 4) {
            RelativeLayout relativeLayoutActivityProviderMainContainer = (RelativeLayout) findViewById(R.id.relativeLayoutActivityProviderMainContainer);
            relativeLayoutActivityProviderMainContainer
                    .setBackgroundResource(HelperWeatherClockLibrary
                            .getBackgroundMainDrawableResId(ActivityProvider.this));
        }

        setLayout();


        reportFirebaseEventScreen("screen_activity_provider");
        manageActivityProviderFirstStartViews();
        manageButtonOk();
    }

    private void manageActivityProviderFirstStartViews() {

        // Does nothing unless the activity was opened with isActivityProviderFirstStart set to
        // true.
        if (!isActivityProviderFirstStart) {
            return;
        }

        ImageView imageViewNextUpdate = (ImageView) findViewById(R.id.imageViewNextUpdate);
        imageViewNextUpdate.setVisibility(View.GONE);

        LinearLayout linearLayoutRadio6 = (LinearLayout) findViewById(R.id.linearLayoutRadio6);
        linearLayoutRadio6.setVisibility(View.GONE);

    }

    private void processIntent(Intent intent) {
        // With no Intent, or an Intent lacking the extra, the flag keeps its default of false.
        if (intent == null) {
            return;
        }
        isActivityProviderFirstStart = intent.getBooleanExtra("isActivityProviderFirstStart", false);
    }


    /**
     * Has an empty body, so the call in setLayout changes nothing.
     */
    public void changeThemeColor() {

    }

    private void setLayout() {

        // Timestamp in milliseconds, subtracted from the current time after the setup calls to log
        // how long they took.
        long timeSetFifthFragmentLayoutStart = System.currentTimeMillis();

        changeThemeColor();
        setTitles();
        manageRadioGroupActivityWeatherProviderChoice();
        manageGoogleCheckBox();
        manageRadioGroupWidgetWeatherProviderChoice();

        Log.d(Constants.LOG_TAG, "setFifthFragmentLayout operation time=" + (System.currentTimeMillis()
                - timeSetFifthFragmentLayoutStart));

    }

    private void manageGoogleCheckBox() {
        LinearLayout linearLayoutGoogle = (LinearLayout) findViewById(R.id.linearLayoutGoogle);
        // The block is always hidden, whatever is stored.
        linearLayoutGoogle.setVisibility(View.GONE);
    }

    private void manageRadioGroupActivityWeatherProviderChoice() {

        final StyleTextRadioButton styleTextRadioButtonActivityProvider1 = (StyleTextRadioButton) findViewById(R.id.styleTextRadioButtonActivityProvider1);
        final StyleTextRadioButton styleTextRadioButtonActivityProviderAccu = (StyleTextRadioButton) findViewById(R.id.styleTextRadioButtonActivityProviderAccu);

        // Maps the stored id to the two buttons: 1 checks the first, 8 checks the second, 2 or 6
        // leave both unchecked, and any other value leaves them as the layout set them.
        int weatherProviderIdActivity = com.ixvadex.weatherlibrary.weatherapi.Constants
                .getWeatherProviderIdActivity(this);

        if (weatherProviderIdActivity == 1) {
            styleTextRadioButtonActivityProvider1.setChecked(true);
            styleTextRadioButtonActivityProviderAccu
                    .setChecked(false);
        } else if (weatherProviderIdActivity == 2) {
            styleTextRadioButtonActivityProvider1.setChecked(false);
            styleTextRadioButtonActivityProviderAccu.setChecked(false);
        } else if (weatherProviderIdActivity == 6) {
            styleTextRadioButtonActivityProvider1.setChecked(false);
            styleTextRadioButtonActivityProviderAccu.setChecked(false);
        } else if (weatherProviderIdActivity == 8) {
            styleTextRadioButtonActivityProvider1.setChecked(false);
            styleTextRadioButtonActivityProviderAccu.setChecked(true);
        }

        // Each listener sets both buttons by hand, checking one and clearing the other, and stores
        // the matching id, 1 or 8, so that the next run of this method restores the same choice.
        styleTextRadioButtonActivityProvider1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleTextRadioButtonActivityProvider1.setChecked(true);
                styleTextRadioButtonActivityProviderAccu
                        .setChecked(false);
                com.ixvadex.weatherlibrary.weatherapi.Constants.setWeatherProviderIdActivity(ActivityProvider.this,
                        1);
            }
        });
        styleTextRadioButtonActivityProviderAccu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleTextRadioButtonActivityProvider1.setChecked(false);
                styleTextRadioButtonActivityProviderAccu
                        .setChecked(true);
                com.ixvadex.weatherlibrary.weatherapi.Constants.setWeatherProviderIdActivity(ActivityProvider.this,
                        8);
            }
        });

    }

    private void manageRadioGroupWidgetWeatherProviderChoice() {

        // Hides the same two views as manageActivityProviderFirstStartViews, here on every start.
        LinearLayout linearLayoutRadio6 = (LinearLayout) findViewById(R.id.linearLayoutRadio6);
        linearLayoutRadio6.setVisibility(View.GONE);
        ImageView imageViewNextUpdate = (ImageView) findViewById(R.id.imageViewNextUpdate);
        imageViewNextUpdate.setVisibility(View.GONE);

        final StyleTextRadioButton styleTextRadioButtonWidgetProvider1 = (StyleTextRadioButton) findViewById(R.id.styleTextRadioButtonWidgetProvider1);
        final StyleTextRadioButton styleTextRadioButtonWidgetProvider2 = (StyleTextRadioButton) findViewById(R.id.styleTextRadioButtonWidgetProvider2);
        StyleTextRadioButton styleTextRadioButtonWidgetProvider3 = (StyleTextRadioButton) findViewById(R.id.styleTextRadioButtonWidgetProvider3);

        int weatherProviderChoice = com.ixvadex.weatherlibrary.weatherapi.Constants
                .getWeatherProviderIdForRemote(this);

        // Only a stored id of 1 is reflected on load; with any other id, for example 6 after the
        // second button was picked, both buttons keep their layout state.
        if (weatherProviderChoice == 1) {
            styleTextRadioButtonWidgetProvider1.setChecked(true);
            styleTextRadioButtonWidgetProvider2
                    .setChecked(false);
        }

        // A click on the first button stores 1 and a click on the second stores 6, each clearing
        // the other button's check.
        styleTextRadioButtonWidgetProvider1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleTextRadioButtonWidgetProvider1.setChecked(true);
                styleTextRadioButtonWidgetProvider2
                        .setChecked(false);
                com.ixvadex.weatherlibrary.weatherapi.Constants.setWeatherProviderIdForRemote(ActivityProvider.this,
                        1);
            }
        });
        styleTextRadioButtonWidgetProvider2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleTextRadioButtonWidgetProvider2.setChecked(true);
                styleTextRadioButtonWidgetProvider1
                        .setChecked(false);
                com.ixvadex.weatherlibrary.weatherapi.Constants.setWeatherProviderIdForRemote(ActivityProvider.this,
                        6);
            }
        });

        // The third option is shown but cannot be picked.
        styleTextRadioButtonWidgetProvider3.setEnabled(false);

    }

    private void setTitles() {

        // One glow color is applied to each style loaded below, so all titles match.
        int integerPrimaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(this);

        ImageView imageViewProviderHeader = (ImageView) findViewById(R.id.imageViewProviderHeader);
        String widgetStyleZipName = "widget_text_settings_header_big.zip";
        GenerateBitmap generateBitmap = new GenerateBitmap();

        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main",
                widgetStyleZipName);

        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);

        // Loaded once and reused for all four title images; setImageViewDigitalFontBitmap swaps in
        // each image's text before rendering it.
        widgetStyleZipName = "widget_text_settings_titles.zip";
        WidgetStyle widgetStyleBasic = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main",
                widgetStyleZipName);

        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleBasic, integerPrimaryGlowColor);
        ActivityProvider.setImageViewDigitalFontBitmap(this, imageViewProviderHeader, widgetStyleBasic, generateBitmap);

        ImageView imageViewActivityTitle = (ImageView) findViewById(R.id.imageViewActivityTitle);
        ImageView imageViewWidgetsAndNotificationTitle = (ImageView) findViewById(R.id.imageViewWidgetsAndNotificationTitle);

        ImageView imageViewNextUpdate = (ImageView) findViewById(R.id.imageViewNextUpdate);

        ActivityProvider.setImageViewDigitalFontBitmap(this, imageViewNextUpdate, widgetStyleBasic, generateBitmap);

        ActivityProvider
                .setImageViewDigitalFontBitmap(this, imageViewActivityTitle, widgetStyleBasic, generateBitmap);

        ActivityProvider.setImageViewDigitalFontBitmap(this, imageViewWidgetsAndNotificationTitle, widgetStyleBasic
                , generateBitmap);
    }

    public static void setImageViewDigitalFontBitmap(Activity activityContext, ImageView imageView,
                                                     WidgetStyle widgetStyleBasic, GenerateBitmap generateBitmap) {

        // The text to draw comes from the view's tag; a tag that is not a String throws
        // ClassCastException here.
        String text = (String) imageView.getTag();
        // Writes the text into the style passed in, so the style keeps the last text drawn;
        // callers that reuse it, as setTitles does, rely on each bitmap being generated before the
        // next call.
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyleBasic, text);
        Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(
                activityContext, widgetStyleBasic);
        imageView.setImageBitmap(bitmap);
    }

    private void manageButtonOk() {
        ImageButton imageButtonOk = (ImageButton) findViewById(R.id.imageButtonOk);
        LinearLayout linearLayoutForAd = (LinearLayout) findViewById(R.id.linearLayoutForAd);

        // The ad area is hidden on a first start and shown otherwise.
        if (isActivityProviderFirstStart) {
            linearLayoutForAd.setVisibility(View.GONE);
        } else {
            linearLayoutForAd.setVisibility(View.VISIBLE);
        }

        GenerateBitmap generateBitmap = new GenerateBitmap();

        // The button image is built from a zipped style with the platform's localized OK text
        // drawn on it.
        imageButtonOk.setImageDrawable(HelperWeatherClockLibrary.getStateListDrawablesForButton(
                ActivityProvider.this,
                "widget_text_banner_no_ads.zip", null, 25,
                getApplicationContext().getString(android.R.string.ok), "M"));

        imageButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(Constants.LOG_TAG, "imageButtonOk setOnClickListener");
                // Closing the activity is all the button does; choices were already stored when
                // each radio button was clicked.
                ActivityProvider.this.finish();
            }
        });

    }

}
