/*
 * Robolectric tests for the first quick-settings tile. The first test saves a city, then calls
 * TileService1's add, listen, click and remove callbacks directly. Along the way it checks the
 * stored enabled flag, a Celsius label that matches WeatherRule for the current or the next hour,
 * a bitmap icon, and the launch of the main screen. The second test sends the panel's long-press
 * intent to ActivityQSTileSettings and checks that clicking a radio button stores the icon choice.
 * SavedCity runs first so the tile has stored weather to show.
 */
package com.ixvadex.qstile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.RadioButton;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.weather.skyblue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import weatherserver.WeatherRule;

@RunWith(RobolectricTestRunner.class)
public class TileServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tileShowsCityTemperatureAndOpensMainScreen() {
        // Hours since the epoch, by integer division of milliseconds by 3,600,000; for example,
        // 7,300,000 ms gives hour 2. It is taken before the fetch, so a fetch that ends in the
        // next hour is covered by hour + 1 below.
        long hour = System.currentTimeMillis() / 3600000;
        SavedCity.save("London", 51.5074, -0.1278);
        // create() only runs onCreate, so the tile callbacks below are invoked by hand in the
        // order the panel would use.
        TileService1 service = Robolectric.buildService(TileService1.class).create().get();

        service.onTileAdded();
        // The default is false, so this passes only if onTileAdded wrote true.
        assertTrue(app.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("is_quicktile1_enabled", false));

        service.onStartListening();
        Tile tile = service.getQsTile();
        String label = tile.getLabel().toString();
        // the fetch may have crossed an hour boundary
        assertTrue(label, label.startsWith(WeatherRule.temperatureC(51.5074, -0.1278, hour) + "\u00B0C, ")
                || label.startsWith(WeatherRule.temperatureC(51.5074, -0.1278, hour + 1) + "\u00B0C, "));
        // The tile's icon must be built from a bitmap, not from a resource.
        assertEquals(Icon.TYPE_BITMAP, tile.getIcon().getType());

        // the panel hands the bound tile its host (no-op here), which showDialog reports to
        ReflectionHelpers.setField(service, "mService", new IQSService.Default());
        service.onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The click must have started MainFragmentActivity, which the shadow application records.
        assertEquals(MainFragmentActivity.class.getName(), started.getComponent().getClassName());

        service.onTileRemoved();
        // The default is true here, so only an explicit false written by onTileRemoved passes.
        assertFalse(app.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("is_quicktile1_enabled", true));
    }

    @Test
    public void tileLongPressOpensIconPickerThatStoresTheChosenIcon() {
        SavedCity.save("Madrid", 40.4168, -3.7038);
        // what the panel sends on a long-press
        Intent longPress = new Intent(TileService.ACTION_QS_TILE_PREFERENCES).setClass(app, ActivityQSTileSettings.class)
                .putExtra(Intent.EXTRA_COMPONENT_NAME, new ComponentName(app, TileService1.class));
        // setup() runs create, start and resume with the long-press intent. Not finishing means
        // the activity accepted the intent and stayed open.
        ActivityQSTileSettings activity = Robolectric.buildActivity(ActivityQSTileSettings.class, longPress).setup().get();
        assertFalse(activity.isFinishing());

        RadioButton icon3 = activity.findViewById(R.id.radioButtonSelectedNotification3);
        icon3.performClick();
        // The third radio button must store icon id 3 as the choice for tile 1.
        assertEquals(3, ConstantsQSTile.getSelectedQSTileIconId_1(app));
    }
}
