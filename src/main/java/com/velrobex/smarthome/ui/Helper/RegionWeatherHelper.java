package com.velrobex.smarthome.ui.Helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.velrobex.DKWeatherService.DKWeatherService;
import com.velrobex.smarthome.ui.SmartHomeUI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.WeatherGeneralInfoReadyEvent;

/**
 * The weather of each region's place, from DKWeatherService, for the region cards. It works for the
 * activity attached between onResume and onDestroy: request asks the service for a region's place,
 * the answer is kept by region id and announced with WeatherGeneralInfoReadyEvent.
 */
public enum RegionWeatherHelper {
    INSTANCE;

    private Activity activity;
    private final Map<Integer, RegionWeatherInfo> infos = new HashMap<>();
    /** Regions asked for, oldest first; the service answers in turn. */
    private final List<Integer> pending = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DKWeatherService.ACTION_getGeneralInfoFromGeoLocation.equals(intent.getAction()) || pending.isEmpty()) {
                return;
            }
            int regionId = pending.remove(0);
            String json = intent.getStringExtra("json");
            if (json == null) {
                // The service reported an error (the "message" extra): no weather is known for the region's place,
                // and none is on its way.
                infos.remove(regionId);
                EventBus.INSTANCE.post(new WeatherGeneralInfoReadyEvent());
                return;
            }
            try {
                infos.put(regionId, RegionWeatherInfo.parse(json, intent.getStringExtra("cityName")));
                EventBus.INSTANCE.post(new WeatherGeneralInfoReadyEvent());
            } catch (JSONException e) {
                ErrorLogger.log(e);
                infos.remove(regionId);
                EventBus.INSTANCE.post(new WeatherGeneralInfoReadyEvent());
            }
        }
    };

    public void attach(Activity activity) {
        if (this.activity == activity) {
            return;
        }
        if (this.activity != null) {
            detach(this.activity);
        }
        this.activity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, DKWeatherService.makeUpdateIntenFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, DKWeatherService.makeUpdateIntenFilter());
        }
    }

    public void detach(Activity activity) {
        if (this.activity == activity) {
            activity.unregisterReceiver(receiver);
            this.activity = null;
            pending.clear();
        }
    }

    /** Asks for the weather at a region's place, once at a time per region; the answer comes as WeatherGeneralInfoReadyEvent. */
    public void request(int regionId, Location location) {
        if (activity == null || location == null || pending.contains(regionId)) {
            return;
        }
        pending.add(regionId);
        SmartHomeUI.getWeatherService().getWeatherGeneralInfoFromGeoLocation(location);
    }

    /** The last weather known for the region, or null. */
    public RegionWeatherInfo getWeatherInfo(int regionId) {
        return infos.get(regionId);
    }

    /** Whether a request for the region's weather is on its way. */
    public boolean isRequested(int regionId) {
        return pending.contains(regionId);
    }

    /** A logout: the weather known is forgotten (the shared devices' region -1 is at the phone's next place). */
    public void clear() {
        infos.clear();
    }

    /** Current conditions and the coming days at one place. */
    public static class RegionWeatherInfo {
        private String city;
        private String icon;
        private double temperatureC;
        private double temperatureF;
        private final List<ForecastInfo> forecasts = new ArrayList<>();

        /** The service's general information (current_observation and forecast.simpleforecast). */
        static RegionWeatherInfo parse(String json, String cityName) throws JSONException {
            JSONObject root = new JSONObject(json);
            JSONObject now = root.getJSONObject("current_observation");
            RegionWeatherInfo info = new RegionWeatherInfo();
            info.city = cityName != null ? cityName : now.getJSONObject("display_location").optString("city");
            info.icon = now.optString("icon");
            info.temperatureC = now.optDouble("temp_c");
            info.temperatureF = now.optDouble("temp_f");
            JSONObject forecast = root.optJSONObject("forecast");
            JSONArray days = forecast == null ? null : forecast.getJSONObject("simpleforecast").getJSONArray("forecastday");
            for (int i = 0; days != null && i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                ForecastInfo f = new ForecastInfo();
                f.period = day.optInt("period");
                f.high_c = day.getJSONObject("high").optDouble("celsius");
                f.high_f = day.getJSONObject("high").optDouble("fahrenheit");
                f.low_c = day.getJSONObject("low").optDouble("celsius");
                f.low_f = day.getJSONObject("low").optDouble("fahrenheit");
                f.icon = day.optString("icon");
                f.pop = day.optInt("pop");
                info.forecasts.add(f);
            }
            return info;
        }

        public String getCity() {
            return city;
        }

        public String getIcon() {
            return icon;
        }

        public double getTemperatureC() {
            return temperatureC;
        }

        public double getTemperatureF() {
            return temperatureF;
        }

        public List<ForecastInfo> getForecasts() {
            return forecasts;
        }

        /** One day of the forecast. */
        public static class ForecastInfo {
            private int period;
            private double high_c, low_c, high_f, low_f;
            private String icon;
            private int pop;

            public int getPeriod() {
                return period;
            }

            public double getHigh_c() {
                return high_c;
            }

            public double getLow_c() {
                return low_c;
            }

            public double getHigh_f() {
                return high_f;
            }

            public double getLow_f() {
                return low_f;
            }

            public String getIcon() {
                return icon;
            }

            public int getPop() {
                return pop;
            }
        }
    }
}
