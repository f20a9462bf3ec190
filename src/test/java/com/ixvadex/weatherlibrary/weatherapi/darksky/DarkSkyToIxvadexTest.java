/*
 * Checks how DarkSkyToIxvadex.fillWeatherFromDarkSkyForMain turns one JSON answer into a
 * GeoCellWeather with current conditions, five days, per-day hourly arrays and the minutely list.
 * answer builds that JSON through JsonBuilder, with a chosen number of hourly entries and a
 * current wind bearing that may be null. The first test uses 48 hours and a bearing of 230. The
 * second uses 49 hours and no bearing, so the hourly list ends partway through the third day, and
 * that day must come back without hourly arrays on repeated reads.
 */
package com.ixvadex.weatherlibrary.weatherapi.darksky;

import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.json;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.list;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DarkSkyToIxvadexTest {

    /** 2024-05-10 00:00 UTC; the place is at UTC+2 and the answer is fetched at 09:14 local time. */
    private static final long MIDNIGHT_UTC = 1715299200L;
    private static final long NOW = MIDNIGHT_UTC + 7 * 3600 + 14 * 60;

    /** The hourly list holds the given number of hours; a calm wind comes without a bearing (null). */
    private static String answer(int hours, Integer windBearing) {
        // Daily times are MIDNIGHT_UTC - 7200, local midnight at UTC+2; sunrise at 04:00 UTC and
        // sunset at 18:30 UTC are 06:00 and 20:30 local; minute m has precipIntensity m / 10.
        return json(o("offset", 2,
                "currently", o("time", NOW, "icon", "partly-cloudy-day", "temperature", 12.3, "apparentTemperature", 10.1,
                        "humidity", 0.77, "pressure", 1015.2, "windSpeed", 11.0, "windBearing", windBearing, "precipIntensity", 0.0,
                        "visibility", 10.0),
                "minutely", o("data", list(60, m -> o("time", NOW + m * 60, "precipIntensity", m / 10.0,
                        "precipIntensityError", 0.1, "precipProbability", 0.5, "precipType", "rain"))),
                // Starts at the current hour, 09:00 local; even hours rain.
                "hourly", o("data", list(hours, k -> o("time", NOW - 14 * 60 + k * 3600L, "icon", k % 2 == 0 ? "rain" : "clear-day",
                        "temperature", 5.0 + k, "apparentTemperature", 4.0, "humidity", 0.5, "pressure", 1012.4,
                        "windSpeed", 10.0, "windBearing", 90, "visibility", 10.0, "precipIntensity", 0.2,
                        "precipProbability", 0.4, "precipType", k % 2 == 0 ? "rain" : null))),
                "daily", o("data", list(5, d -> o("time", MIDNIGHT_UTC - 7200 + d * 86400L, "icon", "snow",
                        "sunriseTime", MIDNIGHT_UTC + 4 * 3600 + d * 86400L, "sunsetTime", MIDNIGHT_UTC + 18 * 3600 + 1800 + d * 86400L,
                        "temperatureMin", 10.2, "temperatureMax", 20.4 + d, "apparentTemperatureMax", 19.0, "humidity", 0.6,
                        "pressure", 1013.0, "windSpeed", 15.0, "windGust", 31.7, "windBearing", 225, "visibility", 9.0,
                        "precipIntensity", 0.1, "precipProbability", 0.25, "uvIndex", 5)))));
    }

    @Test
    public void convertsCurrentDaysHoursAndMinutes() {
        GeoCellWeather weather = DarkSkyToIxvadex.fillWeatherFromDarkSkyForMain(
                RuntimeEnvironment.getApplication(), new GeoCellWeather(), answer(48, 230));

        assertEquals(2, weather.getWeatherProviderId());
        assertEquals("2", weather.getTimeZoneOffset());
        assertEquals(NOW * 1000, weather.getObservationTime());
        assertEquals(12, weather.getCurrent().getTempatureCelcius());
        // 53 equals 12 × 9 / 5 + 32 = 53.6 truncated, which matches the truncated 12 rather than
        // 12.3, since 12.3 would give 54.1.
        assertEquals(53, weather.getCurrent().getTempatureFahrenheit());
        assertEquals("116", weather.getCurrent().getCondition());
        // The humidity fraction 0.77 shows as 77, and bearing 230 as SW.
        assertEquals("77", weather.getCurrent().getHumidity());
        assertEquals("SW", weather.getCurrent().getWindDir());

        Day[] days = weather.getDays();
        assertEquals(5, days.length);
        // Day 2's maximum 20.4 + 2 = 22.4 truncates to 22, and 22 × 9 / 5 + 32 = 71.6 gives 71;
        // the minimum 10.2 gives 10 and 50.
        assertEquals(22, days[2].getHighCelcius());
        assertEquals(10, days[2].getLowCelcius());
        assertEquals(71, days[2].getHighFahrenheit());
        assertEquals(50, days[2].getLowFahrenheit());
        assertEquals("332", days[2].getCondition());
        assertEquals("SW", days[2].getWindDir16Point());
        assertEquals("225", days[2].getWinddirDegree());
        // precipProbability 0.25 becomes 25.
        assertEquals(25, days[2].getPrecipProbability());
        // Local times on a 12-hour clock with a leading zero: 04:00 UTC is 06:00 and 18:30 UTC is
        // 20:30, shown as 08:30.
        assertEquals("06:00", days[0].getSunrise());
        assertEquals("08:30", days[0].getSunset());

        // hourly24[h + 1] is the local hour h: today's 09:00 is the first hourly entry.
        assertEquals("5", days[0].getHourly24()[10].getTemperatureC());
        assertEquals("41", days[0].getHourly24()[10].getTemperatureF());
        // Entry k = 0 has icon and precipType rain, giving 302 and type 1; k = 1 has no precipType
        // and gives 0; probability 0.4 is 40 and bearing 90 is E.
        assertEquals("302", days[0].getHourly24()[10].getWeatherCondition());
        assertEquals(1, days[0].getHourly24()[10].getPrecipType());
        assertEquals(40, days[0].getHourly24()[10].getPrecipProbability());
        assertEquals("E", days[0].getHourly24()[10].getWindDir16Point());
        assertEquals(0, days[0].getHourly24()[11].getPrecipType());
        // The next day's local midnight is entry 15, with 5 + 15 = 20.
        assertEquals("20", days[1].getHourly24()[1].getTemperatureC());
        // Slot 1, local 00:00, comes before the first entry and holds -998.
        assertEquals("-998", days[0].getHourly24()[1].getWeatherCondition());

        assertEquals(60, weather.getMinutely().size());
        // Minute 5's intensity is 5 / 10.
        assertEquals(0.5, weather.getMinutely().get(5).getPrecipIntensity(), 1e-9);
    }

    @Test
    public void theAPIsUsual49HoursAndACalmWindWithoutBearingStillGiveTheWeather() {
        GeoCellWeather weather = DarkSkyToIxvadex.fillWeatherFromDarkSkyForMain(
                RuntimeEnvironment.getApplication(), new GeoCellWeather(), answer(49, null));

        // With no bearing the current wind direction falls back to N.
        assertEquals("N", weather.getCurrent().getWindDir());
        // Entries 15 to 38 cover all of day 1, 00:00 to 23:00, so its hours are filled as with 48
        // entries.
        assertEquals("20", weather.getDays()[1].getHourly24()[1].getTemperatureC());
        // the third day's hours run past the list's end: it gets no hourly arrays, as a day past the list
        assertNull(weather.getDays()[2].getHourly24());
        // asked again, as the day tiles do each time they are tapped
        assertNull(weather.getDays()[2].getHourly24());
    }
}
