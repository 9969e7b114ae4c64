// Stand-in for the weather service the app asks (an outside server that can't be reached here).
// JDK only. It answers the app's six form POSTs under /WeatherService/ in the envelope
// {statusCode, errorMsg, timeStamp, data}, computing every answer from the request, the cities of
// cities.tsv beside it and the current time. Start it alone with
//   java stubs/weather-server/WeatherServer.java [port] [cities file]
// (port 8080 and stubs/weather-server/cities.tsv by default), or call start() from a JVM.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path cities = Paths.get(args.length > 1 ? args[1] : "stubs/weather-server/cities.tsv");
        HttpServer server = start(port, cities);
        System.out.println("weather server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/WeatherService/");
    }

    /** Serves the cities of citiesFile on 127.0.0.1:port (0 picks a free port). */
    public static HttpServer start(int port, Path citiesFile) throws IOException {
        List<City> cities = new ArrayList<>();
        for (String line : Files.readAllLines(citiesFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                cities.add(new City(line.split("\t")));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WeatherServer service = new WeatherServer(cities);
        server.createContext("/WeatherService/", service::handle);
        server.start();
        return server;
    }

    private final List<City> cities;

    private WeatherServer(List<City> cities) {
        this.cities = cities;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String endpoint = exchange.getRequestURI().getPath().substring("/WeatherService/".length());
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object answer = answer(endpoint, params);
            if (answer == null) {
                reply(exchange, 404, "no such endpoint: " + endpoint);
            } else {
                reply(exchange, 200, Json.write(answer));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    /** The envelope of an endpoint's answer, or null for an unknown endpoint. */
    private Object answer(String endpoint, Map<String, String> params) {
        Instant now = Instant.now();
        switch (endpoint) {
            case "GeoPosition":
                return geoPosition(params);
            case "AutoComplete": {
                String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
                List<Object> found = new ArrayList<>();
                for (City city : cities) {
                    if (!q.isEmpty() && city.name.toLowerCase(Locale.ROOT).startsWith(q)) {
                        found.add(city.json());
                    }
                }
                return ok(found);
            }
            case "CurrentConditions":
            case "Observations":
            case "ForecastsDaily":
            case "ForecastsHourly":
                City city = find(params.get("locationKey"));
                if (city == null) {
                    return error(404, "unknown locationKey: " + params.get("locationKey"));
                }
                boolean metric = !"false".equals(params.get("metric"));
                switch (endpoint) {
                    case "CurrentConditions":
                        return ok(List.of(city.current(now)));
                    case "Observations":
                        return ok(city.observation(now));
                    case "ForecastsDaily":
                        return ok(city.daily(now, metric));
                    default:
                        return ok(city.hourly(now, metric));
                }
            default:
                return null;
        }
    }

    /** The city nearest to latitude, longitude. */
    private Object geoPosition(Map<String, String> params) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(params.get("latitude"));
            lon = Double.parseDouble(params.get("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            return error(400, "latitude and longitude must be numbers");
        }
        // Any coordinates, however far from every listed city, resolve to the nearest one by
        // great-circle distance. Only an empty cities file gives the 404.
        City nearest = cities.stream().min(Comparator.comparingDouble(c -> c.distanceKm(lat, lon))).orElse(null);
        return nearest == null ? error(404, "no city") : ok(List.of(nearest.json()));
    }

    private City find(String key) {
        for (City city : cities) {
            if (city.key.equals(key)) {
                return city;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> envelope = envelope(200, null);
        envelope.put("data", data);
        return envelope;
    }

    private static Map<String, Object> error(int statusCode, String errorMsg) {
        return envelope(statusCode, errorMsg);
    }

    private static Map<String, Object> envelope(int statusCode, String errorMsg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("statusCode", statusCode);
        envelope.put("errorMsg", errorMsg);
        envelope.put("timeStamp", System.currentTimeMillis());
        return envelope;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A line of the cities file, and the weather computed from it. */
    static final class City {
        final String key, name, adminId, admin, supplemental, countryId, country, tzCode, tzName;
        final double lat, lon, elevation, tempC, windKmh;
        final int gmtOffset, dayIcon, nightIcon, humidity, windDeg, rainPct, aqi;
        final String dayText, nightText;

        City(String[] f) {
            key = f[0];
            name = f[1];
            adminId = f[2];
            admin = f[3];
            supplemental = f[4];
            countryId = f[5];
            country = f[6];
            lat = Double.parseDouble(f[7]);
            lon = Double.parseDouble(f[8]);
            elevation = Double.parseDouble(f[9]);
            tzCode = f[10];
            tzName = f[11];
            gmtOffset = Integer.parseInt(f[12]);
            dayIcon = Integer.parseInt(f[13]);
            dayText = f[14];
            nightIcon = Integer.parseInt(f[15]);
            nightText = f[16];
            tempC = Double.parseDouble(f[17]);
            humidity = Integer.parseInt(f[18]);
            windKmh = Double.parseDouble(f[19]);
            windDeg = Integer.parseInt(f[20]);
            rainPct = Integer.parseInt(f[21]);
            aqi = Integer.parseInt(f[22]);
        }

        Map<String, Object> json() {
            // Unlike a real time zone, IsDaylight is always false and GmtOffset is a whole number
            // of hours from the table. No daylight saving or fractional offset ever appears, here
            // or in the times built with offset().
            Map<String, Object> city = obj("Version", 1, "Key", key, "Type", "City", "Rank", 10,
                    "LocalizedName", name, "EnglishName", name, "PrimaryPostalCode", "", "IsAlias", false,
                    "DataSets", List.of(),
                    "Country", obj("ID", countryId, "LocalizedName", country, "EnglishName", country),
                    "AdministrativeArea", obj("ID", adminId, "LocalizedName", admin, "EnglishName", admin,
                            "Level", 1, "LocalizedType", "Region", "EnglishType", "Region", "CountryID", countryId),
                    "TimeZone", obj("Code", tzCode, "Name", tzName, "GmtOffset", gmtOffset, "IsDaylight", false),
                    "GeoPosition", obj("Latitude", lat, "Longitude", lon,
                            "Elevation", obj("Metric", unit(elevation, "m", 5), "Imperial", unit(elevation * 3.28084, "ft", 0))));
            if (!"-".equals(supplemental)) {
                city.put("SupplementalAdminAreas", List.of(obj("Level", 2, "LocalizedName", supplemental, "EnglishName", supplemental)));
            }
            return city;
        }

        Map<String, Object> current(Instant now) {
            boolean day = isDay(now);
            double temp = tempC;
            // Unlike live observations, a city's reading never changes. Day or night, from the
            // computed sun times, picks only the text and icon. The apparent temperature is the
            // table temperature minus wind/10 plus (humidity - 50)/20, so 12°C with 10 km/h and
            // 70% gives 12 - 1 + 1 = 12.
            return obj("WeatherText", day ? dayText : nightText, "WeatherIcon", day ? dayIcon : nightIcon,
                    "IsDayTime", day, "Temperature", both(temp),
                    "Wind", obj("Direction", direction(windDeg), "Speed", obj("Metric", speed(windKmh, true), "Imperial", speed(windKmh, false))),
                    "RelativeHumidity", humidity,
                    "ApparentTemperature", both(temp - windKmh / 10 + (humidity - 50) / 20.0));
        }

        Map<String, Object> observation(Instant now) {
            Instant hour = now.truncatedTo(ChronoUnit.HOURS);
            // Every pollutant is a fixed multiple of the one table index rather than measured on
            // its own; index 40 gives PM2.5 16.8 and PM10 30.0.
            return obj("Date", local(hour), "EpochDate", hour.getEpochSecond(), "Index", aqi, "Source", "stand-in",
                    "ParticulateMatter2_5", round(aqi * 0.42), "ParticulateMatter10", round(aqi * 0.75),
                    "Ozone", round(aqi * 0.5 + 20), "NitrogenDioxide", round(aqi * 0.3),
                    "NitrogenMonoxide", round(aqi * 0.1), "CarbonMonoxide", round(aqi * 0.01));
        }

        /** Five days from today, local time. */
        Map<String, Object> daily(Instant now, boolean metric) {
            Instant today = now.atOffset(offset()).truncatedTo(ChronoUnit.DAYS).toInstant();
            List<Object> days = new ArrayList<>();
            for (int d = 0; d < 5; d++) {
                Instant morning = today.plus(d, ChronoUnit.DAYS).plus(7, ChronoUnit.HOURS);
                // The day-to-day change is made up. A swing of -2 to 2 degrees comes from the sine
                // of the day number plus the key's hash, the low sits 5 below and the high 4 above
                // the table temperature, and the air-quality index rises by 6 a day.
                double swing = Math.round(2 * Math.sin(d + key.hashCode()));
                double[] sun = sunTimes(morning);
                Instant rise = today.plus(d, ChronoUnit.DAYS).plusSeconds((long) (sun[0] * 3600));
                Instant set = today.plus(d, ChronoUnit.DAYS).plusSeconds((long) (sun[1] * 3600));
                int dayAqi = aqi + 6 * d;
                days.add(obj("Date", local(morning), "EpochDate", morning.getEpochSecond(),
                        "Temperature", obj("Minimum", temp(tempC - 5 + swing, metric), "Maximum", temp(tempC + 4 + swing, metric)),
                        "Day", half(dayIcon, dayText, rainPct, metric),
                        "Night", half(nightIcon, nightText, Math.min(100, rainPct + 10), metric),
                        "Sun", obj("Rise", local(rise), "EpochRise", rise.getEpochSecond(), "Set", local(set), "EpochSet", set.getEpochSecond()),
                        "AirAndPollen", List.of(obj("Name", "AirQuality", "Value", dayAqi, "Category", category(dayAqi),
                                "CategoryValue", categoryValue(dayAqi), "Type", "")),
                        "Sources", List.of("stand-in")));
            }
            Instant first = today.plus(7, ChronoUnit.HOURS);
            return obj("Headline", obj("EffectiveDate", local(first), "EffectiveEpochDate", first.getEpochSecond(),
                    "Severity", 4, "Text", dayText + " in the coming days", "Category", dayText.toLowerCase(Locale.ROOT)),
                    "DailyForecasts", days);
        }

        /** The next twelve hours. */
        List<Object> hourly(Instant now, boolean metric) {
            List<Object> hours = new ArrayList<>();
            Instant hour = now.truncatedTo(ChronoUnit.HOURS);
            for (int h = 1; h <= 12; h++) {
                Instant at = hour.plus(h, ChronoUnit.HOURS);
                boolean day = isDay(at);
                // The hourly temperature follows only a fixed 4°C sine around the table value,
                // taken relative to now. Wind speed varies by up to 20% with sin(h), and the icon,
                // text and rain chance stay the table's.
                hours.add(obj("DateTime", local(at), "EpochDateTime", at.getEpochSecond(),
                        "WeatherIcon", day ? dayIcon : nightIcon, "IconPhrase", day ? dayText : nightText,
                        "IsDaylight", day, "Temperature", temp(tempC + diurnal(at) - diurnal(now), metric),
                        "PrecipitationProbability", rainPct,
                        "Wind", obj("Direction", direction(windDeg), "Speed", speed(windKmh * (1 + 0.2 * Math.sin(h)), metric))));
            }
            return hours;
        }

        private Map<String, Object> half(int icon, String text, int rain, boolean metric) {
            return obj("Icon", icon, "IconPhrase", text, "IsHasPrecipitation", rain >= 50, "ShortPhrase", text, "LongPhrase", text,
                    "PrecipitationProbability", rain, "RainProbability", rain,
                    "Wind", obj("Direction", direction(windDeg), "Speed", speed(windKmh, metric)));
        }

        /** A day's swing of 4°C, warmest at three in the afternoon. */
        private double diurnal(Instant at) {
            return 4 * Math.sin(2 * Math.PI * (localHour(at) - 9) / 24);
        }

        private boolean isDay(Instant at) {
            double[] sun = sunTimes(at);
            double hour = localHour(at);
            return hour >= sun[0] && hour < sun[1];
        }

        /** Sunrise and sunset in local hours, from the latitude and the day of the year. */
        private double[] sunTimes(Instant at) {
            int dayOfYear = at.atOffset(offset()).getDayOfYear();
            double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + dayOfYear) / 365);
            double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
            // This sun model is rough: it has no equation of time or refraction, and beyond the
            // polar circles the clamp gives 0 or 24 hours of daylight. At latitude 0, halfDay is
            // 6, so with gmtOffset 0 and longitude 0 the sun rises at 6.0 and sets at 18.0 local.
            double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
            double noon = 12 + (gmtOffset * 15 - lon) / 15;
            return new double[]{noon - halfDay, noon + halfDay};
        }

        private double localHour(Instant at) {
            OffsetDateTime local = at.atOffset(offset());
            return local.getHour() + local.getMinute() / 60.0;
        }

        private ZoneOffset offset() {
            return ZoneOffset.ofHours(gmtOffset);
        }

        private String local(Instant at) {
            return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(at.atOffset(offset()));
        }

        double distanceKm(double lat2, double lon2) {
            double dLat = Math.toRadians(lat2 - lat);
            double dLon = Math.toRadians(lon2 - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        }
    }

    private static Map<String, Object> both(double celsius) {
        return obj("Metric", temp(celsius, true), "Imperial", temp(celsius, false));
    }

    private static Map<String, Object> temp(double celsius, boolean metric) {
        return metric ? unit(celsius, "C", 17) : unit(celsius * 9 / 5 + 32, "F", 18);
    }

    private static Map<String, Object> speed(double kmh, boolean metric) {
        return metric ? unit(kmh, "km/h", 7) : unit(kmh / 1.609344, "mi/h", 9);
    }

    private static Map<String, Object> unit(double value, String unit, int unitType) {
        return obj("Value", round(value), "Unit", unit, "UnitType", unitType);
    }

    private static Map<String, Object> direction(int degrees) {
        String[] points = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        String point = points[(int) Math.round(degrees / 22.5) % 16];
        return obj("Degrees", degrees, "Localized", point, "English", point);
    }

    private static int categoryValue(int aqi) {
        int[] limits = {50, 100, 150, 200, 300};
        for (int i = 0; i < limits.length; i++) {
            if (aqi <= limits[i]) {
                return i + 1;
            }
        }
        return 6;
    }

    private static String category(int aqi) {
        return new String[]{"Good", "Moderate", "Unhealthy (Sensitive)", "Unhealthy", "Very Unhealthy", "Hazardous"}[categoryValue(aqi) - 1];
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static final class Json {
        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(separator);
                    write(entry.getKey(), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String separator = "";
                for (Object item : (List<?>) value) {
                    out.append(separator);
                    write(item, out);
                    separator = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
