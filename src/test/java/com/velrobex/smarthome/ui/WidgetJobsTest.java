/*
 * These tests drive the app like a user through AppDriver text steps, collect everything it prints
 * into one byte buffer, and check the screen text, the widget printout and the device list. The
 * run helper clears that buffer before each batch of steps, so each call returns only what that
 * batch printed. This works only if each test starts its driver with a PrintStream over the same
 * buffer. Before each test the process-wide WidgetController is released, so an earlier test's
 * widget does not leak in. The other tests call WidgetManager naming and the SDK event listener
 * directly, without the UI.
 */
package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.ui.ViewController.Setting.widget.WidgetManager;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.WidgetController;

/** The home-screen widget and its settings screens (and MAIN's history drawer), driven like a person through the app and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Every AppDriver started in this class prints here; run reads it back and resets it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** The widget controller lives as long as the process: an earlier test's widget is removed first (the provider's onDisabled). */
    @Before
    public void removeEarlierWidget() {
        // WidgetController.INSTANCE outlives each test instance, so without this release a widget
        // added earlier would still be there.
        WidgetController.INSTANCE.release();
    }

    /**
     * Runs the steps in order and returns only the text printed while they ran, because the buffer
     * is reset first.
     */
    private String run(AppDriver app, String... steps) {
        try {
            printed.reset();
            for (String step : steps) {
                app.step(step);
            }
            // The charset must match the "UTF-8" PrintStream each test opens on the buffer.
            // Otherwise non-ASCII device names would not match.
            return printed.toString("UTF-8");
        } catch (java.io.IOException e) {
            // toString(String) can throw UnsupportedEncodingException, an IOException. It is
            // rethrown unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void twoDevicesPickedInTheSettingsShowOnTheWidgetWhichSwitchesThePlugAndTheHistoryDrawerListsIt() throws Exception {
        AppDriver app = AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        app.logIntoSeededHome("wendy27@example.com");
        // Goes from MAIN to the widget settings, enables and confirms the widget, opens the device
        // picker and picks two devices in order.
        run(app, "tap Settings", "wait 1", "tap tv_setting_widget", "wait 1", "tap enable", "wait 1",
                "tap ibtn_setting_widget_desc_confirm", "wait 1", "tap iv_setting_widget_add", "wait 1",
                "tap Desk plug", "tap Hall light");
        // The picker's counter, as "[id] text" screen text, must show two of ten places taken.
        assertTrue(app.screenText().contains("[amount] 2/10"));
        run(app, "tap btn_done", "wait 1");
        assertTrue(app.screenText().contains("[tv_setting_widget_name] Hall light"));

        // The widget printout starts with a "== widget devices" heading, then one "-- row N
        // (button)" block per device, in the order they were picked.
        String widget = run(app, "widget add", "wait 5", "widget print");
        assertTrue(widget, widget.contains("== widget devices\n"));
        assertTrue(widget, widget.contains("-- row 0 (button)\n[widget_item_name] Desk plug"));
        assertTrue(widget, widget.contains("-- row 1 (button)\n[widget_item_name] Hall light"));
        // Row 0's plug starts off, so the "1|" awaited after the tap can only come from the
        // widget.
        assertTrue(run(app, "devices").contains("00:1A:22:01:01:01: 0|"));

        run(app, "widget tap 0");
        // The switch is asynchronous, so the device list is polled until the plug's first field
        // turns to 1.
        await(() -> run(app, "devices").contains("00:1A:22:01:01:01: 1|"));
        // the app's plug card sees the plug on: its gateway now reports the mains values
        await(() -> {
            // Both backs are repeated on every poll, and the screen is read again after them.
            run(app, "back", "back");
            return app.screenText().contains("[voltText] 110 V");
        });

        // the history drawer on MAIN lists the switch made from the widget
        run(app, "tap iv_region_history_button", "wait 2");
        // The rows come straight from the list adapter rather than from the printed screen text.
        ListView history = (ListView) app.activity().findViewById(R.id.lv_history_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            texts(history.getAdapter().getView(i, null, history), rows);
        }
        assertTrue(rows.toString(), rows.toString().contains("[On] Desk plug"));
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text on its own line, so one
     * row's labels can be searched as a single string.
     */
    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView) into.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void theWidgetWithoutALoginShowsItsLoginView() throws Exception {
        AppDriver app = AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        // There is no login step, so the widget shows its login view instead of the device rows.
        String widget = run(app, "widget add", "wait 2", "widget print");
        assertTrue(widget, widget.contains("== widget login\n"));
        assertTrue(widget, widget.contains("Log in or tap to add devices"));
    }

    /** A socket's outlets are named after the socket with (A) and (B); another sub index gives no name, so the member is dropped. */
    @Test
    public void socketMembersAreNamedByOutlet() {
        DKPeripheralInfo socket = new DKPeripheralInfo.Builder().setPeripheralName("Wall").setPeripheralType(DKPeripheralType.POWER_SOCKET).build();
        DKWidgetMemberInfo member = new DKWidgetMemberInfo();
        member.setSubIndex(2);
        // Sub index 2 names the socket's B outlet.
        assertEquals("Wall(B)", WidgetManager.getInstance().getWidgetNewName(member, socket));
        member.setSubIndex(3);
        assertEquals("", WidgetManager.getInstance().getWidgetNewName(member, socket));
    }

    /** Widget members saved through the SDK are announced to its listeners as a member update, not as a logout. */
    @Test
    public void widgetMembersSavedInTheSdkAreAnnouncedAsAMemberUpdate() throws Exception {
        AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        HomeSeed.signUpAndLogInThroughSdk("widget-members@example.com", "Strong-pass-123");
        SmartHomeAPI api = DKCentralController.getInstance();
        List<EventType> heard = new CopyOnWriteArrayList<>();
        // The listener keeps every event type it hears. The list allows concurrent writes, since
        // events may come from SDK threads while the test polls.
        api.registerEventListener("WidgetJobsTest", (type, id, data) -> heard.add(type));
        api.saveWidgetControlList(true, new ArrayList<>());
        // The wait also ends on USER_LOGOUT, so a wrong event fails at once with what was heard
        // rather than by timing out.
        await(() -> heard.contains(EventType.WIDGET_MEMBER_UPDATE) || heard.contains(EventType.USER_LOGOUT));
        // The listener is removed under the same key before the assertion, so a failure does not
        // leave it registered.
        api.unregisterEventListener("WidgetJobsTest");
        assertTrue(heard.toString(), heard.contains(EventType.WIDGET_MEMBER_UPDATE) && !heard.contains(EventType.USER_LOGOUT));
    }
}
