package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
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
import com.velrobex.smarthomesdk.location.DKGeoFenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J22: a smart link "when I arrive home, switch the plug on" runs when Play services report entering its geofence. */
@RunWith(RobolectricTestRunner.class)
public class SmartLinkGeofenceTest {

    @Test
    public void enteringTheFenceOfAnArrivalLinkSwitchesItsPlugOn() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        HomeSeed home = ScheduleJobsTest.logIn("smartlink-geofence@example.com");
        int plugId = DKDeviceManager.getInstance().getPeripheralByMacAddress(home.plug).getPeripheralId();
        List<Integer> results = new CopyOnWriteArrayList<>();
        DKCentralController.getInstance().setSmartLinkListener(new DKSmartLinkListener() {
            @Override
            public void onSuccess(int action) {
                results.add(action);
            }

            @Override
            public void onFailed(int action, int errorCode, String message) {
                results.add(-errorCode);
            }
        });

        DKSmartLinkConditionInfo arrival = new DKSmartLinkConditionInfo();
        arrival.setCondition(DKSmartLinkAction.USER_ARRIVAL);
        arrival.setPeripheralType(DKPeripheralType.MOBILE_DEVICE);
        Location taipei = new Location("test");
        taipei.setLatitude(25.04);
        taipei.setLongitude(121.56);
        arrival.setLocation(taipei);
        DKSmartLinkExecutionInfo plugOn = new DKSmartLinkExecutionInfo();
        plugOn.setExecution(DKSmartLinkAction.POWER_PLUG_ON);
        plugOn.setPeripheralId(plugId);
        plugOn.setPeripheralType(DKPeripheralType.POWER_PLUG);
        plugOn.setExecutionValue(1);
        DKSmartLinkJobInfo job = new DKSmartLinkJobInfo();
        job.setConditionList(Collections.singletonList(arrival));
        job.setExecutionList(Collections.singletonList(plugOn));
        job.setStartTime(Time.valueOf("00:00:00"));
        job.setEndTime(Time.valueOf("23:59:00"));
        job.setWeek(EnumSet.allOf(DKWeek.class));
        DKCentralController.getInstance().createSmartLinkJob(job);
        await(() -> !results.isEmpty());
        await(() -> links().size() == 1
                && RuntimeEnvironment.getApplication().getSharedPreferences("GeoFence", Context.MODE_PRIVATE)
                .getString("SmartLinkLocation", "").contains("mSmartLinkJobId"));
        String linkId = String.valueOf(links().get(0).getSmartLinkJobId());

        // Play services send the fence's transition to the SDK's PendingIntent
        Geofence fence = new Geofence.Builder().setRequestId(linkId).setCircularRegion(25.04, 121.56, 200)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        Intent event = new Intent().putExtra("com.google.android.location.intent.extra.transition",
                DKGeoFenceController.GEOFENCE_TRANSITION_ENTER).putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", taipei);
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent.getBroadcast(context, 0, new Intent("com.velrobex.smarthomesdk.location.ACTION_RECEIVE_GEOFENCE"),
                PendingIntent.FLAG_UPDATE_CURRENT).send(context, 0, event);
        app.settle(500);
        await(() -> home.homeGateway.status(home.plug).startsWith("1"));
        assertTrue(home.homeGateway.status(home.plug), home.homeGateway.status(home.plug).startsWith("1"));
    }

    private static List<DKSmartLinkJobInfo> links() {
        try {
            return DKCentralController.getInstance().getAllSmartLinkJob();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
