/*
 * Each test signs up a fresh account, seeds a home with gateways, a plug and a bulb, and registers
 * a job-done receiver that records each task's final status by task id. Commands are built as
 * DKJobInfo the way device cards build them and sent through SmartHomeAPI. Tests then poll that
 * map, the message log of GatewayStub.running() and each gateway's status string for the device.
 * After each test Wi-Fi is switched back on and the seed is released, so every test starts from
 * its own home. The BLE test skips the API and feeds DKBleJobDeliver jobs whose action queues it
 * holds back.
 */
package com.velrobex.smarthomesdk.utils;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugStatusInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJobDeliver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import stubs.cloud.CloudStub;
import stubs.gateway.GatewayStub;

/** Device commands: over UDP to a gateway seen on the home Wi-Fi, else through the cloud, and their results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceControlTest {

    /**
     * The counter is static because JUnit builds a new instance per test, so ++users gives each
     * test its own email. The removed-plug test calls the cloud as "control" + users and needs the
     * value set here.
     */
    private static int users;
    private SmartHomeAPI api;
    private HomeSeed home;
    /**
     * Maps each task id to its final status. It is concurrent because the receiver may run on SDK
     * threads while the test polls.
     */
    private final Map<Integer, DKJobStatus> done = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        HomeSeed.signUpAndLogIn("control" + (++users) + "@example.com", "Strong-pass-123");
        api = DKCentralController.getInstance();
        home = HomeSeed.seed();
        api.registerJobDoneReceiver("DeviceControlTest", new DKJobDoneResultReceiver() {
            @Override
            public void onJobDoneResult(int taskId, DKJobStatus status) {
                done.put(taskId, status);
            }

            @Override
            public void onTransferFailed(int taskId, int code) {
                // A transfer failure's code is mapped to a DKJobStatus too, so both paths land in
                // the same map and can be compared alike. The gateway-gone test expects
                // FAILED_TIMEOUT here.
                done.put(taskId, DKJobStatus.valueOf(code));
            }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        // Wi-Fi is switched back on even after a test that turned it off, so the next test's
        // commands can use UDP.
        StandIns.wifi(true);
        HomeSeed.release();
    }

    @Test
    public void onHomeWifiAPlugIsSwitchedByUdpAndTheGatewaysReportUpdatesTheApp() throws Exception {
        // Waits until the home gateway is available over UDP. Otherwise the command could go
        // through the cloud and the UDP checks below would fail.
        await(() -> seenOnWifi(home.homeGatewayMac));
        // heardSince counts only messages the gateway receives after this size.
        int before = GatewayStub.running().received().size();

        int task = send(home.plug, true);
        await(() -> done.get(task) == DKJobStatus.JOB_SUCCESS);

        assertEquals("1|110.0|0.0|60", home.homeGateway.status(home.plug));
        // The gateway must have received the control command as type, gateway MAC, plug MAC and
        // true.
        assertTrue(heardSince(before).contains("CommandPowerplugControl|" + home.homeGatewayMac + "|" + home.plug + "|true"));
        // the app acknowledges the gateway's answer with its task id
        await(() -> heardSince(before).contains("UdpAck|" + DKJobUtils.getMobileID() + "|" + task));
        // the gateway's DEVICE_INFO reached the app's device list
        await(() -> ((DKPowerPlugStatusInfo) peripheral(home.plug).getCurrentStatus()).isPowerOn());
    }

    @Test
    public void withoutWifiCommandsGoThroughTheCloudAndEachReportFindsItsTask() throws Exception {
        // With Wi-Fi off no gateway is reachable locally, so both commands must go through the
        // cloud.
        StandIns.wifi(false);
        int before = GatewayStub.running().received().size();

        int plugTask = send(home.plug, true);
        int bulbTask = dim(home.bulb, 40);
        // Both commands are sent before either result, so each cloud report must find its own task
        // id.
        await(() -> done.containsKey(plugTask) && done.containsKey(bulbTask));

        assertEquals(DKJobStatus.JOB_SUCCESS, done.get(plugTask));
        assertEquals(DKJobStatus.JOB_SUCCESS, done.get(bulbTask));
        assertEquals("1|110.0|0.0|60", home.homeGateway.status(home.plug));
        assertEquals("40", home.homeGateway.status(home.bulb));
        // An unchanged count proves nothing reached the gateway by UDP.
        assertEquals(before, GatewayStub.running().received().size());
        // the gateway's report to the cloud comes back to the app through MQTT and a new device list
        await(() -> ((DKLightBulbStatusInfo) peripheral(home.bulb).getCurrentStatus()).getIllumination() == 40);
    }

    @Test
    public void aCommandToADeviceWhoseGatewayIsGoneEndsInTimeout() throws Exception {
        // The office gateway stops answering, and the test waits until the app no longer sees it
        // on Wi-Fi before sending.
        home.officeGateway.switchOff();
        await(() -> !seenOnWifi(home.officeGatewayMac));

        int task = send(home.officePlug, false);
        await(() -> done.containsKey(task));

        assertEquals(DKJobStatus.FAILED_TIMEOUT, done.get(task));
        // The gateway's record of the office plug is the same string as before the off command,
        // since the command never reached it.
        assertEquals("1|110.0|850.0|60", home.officeGateway.status(home.officePlug));
    }

    @Test
    public void aBleJobWhoseFlowEndsAfterItsTimeoutLeavesTheNextJobRunning() throws Exception {
        HomeSeed.release(); // no BLE controller: a flow ends (failed) as soon as it takes its action
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        CountDownLatch firstGo = new CountDownLatch(1);
        CountDownLatch secondGo = new CountDownLatch(1);
        DKBleJobDeliver deliverer = new DKBleJobDeliver();
        try {
            // Delivered first, its flow blocks until firstGo opens.
            deliverer.deliverJob(heldBleJob(firstGo, first, 1));
            // A 10 s gap puts the second job in the queue while the first still runs. The first
            // then reaches its 30 s timeout and the second starts.
            Thread.sleep(10000);
            deliverer.deliverJob(heldBleJob(secondGo, second, 2, 3));
            // the first job times out (30 s) and the second starts; then the first one's flow ends
            await(() -> first.contains("1 " + DKResultCode.TRANSFER_TIMEOUT.getValue()));
            // The first flow ends only after its timeout has been reported, so its late end
            // happens while the second job is the running one.
            firstGo.countDown();

            // the second job keeps its entry and timeout: it is not completed, and times out itself
            await(() -> second.contains("3 " + DKResultCode.TRANSFER_TIMEOUT.getValue()));
            // The first flow's late end must not complete the second job.
            assertFalse(second.contains("completed"));
        } finally {
            // Opens the second flow in any case, so its thread is not left blocked after the test.
            secondGo.countDown();
        }
    }

    /** A BLE job whose control flow waits for {@code go} before it takes its first action; its listener notes what it hears. */
    private static DKBleJob heldBleJob(CountDownLatch go, List<String> heard, int... actionIds) {
        // Only remove(int) waits for go; other ways of reading the list are not held back.
        List<DKBleAction> queue = new ArrayList<DKBleAction>() {
            @Override
            public DKBleAction remove(int index) {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, and the action is still removed.
                    Thread.currentThread().interrupt();
                }
                return super.remove(index);
            }
        };
        for (int id : actionIds) {
            queue.add(new DKBleAction(id, "service", "characteristic"));
        }
        DKBleDeviceInfo device = new DKBleDeviceInfo();
        device.setPeripheralMacAddress("00:1A:22:0B:1E:01");
        return new DKBleJob(device, "", queue, new DKBleJobListener() {
            @Override
            public void onBleJobResult(String address, DKBleAction action, int result, Object object) {
                heard.add(action.getActionId() + " " + result);
            }

            @Override
            public void onCompleted() {
                heard.add("completed");
            }
        });
    }

    private int send(String mac, boolean on) throws Exception {
        DKJobInfo job = job(mac);
        if (on) {
            api.setPowerPlugOn(job);
        } else {
            api.setPowerPlugOff(job);
        }
        // The task id is the key the job-done receiver writes into done.
        return job.getTaskId();
    }

    private int dim(String mac, int level) throws Exception {
        DKJobInfo job = job(mac);
        api.setLightBulbOn(job, level);
        return job.getTaskId();
    }

    /** A job as the device cards build it. */
    private DKJobInfo job(String mac) throws Exception {
        DKPeripheralInfo p = peripheral(mac);
        // Each job gets a fresh sequence task id, and the gateway address is looked up from the
        // peripheral's group gateway id.
        return new DKJobInfo.Builder()
                .setGatewayId(p.getGroupGatewayId())
                .setTaskId(api.getSequenceTaskId())
                .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(p.getGroupGatewayId()))
                .setPeripheralAddress(mac)
                .setPeripheralId(p.getPeripheralId())
                .build();
    }

    private static List<String> heardSince(int before) {
        List<String> heard = GatewayStub.running().received();
        // The returned subList is a view over the stub's list from index before onward.
        return heard.subList(before, heard.size());
    }

    private static boolean seenOnWifi(String gatewayMac) {
        try {
            // Any exception counts as not seen, so an await keeps polling.
            return DKTransmissionController.getInstance().isAvailableGateway(gatewayMac);
        } catch (Exception e) {
            return false;
        }
    }

    private static DKPeripheralInfo peripheral(String mac) {
        return DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
    }

    @Test
    public void aBleControlledPlugRemovedOnTheServerLeavesTheBleControlListAtTheNextRefresh() throws Exception {
        int plug = peripheral(home.plug).getPeripheralId();
        // Registering the plug for BLE control puts its peripheral id in the control list.
        api.registerBleControlPeripheral(peripheral(home.plug));
        assertTrue(InformationManager.getInstance().getBleControlList().contains(plug));

        // another phone of the user deletes the plug; the cloud's event makes the app fetch the devices again
        JsonObject body = new JsonObject();
        body.addProperty("ObjectID", plug);
        // The delete is made as this test's own user, which is why users must not change after
        // setUp.
        CloudStub.running().callAs("control" + users + "@example.com", "DeletePeripheral", body);
        // The device list must lose the plug first; only then is the BLE control list checked.
        await(() -> peripheral(home.plug) == null);

        await(() -> !InformationManager.getInstance().getBleControlList().contains(plug));
    }
}
