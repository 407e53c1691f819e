package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.ui.ViewController.Main.Shock.Setting.ShockSetting;
import com.velrobex.smarthome.ui.ViewController.Main.Shock.Setting.ShockSetting_ViewBinding;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKNotifyIntervalTime;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import stubs.cloud.CloudStub;
import unnamed.HomeDataLoader;

/** The security sensors (door, motion, shock, smoke), their cards on MAIN and their settings, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SensorJobsTest {

    private static int users;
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

    /** Signs a new user up, lets another phone seed the home, logs in on MAIN; returns the e-mail. */
    private String logIn(AppDriver app) throws Exception {
        String email = "sensors" + (++users) + "@example.com";
        app.logIntoSeededHome(email);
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
        run(app, "trip " + door + " 0", "trip " + motion + " 1|5|0", "trip " + shock + " 2|1.5|150", "trip " + smoke + " 2");
        await(() -> app.screenText().contains("[tv_smoke_status] Smoke detected\n"));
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

        // motion: notifications on, at most every 15 minutes
        int motionId = device(motion).getPeripheralId();
        run(app, "tap iv_schedule_management", "wait 1", "tap switch_widget", "wait 2", "tap tv_selected_value", "wait 1",
                "tap 15 minutes", "tap tv_save_interval");
        await(() -> HomeDataLoader.INSTANCE.getNotifyInterval(motionId) == DKNotifyIntervalTime.FIFTEEN_MINUTE);
        run(app, "back", "wait 1");
        assertEquals("15 minutes", text(app, "tv_selected_value"));
        run(app, "back", "wait 1");

        // smoke: a 5-minute alarm time, shown once stored; the card's alarm button sounds it, which the card shows
        int smokeId = device(smoke).getPeripheralId();
        run(app, "tap iv_smoke_setting", "wait 1", "tap selected_text", "pick picker 5min");
        com.velrobex.smarthomesdk.interfaces.SmartHomeAPI api = DKCentralController.getInstance();
        await(() -> api.getSmokeDetectorAlarmCount(smokeId) == 5);
        run(app, "wait 1");
        assertEquals("5min", text(app, "selected_text"));
        run(app, "tap iv_cancel", "wait 1", "devices", "tap iv_smoke_alarm");
        StringBuilder heard = new StringBuilder();
        await(() -> heard.append(run(app, "devices")).toString().contains(smoke + ": 6\n"));
        assertTrue(heard.toString(), heard.toString().contains(smoke + "|5\n"));
        await(() -> app.screenText().contains("[tv_smoke_status] Active\n"));

        // motion: 25 minutes of activity at 0:00 today (an hour begun at any time of day), as the gateway aggregates it,
        // on the chart and the calendar
        java.util.Calendar midnight = java.util.Calendar.getInstance(unnamed.TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        CloudStub.running().reportAggregate(motion, 21, midnight.getTimeInMillis() / 1000, 1500, 1500);
        run(app, "tap iv_motion_alarm", "wait 2");
        assertEquals("25" + app.activity().getString(com.velrobex.smarthome.R.string.motion_single), text(app, "tv_sum"));
        // the calendar marks today, the day with activity, and opens its chart
        run(app, "tap tv_calendar", "wait 3");
        String today = String.valueOf(midnight.get(java.util.Calendar.DAY_OF_MONTH));
        assertTrue(app.find(today).isEnabled() && !app.find(String.valueOf(midnight.get(java.util.Calendar.DAY_OF_MONTH) % 28 + 1)).isEnabled());
        run(app, "tap " + today, "wait 2");
        assertEquals(Collections.singletonList("MOTION_ACTIVITY_RECORD_CHART"), app.screens());
        assertEquals("25" + app.activity().getString(com.velrobex.smarthome.R.string.motion_single), text(app, "tv_sum"));
    }

    @Test
    public void lowShockSensitivityPickedOnTheSettingsScreenReachesTheSensor() throws Exception {
        AppDriver app = AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        logIn(app);
        String out = run(app, "pair SHOCK_DETECTOR 1|0.0|150 Safe shock", "wait 3");
        String shock = out.substring(out.indexOf("(paired: ") + 9, out.indexOf("(paired: ") + 9 + 17);
        // High (150) is shown; Low, the picker's first entry, is a change the sensor has to get
        run(app, "tap iv_shock_setting", "wait 1", "tap selected_text", "pick picker Low");
        await(() -> run(app, "devices").matches("(?s).*" + shock + ": [^\\n]*\\|2500\\n.*"));
    }

    /** One tap on the cancel view of a shock sensor's settings goes back once, as the Back key does. */
    @Test
    public void aShockSensorsSettingsCancelTappedOnceGoesBackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.shock_setting);
        int[] backs = {0};
        new ShockSetting_ViewBinding(new ShockSetting() {
            @Override
            protected void pressBack() {
                backs[0]++;
            }
        }, activity.getWindow().getDecorView());
        activity.findViewById(R.id.tv_shock_setting_cancel).performClick();
        // the tap's debounce ends on the main looper; later taps in this JVM need it ended
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backs[0]);
    }
}
