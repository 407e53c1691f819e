package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_AlarmSystem_Condition_Trigger_Setting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment.AlarmCentralPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralAlarmConditionTriggerSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralDelayTimeSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralDelayTimeSettingWhiteListAddDevice;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSettingAdd;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralExecutionAlertTimeoutSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralGSMNotificationSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralNotificationSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralPinCodeSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralRemoteKeyList;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralSirenAddDevice;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralUnbindDeviceSetting;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralZoneSetting;
import com.velrobex.smarthome.ui.ViewController.Main.Siren.PagerFragment.SirenPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting.SirenAddToAlarmSystem;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.GeneralConfigOptionType;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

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
        String email = "alarm" + (++users) + "@example.com";
        HomeSeed.signUpAndLogInThroughSdk(email, "Strong-pass-123");
        home = HomeSeed.seed();
        // an alarm central is itself a gateway (its own peripheral); it starts disarmed
        alarm = home.homeGatewayMac;
        home.homeGateway.pair(alarm, DKPeripheralType.ALARM_CENTRAL.getValue(), "House alarm", "0");
        await(() -> mode() == DKAlarmMode.DISARM);
        // as the app's login ends: its settings (an alarm system now) and the Home region, the alarm's, shown
        HomeSettings.INSTANCE.loadSettings();
        RegionManager.INSTANCE.loadUserDataRegion();
        RegionManager.INSTANCE.setCurrentRegion(RegionManager.INSTANCE.getRegionByGatewayMac(home.homeGatewayMac));
    }

    @After
    public void tearDown() throws InterruptedException {
        HomeSeed.release();
    }

    private DKAlarmMode mode() {
        DKPeripheralInfo p = DKDeviceManager.getInstance().getPeripheralByMacAddress(alarm);
        return p == null || p.getCurrentStatus() == null ? null : ((DKAlarmCentralStatusInfo) p.getCurrentStatus()).getCurrentMode();
    }

    @Test
    public void theCardArmsTheCentral() throws Exception {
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
        // the door twice for ARM (the list keeps it once), a device the app does not know, the plug for HOME
        Map<DKAlarmMode, Integer> header = setArmingDelays(id, new DKAlarmWhiteListItem(DKAlarmMode.ARM, home.door),
                new DKAlarmWhiteListItem(DKAlarmMode.ARM, "00:1A:22:FF:FF:FF"),
                new DKAlarmWhiteListItem(DKAlarmMode.ARM, home.door),
                new DKAlarmWhiteListItem(DKAlarmMode.HOME, home.plug));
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

    @Test
    public void anArmingDelayTurnedBackToZeroReachesTheCentral() throws Exception {
        int id = centralId();
        setArmingDelays(id, new DKAlarmWhiteListItem(DKAlarmMode.HOME, home.plug));
        await(() -> armDelay(id) == 30);

        openSettings();
        steps("tap tv_delay_time_setting", "wait 2", "tap set_arm_delay_time", "pick arm_delay_picker 0");
        await(() -> armDelay(id) == 0);
    }

    @Test
    public void aWhiteListRowBelowARemovedOneOpensAndRemovesItsOwnSensor() throws Exception {
        String back = pairDevice(2, DKPeripheralType.HOME_DOOR, "Back door", "1");
        String side = pairDevice(3, DKPeripheralType.HOME_DOOR, "Side door", "1");
        String hall = pairDevice(4, DKPeripheralType.MOTION_SENSOR, "Hall motion", "0|5|0");
        int id = centralId();
        setArmingDelays(id, new DKAlarmWhiteListItem(DKAlarmMode.ARM, back), new DKAlarmWhiteListItem(DKAlarmMode.ARM, side),
                new DKAlarmWhiteListItem(DKAlarmMode.ARM, hall));
        await(() -> new ArmWhiteList(id).getCount() == 3);
        open(ScreenNavigator.Screen.ALARMCENTRAL_DELAYTIME_SETTING);
        steps("tap delay_time_setting_edit", "wait 1");
        RecyclerView list = (RecyclerView) app.find("white_list_arm");
        inRow(list, "Back door", R.id.actionIcon).performClick();
        app.settle(500);
        // the back door goes; the side door, now first, is opened and removed before the central answers
        inRow(list, "Back door", R.id.removeButton).performClick();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        inRow(list, "Side door", R.id.actionIcon).performClick();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        inRow(list, "Side door", R.id.removeButton).performClick();
        await(() -> new ArmWhiteList(id).getCount() == 1);
        assertEquals("Hall motion", new ArmWhiteList(id).getCondition(0).getName());
    }

    /** The view of this id in the list's row that shows TEXT. */
    private static View inRow(RecyclerView list, String text, int viewId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.titleText)).getText())) {
                return row.findViewById(viewId);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Sends the arming delays ARM 30 s, HOME 10 s and DISARM 0 with this white list; returns the delays sent. */
    private Map<DKAlarmMode, Integer> setArmingDelays(int id, DKAlarmWhiteListItem... whiteList) throws Exception {
        DKAlarmArmingDelayInfo delays = new DKAlarmArmingDelayInfo();
        Map<DKAlarmMode, Integer> header = new HashMap<>();
        header.put(DKAlarmMode.ARM, 30);
        header.put(DKAlarmMode.HOME, 10);
        header.put(DKAlarmMode.DISARM, 0);
        delays.setArmingDelayHeader(header);
        delays.setAlarmWhiteList(Arrays.asList(whiteList));
        new AlarmSettingsJob(SmartHomeHolder.getCentralController()).setArmingDelay(id, delays);
        return header;
    }

    /** The arm delay the central holds, -1 before it holds one. */
    private int armDelay(int id) {
        DKAlarmArmingDelayInfo delays = SmartHomeHolder.getCentralController().getArmingDelay(id);
        Integer arm = delays == null || delays.getArmingDelayHeader() == null ? null : delays.getArmingDelayHeader().get(DKAlarmMode.ARM);
        return arm == null ? -1 : arm;
    }

    @Test
    public void theAllOnButtonTurnsEveryAlarmNotificationOn() throws Exception {
        int id = centralId();
        String[] allOff = new String[24];
        Arrays.fill(allOff, String.valueOf(GeneralConfigOptionType.OPERATION_DISABLE.getValue()));
        new AlarmSettingsJob(SmartHomeHolder.getCentralController()).setAlarmNotificationConfig(id, new DKAlarmNotificationConfigInfo(allOff));
        await(() -> notifications(id).equals(Collections.singleton(GeneralConfigOptionType.OPERATION_DISABLE)));

        // the settings screen's notification entry (shown for a central without the GSM one) opens it so
        open(ScreenNavigator.Screen.ALARMCENTRAL_NOTFICATION_SETTING);
        steps("tap btn_notification_all_on");
        await(() -> notifications(id).equals(Collections.singleton(GeneralConfigOptionType.OPERATION_ENABLE)));
    }

    /** The notification option of each trigger as the central holds it. */
    private Set<GeneralConfigOptionType> notifications(int id) {
        Set<GeneralConfigOptionType> options = new HashSet<>();
        for (Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType> trigger
                : SmartHomeHolder.getCentralController().getAlarmNotificationConfigInfo(id).getInfo().values()) {
            options.add(trigger.get(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION));
        }
        return options;
    }

    /** The Home gateway (the alarm central) pairs one more device; returns its MAC address once the app knows it. */
    private String pairDevice(int n, DKPeripheralType type, String name, String status) throws Exception {
        String mac = home.homeGatewayMac.substring(0, 12) + String.format("05:%02X", n);
        home.homeGateway.pair(mac, type.getValue(), name, status);
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(mac) != null);
        return mac;
    }

    /** The alarm's settings screen, opened as its card opens it. */
    private void openSettings() {
        open(ScreenNavigator.Screen.ALARMCENTRAL_SETTING);
    }

    /** One of the alarm's screens, opened for the central as its card opens its settings. */
    private void open(ScreenNavigator.Screen screen) {
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), centralId());
        ScreenNavigator.INSTANCE.showScreen(screen, arguments, ScreenNavigator.TransitionType.FADE_IN);
        app.settle(1000);
    }

    private void steps(String... steps) throws Exception {
        for (String step : steps) {
            app.step(step);
        }
    }

    @Test
    public void aSensorOutsideEveryZoneLocksTheModeUntilTheZoneScreenPutsItInOne() throws Exception {
        String door = pairDevice(2, DKPeripheralType.HOME_DOOR, "Back door", "1");
        int id = centralId();
        Activity activity = app.activity();
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, AlarmCentralPagerFragment.newInstance(0), "card").commitNow();
        assertTrue(activity.findViewById(R.id.tvChangeModeDisabled).isShown());
        // the set-mode page offers no mode: a tap on its one button sends nothing
        activity.findViewById(R.id.ivAlarmCentralChangeMode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvSetAlarmCentralArm).performClick();
        settle(1500);
        assertEquals(DKAlarmMode.DISARM, mode());
        activity.getFragmentManager().beginTransaction().remove(activity.getFragmentManager().findFragmentByTag("card")).commitNow();

        openSettings();
        steps("tap tv_zone_setting", "wait 2", "tap tvZoneSettingAddNormal", "wait 2", "tap Back door", "tap tvZoneSettingSave");
        await(() -> SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.NORMAL).size() == 1);
        assertEquals(door, SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.NORMAL).get(0).getMacAddress());
        assertEquals(0, SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.HOME).size());

        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, AlarmCentralPagerFragment.newInstance(0), "card2").commitNow();
        assertTrue(!activity.findViewById(R.id.tvChangeModeDisabled).isShown());
        choose(activity, R.id.tvSetAlarmCentralArm, DKAlarmMode.ARM, "Arm");
    }

    /** Once left, the zone's add-sensor screen no longer acts on its save's result: the loading dialog shown since stays up. */
    @Test
    public void aLeftZoneAddScreenLeavesTheNextLoadingDialogUpWhenItsResultArrives() throws Exception {
        pairDevice(2, DKPeripheralType.HOME_DOOR, "Back door", "1");
        List<Object> results = new CopyOnWriteArrayList<>();
        Disposable listening = EventBus.INSTANCE.toObservable().subscribe(e -> {
            if (e instanceof AlarmTriggeredEvent) results.add(e);
        });
        openSettings();
        steps("tap tv_zone_setting", "wait 2", "tap tvZoneSettingAddNormal", "wait 2", "tap Back door", "tap tvZoneSettingSave");
        // the save's result takes the user back to the zones; then it arrives again, as one late for a screen left
        await(() -> !results.isEmpty() && app.screens().contains("ALARMCENTRAL_ZONE_SETTING"));
        app.settle(500);
        MessageDialogManager.INSTANCE.showLoading();
        EventBus.INSTANCE.post(results.get(0));
        app.settle(500);
        listening.dispose();
        assertTrue(MessageDialogManager.INSTANCE.isShowing());
    }

    @Test
    public void aZoneKeepsItsSensorWhenTheListSentAlsoNamesADeviceTheAppDoesNotKnow() throws Exception {
        String door = pairDevice(2, DKPeripheralType.HOME_DOOR, "Back door", "1");
        int id = centralId();
        // a sensor the app does not know (one removed from the home since), then the back door
        new AlarmSettingsJob(SmartHomeHolder.getCentralController()).addAlarmCondition(id, DKAlarmZone.NORMAL, Arrays.asList(
                new DKLinkInfo(DKSmartLinkAction.HOME_DOOR_OPEN, "00:1A:22:FF:FF:FF", null),
                new DKLinkInfo(DKSmartLinkAction.HOME_DOOR_OPEN, door, null)));
        await(() -> SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.NORMAL).size() == 1);
        assertEquals(door, SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.NORMAL).get(0).getMacAddress());
    }

    @Test
    public void theSirenListPutsASirenAmongTheDevicesTheAlarmSetsOff() throws Exception {
        String siren = pairDevice(3, DKPeripheralType.SIREN, "Hall siren", "1");
        int id = centralId();
        openSettings();
        steps("tap tv_alarm_setting", "wait 2", "tap txAlarmDeviceSetting", "wait 2", "tap tv_siren_setting_add", "wait 2",
                "tap Hall siren", "tap tv_siren_setting_save");
        await(() -> SmartHomeHolder.getCentralController().getAlarmExecutionInfo(id).getExecutionList().size() == 1);
        assertEquals(siren, SmartHomeHolder.getCentralController().getAlarmExecutionInfo(id).getExecutionList().get(0).getMacAddress());
        assertEquals(id, AlarmSystemManager.INSTANCE.findAlarmSystemIdByMac(siren));
    }

    /** Once left, the siren list no longer acts on a removal's result: the loading dialog shown since stays up. */
    @Test
    public void aLeftSirenListLeavesTheNextLoadingDialogUpWhenARemovalsResultArrives() throws Exception {
        pairDevice(3, DKPeripheralType.SIREN, "Hall siren", "1");
        int id = centralId();
        openSettings();
        steps("tap tv_alarm_setting", "wait 2", "tap txAlarmDeviceSetting", "wait 2", "tap tv_siren_setting_add", "wait 2",
                "tap Hall siren", "tap tv_siren_setting_save");
        await(() -> SmartHomeHolder.getCentralController().getAlarmExecutionInfo(id).getExecutionList().size() == 1);
        List<Object> results = new CopyOnWriteArrayList<>();
        Disposable listening = EventBus.INSTANCE.toObservable().subscribe(e -> {
            if (e instanceof AlarmTriggeredEvent) results.add(e);
        });
        steps("wait 2", "tap tv_siren_setting_edit", "wait 1");
        ((RecyclerView) app.find("rv_siren_list")).getChildAt(0).findViewById(R.id.delete).performClick();
        await(() -> SmartHomeHolder.getCentralController().getAlarmExecutionInfo(id).getExecutionList().isEmpty());
        await(() -> !results.isEmpty());
        // the list is left; then the removal's results arrive again, as ones late for a screen left
        steps("back", "wait 1");
        MessageDialogManager.INSTANCE.showLoading();
        for (Object result : results) {
            EventBus.INSTANCE.post(result);
        }
        app.settle(500);
        listening.dispose();
        assertTrue(MessageDialogManager.INSTANCE.isShowing());
    }

    @Test
    public void aSirenAddedFromItsOwnSettingsIsAlsoLinkedToTheSabotageZone() throws Exception {
        String siren = pairDevice(3, DKPeripheralType.SIREN, "Hall siren", "1");
        int id = centralId();
        // as a new process would: the alarm manager's job controller made with this test's SDK, not a test's before
        java.lang.reflect.Field jobs = AlarmSystemManager.class.getDeclaredField("executionRepository");
        jobs.setAccessible(true);
        jobs.set(AlarmSystemManager.INSTANCE, new SirenAlarmController(SmartHomeHolder.getCentralController()));
        // as the siren's settings open its add-to-alarm page: its MAC, and no alarm system yet
        Bundle arguments = new Bundle();
        arguments.putString(ExtraKeys.Key.PERIPHERAL_MAC.name(), siren);
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), AlarmSystemManager.INSTANCE.findAlarmSystemIdByMac(siren));
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SIREN_ADD_TO_ALARM_SYSTEM, arguments, ScreenNavigator.TransitionType.FADE_IN);
        app.settle(1000);
        // the one alarm system's row, then Save; the alarm's card reports the central's changed data before the job's result
        steps("tap item_name_text");
        app.find("saveButton").performClick();
        EventBus.INSTANCE.post(new ContainerUpdatedEvent());
        await(() -> SmartHomeHolder.getCentralController().getAlarmExecutionInfo(id).getExecutionList().size() == 1);
        // once the siren sets the alarm off, its drop link follows
        await(() -> SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.SABOTAGE).size() == 1);
        assertEquals(siren, SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.SABOTAGE).get(0).getMacAddress());
    }

    @Test
    public void theRemoteKeyListAssignsAKeyToTheAlarm() throws Exception {
        String key = pairDevice(4, DKPeripheralType.ALARM_REMOTE_KEY, "Key fob", "1|1|0");
        openSettings();
        assertTrue(!AlarmSystemManager.INSTANCE.isAssignedToAlarm(key));
        steps("tap tv_remote_key_setting", "wait 2", "tap tvRemoteKeySettingAdd", "wait 2", "tap Key fob", "tap tvRemoteKeySettingSave");
        await(() -> AlarmSystemManager.INSTANCE.isAssignedToAlarm(key));
        assertEquals(centralId(), AlarmSystemManager.INSTANCE.findAlarmSystemIdByMac(key));
    }

    @Test
    public void aRemoteKeysAlarmSystemPageLeftIsNotKeptByItsPresenter() throws Exception {
        String key = pairDevice(4, DKPeripheralType.ALARM_REMOTE_KEY, "Key fob", "1|1|0");
        // the key's settings open its add-to-alarm page; the user cancels it
        Bundle arguments = new Bundle();
        arguments.putString(ExtraKeys.Key.PERIPHERAL_MAC.name(), key);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARM_REMOTE_KEY_ADD_TO_ALARM_SYSTEM, arguments, ScreenNavigator.TransitionType.FADE_IN);
        app.settle(1000);
        java.lang.ref.WeakReference<android.app.Fragment> page = new java.lang.ref.WeakReference<>(
                app.activity().getFragmentManager().findFragmentByTag(ScreenNavigator.Screen.ALARM_REMOTE_KEY_ADD_TO_ALARM_SYSTEM.name()));
        steps("tap tv_cancel", "wait 1");
        // the page left is let go: its presenter no longer holds it from the app's event bus
        for (int i = 0; i < 10 && page.get() != null; i++) {
            System.gc();
            app.settle(100);
        }
        assertTrue(page.get() == null);
    }

    @Test
    public void theRemoteKeyAddPageLeftNoLongerClosesTheLoadingDialogOfAnotherRemoteKeyJob() throws Exception {
        pairDevice(4, DKPeripheralType.ALARM_REMOTE_KEY, "Key fob", "1|1|0");
        // the alarm's remote-key list opens its add page; the user cancels it
        open(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_REMOTE_KEY_ADD_DEVICE);
        steps("tap tvRemoteKeySettingCancel", "wait 1");
        // later a screen waits with the loading dialog for a remote-key job it sent, which succeeds
        MessageDialogManager.INSTANCE.showLoading();
        app.settle(300);
        EventBus.INSTANCE.post(new PeripheralAddedEvent(4242));
        app.settle(500);
        assertTrue(MessageDialogManager.INSTANCE.isShowing());
    }

    @Test
    public void aSirenCardGoneBeforeTheSirenAnswersIsNotUpdatedByTheAnswer() throws Exception {
        String siren = pairDevice(3, DKPeripheralType.SIREN, "Hall siren", "1");
        Activity activity = app.activity();
        SirenPagerFragment card = SirenPagerFragment.newInstance(0);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // the siren sounded from its card (a tap and a confirming tap), and the card gone before the siren answers
        View alarmButton = card.getView().findViewById(R.id.tvSirenAlarm);
        alarmButton.performClick();
        app.settle(300);
        alarmButton.performClick();
        activity.getFragmentManager().beginTransaction().remove(card).commitNow();
        await(() -> "10".equals(home.homeGateway.status(siren)));
        app.settle(1000);
        java.lang.reflect.Field alarmPending = SirenPagerFragment.class.getDeclaredField("alarmPending");
        alarmPending.setAccessible(true);
        assertTrue(!alarmPending.getBoolean(card));
    }

    @Test
    public void thePinCodeScreenRefuses0000AndAFailedConfirmationAndSetsTheCodeTypedTwice() throws Exception {
        openSettings();
        steps("tap tv_pin_code_setting", "wait 2", "type txt_login_password Strong-pass-123", "tap txt_login", "wait 6",
                "tap tv_pin_code_setting_disarm_mode", "wait 1", "type et_entry_pin_code 0000");
        TextView wrong = app.activity().findViewById(R.id.tv_wrong_pin_code);
        assertTrue(wrong.isShown());
        steps("type et_entry_pin_code 1234", "type et_entry_pin_code 4321");
        assertEquals(app.activity().getString(R.string.Peripheral_Input_Confirm_Incorrect), wrong.getText().toString());
        steps("type et_entry_pin_code 1234", "type et_entry_pin_code 1234");
        await(() -> "1234".equals(((DKAlarmCentralStatusInfo) DKDeviceManager.getInstance().getPeripheralByMacAddress(alarm)
                .getCurrentStatus()).getPinCode()));
    }

    private int centralId() {
        return DKDeviceManager.getInstance().getPeripheralByMacAddress(alarm).getPeripheralId();
    }

    /**
     * Shows the screen (for the central, as its settings open it), closes it, then posts the result its presenter
     * waits for: no job sent yet, so id -1. A closed screen's presenter must not pass it on to the screen.
     */
    private void closeThenPostItsResult(android.app.Fragment screen) {
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), centralId());
        arguments.putInt(ExtraKeys.Key.ALARM_MODE_ID.name(), DKAlarmMode.ARM.getValue());
        screen.setArguments(arguments);
        android.app.FragmentManager manager = app.activity().getFragmentManager();
        manager.beginTransaction().add(android.R.id.content, screen).commitNow();
        manager.beginTransaction().remove(screen).commitNow();
        EventBus.INSTANCE.post(new AlarmTriggeredEvent(-1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm's card, counting the calls to hide its loading. */
    public static class CountedCard extends AlarmCentralPagerFragment {
        int calls;

        public CountedCard() {
            peripheralIndex = 0;
            peripheralType = DKPeripheralType.ALARM_CENTRAL;
        }

        @Override
        public void hideLoading() {
            calls++;
            super.hideLoading();
        }
    }

    @Test
    public void aClosedAlarmCardNoLongerHearsModeResults() {
        CountedCard card = new CountedCard();
        closeThenPostItsResult(card);
        assertEquals(0, card.calls);
    }

    /** The zone screen, counting the failures it is told to show. */
    public static class CountedZones extends AlarmCentralZoneSetting {
        int calls;

        @Override
        public void showFailure() {
            calls++;
            super.showFailure();
        }
    }

    @Test
    public void aClosedZoneScreenNoLongerHearsZoneResults() {
        CountedZones zones = new CountedZones();
        closeThenPostItsResult(zones);
        assertEquals(0, zones.calls);
    }

    /** The white-list add screen, counting the calls to leave it. */
    public static class CountedWhiteListAdd extends AlarmCentralDelayTimeSettingWhiteListAddDevice {
        int calls;

        @Override
        public void onCancel() {
            calls++;
            super.onCancel();
        }
    }

    @Test
    public void aClosedWhiteListScreenNoLongerHearsWhiteListResults() {
        CountedWhiteListAdd whiteList = new CountedWhiteListAdd();
        closeThenPostItsResult(whiteList);
        assertEquals(0, whiteList.calls);
    }

    /** The alarm duration screen, counting the calls to leave it. */
    public static class CountedAlarmDuration extends AlarmCentralExecutionAlertTimeoutSetting {
        int calls;

        @Override
        public void refreshView() {
            calls++;
            super.refreshView();
        }
    }

    @Test
    public void aClosedAlarmDurationScreenNoLongerHearsDurationResults() {
        CountedAlarmDuration duration = new CountedAlarmDuration();
        closeThenPostItsResult(duration);
        assertEquals(0, duration.calls);
    }

    /** The device setting screen, counting the calls to hide its loading. */
    public static class CountedDeviceSetting extends AlarmCentralUnbindDeviceSetting {
        int calls;

        @Override
        public void hideProgress() {
            calls++;
            super.hideProgress();
        }
    }

    /** A new sensor's zone screen, counting the calls to hide its loading. */
    public static class CountedNewSensorZone extends AddPeripheral_AlarmSystem_Condition_Trigger_Setting {
        int calls;

        @Override
        public void hideProgress() {
            calls++;
            super.hideProgress();
        }
    }

    @Test
    public void closedDeviceSettingAndNewSensorZoneScreensNoLongerHearArmingDelayResults() {
        CountedDeviceSetting setting = new CountedDeviceSetting();
        closeThenPostItsResult(setting);
        // the new sensor's zone screen, without arguments (it then shows no sensor)
        CountedNewSensorZone zone = new CountedNewSensorZone();
        android.app.FragmentManager manager = app.activity().getFragmentManager();
        manager.beginTransaction().add(android.R.id.content, zone).commitNow();
        manager.beginTransaction().remove(zone).commitNow();
        EventBus.INSTANCE.post(new AlarmTriggeredEvent(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, setting.calls);
        assertEquals(0, zone.calls);
    }

    /** The delay time screen, counting the calls to hide its loading. */
    public static class CountedDelayTimes extends AlarmCentralDelayTimeSetting {
        int calls;

        @Override
        public void hideProgress() {
            calls++;
            super.hideProgress();
        }
    }

    @Test
    public void aClosedDelayTimeScreenNoLongerHearsDelayResults() {
        CountedDelayTimes delays = new CountedDelayTimes();
        closeThenPostItsResult(delays);
        assertEquals(0, delays.calls);
    }

    /** The siren's add-to-alarm page, counting the calls to hide its loading. */
    public static class CountedSirenAdd extends SirenAddToAlarmSystem {
        int calls;

        @Override
        public void hideProgress() {
            calls++;
            super.hideProgress();
        }
    }

    /** The siren's add-to-alarm page left before its save's result: the drop link still follows, then the page hears no more. */
    @Test
    public void aSirenPageLeftBeforeItsSavesResultStillGetsTheDropLinkThenHearsNoMore() throws Exception {
        String siren = pairDevice(3, DKPeripheralType.SIREN, "Hall siren", "1");
        int id = centralId();
        java.lang.reflect.Field jobs = AlarmSystemManager.class.getDeclaredField("executionRepository");
        jobs.setAccessible(true);
        jobs.set(AlarmSystemManager.INSTANCE, new SirenAlarmController(SmartHomeHolder.getCentralController()));
        List<Object> results = new CopyOnWriteArrayList<>();
        Disposable listening = EventBus.INSTANCE.toObservable().subscribe(e -> {
            if (e instanceof TypedEventResult) results.add(e);
        });
        CountedSirenAdd page = new CountedSirenAdd();
        Bundle arguments = new Bundle();
        arguments.putString(ExtraKeys.Key.PERIPHERAL_MAC.name(), siren);
        page.setArguments(arguments);
        android.app.FragmentManager manager = app.activity().getFragmentManager();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        app.settle(300);
        // the one alarm system's row, then Save; the page is left before the job's result
        steps("tap item_name_text", "tap saveButton");
        manager.beginTransaction().remove(page).commitNow();
        await(() -> SmartHomeHolder.getCentralController().getAlarmConditionList(id, DKAlarmZone.SABOTAGE).size() == 1);
        int heard = page.calls;
        // the save's result arrives again, as one late for the page left
        for (Object result : results) {
            EventBus.INSTANCE.post(result);
        }
        shadowOf(Looper.getMainLooper()).idle();
        listening.dispose();
        assertEquals(heard, page.calls);
    }

    /** The door's trigger setting, counting the failures it is told to show. */
    public static class CountedTriggerSetting extends AlarmCentralAlarmConditionTriggerSetting {
        int calls;

        @Override
        public void showError() {
            calls++;
            super.showError();
        }
    }

    @Test
    public void aClosedTriggerSettingNoLongerHearsLinkResults() {
        CountedTriggerSetting setting = new CountedTriggerSetting();
        closeThenPostItsResult(setting);
        assertEquals(0, setting.calls);
    }

    /** The siren add screen, counting the failures it is told to show. */
    public static class CountedCentralSirenAdd extends AlarmCentralSirenAddDevice {
        int calls;

        @Override
        public void showError() {
            calls++;
            super.showError();
        }
    }

    @Test
    public void aClosedSirenAddScreenNoLongerHearsLinkResults() {
        CountedCentralSirenAdd sirenAdd = new CountedCentralSirenAdd();
        closeThenPostItsResult(sirenAdd);
        assertEquals(0, sirenAdd.calls);
    }

    /** The notification screen, counting the failures it is told to show. */
    public static class CountedNotifications extends AlarmCentralNotificationSetting {
        int calls;

        @Override
        public void showError() {
            calls++;
            super.showError();
        }
    }

    /** The GSM notification screen, counting the failures it is told to show. */
    public static class CountedGsmNotifications extends AlarmCentralGSMNotificationSetting {
        int calls;

        @Override
        public void showError() {
            calls++;
            super.showError();
        }
    }

    @Test
    public void closedNotificationScreensNoLongerHearSaveResults() {
        CountedNotifications notifications = new CountedNotifications();
        closeThenPostItsResult(notifications);
        CountedGsmNotifications gsm = new CountedGsmNotifications();
        closeThenPostItsResult(gsm);
        assertEquals(0, notifications.calls);
        assertEquals(0, gsm.calls);
    }

    /** The remote-key list, counting the failures it is told to show. */
    public static class CountedRemoteKeyList extends AlarmCentralRemoteKeyList {
        int calls;

        @Override
        public void showError() {
            calls++;
            super.showError();
        }
    }

    @Test
    public void aClosedRemoteKeyListNoLongerHearsPairings() {
        CountedRemoteKeyList keys = new CountedRemoteKeyList();
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), centralId());
        keys.setArguments(arguments);
        android.app.FragmentManager manager = app.activity().getFragmentManager();
        manager.beginTransaction().add(android.R.id.content, keys).commitNow();
        manager.beginTransaction().remove(keys).commitNow();
        // a device paired since is reported with no job (id -1): the id the list's presenter holds before its first job
        EventBus.INSTANCE.post(new PeripheralAddedEvent("00:1A:22:FF:FF:FE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, keys.calls);
    }

    /** The PIN code screen, counting the failures it is told to show. */
    public static class CountedPinCode extends AlarmCentralPinCodeSetting {
        int calls;

        @Override
        public void showError() {
            calls++;
            super.showError();
        }
    }

    @Test
    public void aClosedPinCodeScreenNoLongerHearsPinCodeResults() {
        CountedPinCode pinCode = new CountedPinCode();
        closeThenPostItsResult(pinCode);
        assertEquals(0, pinCode.calls);
    }

    @Test
    public void saveOnAnAlarmPageOpenedWithoutArgumentsDoesNothing() throws Exception {
        String[][] pagesAndSaves = {
                {"ALARMCENTRAL_ALARM_REMOTE_KEY_ADD_DEVICE", "tvRemoteKeySettingSave"},
                {"ALARMCENTRAL_ALARM_SIREN_ADD_DEVICE", "tv_siren_setting_save"},
                {"ALARMCENTRAL_ZONE_ADD_DEVICE", "tvZoneSettingSave"},
                {"ALARMCENTRAL_DELAYTIME_SETTING_WHITE_LIST_ADD_DEVICE", "confirm_save_btn"},
                {"ALARMCENTRAL_UNBIND_DEVICES_SETTING", "bAdd"}};
        for (String[] page : pagesAndSaves) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.valueOf(page[0]), null,
                    ScreenNavigator.TransitionType.FADE_IN);
            app.settle(1000);
            steps("tap " + page[1]);
            assertEquals(Collections.singletonList(page[0]), app.screens());
        }
    }
}
