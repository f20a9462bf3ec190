/*
 * Drives the provider-choice screen and the main screen under Robolectric and checks where the
 * choices and the first-start screen leave their mark. The first test clicks two radio buttons and
 * OK on ActivityProvider. It reads the provider ids back through Constants and through a city
 * saved afterwards, then runs a remote fetch and polls until that city's record shows the widgets'
 * provider. The second test sends the main screen the same location fix three times and watches
 * which activity each fix starts. The weather server property points first at a closed port and
 * then at the server StandInServer starts.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * ActivityProvider: the app's provider (1 or 8) and the widgets' provider (1 or 6) are stored where the
 * fetch reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new helper rereads the record on each call, so the polling lambdas below see what a fetch
     * writes after the first read.
     */
    private GeoCellWeather stored(int id) {
        return new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(app, id);
    }

    @Test
    public void chosenProvidersAreUsedByTheNextFetch() {
        ActivityProvider provider = Robolectric.buildActivity(ActivityProvider.class).setup().get();
        // On a plain launch, without the intent a first fix sends, the ad row is shown.
        assertEquals(View.VISIBLE, provider.findViewById(R.id.linearLayoutForAd).getVisibility());

        provider.findViewById(R.id.styleTextRadioButtonActivityProviderAccu).performClick();
        provider.findViewById(R.id.styleTextRadioButtonWidgetProvider2).performClick();
        provider.findViewById(R.id.imageButtonOk).performClick();
        assertTrue(provider.isFinishing());

        assertEquals(8, com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(app));
        assertEquals(6, com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdForRemote(app));
        int london = SavedCity.save("London", 51.5074, -0.1278);
        // A city saved after the choice carries the app's provider, 8, not the widgets' 6.
        assertEquals(8, stored(london).getWeatherProviderId());

        // The widgets' fetch (remote) of the same city asks the widgets' provider.
        HelperWeatherClockLibrary.requestWeather(app, stored(london), true);
        await("the widgets' fetch", () -> stored(london).getWeatherProviderIdForRemote() == 6);
        assertEquals(6, stored(london).getWeatherProviderIdForRemote());
    }

    @Test
    public void firstLocationFixOpensTheFirstStartVariantOnce() throws IOException {
        StandInServer.start();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        Location paris = new Location("fused");
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        // Drops activities started while the main screen was set up, so the next check sees only
        // what the first fix starts.
        shadowOf(app).clearNextStartedActivities();
        // the first fix's fetch fails: the server's port is closed
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket closes as the try block ends, so the port is free with nothing listening
            // and the first fix's fetch is refused.
            System.setProperty("weather.server", "http://127.0.0.1:" + closed.getLocalPort());
        }

        main.locationReceived(paris);

        Intent firstStart = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, ActivityProvider.class), firstStart.getComponent());
        ActivityProvider provider = Robolectric.buildActivity(ActivityProvider.class, firstStart).setup().get();
        // Built from the intent the fix started, the screen hides the ad row and the sixth radio
        // row.
        assertEquals(View.GONE, provider.findViewById(R.id.linearLayoutForAd).getVisibility());
        assertEquals(View.GONE, provider.findViewById(R.id.linearLayoutRadio6).getVisibility());

        // The next fix adds the city after all. Let its fetch finish (and post its result); a later fix does not open
        // the screen again.
        await("the failed fetch", () -> !ActivityWeatherAbstract.isLocationWeatherAddedToListAtLeastOnce(app));
        StandInServer.start();
        main.locationReceived(paris);
        await("the weather of the fix", () -> {
            GeoCellWeather mine = HelperWeatherClockLibrary.getUseMyLocationEnabledGeoCellWeather(app);
            return mine != null && mine.getFetchTime() > 0;
        });
        main.locationReceived(paris);
        // The third fix comes after the city was added and its fetch finished, and starts no
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
