package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStub;

/** J21: a plug's schedule made on SCHEDULE_ADD is kept by the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    static HomeSeed logIn(String email) throws Exception {
        SmartHomeAPI api = DKCentralController.getInstance();
        List<String> results = new CopyOnWriteArrayList<>();
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName("Sam").setLastName("Tester").setEmail(email)
                .setPassword("Strong-pass-123").build(), new DKCreateNewUserListener() {
            @Override
            public void onSuccess(DKUserInfo userInfo) {
                results.add("registered");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
        await(() -> results.contains("registered"));
        api.loginUserByEmail(email, "Strong-pass-123", new DKLoginUserListener() {
            @Override
            public void onSuccess(int code, DKUserInfo userInfo, String version) {
                results.add("login");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
        await(() -> results.contains("login"));
        return HomeSeed.seed();
    }

    static Bundle peripheral(String mac) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), DKDeviceManager.getInstance().getPeripheralByMacAddress(mac).getPeripheralId());
        return bundle;
    }

    @Test
    public void aScheduleSavedOnTheAddScreenIsKeptByTheCloud() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = logIn("schedule-jobs@example.com");
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_ADD, peripheral(home.plug), ScreenNavigator.TransitionType.NON);
        app.settle(500);
        assertTrue(app.screens().toString(), app.screens().contains("SCHEDULE_ADD"));
        app.step("tap tv_saveAddschedule");
        app.settle(2000);
        JsonArray jobs = CloudStub.running().callAs("schedule-jobs@example.com", "GetScheduleJobByUser", new JsonObject())
                .getAsJsonObject("results").getAsJsonArray("SchJobs");
        assertEquals(1, jobs.size());
        // the plug's on-job, every day (127 = all seven day bits)
        String job = new String(java.util.Base64.getDecoder().decode(jobs.get(0).getAsJsonObject().get("JobInformation").getAsString()));
        assertTrue(job, job.startsWith("CommandSetPowerPlugActualSchedule|") && job.contains("|" + home.plug + "|") && job.contains("|127|"));
    }
}
