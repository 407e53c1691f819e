package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubs.cloud.CloudStub;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.ScreenNavigator;
import unnamed.WidgetController;

/** J18 and J19: the door lock and the security sensors (door, motion, shock, smoke), driven from MAIN and the widget against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SensorJobsTest {

    private static int users;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** The widget controller lives as long as the process: an earlier test's widget is removed first. */
    @Before
    public void removeEarlierWidget() {
        WidgetController.INSTANCE.release();
    }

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

    /** Signs a new user up, lets another phone seed the home, logs in on MAIN; returns the e-mail. */
    private String logIn(AppDriver app) throws Exception {
        String email = "sensors" + (++users) + "@example.com";
        run(app, "tap Sign up", "type et_firstName Sam", "type et_lastName Sensor", "type et_email " + email,
                "type et_email2 " + email, "type et_password Strong-pass-123", "type et_password2 Strong-pass-123",
                "tap cb_agreeLicense", "tap tv_signUpConfirm", "wait 3", "tap tv_no_device_logout", "wait 1",
                "seed " + email, "type et_login_email " + email, "type et_login_password Strong-pass-123",
                "tap tv_login_confirm", "wait 5");
        return email;
    }

    private static DKPeripheralInfo device(String mac) throws InterruptedException {
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(mac) != null);
        return DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void sensorTripsShowOnTheirCardsAndTheirSettingsReachTheStandIns() throws Exception {
        AppDriver app = AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        logIn(app);
        String out = run(app, "pair HOME_DOOR 1 Back door", "pair MOTION_SENSOR 0|5|0 Hall motion",
                "pair SHOCK_DETECTOR 1|0.0|150 Safe shock", "pair SMOKE_DETECTOR 1 Kitchen smoke", "wait 3");
        String prefix = out.substring(out.indexOf("(paired: ") + 9, out.indexOf("(paired: ") + 9 + 12);
        String door = prefix + "05:01", motion = prefix + "05:02", shock = prefix + "05:03", smoke = prefix + "05:04";

        // trips reported by the gateway show on the cards, the earlier state as the last event
        run(app, "trip " + door + " 0", "trip " + motion + " 1|5|0", "trip " + shock + " 2|1.5|150", "trip " + smoke + " 2", "wait 2");
        String main = app.screenText();
        assertTrue(main, main.contains("[tv_door_current_status] Open\n[tv_door_history_status_1] Closed"));
        assertTrue(main, main.contains("[tv_motion_warning] Motion\n"));
        assertTrue(main, main.contains("[tv_shock_status] Shock detected\n") && main.contains("[tv_shock_history_event] Quiet"));
        assertTrue(main, main.contains("[tv_smoke_status] Smoke detected\n"));

        // door notification: a schedule job in the cloud, shown switched on again
        int doorId = device(door).getPeripheralId();
        run(app, "tap iv_door_setting", "wait 1", "tap swDoorStatusChangeNotify");
        await(() -> HomeDataLoader.INSTANCE.isDoorNotificationEnabled(doorId));
        run(app, "tap tvCancel", "wait 1", "tap iv_door_setting", "wait 1");
        assertTrue(app.screenText().contains("[swDoorStatusChangeNotify] [x]"));
        run(app, "tap tvCancel", "wait 1");

        // shock sensitivity: the sensor keeps the new threshold and the screen keeps showing it
        run(app, "tap iv_shock_setting", "wait 1", "tap selected_text", "pick picker Medium");
        await(() -> run(app, "devices").contains(shock + ": 2|1.5|1500\n"));
        run(app, "wait 1");
        assertEquals("Medium", text(app, "selected_text"));
        run(app, "tap tv_shock_setting_cancel", "wait 1");

        // smoke: the card's alarm button sounds the test alarm, which the card shows
        run(app, "tap iv_smoke_alarm", "wait 2");
        await(() -> run(app, "devices").contains(smoke + ": 6\n"));
        run(app, "wait 1");
        assertTrue(app.screenText().contains("[tv_smoke_status] Active\n"));

        // motion: 25 minutes of activity at 9:00 today, as the gateway aggregates it, on the chart and the calendar
        java.util.Calendar nine = java.util.Calendar.getInstance(unnamed.TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        nine.set(java.util.Calendar.HOUR_OF_DAY, 9);
        nine.set(java.util.Calendar.MINUTE, 0);
        CloudStub.running().reportAggregate(motion, 21, nine.getTimeInMillis() / 1000, 1500, 1500);
        run(app, "tap iv_motion_alarm", "wait 2");
        assertEquals("25" + app.activity().getString(com.velrobex.smarthome.R.string.motion_single), text(app, "tv_sum"));
        run(app, "tap tv_calendar", "wait 2", "png sensors-calendar");
        assertTrue(app.screens().contains("MOTION_ACTIVITY_RECORD_CALENDAR"));
    }

    /**
     * The door lock has no card on MAIN (not among the product's PeripheralTypes), so it is locked and
     * unlocked from the widget; its settings screen (the card's only way there) offers sharing it.
     */
    @Test
    public void doorLockLockedAndUnlockedFromTheWidgetAndItsSettingsOfferSharing() throws Exception {
        AppDriver app = AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        logIn(app);
        String out = run(app, "pair DOOR_LOCK 2 Front lock", "wait 3");
        String lock = out.substring(out.indexOf("(paired: ") + 9, out.indexOf(" DOOR_LOCK)"));
        assertTrue(!app.screenText().contains("Front lock"));

        run(app, "tap Settings", "wait 1", "tap tv_setting_widget", "wait 1", "tap enable", "wait 1",
                "tap ibtn_setting_widget_desc_confirm", "wait 1", "tap iv_setting_widget_add", "wait 1",
                "tap Front lock", "tap btn_done", "wait 1");
        run(app, "widget add");
        await(() -> run(app, "widget print").contains("-- row 0 (button)\n[widget_item_name] Front lock"));
        run(app, "widget tap 0");
        await(() -> run(app, "devices").contains(lock + ": 1\n"));
        run(app, "widget tap 0");
        await(() -> run(app, "devices").contains(lock + ": 2\n"));

        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), device(lock).getPeripheralId());
        app.activity().runOnUiThread(() -> ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DOORLOCK_SETTING,
                bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM));
        app.settle(500);
        app.print();
        assertTrue(text(app, "tvShareDevice").contains("Front lock"));
    }
}
