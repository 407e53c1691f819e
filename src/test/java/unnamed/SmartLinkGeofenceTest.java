/*
 * Builds an arrival smart link through the SDK. Its condition is a fence at a fixed point, and its
 * execution switches the seeded plug on. The listener records every create result, and the test
 * waits until one arrives and the SDK has stored the location link in the "GeoFence" preferences.
 * Only then are fence transitions driven through AppDriver: exit first, then enter. The plug
 * status at the home gateway must stay "0|" after exit and turn "1|" after enter.
 */
package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKSmartLinkListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Time;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Smart-link condition and execution matching: a fence transition reported to DKGeoFenceReceiver fulfils an arrival
 * link only on entering (leaving runs nothing), and the fulfilled link's execution switches its plug.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLinkGeofenceTest {

    @Test
    public void anArrivalLinkRunsOnEnteringItsFenceAndNotOnLeavingIt() throws Exception {
        // The driver is started first, but the login goes through the SDK, so no screens are used
        // to sign in.
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = ScheduleJobsTest.logIn("smartlink-geofence@example.com");
        // Callbacks may arrive on another thread while await polls, so a copy-on-write list is
        // used.
        List<Integer> results = new CopyOnWriteArrayList<>();
        DKCentralController.getInstance().setSmartLinkListener(new DKSmartLinkListener() {
            @Override
            public void onSuccess(int action) {
                results.add(action);
            }

            @Override
            public void onFailed(int action, int errorCode, String message) {
                // Negating the error code keeps failures apart from positive success actions in
                // one list; the test waits only for any entry, not for which kind.
                results.add(-errorCode);
            }
        });

        // The condition's location at latitude 25.04 and longitude 121.56 is what the fence
        // transitions refer to.
        DKSmartLinkConditionInfo arrival = new DKSmartLinkConditionInfo();
        arrival.setCondition(DKSmartLinkAction.USER_ARRIVAL);
        arrival.setPeripheralType(DKPeripheralType.MOBILE_DEVICE);
        Location taipei = new Location("test");
        taipei.setLatitude(25.04);
        taipei.setLongitude(121.56);
        arrival.setLocation(taipei);
        DKSmartLinkExecutionInfo plugOn = new DKSmartLinkExecutionInfo();
        plugOn.setExecution(DKSmartLinkAction.POWER_PLUG_ON);
        // The plug's id comes from the device manager by its MAC, so the seeded home must already
        // be loaded, or this call chain fails.
        plugOn.setPeripheralId(DKDeviceManager.getInstance().getPeripheralByMacAddress(home.plug).getPeripheralId());
        plugOn.setPeripheralType(DKPeripheralType.POWER_PLUG);
        plugOn.setExecutionValue(1);
        DKSmartLinkJobInfo job = new DKSmartLinkJobInfo();
        job.setConditionList(Collections.singletonList(arrival));
        job.setExecutionList(Collections.singletonList(plugOn));
        // A window from 00:00 to 23:59 on every weekday, so the hour or day when the test runs
        // cannot keep the link from running.
        job.setStartTime(Time.valueOf("00:00:00"));
        job.setEndTime(Time.valueOf("23:59:00"));
        job.setWeek(EnumSet.allOf(DKWeek.class));
        DKCentralController.getInstance().createSmartLinkJob(job);
        // Waits for the create call to answer, success or failure, before waiting on the stored
        // link.
        await(() -> !results.isEmpty());
        // the SDK keeps the location links for the receiver, which may run without it
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("GeoFence", Context.MODE_PRIVATE)
                .getString("SmartLinkLocation", "").contains("mSmartLinkJobId"));

        // The exit and two-second wait come before any enter, so a plug still at "0|" shows that
        // leaving ran nothing.
        app.step("geofence exit");
        app.step("wait 2");
        assertTrue(home.homeGateway.status(home.plug), home.homeGateway.status(home.plug).startsWith("0|"));
        app.step("geofence enter");
        // Polls until the gateway reports the plug on, proving that entering fulfilled the link
        // and ran its execution.
        await(() -> home.homeGateway.status(home.plug).startsWith("1|"));
    }
}
