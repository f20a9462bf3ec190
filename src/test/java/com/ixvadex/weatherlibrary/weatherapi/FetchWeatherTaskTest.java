/*
 * Runs place searches and weather fetches of the weather library against the server StandInServer
 * starts, and checks the results against WeatherRule, the rule that server's weather follows.
 * search filters an autocomplete adapter by name and waits for its first place. save turns that
 * place into a GeoCellWeather registered under a new id. The fetch test then runs two
 * FetchWeatherTask instances at once and collects both through one listener. A second test clears
 * the server property and checks that the built URLs use https, and a third filters two more
 * adapters by name.
 */
package com.ixvadex.weatherlibrary.weatherapi;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvadex.geocoderlibrary.AdapterAutoCompleteAndroidGeoCoder;
import com.ixvadex.geocoderlibrary.AdapterAutoCompleteWWO;
import com.ixvadex.geocoderlibrary.PlacesAutoCompleteAdapter;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.clock.library.CitiesTest;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import weatherserver.WeatherRule;

/** The app's weather and place search against the weather server stand-in (stubs/weatherserver). */
@RunWith(RobolectricTestRunner.class)
public class FetchWeatherTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void findsPlacesByNameAndFetchesTheirWeatherByTheServersRule() {
        StandInServer.start();
        GeoCellWeather london = save(search("London"));
        GeoCellWeather singapore = save(search("Singapore"));
        assertEquals("London", london.getLocationName());
        assertEquals(1.3521, singapore.getLatitude(), 1e-9);

        // two requests at once: the second waits in the task's queue
        long hour = System.currentTimeMillis() / 3600000;
        Map<String, GeoCellWeather> fetched = new HashMap<>();
        // Results are keyed by location name, so the map reaches two entries only when both places
        // have come back; any error fails the test by throwing from the callback.
        TaskFinishedListener listener = new TaskFinishedListener() {
            @Override
            public void taskFinished(GeoCellWeather geoCellWeather) {
                fetched.put(geoCellWeather.getLocationName(), geoCellWeather);
            }

            @Override
            public void taskFinishedWithError(String error) {
                throw new AssertionError(error);
            }
        };
        // Only the constructors are called; the await below relies on them having started the
        // fetches.
        new FetchWeatherTask(context, listener, london, "1", false);
        new FetchWeatherTask(context, listener, singapore, "1", false);
        await("both fetches", () -> fetched.size() == 2);
        assertEquals(2, fetched.size());

        for (GeoCellWeather weather : fetched.values()) {
            double lat = weather.getLatitude(), lng = weather.getLongitude();
            // Picks the hour the answer was computed for: the hour read before the fetches if the
            // temperature matches WeatherRule for it, otherwise the next one, as when the clock
            // turned an hour between reading hour and the server's answer.
            long at = WeatherRule.temperatureC(lat, lng, hour) == weather.getCurrent().getTempatureCelcius() ? hour : hour + 1;
            WeatherRule.Hour now = new WeatherRule.Hour(lat, lng, at);
            assertEquals(weather.getLocationName(), now.tempC, weather.getCurrent().getTempatureCelcius());
            // DarkSky sends a fraction, which the converter truncates (0.57 * 100 = 56.99... gives 56)
            assertEquals(weather.getLocationName(), now.humidity, Integer.parseInt(weather.getCurrent().getHumidity()), 1);
            assertEquals(5, weather.getDays().length);
            Day today = weather.getDays()[0];
            assertTrue(today.getLowCelcius() <= today.getHighCelcius());
        }
        // Distinct temperatures show that each fetch was answered for its own coordinates.
        assertNotEquals(fetched.get("London").getCurrent().getTempatureCelcius(),
                fetched.get("Singapore").getCurrent().getTempatureCelcius());
    }

    /** Without the stand-in's property the weather and the place searches go to the service over https. */
    @Test
    public void theServiceIsAskedOverHttps() {
        // clearProperty returns the earlier value for the finally block; it is put back only when
        // non-null, since System.setProperty rejects a null value.
        String standIn = System.clearProperty("weather.server");
        try {
            WeatherJsonToObject weather = new WeatherJsonToObject();
            weather.prepareWeatherFetchUrl(2, "48.85", "2.35", "1", false);
            // The URL itself is the failure message, so a wrong scheme or host shows in the
            // report.
            assertTrue(weather.urlList, weather.urlList.startsWith("https://weather-cache-backup.example/"));
            assertTrue(new com.ixvadex.geocoderlibrary.WeatherJsonToObject().getLocation("Paris").startsWith("https://"));
        } finally {
            if (standIn != null) {
                System.setProperty("weather.server", standIn);
            }
        }
    }

    /** The library's merged and places adapters, built on a screen's context, filter by name like the one above. */
    @Test
    @Config(shadows = CitiesTest.DeviceWithoutGeocoder.class)
    public void theOtherSearchAdaptersFilterByName() {
        StandInServer.start();
        // The empty braces make anonymous subclasses, built straight from the application context.
        AdapterAutoCompleteAndroidGeoCoder merged = new AdapterAutoCompleteAndroidGeoCoder(context) { };
        PlacesAutoCompleteAdapter places = new PlacesAutoCompleteAdapter(context) { };
        merged.getFilter().filter("London");
        places.getFilter().filter("London");
        // The places adapter must give more than one result and the merged one at least one, whose
        // first must be London.
        await("both adapters' places", () -> merged.getCount() > 0 && places.getCount() > 1);
        assertEquals("London", merged.getItem(0).getLocationName());
    }

    /** The search screen's place search: the autocomplete adapter's filter asks the server by name. */
    private GeoCoderPoint search(String name) {
        AdapterAutoCompleteWWO adapter = new AdapterAutoCompleteWWO(context, 0);
        adapter.getFilter().filter(name);
        // Android's Filter.filter works asynchronously, so the count is polled until a place
        // arrives; the assertion after it repeats the check with the name as its message.
        await("places named " + name, () -> adapter.getCount() > 0);
        assertTrue(name, adapter.getCount() > 0);
        return adapter.getItem(0);
    }

    /** As the search screen saves a place: under a new id, before its weather is fetched. */
    private GeoCellWeather save(GeoCoderPoint place) {
        GeoCellWeather geoCellWeather = HelperWeatherClockLibrary.getGeoCellWeatherByGeoCoderPoint(place);
        int id = HelperWeatherClockLibrary.getGeoCellWeatherIdForNewSavingGeoPoint(context);
        HelperWeatherLibrary.addAppWidgetIdToGeoCellWeather(geoCellWeather, id);
        // The object carries the new id, and the stored mapping ties that id to the object's geo
        // cell id.
        new HelperWeatherLibrary().setGeoCellIdToAppWidgetId(context, id, geoCellWeather.getGeoCellId());
        return geoCellWeather;
    }
}
