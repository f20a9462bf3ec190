/*
 * Feeds WwoToIxvadex JSON answers built with JsonBuilder and checks the GeoCellWeather it fills.
 * The checks cover current conditions, each day's highs, lows and sunrise and sunset, the 25-entry
 * hourly array, and the 3-hourly list taken from it. answer(days) builds a document with the given
 * number of days, each holding the same 25 entries from hourly(j), so every expected value can be
 * worked out from j. Four days, or text that is not JSON, must both give null. A last test reads
 * the bundled dummy weather through HelperWeatherLibrary.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.a;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.json;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.list;
import static com.ixvadex.weatherlibrary.weatherapi.JsonBuilder.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WwoToIxvadexTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Entry 0 is the day summary, entry h + 1 the hour h; rain at 03:00, snow only at 06:00. */
    private static Object hourly(int j) {
        // Entry 0 has tempC 14, tempF 57, code 116 and snow chance 30. Entry j of 1 or more is
        // hour j-1, with tempC j-1 and tempF 30+j; for example, j=14 is hour 13 with "13" and
        // "44". Rain chance is 60 only at j=4, and snow chance is 30 at j=7.
        return o("tempC", "" + (j == 0 ? 14 : j - 1), "tempF", "" + (j == 0 ? 57 : 30 + j), "weatherCode", j == 0 ? "116" : "113",
                "FeelsLikeC", "13", "FeelsLikeF", "55", "precipMM", "0.1", "humidity", "70", "pressure", "1015",
                "visibility", "10", "windspeedKmph", "11", "windspeedMiles", "7", "winddir16Point", "SW", "winddirDegree", "230",
                "chanceofrain", j == 4 ? "60" : "0", "chanceofsnow", j == 7 || j == 0 ? "30" : "0");
    }

    /**
     * Day d gets maxtempC 18+d and maxtempF 64+d, so day 2 has highs of 20 and 66. Its date string
     * ends in the digit d, and all days share mintempF 50.
     */
    private static String answer(int days) {
        return json(o("data", o(
                "current_condition", a(o("observation_time", "09:14 AM", "temp_C", "12", "temp_F", "54", "weatherCode", "122",
                        "weatherDesc", a(o("value", "Overcast")), "winddirDegree", "230", "winddir16Point", "SW",
                        "pressure", "1015", "humidity", "77", "FeelsLikeC", "10", "FeelsLikeF", "50",
                        "windspeedKmph", "11", "windspeedMiles", "7", "precipMM", "0.0", "visibility", "10")),
                "weather", list(days, d -> o("date", "2024-05-1" + d,
                        "astronomy", a(o("sunrise", "05:20 AM", "sunset", "08:35 PM")),
                        "maxtempC", "" + (18 + d), "maxtempF", "" + (64 + d), "mintempC", "10", "mintempF", "50", "uvIndex", "4",
                        "hourly", list(25, WwoToIxvadexTest::hourly))),
                "time_zone", a(o("localtime", "2024-05-10 10:14", "utcOffset", "1.0")))));
    }

    @Test
    public void convertsCurrentDaysAndHours() {
        GeoCellWeather weather = WwoToIxvadex.fillWeatherFromWorldWeatherOnlineForMain(context, new GeoCellWeather(), answer(5));

        // Answers in this format are expected to set provider id 1.
        assertEquals(1, weather.getWeatherProviderId());
        assertEquals("1.0", weather.getTimeZoneOffset());
        assertEquals(12, weather.getCurrent().getTempatureCelcius());
        assertEquals(54, weather.getCurrent().getTempatureFahrenheit());
        assertEquals("122", weather.getCurrent().getCondition());
        assertEquals(230, weather.getCurrent().getWindDirDegree());

        Day[] days = weather.getDays();
        assertEquals(5, days.length);
        assertEquals("2024-05-12", days[2].getDate());
        assertEquals(20, days[2].getHighCelcius());
        assertEquals(66, days[2].getHighFahrenheit());
        assertEquals(50, days[2].getLowFahrenheit());
        // A day's own temperature, condition and precipitation chance come from hourly entry 0, so
        // the expected values are 14, 57, "116" and 30.
        assertEquals(14, days[0].getTempatureCelcius());
        assertEquals(57, days[0].getTempatureFahrenheit());
        assertEquals("116", days[0].getCondition());
        assertEquals(30, days[0].getPrecipProbability());
        // The AM/PM suffix is dropped and the clock is not converted, so "08:35 PM" is stored as
        // "08:35" and not as 20:35.
        assertEquals("05:20", days[0].getSunrise());
        assertEquals("08:35", days[0].getSunset());

        // hourly24[h + 1] is hour h; the 3-hourly list takes hours 0, 3, 6, ... 21.
        assertEquals("13", days[1].getHourly24()[14].getTemperatureC());
        // Index 14 is hour 13 (j=14), so tempF is 30+14 = 44.
        assertEquals("44", days[1].getHourly24()[14].getTemperatureF());
        assertEquals(8, days[1].getHourly().length);
        // 3-hourly slot k is hour 3k, which is hourly entry 3k+1. Slot 1 is j=4: tempC "3", rain
        // at 60 percent, type 1. Slot 2 is j=7: snow only, type 2. Slot 3 is j=10: no
        // precipitation, type 0, code "113".
        assertEquals("3", days[1].getHourly()[1].getTemperatureC());
        assertEquals(1, days[1].getHourly()[1].getPrecipType());
        assertEquals(60, days[1].getHourly()[1].getPrecipProbability());
        assertEquals(2, days[1].getHourly()[2].getPrecipType());
        assertEquals(0, days[1].getHourly()[3].getPrecipType());
        assertEquals("113", days[1].getHourly()[3].getWeatherCondition());
    }

    @Test
    public void fewerThanFiveDaysGiveNoWeather() {
        // Four days fall short of the five required. "<html>" does not parse as JSON; both give
        // null rather than a partly filled object.
        assertNull(WwoToIxvadex.fillWeatherFromWorldWeatherOnlineForMain(context, new GeoCellWeather(), answer(4)));
        assertNull(WwoToIxvadex.fillWeatherFromWorldWeatherOnlineForMain(context, new GeoCellWeather(), "<html>"));
    }

    @Test
    public void dummyWeatherComesFromTheAsset() {
        // The dummy weather is read from a bundled asset and is expected to hold 5 days, 25 hourly
        // entries a day, and a current temperature of 15 °C.
        GeoCellWeather weather = HelperWeatherLibrary.getDummyGeoCellWeather(context, new GeoCellWeather());

        assertEquals(5, weather.getDays().length);
        assertEquals(25, weather.getDays()[4].getHourly24().length);
        assertEquals(15, weather.getCurrent().getTempatureCelcius());
    }
}
