/*
 * Holds a styled placeholder screen while an app-open ad is shown. Each resume either finishes
 * right away, because an open ad just closed or no ad manager exists, or asks the shared
 * AppOpenManager to show its ad.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Fade;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ixvadex.weather.skyblue.R;

public class ActivityLoading extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int debug = Constants.SENSOR_TYPE_TEMPERATURE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView. A fade is used both for the
        // exit and for the pending transition.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().setExitTransition(new Fade());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_loading);



        // The background follows the same application-id mapping as the purchase screen. Id 2 gets
        // black, id 1 a fixed drawable, and neon style or id 4 the helper's drawable.
        if (Constants.getApplicationWeatherClockId() == 2) {
            ((RelativeLayout) findViewById(R.id.relativeLayoutMainContainer)).setBackgroundColor(Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId() == 1) {
            ((RelativeLayout) findViewById(R.id.relativeLayoutMainContainer)).setBackgroundResource(R.drawable.main_background_0);
        } else
        if (Constants.isApplicationNeonStyle()||Constants.getApplicationWeatherClockId() == 4) {
            ((RelativeLayout) findViewById(R.id.relativeLayoutMainContainer)).setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(ActivityLoading.this));
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


    }

    @Override
    protected void onResume() {
        super.onResume();
        int debug = Constants.SENSOR_TYPE_TEMPERATURE;

        // Returning here after the ad closes finishes this screen instead of showing the ad again.
        if (AppOpenManager.isOpenAdsJustClosed) {
            finish();
            return;
        }

        ApplicationMain application = (ApplicationMain) getApplication();
        AppOpenManager appOpenManager = ApplicationMain.appOpenManager;
        // With no manager there is nothing to show, so the screen closes.
        if (appOpenManager != null) {
            appOpenManager.showOpenAds();
        } else {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        int debug = Constants.SENSOR_TYPE_TEMPERATURE;

    }

}
