// Stand-in for the app's own weather server (weather-cache.example, weather-cache-backup.example and
// autocomplete.example), which can't be had here. Plain Java, loopback only. The app is pointed at it with the system
// property weather.server=http://127.0.0.1:PORT (read by ConstantsGeoCoderLibrary).
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers GET and POST:
 * /weather/v3/weatherlong.php (WWO), weatherdarksky.php, weatheraeris.php, weatheraccu.php, weatherwunder.php (providerId 4:
 * DarkSky format, else Weather Underground) for lat/lng, with the weather of {@link WeatherRule} from the current hour on;
 * /weather/v3/search.php?q=name (or "lat,lng"), /weather/v3/searchlatlng.php?GEOCELL&amp;lat=..&amp;lng=.. and
 * /autocomplete/v1/autocomplete.php?q=name from the places in places.csv (beside this file, read from the class path).
 * Local time at a place: the whole-hour part of the offset of a listed place within 200 km, else round(lng/15).
 *
 * Start: java -cp &lt;classes&gt;:stubs/weatherserver weatherserver.WeatherServer [port] (0 = any; prints its URL);
 * tests: WeatherServer.start(0), url(), stop().
 */
public final class WeatherServer {

    static final List<String[]> PLACES = readPlaces();

    private final HttpServer http;

    private WeatherServer(HttpServer http) {
        this.http = http;
    }

    public static WeatherServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", WeatherServer::handle);
        http.start();
        return new WeatherServer(http);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private static List<String[]> readPlaces() {
        List<String[]> places = new ArrayList<>();
        try (InputStream in = WeatherServer.class.getResourceAsStream("places.csv")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) places.add(line.split(";"));
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("weatherserver/places.csv not on the class path", e);
        }
        return places;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).forEach(p::putIfAbsent);
            }
            String path = exchange.getRequestURI().getPath();
            String q = p.getOrDefault("q", "");
            switch (path) {
                case "/weather/v3/search.php": answer = search(find(q), 10); break;
                case "/weather/v3/searchlatlng.php": answer = search(nearest(num(p, "lat"), num(p, "lng")), 1); break;
                case "/autocomplete/v1/autocomplete.php": answer = autocomplete(find(q)); break;
                case "/weather/v3/weatherlong.php": answer = wwo(num(p, "lat"), num(p, "lng")); break;
                case "/weather/v3/weatherdarksky.php": answer = darkSky(num(p, "lat"), num(p, "lng")); break;
                case "/weather/v3/weatheraeris.php": answer = aeris(num(p, "lat"), num(p, "lng")); break;
                case "/weather/v3/weatheraccu.php": answer = accu(num(p, "lat"), num(p, "lng")); break;
                case "/weather/v3/weatherwunder.php": answer = "4".equals(p.get("providerId"))
                        ? darkSky(num(p, "lat"), num(p, "lng")) : wunderground(num(p, "lat"), num(p, "lng")); break;
                default: status = 404; answer = o("error", "unknown path " + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = o("error", String.valueOf(e));
        }
        StringBuilder json = new StringBuilder();
        write(json, answer);
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** key=value pairs; a bare token (the geocell of searchlatlng.php) is kept with an empty value. */
    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static double num(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) throw new IllegalArgumentException("missing " + key);
        return Double.parseDouble(value);
    }

    // ---- places

    /** Places whose name starts with the text before the first comma (or contains it, from 3 letters); "lat,lng" finds the nearest. */
    static List<String[]> find(String query) {
        String[] parts = query.split(",");
        try {
            if (parts.length == 2) return nearest(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException notCoordinates) {
            // a name
        }
        String name = parts.length == 0 ? "" : parts[0].trim().toLowerCase(Locale.ROOT);
        List<String[]> found = new ArrayList<>();
        for (String[] place : PLACES) {
            String placeName = place[0].toLowerCase(Locale.ROOT);
            if (!name.isEmpty() && (placeName.startsWith(name) || name.length() >= 3 && placeName.contains(name))) found.add(place);
        }
        return found;
    }

    /** The nearest listed place within 200 km, or none. */
    static List<String[]> nearest(double lat, double lng) {
        String[] best = null;
        double bestKm = 200;
        for (String[] place : PLACES) {
            double km = km(lat, lng, Double.parseDouble(place[3]), Double.parseDouble(place[4]));
            if (km <= bestKm) {
                best = place;
                bestKm = km;
            }
        }
        return best == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(new String[][]{best}));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(Math.min(1, a)));
    }

    /** Whole hours the local clock is ahead of UTC: a listed place's offset within 200 km, else round(lng/15). */
    public static int offsetHours(double lat, double lng) {
        List<String[]> near = nearest(lat, lng);
        return near.isEmpty() ? (int) Math.round(lng / 15) : (int) Double.parseDouble(near.get(0)[5]);
    }

    private static Object search(List<String[]> places, int max) {
        if (places.isEmpty()) {
            return o("data", o("error", a(o("msg", "Unable to find any matching weather location to the query submitted!"))));
        }
        List<Object> result = new ArrayList<>();
        for (String[] place : places.subList(0, Math.min(max, places.size()))) {
            result.add(o("areaName", a(o("value", place[0])), "country", a(o("value", place[2])),
                    "region", a(o("value", place[1])), "latitude", place[3], "longitude", place[4],
                    "timezone", o("offset", String.valueOf(Double.parseDouble(place[5])))));
        }
        return o("search_api", o("result", result));
    }

    private static Object autocomplete(List<String[]> places) {
        List<Object> predictions = new ArrayList<>();
        for (String[] place : places) {
            predictions.add(o("description", place[0] + ", " + place[1] + ", " + place[2], "reference", place[3] + "," + place[4]));
        }
        return o("predictions", predictions, "status", places.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    // ---- weather: each answer starts at the current UTC hour; days start at local midnight today

    /** One forecast day: hours midnight..midnight+23 (UTC epoch hours), its 12:00 hour, extremes, sunrise and sunset. */
    private static final class Day {
        final long midnight;
        final WeatherRule.Hour noon;
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE, maxFeels = Integer.MIN_VALUE;
        final long sunrise, sunset;

        Day(double lat, double lng, int offset, int index) {
            midnight = Math.floorDiv(nowHour() + offset, 24) * 24 - offset + 24L * index;
            noon = new WeatherRule.Hour(lat, lng, midnight + 12);
            for (int h = 0; h < 24; h++) {
                WeatherRule.Hour hour = new WeatherRule.Hour(lat, lng, midnight + h);
                max = Math.max(max, hour.tempC);
                min = Math.min(min, hour.tempC);
                maxFeels = Math.max(maxFeels, hour.feelsC);
            }
            double solarNoon = 12 - lng / 15 + offset, half = WeatherRule.dayLength(lat, midnight + 12) / 2;
            sunrise = midnight * 3600 + Math.round((solarNoon - half) * 3600);
            sunset = midnight * 3600 + Math.round((solarNoon + half) * 3600);
        }
    }

    private static long nowHour() {
        return System.currentTimeMillis() / 3600000;
    }

    private static String time(long epochSecond, int offset, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US)
                .format(OffsetDateTime.ofInstant(Instant.ofEpochSecond(epochSecond), ZoneOffset.ofHours(offset)));
    }

    private static String iso(long epochSecond, int offset) {
        return time(epochSecond, offset, "yyyy-MM-dd'T'HH:mm:ssxxx");
    }

    private static String s(double value) {
        return number(value);
    }

    private static Object wwo(double lat, double lng) {
        int offset = offsetHours(lat, lng);
        long now = System.currentTimeMillis() / 1000;
        WeatherRule.Hour c = new WeatherRule.Hour(lat, lng, now / 3600);
        Map<String, Object> current = o("observation_time", time(now, 0, "hh:mm a"), "temp_C", s(c.tempC), "temp_F", s(c.tempF),
                "weatherCode", s(WeatherRule.WWO[c.condition]), "weatherDesc", a(o("value", WeatherRule.TEXT[c.condition])),
                "windspeedMiles", s(c.windMph), "windspeedKmph", s(c.windKmph), "winddirDegree", s(c.windDegree),
                "winddir16Point", c.windDir, "precipMM", s(c.precipMm), "humidity", s(c.humidity), "visibility", s(c.visibilityKm),
                "pressure", s(c.pressureMb), "cloudcover", s(WeatherRule.CLOUD_COVER[c.condition]),
                "FeelsLikeC", s(c.feelsC), "FeelsLikeF", s(c.feelsF));
        List<Object> weather = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            Day day = new Day(lat, lng, offset, d);
            List<Object> hourly = new ArrayList<>();
            hourly.add(wwoHour(day.noon)); // entry 0 stands for the whole day, 1..24 are 00:00..23:00
            for (int h = 0; h < 24; h++) hourly.add(wwoHour(new WeatherRule.Hour(lat, lng, day.midnight + h)));
            weather.add(o("date", time(day.midnight * 3600, offset, "yyyy-MM-dd"),
                    "astronomy", a(o("sunrise", time(day.sunrise, offset, "hh:mm a"), "sunset", time(day.sunset, offset, "hh:mm a"))),
                    "maxtempC", s(day.max), "maxtempF", s(WeatherRule.fahrenheit(day.max)),
                    "mintempC", s(day.min), "mintempF", s(WeatherRule.fahrenheit(day.min)), "uvIndex", s(day.noon.uv),
                    "hourly", hourly));
        }
        // The offset is always a whole number of hours with ".0" appended, because offsetHours
        // truncates a place's offset to an int, so half-hour zones such as India's come out as a
        // whole hour, unlike WWO, which reports the fractional offset.
        return o("data", o("request", a(o("type", "LatLon", "query", "Lat " + lat + " and Lon " + lng)),
                "current_condition", a(current), "weather", weather,
                "time_zone", a(o("localtime", time(now, offset, "yyyy-MM-dd HH:mm"), "utcOffset", offset + ".0"))));
    }

    private static Object wwoHour(WeatherRule.Hour x) {
        boolean snow = x.condition == 7;
        return o("tempC", s(x.tempC), "tempF", s(x.tempF), "windspeedMiles", s(x.windMph), "windspeedKmph", s(x.windKmph),
                "winddirDegree", s(x.windDegree), "winddir16Point", x.windDir, "weatherCode", s(WeatherRule.WWO[x.condition]),
                "weatherDesc", a(o("value", WeatherRule.TEXT[x.condition])), "precipMM", s(x.precipMm), "humidity", s(x.humidity),
                "visibility", s(x.visibilityKm), "pressure", s(x.pressureMb), "FeelsLikeC", s(x.feelsC), "FeelsLikeF", s(x.feelsF),
                "chanceofrain", s(snow ? 0 : x.chance), "chanceofsnow", s(snow ? x.chance : 0), "uvIndex", s(x.uv));
    }

    /** DarkSky "ca" units: °C, km/h, hPa, km; fractions for humidity and probability. */
    private static Object darkSky(double lat, double lng) {
        int offset = offsetHours(lat, lng);
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> currently = darkSkyHour(lat, lng, now / 3600, now);
        List<Object> minutely = new ArrayList<>(), hourly = new ArrayList<>(), daily = new ArrayList<>();
        for (int m = 0; m < 61; m++) {
            long t = now / 60 * 60 + 60L * m;
            WeatherRule.Hour x = new WeatherRule.Hour(lat, lng, t / 3600);
            // precipIntensityError is always 0 here, unlike DarkSky, which gives a nonzero error
            // estimate with many minutely precipitation forecasts.
            minutely.add(o("time", t, "precipIntensity", x.precipMm, "precipIntensityError", 0, "precipProbability", x.chance / 100.0,
                    "precipType", precipType(x)));
        }
        for (int h = 0; h < 120; h++) hourly.add(darkSkyHour(lat, lng, now / 3600 + h, (now / 3600 + h) * 3600));
        for (int d = 0; d < 7; d++) {
            Day day = new Day(lat, lng, offset, d);
            WeatherRule.Hour x = day.noon;
            daily.add(o("time", day.midnight * 3600, "summary", WeatherRule.TEXT[x.condition], "icon", darkSkyIcon(x),
                    "sunriseTime", day.sunrise, "sunsetTime", day.sunset, "precipIntensity", x.precipMm,
                    "precipProbability", x.chance / 100.0, "precipType", precipType(x), "temperatureMin", day.min,
                    "temperatureMax", day.max, "apparentTemperatureMax", day.maxFeels, "humidity", x.humidity / 100.0,
                    "pressure", x.pressureMb, "windSpeed", x.windKmph, "windGust", x.windKmph * 3 / 2, "windBearing", x.windDegree,
                    "visibility", x.visibilityKm, "uvIndex", x.uv));
        }
        // The timezone is a fixed-offset "Etc/GMT" name built from whole hours, with the sign
        // inverted as those zone names require, so +2 becomes "Etc/GMT-2"; DarkSky gives the IANA
        // zone name of the place instead, such as "Europe/Berlin".
        return o("latitude", lat, "longitude", lng, "timezone", "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset),
                "offset", offset, "currently", currently, "minutely", o("data", minutely), "hourly", o("data", hourly),
                "daily", o("data", daily), "flags", o("units", "ca"));
    }

    private static Map<String, Object> darkSkyHour(double lat, double lng, long epochHour, long time) {
        WeatherRule.Hour x = new WeatherRule.Hour(lat, lng, epochHour);
        return o("time", time, "summary", WeatherRule.TEXT[x.condition], "icon", darkSkyIcon(x), "precipIntensity", x.precipMm,
                "precipProbability", x.chance / 100.0, "precipType", precipType(x), "temperature", x.tempC,
                "apparentTemperature", x.feelsC, "humidity", x.humidity / 100.0, "pressure", x.pressureMb, "windSpeed", x.windKmph,
                "windBearing", x.windDegree, "visibility", x.visibilityKm, "uvIndex", x.uv);
    }

    private static String darkSkyIcon(WeatherRule.Hour x) {
        String icon = WeatherRule.DARKSKY[x.condition];
        return x.condition < 2 ? icon + (x.daytime ? "-day" : "-night") : icon;
    }

    private static String precipType(WeatherRule.Hour x) {
        return x.precipMm == 0 ? null : x.condition == 7 ? "snow" : "rain";
    }

    /** Aeris: observation, 7 daily periods (07:00 local), 168 hourly periods; every "response" is an array. */
    private static Object aeris(double lat, double lng) {
        int offset = offsetHours(lat, lng);
        long now = System.currentTimeMillis() / 1000;
        WeatherRule.Hour c = new WeatherRule.Hour(lat, lng, now / 3600);
        Map<String, Object> ob = o("timestamp", now, "dateTimeISO", iso(now, offset), "tempC", c.tempC, "tempF", c.tempF,
                "humidity", c.humidity, "pressureMB", c.pressureMb, "windKPH", c.windKmph, "windMPH", c.windMph,
                "windSpeedKPH", c.windKmph, "windSpeedMPH", c.windMph, "windDirDEG", c.windDegree, "windDir", c.windDir,
                "visibilityKM", c.visibilityKm, "weather", WeatherRule.TEXT[c.condition],
                "weatherPrimaryCoded", WeatherRule.AERIS[c.condition], "cloudsCoded", WeatherRule.AERIS_CLOUDS[c.condition],
                "icon", WeatherRule.WUNDERGROUND[c.condition] + ".png", "feelslikeC", c.feelsC, "feelslikeF", c.feelsF,
                "precipMM", Math.round(c.precipMm), "solradWM2", c.daytime ? 600 - 60 * c.condition : 0, "isDay", c.daytime);
        List<Object> daily = new ArrayList<>(), hourly = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            Day day = new Day(lat, lng, offset, d);
            Map<String, Object> period = aerisPeriod(day.noon, day.midnight * 3600 + 7 * 3600, offset);
            int avg = (day.max + day.min) / 2;
            period.putAll(o("maxTempC", day.max, "maxTempF", WeatherRule.fahrenheit(day.max), "minTempC", day.min,
                    "minTempF", WeatherRule.fahrenheit(day.min), "avgTempC", avg, "avgTempF", WeatherRule.fahrenheit(avg),
                    "avgFeelslikeC", avg - day.noon.windKmph / 10, "avgFeelslikeF", WeatherRule.fahrenheit(avg - day.noon.windKmph / 10),
                    "sunrise", day.sunrise, "sunriseISO", iso(day.sunrise, offset), "sunset", day.sunset, "sunsetISO", iso(day.sunset, offset)));
            daily.add(period);
        }
        for (int h = 0; h < 168; h++) {
            long epochHour = now / 3600 + h;
            hourly.add(aerisPeriod(new WeatherRule.Hour(lat, lng, epochHour), epochHour * 3600, offset));
        }
        return o("observation", o("success", true, "error", null, "response", a(o("ob", ob))),
                "forecastDaily", o("success", true, "error", null, "response", a(o("interval", "day", "periods", daily))),
                "forecastHourly", o("success", true, "error", null, "response", a(o("interval", "1hr", "periods", hourly))));
    }

    private static Map<String, Object> aerisPeriod(WeatherRule.Hour x, long time, int offset) {
        return o("timestamp", time, "dateTimeISO", iso(time, offset), "tempC", x.tempC, "tempF", x.tempF, "feelslikeC", x.feelsC,
                "feelslikeF", x.feelsF, "humidity", x.humidity, "pop", x.chance, "precipMM", x.precipMm,
                "snowCM", x.condition == 7 ? x.precipMm : 0, "pressureMB", x.pressureMb, "windDir", x.windDir,
                "windDirDEG", x.windDegree, "windSpeedKPH", x.windKmph, "windSpeedMPH", x.windMph, "uvi", x.uv,
                "weather", WeatherRule.TEXT[x.condition], "weatherPrimaryCoded", WeatherRule.AERIS[x.condition],
                "cloudsCoded", WeatherRule.AERIS_CLOUDS[x.condition], "isDay", x.daytime);
    }

    /** AccuWeather metric: current observation, 12 hourly forecasts, 5 daily forecasts (07:00 local). */
    private static Object accu(double lat, double lng) {
        int offset = offsetHours(lat, lng);
        long now = System.currentTimeMillis() / 1000;
        WeatherRule.Hour c = new WeatherRule.Hour(lat, lng, now / 3600);
        Map<String, Object> observation = o("LocalObservationDateTime", iso(now, offset), "EpochTime", now,
                "WeatherText", WeatherRule.TEXT[c.condition], "WeatherIcon", accuIcon(c), "IsDayTime", c.daytime,
                "Temperature", metricImperial(c.tempC, c.tempF), "RealFeelTemperature", metricImperial(c.feelsC, c.feelsF),
                "RelativeHumidity", c.humidity, "Wind", o("Direction", accuDirection(c), "Speed", metricImperial(c.windKmph, c.windMph)),
                "UVIndex", c.uv, "Visibility", metricImperial(c.visibilityKm, Math.round(c.visibilityKm / 1.609)),
                "CloudCover", WeatherRule.CLOUD_COVER[c.condition],
                "Pressure", metricImperial(c.pressureMb, Math.round(c.pressureMb * 2.953) / 100.0),
                "PrecipitationSummary", o("Precipitation", metricImperial(c.precipMm, Math.round(c.precipMm / 0.254) / 100.0)));
        List<Object> hourly = new ArrayList<>(), daily = new ArrayList<>();
        for (int h = 0; h < 12; h++) {
            long epochHour = now / 3600 + h;
            WeatherRule.Hour x = new WeatherRule.Hour(lat, lng, epochHour);
            boolean snow = x.condition == 7;
            hourly.add(o("DateTime", iso(epochHour * 3600, offset), "EpochDateTime", epochHour * 3600, "WeatherIcon", accuIcon(x),
                    "IconPhrase", WeatherRule.TEXT[x.condition], "IsDaylight", x.daytime, "Temperature", o("Value", x.tempC, "Unit", "C"),
                    "RealFeelTemperature", o("Value", x.feelsC, "Unit", "C"),
                    "Wind", o("Speed", o("Value", x.windKmph, "Unit", "km/h"), "Direction", accuDirection(x)),
                    "RelativeHumidity", x.humidity, "UVIndex", x.uv, "CloudCover", WeatherRule.CLOUD_COVER[x.condition],
                    "TotalLiquid", o("Value", x.precipMm), "Rain", o("Value", snow ? 0 : x.precipMm),
                    "Snow", o("Value", snow ? x.precipMm : 0), "PrecipitationProbability", x.chance));
        }
        for (int d = 0; d < 5; d++) {
            Day day = new Day(lat, lng, offset, d);
            WeatherRule.Hour x = day.noon;
            long date = day.midnight * 3600 + 7 * 3600;
            // Every AirAndPollen entry except UVIndex is fixed at 0 with no category, unlike
            // AccuWeather, which reports varying levels together with a category name and value.
            daily.add(o("Date", iso(date, offset), "EpochDate", date,
                    "Sun", o("Rise", iso(day.sunrise, offset), "EpochRise", day.sunrise, "Set", iso(day.sunset, offset), "EpochSet", day.sunset),
                    "Temperature", o("Minimum", o("Value", day.min, "Unit", "C"), "Maximum", o("Value", day.max, "Unit", "C")),
                    "AirAndPollen", a(o("Name", "AirQuality", "Value", 0), o("Name", "Grass", "Value", 0), o("Name", "Mold", "Value", 0),
                            o("Name", "Ragweed", "Value", 0), o("Name", "Tree", "Value", 0), o("Name", "UVIndex", "Value", x.uv)),
                    "Day", o("Icon", WeatherRule.ACCU_DAY[x.condition], "IconPhrase", WeatherRule.TEXT[x.condition],
                            "CloudCover", WeatherRule.CLOUD_COVER[x.condition], "PrecipitationProbability", x.chance,
                            "Wind", o("Speed", o("Value", x.windKmph, "Unit", "km/h"), "Direction", accuDirection(x)),
                            "TotalLiquid", o("Value", x.precipMm, "Unit", "mm"))));
        }
        return o("observation", a(observation), "forecastHourly", hourly, "forecastDaily", o("DailyForecasts", daily));
    }

    private static int accuIcon(WeatherRule.Hour x) {
        return (x.daytime ? WeatherRule.ACCU_DAY : WeatherRule.ACCU_NIGHT)[x.condition];
    }

    private static Object accuDirection(WeatherRule.Hour x) {
        // "Localized" always repeats the English compass point, unlike AccuWeather, which
        // translates it into the requested language.
        return o("Degrees", x.windDegree, "Localized", x.windDir, "English", x.windDir);
    }

    private static Object metricImperial(double metric, double imperial) {
        return o("Metric", o("Value", metric), "Imperial", o("Value", imperial));
    }

    /** Weather Underground: current_observation, 10 forecast days, 240 hourly forecasts from the current hour, sun_phase. */
    private static Object wunderground(double lat, double lng) {
        int offset = offsetHours(lat, lng);
        long now = System.currentTimeMillis() / 1000;
        WeatherRule.Hour c = new WeatherRule.Hour(lat, lng, now / 3600);
        Map<String, Object> current = o("local_tz_offset", String.format(Locale.US, "%+03d00", offset),
                "observation_epoch", s(now), "weather", WeatherRule.TEXT[c.condition], "temp_c", c.tempC, "temp_f", c.tempF,
                "relative_humidity", c.humidity + "%", "wind_dir", c.windDir, "wind_degrees", c.windDegree, "wind_mph", c.windMph,
                "wind_kph", c.windKmph, "pressure_mb", s(c.pressureMb), "feelslike_c", s(c.feelsC), "feelslike_f", s(c.feelsF),
                "visibility_km", s(c.visibilityKm), "UV", c.uv, "precip_1hr_metric", s(c.precipMm), "icon", wundergroundIcon(c));
        List<Object> days = new ArrayList<>(), hourly = new ArrayList<>();
        Day today = null;
        for (int d = 0; d < 10; d++) {
            Day day = new Day(lat, lng, offset, d);
            if (d == 0) today = day;
            WeatherRule.Hour x = day.noon;
            days.add(o("date", o("epoch", s(day.midnight * 3600 + 19 * 3600)), "period", d + 1,
                    "high", o("fahrenheit", s(WeatherRule.fahrenheit(day.max)), "celsius", s(day.max)),
                    "low", o("fahrenheit", s(WeatherRule.fahrenheit(day.min)), "celsius", s(day.min)),
                    "conditions", WeatherRule.TEXT[x.condition], "icon", wundergroundIcon(x), "pop", x.chance,
                    "qpf_allday", o("in", Math.round(x.precipMm / 0.254) / 100.0, "mm", Math.round(x.precipMm)),
                    "avewind", o("mph", x.windMph, "kph", x.windKmph, "dir", x.windDir, "degrees", x.windDegree),
                    "avehumidity", x.humidity));
        }
        for (int h = 0; h < 240; h++) {
            long epochHour = now / 3600 + h;
            WeatherRule.Hour x = new WeatherRule.Hour(lat, lng, epochHour);
            boolean snow = x.condition == 7;
            hourly.add(o("FCTTIME", o("hour", time(epochHour * 3600, offset, "H"), "epoch", s(epochHour * 3600)),
                    "temp", o("english", s(x.tempF), "metric", s(x.tempC)), "condition", WeatherRule.TEXT[x.condition],
                    "icon", wundergroundIcon(x), "wspd", o("english", s(x.windMph), "metric", s(x.windKmph)),
                    "wdir", o("dir", x.windDir, "degrees", s(x.windDegree)), "humidity", s(x.humidity),
                    "feelslike", o("english", s(x.feelsF), "metric", s(x.feelsC)),
                    "qpf", o("english", s(snow ? 0 : Math.round(x.precipMm / 0.254) / 100.0), "metric", s(snow ? 0 : x.precipMm)),
                    "snow", o("english", s(snow ? Math.round(x.precipMm / 0.254) / 100.0 : 0), "metric", s(snow ? x.precipMm : 0)),
                    "pop", s(x.chance), "mslp", o("english", s(Math.round(x.pressureMb * 2.953) / 100.0), "metric", s(x.pressureMb))));
        }
        return o("current_observation", current, "forecast", o("simpleforecast", o("forecastday", days)), "hourly_forecast", hourly,
                "sun_phase", o("sunrise", o("hour", time(today.sunrise, offset, "H"), "minute", time(today.sunrise, offset, "mm")),
                        "sunset", o("hour", time(today.sunset, offset, "H"), "minute", time(today.sunset, offset, "mm"))));
    }

    private static String wundergroundIcon(WeatherRule.Hour x) {
        return (x.daytime ? "" : "nt_") + WeatherRule.WUNDERGROUND[x.condition];
    }

    // ---- JSON

    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static List<Object> a(Object... values) {
        return Arrays.asList(values);
    }

    /** Whole numbers without a fraction (so integer fields parse), others with up to 2 decimals. */
    static String number(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? Long.toString((long) rounded) : Double.toString(rounded);
    }

    static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(comma);
                write(out, entry.getKey());
                out.append(':');
                write(out, entry.getValue());
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                out.append(comma);
                write(out, item);
                comma = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char ch : ((String) value).toCharArray()) {
                if (ch == '"' || ch == '\\') out.append('\\').append(ch);
                else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
                else out.append(ch);
            }
            out.append('"');
        } else if (value instanceof Number) {
            out.append(number(((Number) value).doubleValue()));
        } else {
            out.append(value);
        }
    }
}
