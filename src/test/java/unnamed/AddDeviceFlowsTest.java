/*
 * Tests the gateway and stand-alone add flows end to end. Each flow test signs a fresh account in
 * through HomeSeed, drives AddGatewayProcessManager or StandAloneManager step by step, and waits
 * on events that EventBus delivers into the shared events list. setUp must start StandIns,
 * initialise the central controller and AppContext, subscribe to the bus and give the dialog
 * manager an activity before any flow runs. tearDown disposes the subscription and calls
 * finishProcess and finishSetup on both flows. has and last read the collected events, so each
 * assertion sees the newest event of a type. Two tests drive the whole app through AppDriver under
 * SmartHomeUI.
 */
package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthome.ui.SmartHomeUI;
import com.velrobex.smarthome.ui.ViewController.AddStandAlone.AddStandAlone_SetPinCode;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_Light_4;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKBleMessageType;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import stubs.ble.BleStandIns;
import stubs.cloud.CloudStub;

/**
 * Adding a gateway and a stand-alone device through the flows' managers, against the BLE devices
 * in setup mode (stubs/ble) and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddDeviceFlowsTest {

    private static final String PASSWORD = "Strong-pass-123";
    private static int users;
    /**
     * A copy-on-write list, because bus events can be added while a test thread iterates it in
     * last; insertion order is what lets last return the newest match.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;
    private SmartHomeAPI api;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        DKCentralController.initDKCentralController(RuntimeEnvironment.getApplication());
        new AppContext(RuntimeEnvironment.getApplication());
        api = DKCentralController.getInstance();
        // Subscribed before any flow is started, so no event of the test is missed.
        subscription = EventBus.INSTANCE.toObservable().subscribe(events::add);
        // the flows show the loading dialog while a device joins a network
        MessageDialogManager.INSTANCE.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() throws InterruptedException {
        // Disposed first, so nothing posted while the flows are being finished is added to events.
        subscription.dispose();
        AddGatewayProcessManager.INSTANCE.finishProcess();
        StandAloneManager.INSTANCE.finishSetup();
        HomeSeed.release();
    }

    @Test
    public void aGatewayJoinsTheHomeWifiAndTheAccount() throws Exception {
        signIn("gateway");
        String mac = BleStandIns.gateway().macAddress();
        // The gateway flow is driven as prepare, start, then setStep(0), after which the test
        // waits for the found device.
        AddGatewayProcessManager.INSTANCE.prepare();
        AddGatewayProcessManager.INSTANCE.start();
        AddGatewayProcessManager.INSTANCE.setStep(0);
        // await polls until the condition holds; has is true once any event of the type has been
        // collected.
        await(() -> has(EventGatewayFound.class));
        assertEquals(mac, last(EventGatewayFound.class).getMacAddress());
        // MainActivity leaves the screens alone while the flow runs
        assertFalse(GatewayListGuard.INSTANCE.canHandleUpdate());

        AddGatewayProcessManager.INSTANCE.scanWifi();
        await(() -> has(EventWifiListUpdated.class));
        assertTrue(ssids(WifiApManager.INSTANCE.getWifiApList()).contains("HomeNet"));

        // A wrong password first: the gateway flow reports failure as an int result code,
        // WIFI_CONFIG_FAILED's value, and accepts a second connectWifi call afterwards.
        AddGatewayProcessManager.INSTANCE.connectWifi("HomeNet", "not-the-password", false);
        await(() -> has(EventGatewayConnectFailed.class));
        assertEquals(DKBleMessageType.WIFI_CONFIG_FAILED.getValue(), last(EventGatewayConnectFailed.class).getResultCode());
        AddGatewayProcessManager.INSTANCE.connectWifi("HomeNet", "homenet-2024", false);
        await(() -> has(EventGatewayConnected.class));

        // Once EventGatewaySyncFinished arrives, the device manager already holds the gateway
        // under its MAC with the name given here.
        AddGatewayProcessManager.INSTANCE.syncGateway("Hall gateway", -1);
        await(() -> has(EventGatewaySyncFinished.class));
        DKGatewayInfo gateway = DKDeviceManager.getInstance().getGatewayByMacAddress(mac);
        assertNotNull(gateway);
        assertEquals("Hall gateway", gateway.getName());

        // Finishing the flow gives list updates back to GatewayListGuard; tearDown's later
        // finishProcess call runs on a flow already finished.
        AddGatewayProcessManager.INSTANCE.finishProcess();
        assertTrue(GatewayListGuard.INSTANCE.canHandleUpdate());
    }

    @Test
    public void anIpCamJoinsTheHomeWifiAndIsAddedWithItsSecurityKey() throws Exception {
        signIn("ipcam");
        String mac = BleStandIns.ipCam().macAddress();
        StandAloneManager.INSTANCE.prepare();
        StandAloneManager.INSTANCE.startScanning();
        // The stand-alone flow reports its found device with the same EventGatewayFound as the
        // gateway flow.
        StandAloneManager.INSTANCE.startAddingPeripheral(DKPeripheralType.IP_CAM, 0);
        await(() -> has(EventGatewayFound.class));
        assertEquals(mac, last(EventGatewayFound.class).getMacAddress());

        StandAloneManager.INSTANCE.scanWifi();
        await(() -> has(EventWifiListUpdated.class));
        assertTrue(ssids(StandAloneManager.INSTANCE.getWifiApList()).contains("HomeNet"));

        StandAloneManager.INSTANCE.connectWifi("HomeNet", "not-the-password", false);
        // Unlike the gateway flow, this flow reports a failed Wi-Fi setup as EventError carrying
        // the DKBleMessageType itself rather than its int value.
        await(() -> has(EventError.class));
        assertEquals(DKBleMessageType.WIFI_CONFIG_FAILED, last(EventError.class).getErrorType());
        StandAloneManager.INSTANCE.connectWifi("HomeNet", "homenet-2024", false);
        await(() -> has(EventWifiConnected.class));

        StandAloneManager.INSTANCE.startSync("Porch camera", -1);
        await(() -> has(StandAloneAddedEvent.class));
        assertEquals(mac, last(StandAloneAddedEvent.class).getMacAddress());
        assertNotNull(DKDeviceManager.getInstance().getPeripheralByMacAddress(mac));
        // Adding the camera leaves a security key set on the BLE device, and the device is awaited
        // until it reports itself online.
        assertNotNull(BleStandIns.ipCam().securityKey());
        await(() -> BleStandIns.ipCam().isOnline());
    }

    @Test
    public void aGatewayAlreadyInTheAccountIsReportedAsAdded() throws Exception {
        signIn("owner");
        // The gateway is registered to this account before the flow starts, so the flow meets it
        // as a device already added.
        String gatewayMac = registerGatewayOfThisAccount();

        AddGatewayProcessManager.INSTANCE.prepare();
        AddGatewayProcessManager.INSTANCE.start();
        AddGatewayProcessManager.INSTANCE.setStep(0);
        // The flow reports EventDeviceAdded instead of EventGatewayFound for a gateway of this
        // account.
        await(() -> has(EventDeviceAdded.class));
        assertFalse(has(EventGatewayFound.class));
        // the flow lets go of the gateway; its closing link is no failure
        await(() -> !BleStandIns.gateway().isConnected());
        // For one second of wall time the main looper advances 50 ms per turn, with a 20 ms sleep,
        // so a late EventGatewayAddFailed from the closed BLE link would be posted before the
        // assertion below.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(has(EventGatewayAddFailed.class));
        assertNotNull(DKDeviceManager.getInstance().getGatewayByMacAddress(gatewayMac));
    }

    @Test
    public void devicesOfAnotherAccountAreRefused() throws Exception {
        String owner = signIn("owner");
        String gatewayMac = registerGatewayOfThisAccount();
        String alarmMac = BleStandIns.alarmLite().macAddress();
        // A result of 0 is asserted as the cloud's success for adding the alarm under the owner's
        // gateway.
        assertEquals(0, CloudStub.running().addPeripheral(gatewayMac, alarmMac, BleStandIns.ALARM_LITE, "Owner alarm"));
        // the app has fetched its device list again: no request of this session is under way at logout
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(alarmMac) != null);
        // After logout the second account sees the same BLE devices, which now belong to the
        // owner.
        signOut(owner);
        signIn("other");

        AddGatewayProcessManager.INSTANCE.prepare();
        AddGatewayProcessManager.INSTANCE.start();
        AddGatewayProcessManager.INSTANCE.setStep(0);
        // The gateway flow refuses the owner's gateway with EventGatewayExists.
        await(() -> has(EventGatewayExists.class));

        StandAloneManager.INSTANCE.prepare();
        StandAloneManager.INSTANCE.startScanning();
        StandAloneManager.INSTANCE.startAddingPeripheral(DKPeripheralType.ALARM_LITE, 0);
        // The stand-alone flow refuses the owner's alarm with EventAlreadyExist and never reports
        // it as found.
        await(() -> has(EventAlreadyExist.class));
        assertFalse(has(EventGatewayFound.class));
    }

    @Test
    public void theLightsBlinkStepAsksAboutTheBlinkInItsDescription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        // The argument is the int value of LIGHT_BULB; the description below names the type it
        // stands for.
        args.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), DKPeripheralType.LIGHT_BULB.getValue());
        AddPeripheral_Instruction_Light_4 step = new AddPeripheral_Instruction_Light_4();
        step.setArguments(args);
        // commitNow creates the fragment's views at once, so findViewById on the next line finds
        // them.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
        TextView description = activity.findViewById(R.id.peripherals_additem_paring_label_txt1);
        assertEquals("Does the Light Bulb blink blue?", description.getText().toString());
    }

    @Test
    @Config(application = SmartHomeUI.class, qualifiers = "w360dp-h640dp-mdpi")
    public void aStandAloneKeepsItsTypeWhenBluetoothIsOnAndLocationStillOff() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        app.logIntoSeededHome("enable" + (++users) + "@example.com");
        app.step("tap Settings");
        app.step("tap iv_setting_add_device");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both location providers and Bluetooth are off when the device type is chosen and Next is
        // tapped.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        BluetoothAdapter.getDefaultAdapter().disable();
        app.step("select fancyCoverFlow 1");
        app.step("tap mNext");
        app.step("wait 1");
        // Bluetooth turned on in the system settings; location is still off
        BluetoothAdapter.getDefaultAdapter().enable();
        // Pausing and resuming the activity is how the return from the system settings is played;
        // only the location screen should then be shown, still titled for the IP camera.
        app.controller().pause().resume();
        app.step("wait 1");
        assertEquals(Collections.singletonList("ADDSTANDALONE_ENABLE_LOCATION"), app.screens());
        assertTrue(app.screenText().contains("[tvTitle] IP Camera"));
    }

    @Test
    @Config(application = SmartHomeUI.class, qualifiers = "w360dp-h640dp-mdpi")
    public void aStandAlonesChangeWifiWithBluetoothOffKeepsItsType() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        app.logIntoSeededHome("camwifi" + (++users) + "@example.com", "camera");
        app.step("tap Settings");
        app.step("tap tv_setting_device_management");
        app.step("tap Home (5)");
        app.step("tap Porch cam");
        BluetoothAdapter.getDefaultAdapter().disable();
        app.step("tap terminal_reset_wifi_button");
        app.step("wait 1");
        assertEquals(Collections.singletonList("ADDSTANDALONE_ENABLE_BLE"), app.screens());
        assertTrue(app.screenText().contains("[add_stand_alone_tv_title] IP Camera"));
    }

    /** The BLE gateway registered to the signed-in account the way a set-up gateway does it. */
    private String registerGatewayOfThisAccount() throws Exception {
        String mac = BleStandIns.gateway().macAddress();
        // The MAC goes on the white list first; registration uses the account's gateway key and is
        // retried by await until the cloud returns 0, then the wait continues until the device
        // manager lists the gateway.
        api.addDeviceToWhiteList(mac);
        String key = InformationManager.getInstance().getServerAccessInfo().getGatewayKey();
        await(() -> CloudStub.running().registerGateway(key, mac, "Owner gateway", 25.03, 121.56) == 0);
        await(() -> DKDeviceManager.getInstance().getGatewayByMacAddress(mac) != null);
        return mac;
    }

    private String signIn(String name) throws Exception {
        String email = name + (++users) + "@example.com";
        HomeSeed.signUpAndLogInThroughSdk(email, PASSWORD);
        // the app hears the cloud's events (a device added elsewhere) before the test goes on
        HomeSeed.awaitCloudEvents();
        return email;
    }

    private void signOut(String email) throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        // A failure is recorded as "failed" plus its code, but only the "out" entry ends the wait
        // below.
        api.logoutUser(email, new DKSimpleResultListener() {
            @Override
            public void onSuccess() {
                results.add("out");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
        await(() -> results.contains("out"));
    }

    private static List<String> ssids(List<DKWifiApInfo> list) {
        // SSIDs keep the order of the Wi-Fi list.
        List<String> names = new CopyOnWriteArrayList<>();
        for (DKWifiApInfo info : list) {
            names.add(info.getSSid());
        }
        return names;
    }

    private boolean has(Class<?> type) {
        return last(type) != null;
    }

    private <T> T last(Class<T> type) {
        // Every collected event is checked and the last match kept, so the newest event of the
        // type is returned, or null when none has arrived.
        T found = null;
        for (Object e : events) {
            if (type.isInstance(e)) {
                found = type.cast(e);
            }
        }
        return found;
    }

    /** A stand-alone's PIN code step that was left hears no later result of its presenter's job. */
    @Test
    public void aStandAlonePinCodeStepLeftHearsNoLaterPinCodeResult() {
        // The step is built and closed without ever sending a job.
        PinCodeStep step = new PinCodeStep();
        AppDriver.closed(step);
        // it sent no job, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new AlarmTriggeredEvent(-1));
        // Idling runs the main-thread delivery of the post before errors is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, step.errors);
    }

    /** The stand-alone's PIN code step, counting the failures its presenter shows on it. */
    public static class PinCodeStep extends AddStandAlone_SetPinCode {
        /**
         * Counts showError calls, so 0 means the closed step was never told of a failure.
         */
        int errors;

        @Override
        public void showError() {
            errors++;
        }
    }
}
