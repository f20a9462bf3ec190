package weatherserver;

/**
 * Stand-in (stubs/weatherserver) for the weather data behind the app's own weather server: a made-up, deterministic rule,
 * not real weather. {@link WeatherServer} sends it in the format of each provider the app reads.
 *
 * Every value follows from latitude, longitude and h = the UTC hour (epoch seconds / 3600):
 * <pre>
 *   temperatureC = round(30 - 0.4*|lat| + 0.15*lat*season + 5*sin(2*PI*(solarHour - 9)/24) + 3*sin(2*PI*h/103))
 *                  season = cos(2*PI*(h/24 - 196)/365.25) (1 in mid July), solarHour = h + lng/15 (mod 24):
 *                  warmest at 15:00 sun time, warmer near the equator and in the local summer, and a warm and
 *                  cold spell every 103 hours, so the days of a forecast differ
 *   condition    = hash(lat, lng, h/3) % 7: 0 clear, 1 partly cloudy, 2 cloudy, 3 overcast, 4 fog, 5 rain, 6 thunder;
 *                  rain or thunder at temperatureC &lt;= 1 becomes 7 snow
 *   wind         = 3 + hash/7 % 28 km/h from (hash/11 % 16) * 22.5 degrees
 *   humidity     = 45 + 6*condition %,  pressure = 1022 - 3*condition mb,  precipitation and chance from the tables below
 *   feels like   = temperatureC - wind/10 (integer division);  fahrenheit = round(c*9/5 + 32)
 *   daytime      = |solarHour - 12| &lt; dayLength/2,  dayLength = 12 + 4*season*clamp(lat/60, -1, 1) hours
 *   uv           = daytime ? max(0, round(10 - |lat|/9) - condition) : 0
 * </pre>
 * A forecast day (local midnight to midnight) reports the min/max of its 24 hours and everything else from its 12:00 hour.
 */
public final class WeatherRule {

    /** Per condition 0..7: the WWO code and text, and the code each other provider uses (the app maps them back). */
    public static final int[] WWO = {113, 116, 119, 122, 248, 302, 389, 332};
    public static final String[] TEXT = {"Clear", "Partly cloudy", "Cloudy", "Overcast", "Fog", "Moderate rain",
            "Moderate or heavy rain with thunder", "Moderate snow"};
    /** DarkSky icon; "clear" and "partly-cloudy" get "-day"/"-night". */
    public static final String[] DARKSKY = {"clear", "partly-cloudy", "cloudy", "cloudy", "fog", "rain", "rain", "snow"};
    public static final String[] AERIS = {"::CL", "::SC", "::BK", "::OV", "::F", "::R", "::T", "::S"};
    public static final String[] AERIS_CLOUDS = {"CL", "SC", "BK", "OV", "OV", "OV", "OV", "OV"};
    public static final int[] ACCU_DAY = {1, 3, 7, 8, 11, 18, 15, 22};
    public static final int[] ACCU_NIGHT = {33, 35, 7, 8, 11, 18, 15, 22};
    public static final int[] CLOUD_COVER = {5, 35, 70, 95, 100, 90, 90, 90};
    /** Weather Underground icon; "nt_" in front at night. */
    public static final String[] WUNDERGROUND = {"clear", "partlycloudy", "mostlycloudy", "cloudy", "fog", "rain", "tstorms", "snow"};
    public static final double[] PRECIP_MM = {0, 0, 0, 0, 0, 1.2, 4.5, 0.8};
    public static final int[] CHANCE = {0, 0, 10, 20, 5, 80, 90, 70};
    static final String[] POINTS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private WeatherRule() {
    }

    public static int temperatureC(double lat, double lng, long epochHour) {
        return (int) Math.round(30 - 0.4 * Math.abs(lat) + 0.15 * lat * season(epochHour)
                + 5 * Math.sin(2 * Math.PI * (solarHour(lng, epochHour) - 9) / 24)
                + 3 * Math.sin(2 * Math.PI * epochHour / 103));
    }

    public static int condition(double lat, double lng, long epochHour) {
        int condition = hash(lat, lng, Math.floorDiv(epochHour, 3)) % 7;
        return condition >= 5 && temperatureC(lat, lng, epochHour) <= 1 ? 7 : condition;
    }

    public static int fahrenheit(double celsius) {
        return (int) Math.round(celsius * 9 / 5 + 32);
    }

    public static double dayLength(double lat, long epochHour) {
        return 12 + 4 * season(epochHour) * Math.max(-1, Math.min(1, lat / 60));
    }

    static double season(long epochHour) {
        return Math.cos(2 * Math.PI * (epochHour / 24.0 - 196) / 365.25);
    }

    static double solarHour(double lng, long epochHour) {
        return ((Math.floorMod(epochHour, 24) + lng / 15) % 24 + 24) % 24;
    }

    static int hash(double lat, double lng, long n) {
        long h = Math.round(lat * 100) * 73856093L ^ Math.round(lng * 100) * 19349663L ^ n * 83492791L;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        return (int) (h & 0x7fffffff);
    }

    /** All values of one hour at one place. */
    public static final class Hour {
        public final int tempC, tempF, feelsC, feelsF, condition, windKmph, windMph, windDegree, humidity, pressureMb,
                chance, uv, visibilityKm;
        public final double precipMm;
        public final String windDir;
        public final boolean daytime;

        public Hour(double lat, double lng, long epochHour) {
            int hash = hash(lat, lng, Math.floorDiv(epochHour, 3));
            tempC = temperatureC(lat, lng, epochHour);
            tempF = fahrenheit(tempC);
            condition = condition(lat, lng, epochHour);
            windKmph = 3 + hash / 7 % 28;
            windMph = (int) Math.round(windKmph / 1.609);
            int point = hash / 11 % 16;
            windDegree = (int) (point * 22.5);
            windDir = POINTS[point];
            feelsC = tempC - windKmph / 10;
            feelsF = fahrenheit(feelsC);
            humidity = 45 + 6 * condition;
            pressureMb = 1022 - 3 * condition;
            precipMm = PRECIP_MM[condition];
            chance = CHANCE[condition];
            visibilityKm = condition == 4 ? 1 : 10;
            daytime = Math.abs(solarHour(lng, epochHour) - 12) < dayLength(lat, epochHour) / 2;
            uv = daytime ? (int) Math.max(0, Math.round(10 - Math.abs(lat) / 9) - condition) : 0;
        }
    }
}
