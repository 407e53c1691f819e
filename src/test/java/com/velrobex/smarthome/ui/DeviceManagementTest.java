/*
 * These tests log into a seeded home on a fixed 360 by 640 dp mdpi screen and drive device
 * management with text steps. Each result is checked on two sides: in the SDK's device manager and
 * in what the seeded home gateway recorded. The first test renames the region, the gateway and the
 * plug, blinks two devices and removes the bulb. The second takes the plug's security key away and
 * restores it by typing its PIN on the reset screen. Conditions the app reaches asynchronously are
 * checked with await.
 */
package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.PeripheralMode;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Device management (rename region, gateway and device, blink them, remove a device) and a device's PIN code reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DeviceManagementTest {

    @Test
    public void regionGatewayAndDeviceAreRenamedAndARemovedDeviceIsGone() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = app.logIntoSeededHome("manage@example.com");
        IDeviceManager devices = DKDeviceManager.getInstance();
        app.step("tap Settings");
        app.step("tap tv_setting_device_management");
        // The region row is tapped by its label exactly as shown, count included.
        app.step("tap Home (3)");
        assertEquals(Collections.singletonList("DEVICEMANAGEMENT_DETAILS"), app.screens());

        app.step("tap iv_room_rename");
        app.step("type et_region_name Flat");
        // button1 is the Android dialog's positive button, which confirms the new region name.
        app.step("tap button1");
        await(() -> app.screenText().contains("[tv_room_name] Flat"));

        app.step("tap Home gateway");
        app.step("tap group_blink");
        // kept() maps the fields the gateway stored for itself, so blinks "1" means one blink
        // request reached it.
        await(() -> "1".equals(home.homeGateway.kept().get("blinks")));
        app.step("wait 2");
        app.step("tap group_rename");
        app.step("type et_rename Hall hub");
        app.step("tap button1");
        // The gateway's rename is read back from the SDK's record, looked up by its MAC.
        await(() -> "Hall hub".equals(devices.getGatewayByMacAddress(home.homeGatewayMac).getName()));

        app.step("tap Desk plug");
        app.step("tap blink");
        // kept(plug) reads what the gateway stored for that one peripheral rather than for itself.
        await(() -> "1".equals(home.homeGateway.kept(home.plug).get("blinks")));
        app.step("wait 2");
        // an empty name is refused before anything is sent
        app.step("tap rename");
        // Only blank text follows the field id, so the name entered is empty.
        app.step("type content  ");
        app.step("tap button1");
        assertTrue(app.screenText().contains("Please enter a name for the device."));
        // Dismisses the warning dialog so that rename can be opened again.
        app.step("tap button1");
        app.step("tap rename");
        app.step("type content Lamp plug");
        app.step("tap button1");
        await(() -> "Lamp plug".equals(devices.getPeripheralByMacAddress(home.plug).getPeripheralName()));
        // the gateway is told the new name too
        await(() -> "Lamp plug".equals(home.homeGateway.kept(home.plug).get("name")));

        app.step("tap Hall light");
        app.step("tap remove");
        app.step("tap button1");
        // Removal is checked on both sides: the SDK no longer knows the MAC, and the gateway keeps
        // no status for it.
        await(() -> devices.getPeripheralByMacAddress(home.bulb) == null);
        assertNull(home.homeGateway.status(home.bulb));
        app.step("wait 3");
        String screen = app.screenText();
        // After the list refreshes, the plug stays under its new name, the bulb is gone and the
        // peripheral count reads 1.
        assertTrue(screen, screen.contains("Lamp plug") && !screen.contains("Hall light") && screen.contains("[tv_peripheral_amount] 1"));
    }

    @Test
    public void aDeviceWithoutItsKeyTakesItsOwnPinCodeOnly() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = app.logIntoSeededHome("pin@example.com");
        // the seeded Desk plug (PIN 111111) was reset on the device: it lost its security key
        home.homeGateway.loseSecurityKey(home.plug);
        // The SDK must report the plug in NO_SECURITY mode before the cards are rebuilt, or they
        // would still show its normal controls.
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(home.plug).getPeripheralMode() == PeripheralMode.NO_SECURITY);
        // the cards are built anew when the region is shown again
        for (String region : new String[] {"Office", "Home"}) {
            app.step("tap rl_region_home_icon");
            app.step("wait 1");
            app.step("tap " + region);
            app.step("wait 2");
        }

        // This control appears only on the card of a device in no-security mode.
        app.step("tap tv_forbidden_mode_reset_pin");
        assertEquals(Collections.singletonList("RESET_PINCODE"), app.screens());
        // Five digits fill five fields and leave the sixth empty, which fails the length check.
        pin(app, "12345");
        assertTrue(app.screenText().contains("[tv_pincode_result] The PIN code has 6 digits."));
        // Six digits that are not the seeded 111111 are sent and refused by the device.
        pin(app, "123456");
        await(() -> app.screenText().contains("[tv_pincode_result] The PIN code does not match the device."));
        pin(app, "111111");
        await(() -> app.screens().contains("RESET_PINCODE_SUCCESS"));
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(home.plug).getPeripheralMode() == PeripheralMode.NORMAL);
        // back on MAIN the card is built anew with the device's controls
        app.step("tap iv_synchronize");
        // After a sync, MAIN rebuilds the plug's card in normal mode, so the reset control
        // disappears.
        await(() -> !app.screenText().contains("tv_forbidden_mode_reset_pin"));
    }

    /**
     * Types one digit into each of the six fields et_pincode_1 to et_pincode_6. Fields past the
     * end of the string get a type step with no text, so "12345" leaves et_pincode_6 empty. It
     * then confirms and waits three seconds for the answer.
     */
    private static void pin(AppDriver app, String digits) throws Exception {
        for (int i = 0; i < 6; i++) {
            app.step("type et_pincode_" + (i + 1) + (i < digits.length() ? " " + digits.charAt(i) : ""));
        }
        app.step("tap iv_confirm");
        app.step("wait 3");
    }
}
