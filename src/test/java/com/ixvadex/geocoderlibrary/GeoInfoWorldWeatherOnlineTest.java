/*
 * Checks that getSearchListFromWWO_JSON turns a search reply into GeoCoderPoint places in reply
 * order, and that it returns null for a reply that only holds an error. The answer helper builds
 * one reply with two places named London. The first has region, country, coordinates and the given
 * timezone value. The second has only country and coordinates, so one reply covers both the full
 * case and the sparse case.
 */
package com.ixvadex.geocoderlibrary;

import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.a;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.json;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoInfoWorldWeatherOnlineTest {

    /**
     * The timezone parameter lets the same reply carry the offset in the two shapes named by the
     * test below, object or list, and the parser must accept both.
     */
    private static String answer(Object timezone) {
        return json(o("search_api", o("result", a(
                o("areaName", a(o("value", "London")), "country", a(o("value", "United Kingdom")),
                        "region", a(o("value", "City of London, Greater London")),
                        "latitude", "51.517", "longitude", "-0.106", "timezone", timezone),
                o("areaName", a(o("value", "London")), "country", a(o("value", "Canada")),
                        "latitude", "42.983", "longitude", "-81.250")))));
    }

    @Test
    public void readsPlacesWithTheTimeZoneAsObjectOrList() {
        for (Object timezone : new Object[]{o("offset", "1.0"), a(o("offset", "1.0"))}) {
            List<GeoCoderPoint> places = GeoInfoWorldWeatherOnline.getSearchListFromWWO_JSON(answer(timezone));

            assertEquals(2, places.size());
            GeoCoderPoint london = places.get(0);
            assertEquals("London", london.getLocationName());
            // The address joins region and country with ", ". The second place has no region, so
            // its address is the country alone.
            assertEquals("City of London, Greater London, United Kingdom", london.getAddress());
            assertEquals("United Kingdom", london.getCountryName());
            assertEquals(51.517, london.getLatitude(), 1e-9);
            assertEquals(-0.106, london.getLongitude(), 1e-9);
            assertEquals("1.0", london.getTimeZoneOffset());
            assertEquals("Canada", places.get(1).getAddress());
            // A place without a timezone gets an empty offset rather than null, so callers can use
            // it as a string without a null check.
            assertEquals("", places.get(1).getTimeZoneOffset());
        }
    }

    @Test
    public void noMatchGivesNoList() {
        assertNull(GeoInfoWorldWeatherOnline.getSearchListFromWWO_JSON(
                json(o("data", o("error", a(o("msg", "Unable to find any matching weather location")))))));
    }
}
