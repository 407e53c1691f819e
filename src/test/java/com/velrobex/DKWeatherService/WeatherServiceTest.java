/*
 * Robolectric test of DKWeatherService's location lookup from start to finish. Before each test
 * StandIns is started and its weather handle kept. The test registers for the service's update
 * broadcasts, asks for weather at a coordinate, and steps the main looper until a broadcast and a
 * stored record appear. It then checks the broadcast's city, conditions and air-quality extras,
 * and the time-zone record written back.
 */
package com.velrobex.DKWeatherService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import com.velrobex.smarthome.start.StandIns;

import stubs.weather.WeatherStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherServiceTest {

    private WeatherStub.Handle stub;

    @Before
    public void startStub() {
        StandIns.start();
        stub = StandIns.weather();
    }

    /** A position near Shanghai: geolookup finds the city, its conditions and its PM2.5 record come back in one broadcast. */
    @Test
    public void positionGivesNearestCityWithConditionsAndAirQuality() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new CopyOnWriteArrayList<Intent>();
        // Registered before the request so no broadcast sent during the lookup is missed; the list
        // is copy-on-write, so the receiver can add while waitFor reads.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, DKWeatherService.makeUpdateIntenFilter(), Context.RECEIVER_NOT_EXPORTED);

        DKWeatherService service = new DKWeatherService(context, Activity.class);
        service.ApplicationDidFinishLaunchingInit();
        Location location = new Location("test");
        location.setLatitude(31.1);
        location.setLongitude(121.3);
        service.getWeatherGeneralInfoFromGeoLocation(location);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !received.isEmpty();
            }
        });
        // Only the first broadcast is checked, and its action must be the geolocation one.
        Intent intent = received.get(0);
        assertEquals(DKWeatherService.ACTION_getGeneralInfoFromGeoLocation, intent.getAction());
        assertEquals("00000.1.58362", intent.getStringExtra("ZMW"));
        assertEquals("Shanghai", intent.getStringExtra("cityName"));
        JSONObject json = new JSONObject(intent.getStringExtra("json"));
        assertEquals("CN", json.getJSONObject("current_observation").getJSONObject("display_location").getString("country_iso3166"));
        // The airquality extra is a JSON array; only its first entry is checked.
        JSONObject aqi = new JSONArray(intent.getStringExtra("airquality")).getJSONObject(0);
        assertEquals("上海", aqi.getString("area"));
        assertEquals(82, aqi.getInt("aqi"));

        // The lookup also stored the city's time zone offset in the Parse class AdvanceData.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !stub.parseObjects("AdvanceData").isEmpty();
            }
        });
        // Only the first stored record is read, and its cityId must equal the ZMW of the
        // broadcast.
        JsonObject row = stub.parseObjects("AdvanceData").get(0);
        assertEquals("00000.1.58362", row.get("cityId").getAsString());
        assertEquals("EN", row.get("Lang").getAsString());
        assertEquals(8, row.get("TimeZone").getAsInt());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 seconds. The condition is checked before each wait, so one already
        // true returns without idling. Each pass runs pending main-looper work, which delivers
        // queued broadcasts, then sleeps 20 ms so background work can move on.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
