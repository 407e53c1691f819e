package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthomesdk.control.DKDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import unnamed.ExtraKeys;
import unnamed.ScreenNavigator;

/** The door lock, locked and unlocked from the home-screen widget, and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockJobTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private String run(AppDriver app, String... steps) {
        try {
            printed.reset();
            for (String step : steps) {
                app.step(step);
            }
            return printed.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The door lock has no card on MAIN (not among the product's PeripheralTypes), so it is locked and
     * unlocked from the widget; its settings screen (the card's only way there) offers sharing it.
     */
    @Test
    public void doorLockLockedAndUnlockedFromTheWidgetAndItsSettingsOfferSharing() throws Exception {
        AppDriver app = AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        String email = "doorlock@example.com";
        app.logIntoSeededHome(email);
        String out = run(app, "pair DOOR_LOCK 2 Front lock", "wait 3");
        String lock = out.substring(out.indexOf("(paired: ") + 9, out.indexOf(" DOOR_LOCK)"));
        assertTrue(!app.screenText().contains("Front lock"));

        run(app, "tap Settings", "wait 1", "tap tv_setting_widget", "wait 1", "tap enable", "wait 1",
                "tap ibtn_setting_widget_desc_confirm", "wait 1", "tap iv_setting_widget_add", "wait 1",
                "tap Front lock", "tap btn_done", "wait 1");
        run(app, "widget add");
        await(() -> run(app, "widget print").contains("-- row 0 (button)\n[widget_item_name] Front lock"));
        run(app, "widget tap 0");
        // the row shows its button again once the app has heard the lock (a tap while it waits would send the lock again)
        await(() -> run(app, "devices").contains(lock + ": 1\n") && run(app, "widget print").contains("-- row 0 (button)"));
        run(app, "widget tap 0");
        await(() -> run(app, "devices").contains(lock + ": 2\n"));

        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), DKDeviceManager.getInstance().getPeripheralByMacAddress(lock).getPeripheralId());
        app.activity().runOnUiThread(() -> ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DOORLOCK_SETTING,
                bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM));
        app.settle(500);
        app.print();
        assertEquals("Share Front lock", ((TextView) app.find("tvShareDevice")).getText().toString());
    }
}
