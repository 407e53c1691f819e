/*
 * Drives the Smart links tab to build a link with the condition "door opens" and the execution
 * "plug on". The first save, with all-day off, a 6 PM start and an 8 AM end, must fail: the app
 * stays on SMARTLINK_SET and the cloud holds no link. Tapping the all-day switch again and saving
 * stores one link and shows its rows. After that, reporting the door's condition turns the plug
 * from "0|" to "1|".
 */
package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudStub;

/** A smart link made on the Smart links tab (refused while its end is before its start) runs when its door opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi") // the start command's screen: the IF and THEN lists have room for their rows
public class SmartLinkJobsTest {

    @Test
    public void aDoorLinkIsRefusedWithItsEndBeforeItsStartThenSavedAndRunWhenTheDoorOpens() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        String email = "smartlink-jobs@example.com";
        HomeSeed home = app.logIntoSeededHome(email);
        // The end of 8 AM falls before the start of 6 PM on the same day; this ordering is what
        // the first save must refuse.
        ScheduleJobsTest.play(app, "tap Smart links", "wait 2", "tap tvAddNewLink", "wait 2", "select coverFlowCondition 1", "wait 1",
                "tap When the door opens", "tap Turn the power plug on", "tap btnNext", "wait 2",
                "tap rl_condition_select_peripheral", "tap rl_condition_select_peripheral",
                "tap rl_execution_select_peripheral", "tap rl_execution_select_peripheral",
                "tap sw_all_day", "tap rl_start_time", "pick hour 6", "pick minute 0", "pick amPm PM", "tap rl_start_time",
                "tap rl_end_time", "pick hour 8", "pick minute 0", "pick amPm AM", "tap rl_end_time",
                "tap tv_save_smart_link", "wait 2");
        // The screen history still holds only SMARTLINK_SET, so the failed save did not navigate
        // anywhere.
        assertEquals("[SMARTLINK_SET]", app.screens().toString());
        assertEquals(0, links(email));

        // A second tap on sw_all_day toggles the switch back, so the start and end times no longer
        // conflict and the save goes through.
        ScheduleJobsTest.play(app, "tap sw_all_day", "tap tv_save_smart_link", "wait 3");
        assertEquals(1, links(email));
        String screen = app.screenText();
        assertTrue(screen, screen.contains("[tv_condition] When the door opens") && screen.contains("[tv_execution] Turn on Desk plug"));
        // The plug is checked off before the door event, so the later "1|" can only come from the
        // link.
        assertTrue(home.homeGateway.status(home.plug).startsWith("0|"));
        app.step("condition " + home.door);
        await(() -> home.homeGateway.status(home.plug).startsWith("1|"));
    }

    /**
     * Counts the entries of the cloud stub's results array for this user's GetAdvJobByUser call; 0
     * before the valid save, 1 after it.
     */
    private static int links(String email) {
        return CloudStub.running().callAs(email, "GetAdvJobByUser", new JsonObject()).getAsJsonArray("results").size();
    }
}
