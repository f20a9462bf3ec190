/*
 * Checks how AerisToIxvadex.fillWeatherFromAerisForMain turns one JSON answer into a
 * GeoCellWeather with current conditions, days and per-day hourly arrays. answer builds that JSON
 * through JsonBuilder. It holds one observation at NOW, seven daily periods starting 07:00 local
 * and 48 hourly periods starting at a given time, so each test only chooses where the hours begin.
 * The first test starts the hours at the current hour, 09:00 local. The second starts them at
 * local midnight, which shifts the day and slot each period fills.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris;

import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.a;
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
public class AerisToIxvadexTest {

    /** 2024-05-10 09:14 at UTC+2. */
    private static final long NOW = 1715299200L + 7 * 3600 + 14 * 60;

    /** firstHour: the time of the first hourly period. */
    private static String answer(long firstHour) {
        // Daily periods start 8040 s (2 h 14 min) before NOW, at 07:00 local as their dateTimeISO
        // says, and period d is d whole days later; hourly period k is k hours after firstHour.
        return json(o(
                "observation", o("response", a(o("ob", o("timestamp", NOW, "tempC", 12.6, "tempF", 55, "humidity", 77,
                        "pressureMB", 1015, "windKPH", 11, "windMPH", 7, "windSpeedKPH", 11, "windSpeedMPH", 7, "windDirDEG", 230,
                        "windDir", "SW", "visibilityKM", 10.0, "weatherPrimaryCoded", "::OV", "cloudsCoded", "OV",
                        "icon", "cloudy.png", "feelslikeC", 10.0, "feelslikeF", 50.0, "precipMM", 0.3, "precipIN", 0.01, "solradWM2", 300)))),
                "forecastDaily", o("response", a(o("periods", list(7, d -> o("timestamp", NOW - 8040 + d * 86400L,
                        "dateTimeISO", "2024-05-1" + d + "T07:00:00+02:00", "maxTempC", 20 + d, "maxTempF", 68 + d,
                        "minTempC", 10, "minTempF", 50, "avgTempC", 15, "avgTempF", 59, "avgFeelslikeC", 14, "avgFeelslikeF", 57,
                        "humidity", 60, "windDir", "W", "windDirDEG", 270, "windSpeedKPH", 15, "windSpeedMPH", 9,
                        "precipMM", 1.5, "pressureMB", 1013.0, "pop", 40, "sunriseISO", "2024-05-10T05:20:00+02:00",
                        "sunsetISO", "2024-05-10T22:35:00+02:00", "weatherPrimaryCoded", "::S", "cloudsCoded", "OV"))))),
                // Starts at firstHour (the current hour, 09:00 local, unless a test says otherwise); every third hour rains,
                // the one after snows. dateTimeISO only gives the offset.
                "forecastHourly", o("response", a(o("periods", list(48, k -> o("timestamp", firstHour + k * 3600L,
                        "dateTimeISO", "2024-05-10T09:00:00+02:00", "tempC", 5 + k, "tempF", 41 + 2 * k, "feelslikeC", 4,
                        "feelslikeF", 39, "humidity", 50, "precipMM", k % 3 == 1 ? 0.4 : 0.0, "snowCM", k % 3 == 2 ? 1.0 : 0.0,
                        "windDir", "E", "windDirDEG", 90, "windSpeedKPH", 10, "windSpeedMPH", 6, "pressureMB", 1012.0,
                        "pop", 30, "uvi", 6, "weatherPrimaryCoded", k % 3 == 1 ? "::R" : "::CL", "cloudsCoded", "CL")))))));
    }

    @Test
    public void convertsCurrentDaysAndHours() {
        // NOW - 840 puts the first hourly period 14 minutes before NOW, at 09:00 local.
        GeoCellWeather weather = AerisToIxvadex.fillWeatherFromAerisForMain(
                RuntimeEnvironment.getApplication(), new GeoCellWeather(), answer(NOW - 840));

        assertEquals(6, weather.getWeatherProviderId());
        assertEquals("2", weather.getTimeZoneOffset());
        assertEquals(NOW * 1000, weather.getObservationTime());
        // The observation's 12.6 °C is truncated to 12.
        assertEquals(12, weather.getCurrent().getTempatureCelcius());
        assertEquals(55, weather.getCurrent().getTempatureFahrenheit());
        assertEquals("122", weather.getCurrent().getCondition());
        // The observation has no UV field; the 6 matches the hourly periods' uvi.
        assertEquals(6, weather.getCurrent().getUvIndex());
        assertEquals("0.3", weather.getCurrent().getPrecipMM());

        Day[] days = weather.getDays();
        assertEquals(7, days.length);
        // Day 3's maxima are 20 + 3 = 23 and 68 + 3 = 71.
        assertEquals(23, days[3].getHighCelcius());
        assertEquals(71, days[3].getHighFahrenheit());
        assertEquals(10, days[3].getLowCelcius());
        assertEquals(50, days[3].getLowFahrenheit());
        assertEquals("332", days[3].getCondition());
        assertEquals(40, days[3].getPrecipProbability());
        // Sunrise at 05:20+02:00 shows as 5:20 and sunset at 22:35 as 10:35: a 12-hour clock
        // without a leading zero.
        assertEquals("5:20", days[0].getSunrise());
        assertEquals("10:35", days[0].getSunset());

        // hourly24[h + 1] is the local hour h: 09:00 is the first hourly period.
        assertEquals("5", days[0].getHourly24()[10].getTemperatureC());
        assertEquals("41", days[0].getHourly24()[10].getTemperatureF());
        assertEquals("113", days[0].getHourly24()[10].getWeatherCondition());
        // Period k = 0 neither rains nor snows, giving type 0; k = 1 has precipMM 0.4 and gives 1;
        // k = 2 has snowCM 1.0 and gives 2.
        assertEquals(0, days[0].getHourly24()[10].getPrecipType());
        assertEquals(1, days[0].getHourly24()[11].getPrecipType());
        assertEquals("302", days[0].getHourly24()[11].getWeatherCondition());
        assertEquals(2, days[0].getHourly24()[12].getPrecipType());
        // Slot 9, local 08:00, lies before the first period and holds 12, the observation's
        // truncated temperature.
        assertEquals("12", days[0].getHourly24()[9].getTemperatureC());
        // The next day's midnight is 15 hours after 09:00, so this is period 15, with 5 + 15 = 20.
        assertEquals("20", days[1].getHourly24()[1].getTemperatureC());
    }

    @Test
    public void hourlyPeriodsFromLocalMidnightAreTheFirstDaysHours() {
        GeoCellWeather weather = AerisToIxvadex.fillWeatherFromAerisForMain(
                RuntimeEnvironment.getApplication(), new GeoCellWeather(), answer(NOW - 840 - 9 * 3600));

        // Slot 1 is k = 0 (5), slot 24 at 23:00 is k = 23 (5 + 23 = 28), and the next day's slot 1
        // is k = 24 (29).
        assertEquals("5", weather.getDays()[0].getHourly24()[1].getTemperatureC());
        assertEquals("28", weather.getDays()[0].getHourly24()[24].getTemperatureC());
        assertEquals("29", weather.getDays()[1].getHourly24()[1].getTemperatureC());
    }
}
