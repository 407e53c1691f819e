package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.def.CommandID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.cloud.CloudStub;

/** A plug's weekday schedule, set from the plug card's settings, reaches the cloud in UTC and is deleted again. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    /** Signs up and logs in through the SDK (no screen), with the seeded home. */
    static HomeSeed logIn(String email) throws Exception {
        HomeSeed.signUpAndLogInThroughSdk(email, "Strong-pass-123");
        return HomeSeed.seed();
    }

    static void play(AppDriver app, String... steps) throws Exception {
        for (String step : steps) {
            app.step(step);
        }
    }

    static JsonArray scheduleJobs(String email) {
        return CloudStub.running().callAs(email, "GetScheduleJobByUser", new JsonObject())
                .getAsJsonObject("results").getAsJsonArray("SchJobs");
    }

    @Test
    public void aWeekdayScheduleReachesTheCloudInUtcAndIsDeletedOnItsEditScreen() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        String email = "schedule-jobs@example.com";
        HomeSeed home = app.logIntoSeededHome(email);
        play(app, "tap ivScheduleManagement", "wait 2", "tap tv_schedule_setting", "wait 2", "tap iv_schedule_add_schedule", "wait 2",
                "pick hour 7", "pick minute 30", "pick amPm AM", "tap ll_repeatSchedule", "wait 1",
                "touch rl_schedule_saturday 50 50", "touch rl_schedule_sunday 50 50", "tap btn_schedule_common_back", "wait 1",
                "tap tv_saveAddschedule", "wait 3");
        String screen = app.screenText();
        assertTrue(screen, screen.contains("[tv_schedule_item_time] 07:30") && screen.contains("[tv_schedule_item_days] Weekdays"));
        JsonArray jobs = scheduleJobs(email);
        assertEquals(1, jobs.size());
        // 07:30 in Taipei is 23:30 UTC the day before: Monday to Friday go out as Sunday to Thursday (0x7C)
        String job = new String(Base64.getDecoder().decode(jobs.get(0).getAsJsonObject().get("JobInformation").getAsString()),
                StandardCharsets.UTF_8);
        assertTrue(job, job.startsWith("CommandSetPowerPlugActualSchedule|") && job.contains("|" + home.plug + "|")
                && job.contains("|23|30|124|"));

        play(app, "tap 07:30", "wait 2", "tap tv_schedule_delete", "wait 3");
        assertEquals(0, scheduleJobs(email).size());
        assertFalse(app.screenText(), app.screenText().contains("07:30"));
    }

    /** A reply's request id names its request: the schedule-job-by-user query's id is its own, not the add-schedule-job request's. */
    @Test
    public void theScheduleJobByUserIdNamesItsOwnRequest() {
        assertEquals("GetScheduleJobByUser", CommandID.getName(CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER.getValue()));
    }
}
