package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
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
import com.velrobex.smarthome.ui.Helper.RegionWeatherHelper;

import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.HomeSettings;
import unnamed.ScreenNavigator;
import unnamed.ScreenNavigator.Screen;

/** J20/J30: the air-quality settings, the weather cube's settings and the home's weather, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentJobsTest {

    private static final String PASSWORD = "Strong-pass-123";
    private static int users;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Test
    public void pm25StandardChosenShownAndItsHealthBandsFollow() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = login();
        DKPeripheralInfo detector = pair(home, "05:01", DKPeripheralType.AIR_DETECTOR, "Living air", "80|500");

        show(app, Screen.AIRQUALITY_SETTING, detector.getPeripheralId());
        assertEquals("Taiwan (µg/m³)", text(app, "tvPM25Standard"));
        app.step("tap llPM25StandardPanel");
        app.step("tap llStandardUS");
        app.step("tap tv_save");
        app.print();
        assertEquals(HomeSettings.Region.US, HomeSettings.INSTANCE.getRegion(detector.getMacAddress()));
        assertTrue(app.screens().contains(Screen.AIRQUALITY_SETTING.name()));
        assertEquals("United States (µg/m³)", text(app, "tvPM25Standard"));

        app.step("tap llPM25InfoPanel");
        app.print();
        assertEquals("PM2.5 health info", text(app, "tvHealthInfoTitle"));
        assertEquals("0 - 50", text(app, "tvPM25NormalRange"));
        assertEquals("101 - 150", text(app, "tvPM25ModerateRange"));
        assertEquals("≧ 151", text(app, "tvPM25SeriousRange"));
        app.step("tap ibBack");
        app.step("tap llVOCsInfoPanel");
        assertEquals("VOCs health info", text(app, "tvHealthInfoTitle"));
        assertFalse(app.screenText().contains("tvPM25NormalRange"));
    }

    @Test
    public void weatherCubeNotificationsAndHistorySetFromItsSettings() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = login();
        DKPeripheralInfo cube = pair(home, "05:02", DKPeripheralType.WEATHER, "Balcony cube", "24.5|55.0|1013.0");
        int id = cube.getPeripheralId();

        show(app, Screen.WEATHER_SETTING, id);
        assertEquals("Back", text(app, "tv_cancel"));
        app.step("tap sw_weather_cube_update_history");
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
        assertEquals(30f, threshold(id, DKScheduleJobUniqueID.WEATHER_CUBE_TEMPERATURE_GREATER_THAN_NOTIFY), 0.01);
        assertEquals(40f, threshold(id, DKScheduleJobUniqueID.WEATHER_CUBE_HUMIDITY_LESS_THAN_NOTIFY), 0.01);

        // shown again from the saved jobs; switching temperature off cancels its job
        app.step("back");
        show(app, Screen.WEATHER_SETTING, id);
        assertEquals("Above 30°C", text(app, "tv_weather_temp_value"));
        assertEquals("Below 40%", text(app, "tv_weather_hum_value"));
        app.step("tap sw_weather_cube_temp_detection");
        await(() -> !HomeDataLoader.INSTANCE.hasTemperatureGreaterThanNotify(id));
        assertTrue(HomeDataLoader.INSTANCE.hasHumidityLessThanNotify(id));
    }

    @Test
    public void regionWeatherAndAirQualityByPositionAndAnUnknownCityEndsInTheServiceError() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        login();
        List<Intent> answers = new CopyOnWriteArrayList<>();
        app.activity().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, DKWeatherService.makeUpdateIntenFilter(), Context.RECEIVER_NOT_EXPORTED);
        RegionWeatherHelper.INSTANCE.attach(app.activity());
        RegionWeatherHelper.INSTANCE.request(1001, place(25.04, 121.56));
        await(() -> RegionWeatherHelper.INSTANCE.getWeatherInfo(1001) != null);
        RegionWeatherHelper.INSTANCE.request(1002, place(39.90, 116.40));
        await(() -> RegionWeatherHelper.INSTANCE.getWeatherInfo(1002) != null);
        RegionWeatherHelper.RegionWeatherInfo taipei = RegionWeatherHelper.INSTANCE.getWeatherInfo(1001);
        RegionWeatherHelper.RegionWeatherInfo beijing = RegionWeatherHelper.INSTANCE.getWeatherInfo(1002);
        assertNotEquals(taipei.getCity(), beijing.getCity());
        assertNotEquals(taipei.getTemperatureC(), beijing.getTemperatureC(), 0.01);
        assertFalse(taipei.getForecasts().isEmpty());
        // PM2.5 is asked for in China only
        assertEquals(2, answers.size());
        assertEquals(DKWeatherService.DK_SERVICE_STATUS_AIRQUALITY_RESPONSE_ERROR, answers.get(0).getStringExtra("airquality"));
        assertTrue(answers.get(1).getStringExtra("airquality").contains("pm2_5"));

        SmartHomeUI.getWeatherService().getWeatherGeneralInfoWithCityID("00000.9.99999");
        await(() -> answers.size() == 3);
        assertEquals(DKWeatherService.ACTION_getGeneralInfoWithCityId, answers.get(2).getAction());
        assertEquals(DKWeatherService.DK_SERVICE_STATUS_GENERAL_RESPONSE_ERROR, answers.get(2).getStringExtra("message"));
    }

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
        String mac = home.homeGatewayMac.substring(0, 12) + suffix;
        home.homeGateway.pair(mac, type.getValue(), name, status);
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(mac) != null);
        return DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
    }

    private static void show(AppDriver app, Screen screen, int peripheralId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        app.activity().runOnUiThread(() ->
                ScreenNavigator.INSTANCE.showScreen(screen, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT));
        app.settle(500);
        app.print();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static float threshold(int peripheralId, DKScheduleJobUniqueID uniqueId) throws Exception {
        return ((DKWeatherDetectScheduleInfo) HomeDataLoader.INSTANCE.getScheduleJob(peripheralId, uniqueId)).getThreshold();
    }

    private static Location place(double lat, double lon) {
        Location l = new Location("test");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }
}
