/*
 * These tests cover the weather cube's settings screen and the weather shown on a region's card on
 * MAIN. For the cube tests, login() creates and logs in a user directly through the SDK and seeds
 * a home, pair() adds a cube through the seeded gateway, and show() opens WEATHER_SETTING for it.
 * Saved jobs are then read back through HomeDataLoader. The region tests sign up through AppDriver
 * and change a region's place with the cloud's own calls, as another phone of the user would. They
 * collect the weather service's broadcasts with a receiver registered before login.
 */
package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.info.DKWeatherDetectScheduleInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.velrobex.DKWeatherService.DKWeatherService;

import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.HomeSettings;
import unnamed.ScreenNavigator;
import unnamed.ScreenNavigator.Screen;

/** The weather cube's settings and the home's weather, against the stand-ins (the air-quality card: CardsOffMainTest). */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentJobsTest {

    /**
     * One password is shared by every account that login() creates.
     */
    private static final String PASSWORD = "Strong-pass-123";
    /**
     * A static counter gives each login() call in this JVM a new address: env1@, env2@ and so on.
     */
    private static int users;
    /**
     * The SDK listener callbacks append to this list while await reads it; a copy-on-write list
     * lets both happen at once.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Test
    public void weatherCubeNotificationsAndHistorySetFromItsSettings() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = login();
        // The status string gives the cube its first readings as the gateway reports them.
        DKPeripheralInfo cube = pair(home, "05:02", DKPeripheralType.WEATHER, "Balcony cube", "24.5|55.0|1013.0");
        int id = cube.getPeripheralId();

        show(app, Screen.WEATHER_SETTING, id);
        // On this screen the cancel view reads "Back".
        assertEquals("Back", text(app, "tv_cancel"));
        app.step("tap sw_weather_cube_update_history");
        // The history switch is saved as soon as it is tapped; no tv_save is needed for it.
        await(() -> HomeDataLoader.INSTANCE.isUpdateHistoryOn(id));

        // temperature above 30 °C and humidity below 40 %, saved together
        app.step("tap sw_weather_cube_temp_detection");
        app.step("pick np_temp_value_picker 30°C");
        app.step("tap sw_weather_cube_hum_detection");
        app.step("pick np_hum_value_picker 40%");
        ((android.widget.NumberPicker) app.find("np_hum_condition_picker")).setValue(1);
        app.step("tap tv_save");
        await(() -> HomeDataLoader.INSTANCE.hasTemperatureGreaterThanNotify(id) && HomeDataLoader.INSTANCE.hasHumidityLessThanNotify(id));
        app.settle(500);
        app.print();
        // threshold() reads the saved job's threshold in Celsius, compared within 0.01.
        assertEquals(30f, threshold(id, DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY), 0.01);
        assertEquals(40f, threshold(id, DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY), 0.01);

        // shown again from the saved jobs; switching temperature off cancels its job
        app.step("back");
        // The screen is opened anew, so its labels come from the saved jobs rather than from the
        // pickers' state.
        show(app, Screen.WEATHER_SETTING, id);
        assertEquals("Above 30°C", text(app, "tv_weather_temp_value"));
        assertEquals("Below 40%", text(app, "tv_weather_hum_value"));
        // Switching temperature off cancels only its own job; the humidity job stays in place.
        app.step("tap sw_weather_cube_temp_detection");
        await(() -> !HomeDataLoader.INSTANCE.hasTemperatureGreaterThanNotify(id));
        assertTrue(HomeDataLoader.INSTANCE.hasHumidityLessThanNotify(id));
    }

    @Test
    public void fahrenheitThresholdIsSentInCelsiusAndComesBackAsPicked() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = login();
        DKPeripheralInfo cube = pair(home, "05:03", DKPeripheralType.WEATHER, "Attic cube", "24.5|55.0|1013.0");
        int id = cube.getPeripheralId();
        // The unit is set before the screen opens, so the picker offers Fahrenheit values.
        HomeSettings.INSTANCE.setTemperatureUnit(TemperatureType.FAHRENHEIT);
        try {
            show(app, Screen.WEATHER_SETTING, id);
            app.step("tap sw_weather_cube_temp_detection");
            app.step("pick np_temp_value_picker 83°F");
            app.step("tap tv_save");
            await(() -> HomeDataLoader.INSTANCE.hasTemperatureGreaterThanNotify(id));
            app.settle(500);
            // (83 - 32) * 5 / 9 = 28.33 °C, to one decimal
            assertEquals(28.3f, threshold(id, DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY), 0.01);
            app.step("back");
            show(app, Screen.WEATHER_SETTING, id);
            // 28.3 °C converts back to 28.3 × 9 / 5 + 32 = 82.94, which is shown as 83°F, the
            // value that was picked.
            assertEquals("Above 83°F", text(app, "tv_weather_temp_value"));
        } finally {
            // HomeSettings is a singleton, so Celsius is restored even when an assertion fails.
            HomeSettings.INSTANCE.setTemperatureUnit(TemperatureType.CELSIUS);
        }
    }

    @Test
    public void regionCardShowsTheWeatherAtTheRegionsPlaceAndNoneForAPlaceTheHostDoesNotKnow() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        String email = "env-region@example.com";
        // The account exists and is logged out before its home is seeded, so the first login below
        // loads the seeded regions.
        app.signUpAndLogOut(email);
        HomeSeed.seed(email);
        // another phone of the user puts the Office in Beijing
        moveRegion(email, HomeSeed.OFFICE, 39.90, 116.40);
        List<Intent> answers = new CopyOnWriteArrayList<>();
        // The receiver is registered before login, so it catches the replies to the first weather
        // load.
        app.activity().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, DKWeatherService.makeUpdateIntenFilter(), Context.RECEIVER_NOT_EXPORTED);
        app.logIn(email);
        String screen = app.screenText();
        // The Home region keeps its seeded place in Taipei; only the Office was moved.
        assertTrue(screen, screen.contains("[tv_region_name] Home\n[tv_city_name] Taipei")
                && screen.contains("[tv_temperature] 24°") && screen.contains("[tv_temp_high] 27°"));
        // PM2.5 is asked for in China only
        assertEquals(DKWeatherService.DK_SERVICE_STATUS_AIRQUALITY_RESPONSE_ERROR, answers.get(answers.size() - 1).getStringExtra("airquality"));

        app.step("tap rl_region_home_icon");
        app.step("wait 1");
        app.step("tap Office");
        app.step("wait 5");
        screen = app.screenText();
        assertTrue(screen, screen.contains("[tv_region_name] Office\n[tv_city_name] Beijing")
                && screen.contains("[tv_temperature] 12°") && screen.contains("[tv_temp_high] 13°"));
        // With the Office in Beijing, the last answer's airquality extra carries a pm2_5 value.
        assertTrue(answers.get(answers.size() - 1).getStringExtra("airquality").contains("pm2_5"));

        // the Office moved far from every city the weather host knows: the service's own error, no weather
        int before = answers.size();
        // The region is moved far away while the Office is shown; the app asks for the weather
        // again without any step.
        moveRegion(email, HomeSeed.OFFICE, -45.0, -150.0);
        // This waits for at least one broadcast newer than the ones counted in before.
        await(() -> answers.size() > before);
        app.step("wait 2");
        assertEquals(DKWeatherService.DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR, answers.get(answers.size() - 1).getStringExtra("message"));
        screen = app.screenText();
        // The card drops the old Beijing weather and shows no loading text either.
        assertTrue(screen, screen.contains("[tv_region_name] Office") && !screen.contains("[tv_temperature]") && !screen.contains("Beijing")
                && !screen.contains("Loading the weather"));
    }

    @Test
    public void sharedDevicesCardNamesThePlaceOfItsWeatherAfterTheGuestLogsInElsewhere() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        String host = "env-host@example.com", guest = "env-guest@example.com";
        app.signUpAndLogOut(host);
        app.signUpAndLogOut(guest);
        // The host's home is seeded, and its plug is shared with the guest, so the guest sees a
        // Shared with me region.
        app.step("seed " + host);
        app.step("share " + guest + " " + app.home().plug);
        // the guest logs in at Taipei, out, and in again in Berlin
        app.logIn(guest);
        assertTrue(app.screenText(), app.screenText().contains("[tv_city_name] Taipei\n"));
        // endSession runs on the UI thread and ends the guest's session without any screen steps.
        app.activity().runOnUiThread(unnamed.SessionManager.INSTANCE::endSession);
        app.step("wait 3");
        // The phone's location is set to Berlin before the second login, and the shared region's
        // weather follows it.
        app.step("location 52.5200 13.4050");
        app.logIn(guest);
        String screen = app.screenText();
        assertTrue(screen, screen.contains("[tv_region_name] Shared with me\n[tv_city_name] Berlin") && screen.contains("[tv_temperature] 9°"));
    }

    /** Another phone of the user gives a region another place (what the cloud's EditRegionInfo takes). */
    private static void moveRegion(String email, String name, double lat, double lon) {
        // Lists all the user's regions through the cloud, then sends EditRegionInfo with the
        // ObjectID and the new GeoLoc of every region whose RegionName equals name. If several
        // regions share the name, each is moved; if none matches, nothing is sent.
        stubs.cloud.CloudStub.Handle cloud = stubs.cloud.CloudStub.running();
        for (com.google.gson.JsonElement r : cloud.callAs(email, "GetAllRegionByUser", new com.google.gson.JsonObject())
                .getAsJsonArray("results")) {
            if (name.equals(r.getAsJsonObject().get("RegionName").getAsString())) {
                com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                body.add("ObjectID", r.getAsJsonObject().get("ObjectID"));
                com.google.gson.JsonObject at = new com.google.gson.JsonObject();
                at.addProperty("Latitude", lat);
                at.addProperty("Longitude", lon);
                body.add("GeoLoc", at);
                cloud.callAs(email, "EditRegionInfo", body);
            }
        }
    }

    /**
     * Registers a new account, then logs it in, awaiting each listener's success entry in results,
     * and finally seeds a home for the logged-in user. A failure callback adds its code instead,
     * so the awaited entry never appears.
     */
    private HomeSeed login() throws Exception {
        SmartHomeAPI api = DKCentralController.getInstance();
        String email = "env" + (++users) + "@example.com";
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName("Eve").setLastName("Tester")
                .setEmail(email).setPassword(PASSWORD).build(), new DKCreateNewUserListener() {
            @Override
            public void onSuccess(DKUserInfo userInfo) {
                results.add("registered");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("register failed " + code);
            }
        });
        await(() -> results.contains("registered"));
        api.loginUserByEmail(email, PASSWORD, new DKLoginUserListener() {
            @Override
            public void onSuccess(int code, DKUserInfo userInfo, String version) {
                results.add("login");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("login failed " + code);
            }
        });
        await(() -> results.contains("login"));
        return HomeSeed.seed();
    }

    private static DKPeripheralInfo pair(HomeSeed home, String suffix, DKPeripheralType type, String name, String status)
            throws Exception {
        // Keeps the first 12 characters of the gateway's MAC and appends the suffix, so each cube
        // gets its own MAC on that gateway.
        String mac = home.homeGatewayMac.substring(0, 12) + suffix;
        home.homeGateway.pair(mac, type.getValue(), name, status);
        // Returns the SDK's own record once the pairing has reached it; the cube's peripheral id
        // comes from there.
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(mac) != null);
        return DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
    }

    /**
     * Passes the peripheral id under the name of the PERIPHERAL_ID key and opens the screen on the
     * UI thread. settle(500) lets the slide-in finish before the screen is printed or read.
     */
    private static void show(AppDriver app, Screen screen, int peripheralId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        app.activity().runOnUiThread(() ->
                ScreenNavigator.INSTANCE.showScreen(screen, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT));
        app.settle(500);
        app.print();
    }

    private static String text(AppDriver app, String id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) app.find(id)).getText().toString();
    }

    private static float threshold(int peripheralId, DKScheduleJobUniqueID uniqueId) throws Exception {
        // The cast assumes the job saved under this id is a weather-detect job, which holds for
        // the two WEATHER_CUBE unique ids used here.
        return ((DKWeatherDetectScheduleInfo) HomeDataLoader.INSTANCE.getScheduleJob(peripheralId, uniqueId)).getThreshold();
    }
}
