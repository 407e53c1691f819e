package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** J05: after login MAIN shows the account's regions and their device cards, and a card's switch reaches the device. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Test
    public void loginShowsTheHomeWhosePlugCardSwitchesThePlugAndAnotherRegionsCards() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        String email = "dashboard@example.com";
        app.step("tap Sign up");
        for (String field : new String[] {"et_firstName Ann", "et_lastName Tester", "et_email " + email,
                "et_email2 " + email, "et_password Strong-pass-123", "et_password2 Strong-pass-123"}) {
            app.step("type " + field);
        }
        app.step("tap cb_agreeLicense");
        app.step("tap tv_signUpConfirm");
        app.step("wait 6");
        // a new account has no gateway yet
        assertEquals(Collections.singletonList("ADDGATEWAY_NOGATEWAY"), app.screens());
        app.step("tap Log out");
        app.step("wait 3");

        HomeSeed home = HomeSeed.seed(email);
        app.step("type et_login_email " + email);
        app.step("type et_login_password Strong-pass-123");
        app.step("tap tv_login_confirm");
        app.step("wait 8");
        assertEquals(Collections.singletonList("MAIN"), app.screens());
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
}
