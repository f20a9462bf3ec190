/*
 * Feeds a hand-built Weather Underground answer through
 * WundergroundToIxvadex.fillWeatherFromWunderGroundForMain, then checks the GeoCellWeather it
 * fills: the current observation, ten days, and hour slots of today and tomorrow. Robolectric
 * supplies the application Context. NOW is 14 h 14 min after the UTC midnight 1715299200, so 14:14
 * UTC, and the hourly list starts at its local hour.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground;

import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.json;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.list;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.o;
import static org.junit.Assert.assertEquals;

import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WundergroundToIxvadexTest {

    /** 2024-05-10 15:14 at UTC+1. */
    private static final long NOW = 1715299200L + 14 * 3600 + 14 * 60;

    /**
     * Hourly entry k is hour (15 + k) mod 24, with 5 + k °C and 41 + 2k °F. The hour wraps to 0 at
     * k = 9 and again at k = 33, so entries 9 to 32 make up all of tomorrow. FCTTIME gives only
     * the hour, no date. Odd entries storm with 1 mm of rain.
     */
    private static String answer() {
        // Day d's epoch is 21600 s past that midnight plus d days, i.e. 07:00 local. Its high is
        // 20 + d °C and 68 + d °F.
        return json(o(
                "current_observation", o("local_tz_offset", "+0100", "observation_epoch", "" + NOW, "icon", "partlycloudy",
                        "temp_c", 12.6, "temp_f", 54.7, "relative_humidity", "77%", "wind_dir", "SW", "wind_degrees", 230,
                        "wind_mph", 6.9, "wind_kph", 11.1, "pressure_mb", "1013.2", "feelslike_c", "10", "feelslike_f", "50",
                        "visibility_km", "10.0", "UV", "3", "precip_1hr_metric", "0"),
                "forecast", o("simpleforecast", o("forecastday", list(10, d -> o("date", o("epoch", "" + (1715320800L + d * 86400L)),
                        "high", o("fahrenheit", "" + (68 + d), "celsius", "" + (20 + d)), "low", o("fahrenheit", "50", "celsius", "10"),
                        "icon", "rain", "pop", 40, "qpf_allday", o("mm", 3, "in", 0.12),
                        "avewind", o("mph", 9, "kph", 15, "dir", "W", "degrees", 270), "avehumidity", 60)))),
                // Starts at the current hour, 15:00 local; odd hours storm.
                "hourly_forecast", list(36, k -> o("FCTTIME", o("hour", "" + (15 + k) % 24),
                        "temp", o("metric", "" + (5 + k), "english", "" + (41 + 2 * k)), "wdir", o("dir", "E", "degrees", "90"),
                        "wspd", o("metric", "10", "english", "6"), "icon", k % 2 == 0 ? "clear" : "nt_tstorms", "humidity", "50",
                        "feelslike", o("metric", "4", "english", "39"), "qpf", o("metric", k % 2 == 1 ? "1" : "0", "english", "0"),
                        "snow", o("metric", "0", "english", "0"), "pop", "30", "mslp", o("metric", "1012.5", "english", "29.9"))),
                "sun_phase", o("sunrise", o("hour", "5", "minute", "20"), "sunset", o("hour", "20", "minute", "35"))));
    }

    @Test
    public void convertsCurrentDaysAndHours() {
        GeoCellWeather weather = WundergroundToIxvadex.fillWeatherFromWunderGroundForMain(
                RuntimeEnvironment.getApplication(), new GeoCellWeather(), answer());

        assertEquals(3, weather.getWeatherProviderId());
        // The "+0100" text is expected as "1". The observation epoch, given as a text of seconds,
        // is expected as milliseconds.
        assertEquals("1", weather.getTimeZoneOffset());
        assertEquals(NOW * 1000, weather.getObservationTime());
        assertEquals(12, weather.getCurrent().getTempatureCelcius());
        assertEquals(54, weather.getCurrent().getTempatureFahrenheit());
        assertEquals("116", weather.getCurrent().getCondition());
        // The percent sign of "77%" is dropped.
        assertEquals("77", weather.getCurrent().getHumidity());
        assertEquals("1013.2", weather.getCurrent().getPressure());

        Day[] days = weather.getDays();
        assertEquals(10, days.length);
        // The daily entries have no UV field; the expected 3 is the observation's UV.
        assertEquals(3, days[0].getUvIndex());
        assertEquals(24, days[4].getHighCelcius());
        // Both highs are the given fields for d = 4: 20 + 4 and 68 + 4.
        assertEquals(72, days[4].getHighFahrenheit());
        assertEquals(10, days[4].getLowCelcius());
        assertEquals(50, days[4].getLowFahrenheit());
        assertEquals("302", days[4].getCondition());
        assertEquals("W", days[4].getWindDir16Point());
        assertEquals(40, days[4].getPrecipProbability());
        assertEquals("5:20", days[0].getSunrise());
        assertEquals("08:35", days[0].getSunset());

        // hourly24[h + 1] is the local hour h: 15:00 is the first hourly entry, the slot before it the observation.
        Day today = days[0];
        assertEquals("5", today.getHourly24()[16].getTemperatureC());
        assertEquals("41", today.getHourly24()[16].getTemperatureF());
        assertEquals("113", today.getHourly24()[16].getWeatherCondition());
        assertEquals(0, today.getHourly24()[16].getPrecipType());
        // The hourly pressure is the metric mslp text, unchanged.
        assertEquals("1012.5", today.getHourly24()[16].getPressure());
        // Slot 17 is entry 1, the first storm hour with 1 mm, hence precipitation type 1.
        assertEquals(1, today.getHourly24()[17].getPrecipType());
        assertEquals("389", today.getHourly24()[17].getWeatherCondition());
        assertEquals("12", today.getHourly24()[15].getTemperatureC());
        // Tomorrow's 00:00 to 14:00 come from the rest of the list, with no observation among them.
        assertEquals("14", days[1].getHourly24()[1].getTemperatureC());
        // Slot 15 is tomorrow's 14:00, which is entry 9 + 14 = 23, so 5 + 23 = 28.
        assertEquals("28", days[1].getHourly24()[15].getTemperatureC());
    }
}
