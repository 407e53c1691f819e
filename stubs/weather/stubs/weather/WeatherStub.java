// Stand-in for DKWeatherService's hosts: weather API, city autocomplete, geocoding, PM2.5 and the Parse server, on 127.0.0.1.
package stubs.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server for every path DKWeatherService requests:
 * <ul>
 * <li>/api/&lt;key&gt;/&lt;features&gt;/[lang:XX/]q/&lt;query&gt;.json with features geolookup, conditions,
 * astronomy, forecast, forecast10day, hourly; the query is zmw:&lt;id&gt;, &lt;lat&gt;,&lt;lon&gt; (nearest city) or a name;</li>
 * <li>/aq?query=&amp;c= (autocomplete by name and country);</li>
 * <li>/maps/api/geocode/json?latlng=&amp;language= (the nearest city within 300 km as a locality);</li>
 * <li>/api/querys/aqi_details.json?city=&amp;token= (PM2.5 record by city name);</li>
 * <li>/parse/... (Parse REST: classes/&lt;name&gt;[/&lt;id&gt;], see {@link ParseStore}).</li>
 * </ul>
 */
public final class WeatherStub {

    public static final String PARSE_PATH = "/parse/";
    /** How far from one of its cities a position may be for the stand-in to know it. */
    static final double NEAR_KM = 300;

    /** A running stub. */
    public static final class Handle {
        private final HttpServer server;
        private final ParseStore parse;

        Handle(HttpServer server, ParseStore parse) {
            this.server = server;
            this.parse = parse;
        }

        public String baseUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        /** The system properties that point DKWeatherService's setting at this stub. */
        public Map<String, String> systemProperties() {
            Map<String, String> p = new LinkedHashMap<String, String>();
            for (String key : Arrays.asList("weather.api.url", "weather.autocomplete.url", "weather.geocode.url", "weather.aqi.url")) {
                p.put("smarthome." + key, baseUrl());
            }
            p.put("smarthome.weather.parse.server", baseUrl() + PARSE_PATH);
            return p;
        }

        /** Copies of the stored Parse objects of one class (e.g. "AdvanceData", "_Installation"). */
        public List<JsonObject> parseObjects(String className) {
            return parse.all(className);
        }

        public void stop() {
            server.stop(0);
        }
    }

    private WeatherStub() {
    }

    public static Handle start() throws IOException {
        return start(0);
    }

    public static Handle start(int port) throws IOException {
        final ParseStore parse = new ParseStore();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, parse);
            } catch (RuntimeException e) {
                JsonObject o = new JsonObject();
                o.addProperty("error", String.valueOf(e));
                send(exchange, 500, o);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "weather-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return new Handle(server, parse);
    }

    public static void main(String[] args) throws IOException {
        Handle h = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println("Weather stub on " + h.baseUrl() + "; start the app's JVM with:");
        for (Map.Entry<String, String> e : h.systemProperties().entrySet()) {
            System.out.println("  -D" + e.getKey() + "=" + e.getValue());
        }
    }

    private static void answer(HttpExchange exchange, ParseStore parse) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith(PARSE_PATH)) {
            // Only the header's presence is checked and any value is accepted, whereas Parse
            // Server compares it with its configured application id.
            if (!exchange.getRequestHeaders().containsKey("X-Parse-Application-Id")) {
                ParseStore.Answer a = ParseStore.error(403, 0, "unauthorized");
                send(exchange, a.status, a.body);
                return;
            }
            ParseStore.Answer a = parse.handle(exchange.getRequestMethod(), decode(path.substring(PARSE_PATH.length())),
                    query, read(exchange.getRequestBody()));
            send(exchange, a.status, a.body);
        } else if (path.equals("/api/querys/aqi_details.json")) {
            send(exchange, 200, airQuality(query.get("city")));
        } else if (path.startsWith("/api/")) {
            send(exchange, 200, weather(decode(path)));
        } else if (path.equals("/aq")) {
            send(exchange, 200, autocomplete(query.get("query"), query.get("c")));
        } else if (path.equals("/maps/api/geocode/json")) {
            send(exchange, 200, geocode(query.get("latlng"), query.get("language")));
        } else {
            send(exchange, 404, ParseStore.error(404, 0, "no such path").body);
        }
    }

    /** /api/&lt;key&gt;/&lt;feature&gt;/.../q/&lt;query&gt;.json */
    static JsonObject weather(String path) {
        String[] seg = path.substring("/api/".length()).split("/");
        JsonObject root = new JsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("version", "0.1");
        root.add("response", response);
        int q = Arrays.asList(seg).indexOf("q");
        // The key segment only has to be non-empty; the weather API itself rejects keys it does
        // not know.
        if (seg.length < 3 || seg[0].isEmpty() || q < 2 || q != seg.length - 2 || !seg[q + 1].endsWith(".json")) {
            response.add("error", error("invalidquery", "The query is not valid"));
            return root;
        }
        List<String> features = Arrays.asList(seg).subList(1, q);
        WeatherData.City city = resolve(seg[q + 1].substring(0, seg[q + 1].length() - ".json".length()));
        if (city == null) {
            response.add("error", error("querynotfound", "No cities match your search query"));
            return root;
        }
        if (features.contains("geolookup")) root.add("location", WeatherData.location(city));
        if (features.contains("conditions")) root.add("current_observation", WeatherData.currentObservation(city));
        if (features.contains("astronomy")) root.add("sun_phase", WeatherData.sunPhase(city));
        if (features.contains("forecast10day")) root.add("forecast", WeatherData.forecast(city, 10));
        else if (features.contains("forecast")) root.add("forecast", WeatherData.forecast(city, 4));
        if (features.contains("hourly")) root.add("hourly_forecast", WeatherData.hourly(city));
        return root;
    }

    private static WeatherData.City resolve(String q) {
        if (q.startsWith("zmw:")) return WeatherData.byZmw(q.substring(4));
        double[] pos = position(q);
        if (pos != null) return near(pos);
        List<WeatherData.City> found = WeatherData.byName(q, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The nearest city, or null: a position is known only near one of the stand-in's cities. */
    private static WeatherData.City near(double[] pos) {
        WeatherData.City c = WeatherData.nearest(pos[0], pos[1]);
        return WeatherData.distanceKm(pos[0], pos[1], c.lat, c.lon) <= NEAR_KM ? c : null;
    }

    private static double[] position(String latlng) {
        if (latlng == null) return null;
        String[] p = latlng.split(",");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject error(String type, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("description", description);
        return e;
    }

    static JsonObject autocomplete(String name, String country) {
        JsonArray results = new JsonArray();
        if (name != null) {
            for (WeatherData.City c : WeatherData.byName(name, country)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", c.name);
                o.addProperty("c", c.country);
                o.addProperty("zmw", c.zmw);
                o.addProperty("tz", c.tz);
                o.addProperty("l", "/q/zmw:" + c.zmw);
                results.add(o);
            }
        }
        JsonObject root = new JsonObject();
        root.add("RESULTS", results);
        return root;
    }

    static JsonObject geocode(String latlng, String language) {
        JsonObject root = new JsonObject();
        JsonArray results = new JsonArray();
        double[] pos = position(latlng);
        WeatherData.City c = pos == null ? null : near(pos);
        if (c == null) {
            root.add("results", results);
            root.addProperty("status", pos == null ? "INVALID_REQUEST" : "ZERO_RESULTS");
            return root;
        }
        // Google's geocoder localizes names to the requested language. Here any language not
        // starting with "en" gives the city's local name, and "en" or no language gives the
        // English name.
        boolean local = language != null && !language.startsWith("en");
        JsonArray components = new JsonArray();
        components.add(component(local ? c.localName : c.name, "locality"));
        components.add(component(c.country, "country"));
        // At most one result comes back, with only locality and country components and a types
        // list. Google's answers also carry formatted_address, geometry and place_id, and may hold
        // further results. No key is required here, whereas Google answers REQUEST_DENIED without
        // a valid one.
        JsonObject result = new JsonObject();
        JsonArray types = new JsonArray();
        types.add("locality");
        types.add("political");
        result.add("types", types);
        result.add("address_components", components);
        results.add(result);
        root.add("results", results);
        root.addProperty("status", "OK");
        return root;
    }

    private static JsonObject component(String name, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", name);
        JsonArray types = new JsonArray();
        types.add(type);
        types.add("political");
        o.add("types", types);
        return o;
    }

    static JsonElement airQuality(String city) {
        if (city != null) {
            for (WeatherData.City c : WeatherData.CITIES) {
                if (c.aqi >= 0 && (city.equals(WeatherData.areaName(c)) || city.equalsIgnoreCase(c.name))) {
                    JsonArray list = new JsonArray();
                    list.add(WeatherData.airQuality(c));
                    return list;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("error", "no PM2.5 data for this city");
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) map.put(decode(pair), "");
            else map.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
