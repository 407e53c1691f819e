/*
 * Drives the thermostat scheduling screen end to end through the app driver. Each test signs a
 * user in and has the seeded home gateway pair a thermostat with a starting status string. It then
 * opens the screen through the navigator with that thermostat's peripheral id and taps and picks
 * on the screen's views by id. The first test checks that an out-of-order pair disables saving and
 * leaves the gateway's status untouched, and that a valid pair reaches it. The second test shows
 * the stored set-points in Fahrenheit.
 */
package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The thermostat's scheduling screen refuses a high set-point that is not above the low one and saves one that is. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatSchedulingScreenTest {

    @Test
    public void aHighSetPointNotAboveTheLowOneCannotBeSavedAndAValidPairIsSentToTheThermostat() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        SmartHomeAPI api = DKCentralController.getInstance();
        List<String> results = new CopyOnWriteArrayList<>();
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName("Ann").setLastName("Tester").setEmail("thermostat-screen@example.com")
                .setPassword("Strong-pass-123").build(), new DKCreateNewUserListener() {
            @Override
            public void onSuccess(DKUserInfo userInfo) {
                results.add("registered");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
        // Login runs only after the account exists; a failed registration adds "failed <code>"
        // instead, so this wait never sees "registered".
        await(() -> results.contains("registered"));
        api.loginUserByEmail("thermostat-screen@example.com", "Strong-pass-123", new DKLoginUserListener() {
            @Override
            public void onSuccess(int code, DKUserInfo userInfo, String version) {
                results.add("login");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
        await(() -> results.contains("login"));
        HomeSeed home = HomeSeed.seed();
        // For a colon-separated address, the first 12 characters keep the gateway's first four
        // octets and the trailing colon. "04:01" then gives the thermostat a sibling address, and
        // the other test uses "04:02" so the two differ.
        String thermostat = home.homeGatewayMac.substring(0, 12) + "04:01";
        home.homeGateway.pair(thermostat, DKPeripheralType.THERMOSTAT.getValue(), "Radiator", "7|20.0|24.0|18.0|0");
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(thermostat) != null);

        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), DKDeviceManager.getInstance().getPeripheralByMacAddress(thermostat).getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.THERMOSTAT_SCHEDULING, bundle, ScreenNavigator.TransitionType.NON);
        // Lets the navigator's screen change run on the main looper before the screen list is
        // read.
        app.settle(500);
        assertTrue(app.screens().contains("THERMOSTAT_SCHEDULING"));

        // high 20 °C over low 26 °C: refused
        app.step("tap tv_thermostat_high_temp");
        app.step("pick np_thermostat_high_temp 20.0°C");
        app.step("tap tv_thermostat_low_temp");
        app.step("pick np_thermostat_low_temp 26.0°C");
        // The picker still shows the refused high value; the refusal lies only in the disabled
        // save control below.
        assertEquals("20.0°C", ((android.widget.TextView) app.find("tv_thermostat_high_temp")).getText().toString());
        assertFalse(app.find("tv_save_schedule").isEnabled());
        app.step("tap tv_save_schedule");
        // An unchanged status shows that tapping the disabled save sent nothing to the thermostat.
        assertEquals("7|20.0|24.0|18.0|0", home.homeGateway.status(thermostat));

        // high 26 °C over low 20 °C: saved, with the schedule switched on
        app.step("pick np_thermostat_high_temp 26.0°C");
        app.step("pick np_thermostat_low_temp 20.0°C");
        assertTrue(app.find("tv_save_schedule").isEnabled());
        app.step("tap tv_save_schedule");
        // The save goes out through the gateway asynchronously, so its status is polled rather
        // than asserted at once.
        await(() -> "11|20.0|26.0|20.0|1".equals(home.homeGateway.status(thermostat)));
    }

    @Test
    public void inFahrenheitTheStoredSetPointsShowTheirOwnEntries() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = ScheduleJobsTest.logIn("thermostat-fahrenheit@example.com");
        String thermostat = home.homeGatewayMac.substring(0, 12) + "04:02";
        home.homeGateway.pair(thermostat, DKPeripheralType.THERMOSTAT.getValue(), "Radiator", "7|20.0|24.0|18.0|0");
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(thermostat) != null);
        // The unit is set before the screen opens, so the screen formats its set-points in
        // Fahrenheit from the start.
        HomeSettings.INSTANCE.setTemperatureUnit(TemperatureType.FAHRENHEIT);
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), DKDeviceManager.getInstance().getPeripheralByMacAddress(thermostat).getPeripheralId());
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.THERMOSTAT_SCHEDULING, bundle, ScreenNavigator.TransitionType.NON);
            app.settle(500);
            // 18.0 °C is 64.5 °F and 24.0 °C is 75.0 °F in the thermostat's table
            assertEquals("64.5°F", ((android.widget.TextView) app.find("tv_thermostat_low_temp")).getText().toString());
            assertEquals("75.0°F", ((android.widget.TextView) app.find("tv_thermostat_high_temp")).getText().toString());
        } finally {
            // HomeSettings is a shared singleton, so Celsius is restored even when an assertion
            // fails; otherwise later tests would see Fahrenheit.
            HomeSettings.INSTANCE.setTemperatureUnit(TemperatureType.CELSIUS);
        }
    }
}
