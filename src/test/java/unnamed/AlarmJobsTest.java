package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment.AlarmCentralPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSettingAdd;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectionSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The alarm central's jobs: arming from its card, and the arming rules, against the cloud and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AlarmJobsTest {

    private static int users;
    private AppDriver app;
    private HomeSeed home;
    private String alarm;

    @Before
    public void setUp() throws Exception {
        // the app as the launcher starts it (its intro screen); the user then logs in through the SDK
        app = AppDriver.start(System.out);
        SmartHomeAPI api = DKCentralController.getInstance();
        String email = "alarm" + (++users) + "@example.com";
        List<String> results = new CopyOnWriteArrayList<>();
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName("Ann").setLastName("Tester").setEmail(email)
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
        home = HomeSeed.seed();
        // an alarm central is itself a gateway (its own peripheral); it starts disarmed
        alarm = home.homeGatewayMac;
        home.homeGateway.pair(alarm, DKPeripheralType.ALARM_CENTRAL.getValue(), "House alarm", "0");
        await(() -> mode() == DKAlarmMode.DISARM);
    }

    @After
    public void tearDown() throws InterruptedException {
        DKCentralController.uninitDKCentralController();
        long end = System.currentTimeMillis() + 1000;
        while (!MqttConnectionSet.getInstance().getConnections().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private DKAlarmMode mode() {
        DKPeripheralInfo p = DKDeviceManager.getInstance().getPeripheralByMacAddress(alarm);
        return p == null || p.getCurrentStatus() == null ? null : ((DKAlarmCentralStatusInfo) p.getCurrentStatus()).getCurrentMode();
    }

    @Test
    public void theCardArmsTheCentral() throws Exception {
        RegionManager.INSTANCE.loadUserDataRegion();
        RegionManager.INSTANCE.setCurrentRegion(RegionManager.INSTANCE.getRegionByGatewayMac(home.homeGatewayMac));
        Activity activity = app.activity();
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, AlarmCentralPagerFragment.newInstance(0)).commitNow();
        TextView mode = activity.findViewById(R.id.tvAlarmCentralMode);
        assertEquals("Disarm", mode.getText().toString());

        choose(activity, R.id.tvSetAlarmCentralArm, DKAlarmMode.ARM, "Arm");
    }

    /** Opens the set-mode page, taps a mode: the card shows it and the central (read back from the cloud) is in it. */
    private void choose(Activity activity, int button, DKAlarmMode expected, String shown) throws Exception {
        activity.findViewById(R.id.ivAlarmCentralChangeMode).performClick();
        // the card takes one tap per main-loop turn
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(button).performClick();
        assertEquals(shown, ((TextView) activity.findViewById(R.id.tvAlarmCentralMode)).getText().toString());
        await(() -> mode() == expected);
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void askingForTheModeAlreadySetOrAnUnknownCentralSendsNothing() throws Exception {
        AlarmSettingsJob job = new AlarmSettingsJob(SmartHomeHolder.getCentralController());
        int id = centralId();
        for (int peripheralId : new int[]{id, 987654}) {
            try {
                job.setAlarmMode(peripheralId, DKAlarmMode.DISARM);
                fail("a job was sent");
            } catch (JobFailedException expected) {
                // refused before anything is sent
            }
        }
        assertEquals(DKAlarmMode.DISARM, mode());
        assertTrue(job.setAlarmMode(id, DKAlarmMode.ARM) > 0);
        await(() -> mode() == DKAlarmMode.ARM);
    }

    @Test
    public void theEmergencyPhoneFormAddsAPhoneAndRefusesANumberTooLong() throws Exception {
        int id = centralId();
        AlarmCentralEmergencyPhoneSettingAdd form = new AlarmCentralEmergencyPhoneSettingAdd();
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), id);
        form.setArguments(arguments);
        Activity activity = app.activity();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();

        ((EditText) activity.findViewById(R.id.et_emergencyName)).setText("Mum");
        ((EditText) activity.findViewById(R.id.et_emergencyPhoneNumber)).setText("0912345678");
        activity.findViewById(R.id.tv_emergencyPhoneNext).performClick();
        await(() -> phones(id).equals("Mum 0912345678;"));

        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_emergencyName)).setText("Dad");
        ((EditText) activity.findViewById(R.id.et_emergencyPhoneNumber)).setText("09123456789012345678");
        activity.findViewById(R.id.tv_emergencyPhoneNext).performClick();
        // the SDK refuses a number of more than 19 digits before sending: after a while the list is as it was
        settle(2000);
        assertEquals("Mum 0912345678;", phones(id));
    }

    private String phones(int id) {
        StringBuilder list = new StringBuilder();
        for (EmergencyPhoneAdapter.EmergencyPhoneItem item : new EmergencyPhoneAdapter(id).getItems()) {
            list.append(item.getName()).append(' ').append(item.getPhoneNumber()).append(';');
        }
        return list.toString();
    }

    @Test
    public void theArmingDelaysAndEachModesWhiteListComeBackFromTheCentral() throws Exception {
        int id = centralId();
        DKAlarmArmingDelayInfo delays = new DKAlarmArmingDelayInfo();
        Map<DKAlarmMode, Integer> header = new HashMap<>();
        header.put(DKAlarmMode.ARM, 30);
        header.put(DKAlarmMode.HOME, 10);
        header.put(DKAlarmMode.DISARM, 0);
        delays.setArmingDelayHeader(header);
        // the door twice for ARM (the list keeps it once), a device the app does not know, the plug for HOME
        delays.setAlarmWhiteList(Arrays.asList(new DKAlarmWhiteListItem(DKAlarmMode.ARM, home.door),
                new DKAlarmWhiteListItem(DKAlarmMode.ARM, "00:1A:22:FF:FF:FF"),
                new DKAlarmWhiteListItem(DKAlarmMode.ARM, home.door),
                new DKAlarmWhiteListItem(DKAlarmMode.HOME, home.plug)));
        new AlarmSettingsJob(SmartHomeHolder.getCentralController()).setArmingDelay(id, delays);
        await(() -> new ArmWhiteList(id).getCount() > 0);

        assertEquals(header, SmartHomeHolder.getCentralController().getArmingDelay(id).getArmingDelayHeader());
        ArmWhiteList arm = new ArmWhiteList(id);
        assertEquals(1, arm.getCount());
        assertEquals("Front door", arm.getCondition(0).getName());
        assertEquals(DKSmartLinkAction.HOME_DOOR_OPEN, arm.getCondition(0).getAction());
        HomeWhiteList homeList = new HomeWhiteList(id);
        assertEquals(1, homeList.getCount());
        assertEquals("Desk plug", homeList.getCondition(0).getName());
        assertEquals(null, homeList.getCondition(0).getAction());
        assertEquals(0, new DisarmWhiteList(id).getCount());
    }

    private int centralId() {
        return DKDeviceManager.getInstance().getPeripheralByMacAddress(alarm).getPeripheralId();
    }
}
