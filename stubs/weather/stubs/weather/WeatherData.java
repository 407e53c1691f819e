// Stand-in data for the weather, geocoding and PM2.5 hosts: a handful of cities and the answers built from them.
package stubs.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each city has a position, a time zone, current conditions, sunrise/sunset and (in CN) a PM2.5
 * record. Forecasts are derived from the current temperature, dated from today in the city's zone.
 */
final class WeatherData {

    static final class City {
        final String zmw, name, localName, country, tz;
        final double lat, lon;
        final int tempC, humidity;
        final String weather, icon, sunrise, sunset;
        final int aqi, pm25, pm10; // aqi < 0: no air-quality record

        City(String zmw, String name, String localName, String country, double lat, double lon, String tz,
             int tempC, int humidity, String weather, String icon, String sunrise, String sunset,
             int aqi, int pm25, int pm10) {
            this.zmw = zmw; this.name = name; this.localName = localName; this.country = country;
            this.lat = lat; this.lon = lon; this.tz = tz; this.tempC = tempC; this.humidity = humidity;
            this.weather = weather; this.icon = icon; this.sunrise = sunrise; this.sunset = sunset;
            this.aqi = aqi; this.pm25 = pm25; this.pm10 = pm10;
        }
    }

    static final List<City> CITIES = new ArrayList<City>();
    static {
        CITIES.add(new City("00000.1.58362", "Shanghai", "上海市", "CN", 31.2304, 121.4737, "Asia/Shanghai",
                18, 65, "Partly Cloudy", "partlycloudy", "06:02", "17:48", 82, 59, 77));
        CITIES.add(new City("00000.1.54511", "Beijing", "北京市", "CN", 39.9042, 116.4074, "Asia/Shanghai",
                12, 30, "Clear", "clear", "06:35", "17:40", 135, 103, 160));
        CITIES.add(new City("00000.1.58968", "Taipei", "臺北市", "TW", 25.0330, 121.5654, "Asia/Taipei",
                24, 85, "Rain", "rain", "05:58", "17:52", -1, 0, 0));
        CITIES.add(new City("00000.1.47662", "Tokyo", "東京都", "JP", 35.6762, 139.6503, "Asia/Tokyo",
                20, 60, "Mostly Cloudy", "mostlycloudy", "05:45", "17:30", -1, 0, 0));
        CITIES.add(new City("00000.1.10384", "Berlin", "Berlin", "DE", 52.5200, 13.4050, "Europe/Berlin",
                9, 78, "Overcast", "cloudy", "07:10", "18:05", -1, 0, 0));
        CITIES.add(new City("10001.1.99999", "New York", "New York", "US", 40.7128, -74.0060, "America/New_York",
                15, 55, "Clear", "clear", "06:50", "18:20", -1, 0, 0));
    }

    private static final String[] ICONS = {"clear", "partlycloudy", "mostlycloudy", "cloudy", "rain", "chancerain"};

    private WeatherData() {
    }

    static City byZmw(String zmw) {
        for (City c : CITIES) if (c.zmw.equals(zmw)) return c;
        return null;
    }

    static City nearest(double lat, double lon) {
        City best = null;
        double bestDist = Double.MAX_VALUE;
        for (City c : CITIES) {
            double d = distanceKm(lat, lon, c.lat, c.lon);
            if (d < bestDist) { bestDist = d; best = c; }
        }
        return best;
    }

    /** Cities whose English or local name starts with the query, in the given country if one is given. */
    static List<City> byName(String query, String country) {
        List<City> found = new ArrayList<City>();
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (City c : CITIES) {
            if (country != null && !country.isEmpty() && !c.country.equalsIgnoreCase(country)) continue;
            if (!q.isEmpty() && (c.name.toLowerCase(Locale.ROOT).startsWith(q) || c.localName.startsWith(query.trim()))) {
                found.add(c);
            }
        }
        return found;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int toF(double c) {
        return (int) Math.round(c * 9 / 5 + 32);
    }

    static JsonObject location(City c) {
        JsonObject o = new JsonObject();
        o.addProperty("city", c.name);
        o.addProperty("country_iso3166", c.country);
        o.addProperty("lat", String.valueOf(c.lat));
        o.addProperty("lon", String.valueOf(c.lon));
        o.addProperty("tz_long", c.tz);
        o.addProperty("l", "/q/zmw:" + c.zmw);
        return o;
    }

    static JsonObject currentObservation(City c) {
        JsonObject display = new JsonObject();
        display.addProperty("city", c.name);
        display.addProperty("country_iso3166", c.country);
        display.addProperty("latitude", String.valueOf(c.lat));
        display.addProperty("longitude", String.valueOf(c.lon));
        JsonObject o = new JsonObject();
        o.add("display_location", display);
        o.addProperty("local_tz_long", c.tz);
        o.addProperty("observation_epoch", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("weather", c.weather);
        o.addProperty("icon", c.icon);
        o.addProperty("temp_c", c.tempC);
        o.addProperty("temp_f", toF(c.tempC));
        o.addProperty("relative_humidity", c.humidity + "%");
        return o;
    }

    static JsonObject sunPhase(City c) {
        JsonObject o = new JsonObject();
        o.add("sunrise", hourMinute(c.sunrise));
        o.add("sunset", hourMinute(c.sunset));
        return o;
    }

    private static JsonObject hourMinute(String hhmm) {
        JsonObject o = new JsonObject();
        o.addProperty("hour", hhmm.substring(0, 2));
        o.addProperty("minute", hhmm.substring(3, 5));
        return o;
    }

    /**
     * Highs are a fixed function of city and day, not real forecasts: for Shanghai (zmw of 13
     * characters, 18 °C), day 0 gives 18 + 3 + (0 + 13 + 18) % 5 - 2 = 20, and low() then gives 20
     * - 6 - 0 = 14.
     */
    private static int high(City c, int day) {
        return c.tempC + 3 + (day * 7 + c.zmw.length() + c.tempC) % 5 - 2;
    }

    private static int low(City c, int day) {
        return high(c, day) - 6 - (day % 3);
    }

    private static String icon(City c, int day) {
        if (day == 0) return c.icon;
        return ICONS[(day * 5 + c.tempC) % ICONS.length];
    }

    /**
     * Chance of rain is a fixed pattern of the day or hour index, not a forecast: rainy icons give
     * 60 to 90 and all others 0 to 20, in steps of 10.
     */
    private static int pop(String icon, int n) {
        if (icon.contains("rain")) return 60 + (n * 10) % 40;
        return (n * 10) % 30;
    }

    /** forecast.simpleforecast.forecastday for the given number of days from today in the city's zone. */
    static JsonObject forecast(City c, int days) {
        TimeZone zone = TimeZone.getTimeZone(c.tz);
        Calendar cal = Calendar.getInstance(zone, Locale.US);
        cal.set(Calendar.HOUR_OF_DAY, 19);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < days; i++) {
            JsonObject date = new JsonObject();
            date.addProperty("epoch", String.valueOf(cal.getTimeInMillis() / 1000));
            date.addProperty("day", cal.get(Calendar.DAY_OF_MONTH));
            date.addProperty("month", cal.get(Calendar.MONTH) + 1);
            date.addProperty("year", cal.get(Calendar.YEAR));
            date.addProperty("weekday", cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US));
            date.addProperty("tz_long", c.tz);
            String icon = icon(c, i);
            JsonObject day = new JsonObject();
            day.add("date", date);
            day.addProperty("period", i + 1);
            day.add("high", temp(high(c, i)));
            day.add("low", temp(low(c, i)));
            day.addProperty("icon", icon);
            day.addProperty("pop", pop(icon, i));
            list.add(day);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject simple = new JsonObject();
        simple.add("forecastday", list);
        JsonObject o = new JsonObject();
        o.add("simpleforecast", simple);
        return o;
    }

    private static JsonObject temp(int celsius) {
        JsonObject o = new JsonObject();
        o.addProperty("celsius", String.valueOf(celsius));
        o.addProperty("fahrenheit", String.valueOf(toF(celsius)));
        return o;
    }

    /** hourly_forecast: the next 36 hours, warmest at 14:00 and coolest at 02:00 local time. */
    static JsonArray hourly(City c) {
        TimeZone zone = TimeZone.getTimeZone(c.tz);
        Calendar cal = Calendar.getInstance(zone, Locale.US);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.HOUR_OF_DAY, 1);
        JsonArray list = new JsonArray();
        int day = 0;
        for (int i = 0; i < 36; i++) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if (hour == 0) day++;
            int hi = high(c, day), lo = low(c, day);
            // Hourly temperatures follow a cosine between the day's low and high instead of
            // forecast values. shape is 1 at 14:00, 0 at 02:00 and 0.5 at 08:00 and 20:00, so with
            // a low of 14 and a high of 20 the 08:00 value is 17.
            double shape = (1 + Math.cos((hour - 14) * Math.PI / 12)) / 2;
            int t = (int) Math.round(lo + (hi - lo) * shape);
            String icon = icon(c, day);
            JsonObject time = new JsonObject();
            time.addProperty("epoch", String.valueOf(cal.getTimeInMillis() / 1000));
            time.addProperty("hour", String.valueOf(hour));
            JsonObject temp = new JsonObject();
            temp.addProperty("metric", String.valueOf(t));
            temp.addProperty("english", String.valueOf(toF(t)));
            JsonObject o = new JsonObject();
            o.add("FCTTIME", time);
            o.add("temp", temp);
            o.addProperty("icon", icon);
            o.addProperty("pop", String.valueOf(pop(icon, i)));
            list.add(o);
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }
        return list;
    }

    /** One record per city with stations=no, in the PM2.5 API's field names. */
    static JsonObject airQuality(City c) {
        JsonObject o = new JsonObject();
        o.addProperty("area", areaName(c));
        o.addProperty("aqi", c.aqi);
        o.addProperty("pm2_5", c.pm25);
        o.addProperty("pm10", c.pm10);
        o.addProperty("quality", quality(c.aqi));
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:00:00'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("time_point", f.format(new java.util.Date()));
        return o;
    }

    /** The local name without its trailing 市, as the app sends it. */
    static String areaName(City c) {
        int i = c.localName.indexOf('市');
        return i < 0 ? c.localName : c.localName.substring(0, i);
    }

    /** China's AQI categories. */
    static String quality(int aqi) {
        if (aqi <= 50) return "优";
        if (aqi <= 100) return "良";
        if (aqi <= 150) return "轻度污染";
        if (aqi <= 200) return "中度污染";
        if (aqi <= 300) return "重度污染";
        return "严重污染";
    }
}
