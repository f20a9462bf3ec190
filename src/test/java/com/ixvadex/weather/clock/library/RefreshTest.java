/*
 * Checks weather refreshes of a saved London against the server: the refresh button, the refresh
 * on resume of expired weather, fall-back to another provider, and failure when no request gets
 * through. spoil writes a temperature of 99 and an older fetch time into the stored city, so a
 * real fetch shows up as WeatherRule's value for the current hour. Failures come from a default
 * ProxySelector that sends chosen requests to a closed loopback port. tearDown restores the
 * selector captured when the test instance was made. Background fetches are observed through the
 * broadcasts the application records.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import weatherserver.WeatherRule;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    private static final double LAT = 51.5074, LNG = -0.1278;
    private final Context context = RuntimeEnvironment.getApplication();
    private final HelperWeatherLibrary helper = new HelperWeatherLibrary();
    /**
     * Captured when the instance is created, before any test swaps the default selector, so
     * tearDown can put it back.
     */
    private final ProxySelector defaultProxySelector = ProxySelector.getDefault();

    @After
    public void tearDown() {
        ProxySelector.setDefault(defaultProxySelector);
    }

    private static int temperatureNow() {
        // The current hour is epoch milliseconds divided by 3,600,000, the same hour index the
        // server's weather is computed for.
        return WeatherRule.temperatureC(LAT, LNG, System.currentTimeMillis() / 3600000);
    }

    /** Puts a made-up temperature into the stored city (memory and preferences), optionally fetched hours ago. */
    private void spoil(int id, long fetchedMillisAgo) {
        // The city is read from memory, changed, and written to both preferences and memory, so
        // neither copy still holds fresh weather.
        GeoCellWeather city = helper.readGeoCellWeatherWithWidgetIdFromMemory(context, id);
        city.getCurrent().setTempatureCelcius(99);
        // 0 marks the weather as just fetched, while 3 * 3600000 makes it three hours old, old
        // enough for the resume refresh in the expiry test.
        city.setFetchTime(System.currentTimeMillis() - fetchedMillisAgo);
        helper.writeGeoCellWeatherIntoSharedPreferences(context, city);
        helper.writeGeoCellWeatherIntoMemory(context, city);
    }

    private MainFragmentActivity launchAndSettle() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // let the refresh on resume (if any) finish
        long end = System.currentTimeMillis() + 1500;
        await("start-up", () -> System.currentTimeMillis() > end);
        return main;
    }

    /** Presses the refresh button and waits until its spinning stops (the fetch has finished). */
    private static void pressRefresh(MainFragmentActivity main) {
        View button = main.findViewById(R.id.imageViewRefreshButtonContainer);
        button.performClick();
        // An animation right after the click shows a fetch started, and its removal marks the end
        // of the fetch.
        assertNotNull(button.getAnimation());
        await("refresh to finish", () -> button.getAnimation() == null);
    }

    /**
     * Sends the requests made under a method of the given name (any, for null) to a closed loopback port, all
     * others straight to the stand-in; every host of the service is that one server and OkHttp asks per host, so
     * the request is told by its caller.
     */
    private static void failRequestsOf(String method) throws IOException {
        int deadPort;
        // Binding port 0 gets a free port from the system. Closing the socket at once leaves
        // nothing listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Requests sent through this HTTP proxy address fail to connect.
        Proxy dead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", deadPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The caller's stack is searched for a frame with the given method name. With null
                // every request fails; otherwise only requests selected while that method is on
                // the stack do.
                boolean fails = method == null || StackWalker.getInstance().walk(frames -> frames.anyMatch(
                        f -> f.getMethodName().equals(method)));
                // Proxy.NO_PROXY lets all other requests connect directly to the server.
                return Collections.singletonList(fails ? dead : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    private static int shownTemperature(MainFragmentActivity main) {
        return main.geoCellWeatherSelected.getCurrent().getTempatureCelcius();
    }

    @Test
    public void refreshButtonFetchesTheSelectedCityAgainAndRedrawsThePages() {
        int id = SavedCity.save("London", LAT, LNG);
        MainFragmentActivity main = launchAndSettle();
        spoil(id, 0);
        // Redrawing from memory without fetching, so the screen shows the 99 written by spoil.
        main.refreshAllFragments();
        assertEquals(99, shownTemperature(main));

        pressRefresh(main);
        // After the button's fetch, both the screen and the city in memory show the current hour's
        // temperature.
        assertEquals(temperatureNow(), shownTemperature(main));
        assertEquals(temperatureNow(), helper.readGeoCellWeatherWithWidgetIdFromMemory(context, id).getCurrent().getTempatureCelcius());
    }

    @Test
    public void expiredWeatherIsRefreshedOnResumeAndTheRefreshBroadcastUpdatesTheScreen() {
        int id = SavedCity.save("London", LAT, LNG);
        // Three hours old, so resuming the screen is expected to refresh the city.
        spoil(id, 3 * 3600000L);

        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();

        // The refresh broadcast's action is the package name followed by ".refresh".
        String action = context.getPackageName() + ".refresh";
        await("refresh broadcast", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> action.equals(i.getAction())));
        // Idling lets the screen handle the broadcast before the temperature is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(temperatureNow(), shownTemperature(main));
        // A fetch time within the last minute shows the resume refresh just ran.
        assertTrue(System.currentTimeMillis() - main.geoCellWeatherSelected.getFetchTime() < 60000);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent refresh = sent.stream().filter(i -> action.equals(i.getAction()))
                .findFirst().orElseThrow(AssertionError::new);
        // The broadcast names the refreshed city by its geo cell id and reports no error.
        assertEquals(main.geoCellWeatherSelected.getGeoCellId(), refresh.getStringExtra("geoCellId"));
        assertFalse(refresh.getBooleanExtra("isFinishedWithError", true));
    }

    @Test
    public void whenTheChosenProviderFailsTheWeatherComesFromTheFallBackProvider() throws IOException {
        // Provider 2 is chosen before saving, so the stored city carries it, as the next assert
        // confirms.
        com.ixvadex.weatherlibrary.weatherapi.Constants.setWeatherProviderIdActivity(context, 2);
        int id = SavedCity.save("London", LAT, LNG);
        assertEquals(2, helper.readGeoCellWeatherWithWidgetIdFromMemory(context, id).getWeatherProviderId());
        MainFragmentActivity main = launchAndSettle();
        spoil(id, 0);
        // the chosen provider's (DarkSky's) requests fail, all others go straight to the stand-in
        failRequestsOf("fillWeatherInfoWithGeoCellWeatherForMain_DarkSky");

        pressRefresh(main);
        assertEquals(temperatureNow(), shownTemperature(main));
        // Provider 1 answered in place of the failing provider 2, and the city is flagged as
        // having its main provider down.
        assertEquals(1, main.geoCellWeatherSelected.getWeatherProviderId());
        assertTrue(main.geoCellWeatherSelected.isDownWeatherProviderForMain());
    }

    @Test
    public void whenEveryHostIsDownTheRefreshEndsInErrorAndTheCityKeepsItsWeatherAndFetchTime() throws IOException {
        int id = SavedCity.save("London", LAT, LNG);
        MainFragmentActivity main = launchAndSettle();
        spoil(id, 3600000L);
        // The fetch time is recorded before requests start failing, so the test can check a failed
        // refresh leaves it unchanged.
        long fetchTime = helper.readGeoCellWeatherWithWidgetIdFromMemory(context, id).getFetchTime();
        failRequestsOf(null);

        pressRefresh(main);
        GeoCellWeather city = helper.readGeoCellWeatherWithWidgetIdFromMemory(context, id);
        // The failed refresh keeps both the old fetch time and the 99 written by spoil.
        assertEquals(fetchTime, city.getFetchTime());
        assertEquals(99, city.getCurrent().getTempatureCelcius());

        // the background refresh of the same city ends in the error broadcast
        HelperWeatherClockLibrary.requestWeather(context, city, false);
        await("error broadcast", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getBooleanExtra("isFinishedWithError", false)));
        assertEquals(fetchTime, helper.readGeoCellWeatherWithWidgetIdFromMemory(context, id).getFetchTime());
    }

    @Test
    public void aCityWaitingBehindAFailedFetchIsStillFetched() throws IOException {
        int londonId = SavedCity.save("London", LAT, LNG);
        int parisId = SavedCity.save("Paris", 48.8566, 2.3522);
        spoil(londonId, 3600000L);
        spoil(parisId, 3600000L);
        GeoCellWeather london = helper.readGeoCellWeatherWithWidgetIdFromMemory(context, londonId);
        GeoCellWeather paris = helper.readGeoCellWeatherWithWidgetIdFromMemory(context, parisId);
        failRequestsOf(null);

        HelperWeatherClockLibrary.requestWeather(context, london, false);
        // London's fetch is under way (its end waits for the main looper), so Paris waits in the queue
        await("London's fetch", () -> ReflectionHelpers.<Boolean>getStaticField(FetchWeatherTask.class, "isWeatherTaskInProcess"));
        HelperWeatherClockLibrary.requestWeather(context, paris, false);
        // Two error broadcasts show that Paris was still fetched, and failed in turn, after
        // London's fetch failed.
        await("an error broadcast for each city", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getBooleanExtra("isFinishedWithError", false)).count() == 2);
    }
}
