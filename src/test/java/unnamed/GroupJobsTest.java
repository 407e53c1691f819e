package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudStub;

/** From the plug card's group button, both plugs dragged into a new group are kept by the cloud and switched together. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    @Test
    public void twoPlugsDraggedIntoANewGroupAreSavedAndSwitchedTogether() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        String email = "group-jobs@example.com";
        HomeSeed home = app.logIntoSeededHome(email);
        ScheduleJobsTest.play(app, "tap groupButton", "wait 2", "tap tvEditMode", "tap Add group", "wait 1", "tap Kitchen",
                "tap addgroup", "wait 1", "drag btn_remove_paired -60 Desk plug", "drag btn_remove_paired -60 Kettle",
                "tap tvSave", "wait 3");
        JsonArray groups = CloudStub.running().callAs(email, "GetAllGroupByUser", new JsonObject()).getAsJsonArray("results");
        assertEquals(1, groups.size());
        JsonObject kitchen = groups.get(0).getAsJsonObject();
        assertEquals("Kitchen", kitchen.get("GroupName").getAsString());
        assertEquals(2, kitchen.getAsJsonArray("Peripherals").size());

        // the seeded Kettle is on, the Desk plug off: the group's selection switches both off
        ScheduleJobsTest.play(app, "tap Select", "wait 1");
        assertTrue(app.screenText(), app.screenText().contains("[selected_count_text] Power plugs: 2 selected"));
        app.step("tap turn_off_button");
        // turning on skips a plug that the app still holds as on, so wait until it has heard the Kettle's new state
        await(() -> home.officeGateway.status(home.officePlug).startsWith("0|")
                && !((DKPowerPlugStatusInfo) DKDeviceManager.getInstance().getPeripheralByMacAddress(home.officePlug).getCurrentStatus()).isPowerOn());
        app.step("tap turn_on_button");
        await(() -> home.homeGateway.status(home.plug).startsWith("1|") && home.officeGateway.status(home.officePlug).startsWith("1|"));
    }

    @Test
    public void aGroupAddedAfterTheScreenWasPausedAndResumedIsListed() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        app.logIntoSeededHome("group-pause@example.com");
        ScheduleJobsTest.play(app, "tap groupButton", "wait 2", "tap tvEditMode");
        // a system dialog covers the screen a moment: it pauses and resumes, but does not stop
        app.controller().pause().resume();
        ScheduleJobsTest.play(app, "tap Add group", "wait 1", "tap Kitchen", "tap addgroup", "wait 1");
        assertTrue(app.screenText(), app.screenText().contains("Kitchen"));
    }
}
