/*
 * Opens ActivitySettings under Robolectric and clicks its controls. After each click it checks the
 * value returned by the readers, such as Constants, FetchWeatherTask and the notification helpers.
 * open() builds the activity and drains the main looper, so posted setup work has run before any
 * click. chooseInDialog covers the choices that live in a popup dialog. Stored choices outlive one
 * activity instance within a test; the second open() relies on this to check the restored radio
 * selections. The notification test walks the permission route: a screen started for a result, a
 * cancelled return while the permission is denied, and a cancelled return once it is granted.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * ActivitySettings (menu button of the main screen): each choice is stored where the code that draws
 * or fetches reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application context is used both to read stored settings and to query the shadow for
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper runs the tasks posted during setup, so the radio buttons show the
     * stored state before the test clicks them.
     */
    private static ActivitySettings open() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * getLatestDialog returns the most recently created dialog, so it is read right after the
     * click that opens it; the radio button is then looked up inside that dialog, not inside the
     * activity.
     */
    private static void chooseInDialog(ActivitySettings settings, int imageViewId, int radioButtonId) {
        settings.findViewById(imageViewId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(radioButtonId).performClick();
    }

    @Test
    public void unitsAndRefreshTimeAreStoredWhereTheyAreRead() {
        // Starting from metric makes the Fahrenheit click a real change, which is why the change
        // flag is expected to be set.
        Constants.setUseMetricEnabled(app, true);
        ActivitySettings settings = open();

        settings.findViewById(R.id.radioButtonFahrenheit).performClick();
        assertFalse(Constants.isUseMetricEnabled(app));
        // The main screen reads this static flag to learn that the units changed while it was in
        // the background.
        assertTrue(MainFragmentActivity.isUseMetricChanged);

        // In each dialog the radio button's position is expected to match the stored id: button 3
        // stores wind speed id 3 and button 2 stores pressure id 2.
        chooseInDialog(settings, R.id.imageViewButtonSelectedWindSpeedType, R.id.styleTextRadioButton3);
        assertEquals(3, Constants.getIdUnitWindSpeed(app));
        chooseInDialog(settings, R.id.imageViewButtonSelectedPressureType, R.id.styleTextRadioButton2);
        assertEquals(2, Constants.getIdUnitPressure(app));

        // Weather fetched 40 minutes ago is fresh under the 1-hour default and due once 30 minutes is chosen.
        GeoCellWeather weather = new GeoCellWeather();
        weather.setFetchTime(System.currentTimeMillis() - 40 * 60_000L);
        // Under the default interval the 40-minute-old data still counts as fresh.
        assertFalse(FetchWeatherTask.isGeoCellWeatherExpired(app, weather, false));
        settings.findViewById(R.id.radioButton30Minutes).performClick();
        assertTrue(FetchWeatherTask.isGeoCellWeatherExpired(app, weather, false));
        // Choosing 2 hours after 30 minutes must overwrite the stored interval, so the same
        // 40-minute-old data is fresh again.
        settings.findViewById(R.id.radioButton2Hour).performClick();
        assertFalse(FetchWeatherTask.isGeoCellWeatherExpired(app, weather, false));

        // The screen opened again shows the stored choices.
        ActivitySettings again = open();
        assertEquals(R.id.radioButtonFahrenheit, ((RadioGroup) again.findViewById(R.id.radioGroupUseMetricChoice)).getCheckedRadioButtonId());
        assertEquals(R.id.radioButton2Hour, ((RadioGroup) again.findViewById(R.id.radioGroupRafreshTimeChoice)).getCheckedRadioButtonId());
    }

    @Test
    public void themeColourIsStoredAndRestartsTheMainScreen() {
        ActivitySettings settings = open();

        // Tapping the third colour row is expected to store style id 2.
        settings.findViewById(R.id.linearLayoutChangeApplicationColor3).performClick();

        assertEquals(2, HelperWeatherClockLibrary.getAppStyleId(app));
        // getNextStartedActivity removes the intent from the shadow's queue, so later checks only
        // see intents started after this one.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainFragmentActivity.class), restart.getComponent());
        // FLAG_ACTIVITY_CLEAR_TASK makes the main screen restart on a fresh task, so no screens
        // drawn in the old colour stay on the back stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // A selected weather id is stored before the screen opens, so the notification chooser
        // button launches with a city chosen.
        HelperWeatherClockLibrary.setSelectedWeatherId(app, 3);
        ActivitySettings settings = open();

        int[] buttons = {R.id.buttonAbout, R.id.buttonBuyPro, R.id.buttonSelectProvider, R.id.buttonSelectNotification};
        Class<?>[] screens = {AboutTermsActivity.class, ActivityBuyPro.class, ActivityProvider.class,
                SelectNotificationWeatherClockActivity.class};
        // The two arrays are read in parallel: the button at index i must start the screen at
        // index i. Each loop step pops one intent, so it sees only the intent from its own click.
        for (int i = 0; i < buttons.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(new ComponentName(app, screens[i]), started.getComponent());
        }

        // The rating button is only checked to send a VIEW intent whose data contains the app's
        // package name.
        settings.findViewById(R.id.buttonILikeApp).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains(app.getPackageName()));

        settings.findViewById(R.id.buttonOtherApps).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationOnAsksForThePermissionAndTurnsOnOnceGranted() {
        // With the permission denied, tapping On must open the permission screen instead of
        // enabling notifications at once.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivitySettings settings = open();

        settings.findViewById(R.id.radioButtonOn).performClick();

        // The permission screen opens for a result and lists the permission with its grant button.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(app, ActivityPermissionRequest.class), request.getComponent());
        // The permission screen is built from the intent that settings started, so it receives the
        // same extras.
        ActivityPermissionRequest permissionScreen = Robolectric.buildActivity(ActivityPermissionRequest.class, request).setup().get();
        LinearLayout rows = permissionScreen.findViewById(R.id.permissionsLayout);
        // Exactly one row is expected, because only the notification permission is asked for.
        assertEquals(1, rows.getChildCount());
        assertEquals(app.getString(R.string.permission_title_notification),
                ((TextView) rows.getChildAt(0).findViewById(R.id.permissionTitle)).getText().toString());
        Button grant = rows.getChildAt(0).findViewById(R.id.permissionButton);
        assertEquals(View.VISIBLE, grant.getVisibility());
        // The grant button triggers the system permission request, which the shadow records as the
        // last requested permission.
        grant.performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(permissionScreen).getLastRequestedPermission().requestedPermissions[0]);

        // User mistake: back from the screen without granting; the notification stays off.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancelled result while the permission is still denied must leave the status at 0 and
        // notifications off.
        assertEquals(0, HelperWeatherLibrary.getNotificationStatus(app));
        assertFalse(HelperWeatherClockLibrary.isNotificationEnabled(app));

        // Off is clicked first so that the next On click is a fresh change and opens the
        // permission screen again.
        settings.findViewById(R.id.radioButtonOff).performClick();
        settings.findViewById(R.id.radioButtonOn).performClick();
        request = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The result code is still CANCELED. The assertions after it expect the settings screen to
        // go by the now-granted permission, not by the result code.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);

        // Once granted, the status is expected to be 2, and the row that opens the notification
        // chooser becomes visible.
        assertEquals(2, HelperWeatherLibrary.getNotificationStatus(app));
        assertTrue(HelperWeatherClockLibrary.isNotificationEnabled(app));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayoutSettingsSelectNotificationContainer).getVisibility());

        // Turning notifications off returns the status to 0 whether or not the permission is held.
        settings.findViewById(R.id.radioButtonOff).performClick();
        assertEquals(0, HelperWeatherLibrary.getNotificationStatus(app));
        assertFalse(HelperWeatherClockLibrary.isNotificationEnabled(app));
    }
}
