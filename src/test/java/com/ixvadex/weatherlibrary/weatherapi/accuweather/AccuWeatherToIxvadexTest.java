/*
 * Feeds a hand-built AccuWeather answer (one observation, twelve hourly and five daily forecasts)
 * through AccuWeatherToIxvadex.fillWeatherFromAccuWeatherForMain, then checks the GeoCellWeather
 * it fills, down to single hour slots of the first two days. Robolectric supplies the application
 * Context that the converter takes. All times are built from NOW, which is 13 h 14 min (47640 s)
 * after the UTC midnight 1715299200, so 13:14 UTC. That lets every expected slot be traced by hand
 * from the numbers in answer().
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather;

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
public class AccuWeatherToIxvadexTest {

    /** 2024-05-10 15:14 at UTC+2. */
    private static final long NOW = 1715299200L + 13 * 3600 + 14 * 60;

    private static Object metricImperial(double metric, double imperial) {
        return o("Metric", o("Value", metric), "Imperial", o("Value", imperial));
    }

    /**
     * Hourly entry k is at NOW - 840 + k·3600. 840 s is 14 minutes, so entry 0 is 13:00 UTC, 15:00
     * local; entries 0 to 8 fill 15:00 to 23:00 today, and 9 to 11 fall after midnight.
     * Temperature is 5 + k and odd entries rain 1.5. The DateTime text is the same in every entry;
     * only EpochDateTime moves.
     */
    private static String answer() {
        // Daily entry d is at 1715317200 + d·86400, 18000 s after NOW's midnight, which is 07:00
        // local. Its maximum is 20.7 + d, and only the sixth AirAndPollen entry is named UVIndex.
        return json(o(
                "observation", a(o("EpochTime", NOW, "WeatherIcon", 7, "CloudCover", 90, "RelativeHumidity", 77, "UVIndex", 3,
                        "Temperature", metricImperial(12.6, 54.7), "RealFeelTemperature", metricImperial(10.2, 50.4),
                        "Pressure", metricImperial(1015.0, 29.97), "Visibility", metricImperial(16.1, 10.0),
                        "Wind", o("Direction", o("Degrees", 230, "English", "SW"), "Speed", metricImperial(11.1, 6.9)),
                        "PrecipitationSummary", o("Precipitation", metricImperial(0.0, 0.0)))),
                // Twelve hours from the current hour, 15:00 local; odd hours rain.
                "forecastHourly", list(12, k -> o("DateTime", "2024-05-10T15:00:00+02:00", "EpochDateTime", NOW - 840 + k * 3600L,
                        "WeatherIcon", k % 2 == 0 ? 1 : 12, "CloudCover", 10, "UVIndex", 5, "Temperature", o("Value", 5.0 + k),
                        "RealFeelTemperature", o("Value", 4.0), "TotalLiquid", o("Value", 0.0),
                        "Wind", o("Speed", o("Value", 10.0), "Direction", o("Degrees", 225, "English", "SW")),
                        "Rain", o("Value", k % 2 == 1 ? 1.5 : 0.0), "Snow", o("Value", 0.0), "PrecipitationProbability", 30 + k)),
                "forecastDaily", o("DailyForecasts", list(5, d -> o("Date", "2024-05-1" + d + "T07:00:00+02:00",
                        "EpochDate", 1715317200L + d * 86400L,
                        "Sun", o("Rise", "2024-05-10T05:20:00+02:00", "Set", "2024-05-10T20:35:00+02:00"),
                        "Temperature", o("Minimum", o("Value", 10.4), "Maximum", o("Value", 20.7 + d)),
                        "AirAndPollen", list(6, i -> i == 5 ? o("Name", "UVIndex", "Value", 4) : o("Name", "Grass", "Value", 1)),
                        "Day", o("Icon", 7, "CloudCover", 80, "PrecipitationProbability", 60, "TotalLiquid", o("Value", 2.5),
                                "Wind", o("Speed", o("Value", 15.0), "Direction", o("Degrees", 270, "English", "W"))))))));
    }

    @Test
    public void convertsCurrentDaysAndHours() {
        GeoCellWeather weather = AccuWeatherToIxvadex.fillWeatherFromAccuWeatherForMain(
                RuntimeEnvironment.getApplication(), new GeoCellWeather(), answer());

        assertEquals(8, weather.getWeatherProviderId());
        assertEquals("2", weather.getTimeZoneOffset());
        // Epoch seconds are expected as milliseconds.
        assertEquals(NOW * 1000, weather.getObservationTime());
        // 12.6 and 54.7 are expected cut, not rounded, to 12 and 54.
        assertEquals(12, weather.getCurrent().getTempatureCelcius());
        assertEquals(54, weather.getCurrent().getTempatureFahrenheit());
        assertEquals("119", weather.getCurrent().getCondition());
        assertEquals(230, weather.getCurrent().getWindDirDegree());
        // The observation's UVIndex is 3; the expected 5 is that of the first hourly entry.
        assertEquals(5, weather.getCurrent().getUvIndex());

        Day[] days = weather.getDays();
        assertEquals(5, days.length);
        assertEquals(22, days[2].getHighCelcius());
        // 22.7 °C is 72.86 °F, yet 71 is expected: 22 × 9 / 5 + 32 = 71.6, cut to 71, so
        // Fahrenheit follows the already cut Celsius value. The low's 10 °C gives 50 the same way.
        assertEquals(71, days[2].getHighFahrenheit());
        assertEquals(10, days[2].getLowCelcius());
        assertEquals(50, days[2].getLowFahrenheit());
        assertEquals("119", days[2].getCondition());
        assertEquals("W", days[2].getWindDir16Point());
        assertEquals("270", days[2].getWinddirDegree());
        // UVIndex is the last of six entries, so the expected 4 rests on that name, not on the
        // position.
        assertEquals(4, days[2].getUvIndex());
        assertEquals(60, days[2].getPrecipProbability());
        assertEquals("5:20", days[0].getSunrise());
        // Sunrise 05:20 is expected as "5:20", and sunset 20:35 in twelve-hour form as "08:35".
        assertEquals("08:35", days[0].getSunset());

        // hourly24[h + 1] is the local hour h: 15:00 is the first hourly entry, the slot before it the observation.
        Day today = days[0];
        // Slot 16 is entry 0: 5 °C, and 5 × 9 / 5 + 32 = 41 °F.
        assertEquals("5", today.getHourly24()[16].getTemperatureC());
        assertEquals("41", today.getHourly24()[16].getTemperatureF());
        assertEquals("113", today.getHourly24()[16].getWeatherCondition());
        assertEquals("225", today.getHourly24()[16].getWinddirDegree());
        assertEquals("SW", today.getHourly24()[16].getWindDir16Point());
        assertEquals(0, today.getHourly24()[16].getPrecipType());
        assertEquals(30, today.getHourly24()[16].getPrecipProbability());
        // Slot 17 is entry 1, the first with rain, so the precipitation type turns to 1.
        assertEquals(1, today.getHourly24()[17].getPrecipType());
        assertEquals("356", today.getHourly24()[17].getWeatherCondition());
        assertEquals("12", today.getHourly24()[15].getTemperatureC());
        // Tomorrow holds the last three hours, and no observation.
        assertEquals("14", days[1].getHourly24()[1].getTemperatureC());
        // Tomorrow's slot 1 is entry 9, giving 5 + 9 = 14 °C. Tomorrow's 14:00 lies past the
        // twelfth entry, so nothing fills that slot and "-998" is expected.
        assertEquals("-998", days[1].getHourly24()[15].getWeatherCondition());
    }
}
