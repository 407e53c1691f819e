package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLight.Setting.RGBLightSetting;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLight.Setting.RGBLightSetting_ViewBinding;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** After login MAIN shows the account's regions and their device cards, and a card's switch reaches the device. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Test
    public void loginShowsTheHomeWhosePlugCardSwitchesThePlugAndAnotherRegionsCards() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = app.logIntoSeededHome("dashboard@example.com");
        String screen = app.screenText();
        assertTrue(screen, screen.contains("[tv_region_name] Home") && screen.contains("[tvTabPlugName] Desk plug")
                && screen.contains("[tv_light_name] Hall light"));

        app.step("tap ivOnOffSwitch");
        await(() -> home.homeGateway.status(home.plug).startsWith("1|"));

        app.step("tap rl_region_home_icon");
        app.step("wait 1");
        app.step("tap Office");
        app.step("wait 3");
        screen = app.screenText();
        assertTrue(screen, screen.contains("[tv_region_name] Office") && screen.contains("[tvTabPlugName] Kettle")
                && screen.contains("[tv_door_name] Front door") && !screen.contains("Desk plug"));

        // Back on MAIN asks to log out, and logging out brings back the login screen.
        app.step("back");
        app.step("tap button1");
        app.step("wait 2");
        assertEquals(Collections.singletonList("LOGIN"), app.screens());
    }

    /** A person's RGB light goes to 35 %, then to 83 % (as its gateway reports): its card on MAIN shows each. */
    @Test
    public void anRgbLightsCardShowsItsPercentAfterEachChange() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = app.logIntoSeededHome("rgbcard@example.com");
        String rgb = home.homeGatewayMac.substring(0, 12) + "05:01";
        home.homeGateway.pair(rgb, DKPeripheralType.RGB_LIGHT.getValue(), "Sofa light", "1|35|255|255|255|0");
        await(() -> app.screenText().contains("[tv_light_name] Sofa light\n[tv_light_percent] 35 %\n"));
        // the device list refreshes its pairing started are over before the light changes, as with a person
        app.step("wait 3");
        home.homeGateway.trip(rgb, "1|83|255|255|255|0");
        await(() -> app.screenText().contains("[tv_light_name] Sofa light\n[tv_light_percent] 83 %\n"));
    }

    /** One tap on the cancel view of an RGB light's settings goes back once, as the Back key does. */
    @Test
    public void anRgbLightsSettingsCancelTappedOnceGoesBackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.rgb_setting);
        int[] backs = {0};
        new RGBLightSetting_ViewBinding(new RGBLightSetting() {
            @Override
            protected void pressBack() {
                backs[0]++;
            }
        }, activity.getWindow().getDecorView());
        activity.findViewById(R.id.normal_tv_cancel).performClick();
        // the tap's debounce ends on the main looper; later taps in this JVM need it ended
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backs[0]);
    }

    /** A bulb its gateway reports at 45 % is switched off and on again from its card: it comes back at 45 %. */
    @Test
    public void aBulbSwitchedOffAndOnAgainFromItsCardComesBackAtItsLevel() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = app.logIntoSeededHome("bulbcard@example.com");
        home.homeGateway.trip(home.bulb, "45");
        app.step("wait 3");
        app.step("tap sw_light_switch");
        app.step("wait 4");
        assertEquals("0", home.homeGateway.status(home.bulb));
        app.step("tap sw_light_switch");
        app.step("wait 4");
        assertEquals("45", home.homeGateway.status(home.bulb));
    }
}
