package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment.IRRemoteControlPanel;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.PagerFragment.IRRemotePagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnAirConditionerLearning;
import com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting.IRRemoteLearnControllerKeyLearning;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting.TaiseiaACHumidifierSetting;

import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.PagerFragment.TaiseiaDHPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.Setting.TaiSEIADHSetting;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSetupListener;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.irremote.IrBlaster;
import stubs.taiseia.TaiseiaAppliance;

/**
 * An IR remote's learning screen presenter with no remote pointed at it (learning and sending keys through
 * its card: CardsOffMainTest); a TaiSEIA air conditioner and dehumidifier, added as the add-stand-alone screens add them: what
 * the air conditioner refuses, its settings through the presenters of its setting screens, the dehumidifier's
 * faults as its card's model reads them (the cards themselves: CardsOffMainTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaiseiaTest {

    private static int users;
    private SmartHomeAPI api;
    private IDeviceManager devices;
    private TaiseiaAppliance airCon, dehumidifier;
    private int airConId, dehumidifierId;
    /** What the presenters told their screen, in order. */
    private final List<String> shown = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        DKCentralController.initDKCentralController(RuntimeEnvironment.getApplication());
        api = DKCentralController.getInstance();
        devices = DKDeviceManager.getInstance();
        int n = ++users;
        String email = "taiseia" + n + "@example.com";
        HomeSeed.signUpAndLogInThroughSdk(email, "Strong-pass-123");
        // the app hears the cloud's events before the appliances appear
        HomeSeed.awaitCloudEvents();

        airCon = TaiseiaAppliance.airConditioner(String.format("C4:64:E3:50:01:%02X", n));
        dehumidifier = TaiseiaAppliance.dehumidifier(String.format("C4:64:E3:50:02:%02X", n));
        airConId = add(airCon.mac(), DKPeripheralType.TAISEIA_AIR_CON, "Living room AC");
        airCon.connect();
        dehumidifierId = add(dehumidifier.mac(), DKPeripheralType.TAISEIA_DEHUMIDIFIER, "Bedroom dehumidifier");
        dehumidifier.connect();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(25.03);
        location.setLongitude(121.56);
        api.createNewRegion("Home", location, Arrays.asList(airCon.mac(), dehumidifier.mac()));
        // the cards' models have the appliances' support lists and states
        await(() -> api.getTaiSEIAACSupportListModel(airConId).isPowerStateSupported()
                && api.getTaiSEIAACCurrentState(airConId).getTargetTemperature() == 26
                && api.getTaiSEIADehumidifierSupportList(dehumidifierId).isPowerControlSupported()
                && api.getTaiSEIADehumidifierCurrentState(dehumidifierId).getRelativeHumiditySetting() == 50);
    }

    private int add(String mac, DKPeripheralType type, String name) throws Exception {
        // the add-stand-alone screens listen for the answer
        List<Object> answers = new CopyOnWriteArrayList<>();
        api.setSetupListener((DKSetupListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DKSetupListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onAddStandalonePeripheral":
                            answers.add(args[0]);
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "setup listener";
                        default:
                            return null;
                    }
                }));
        api.addStandalonePeripheral(new DKLaunchStandAlonePeripheralInfo.Builder().setMacAddress(mac)
                .setName(name).setPeripheralType(type).setLatitude(25.03).setLongitude(121.56).setBattery(100)
                .setSignalStrength(DKPeripheralSignalStrength.values()[DKPeripheralSignalStrength.values().length - 1])
                .setFirmwareVersion("2.0").setSecurityKey("00112233445566778899aabbccddeeff").build());
        await(() -> !answers.isEmpty());
        assertEquals(0, answers.get(0));
        await(() -> devices.getPeripheralByMacAddress(mac) != null);
        return devices.getPeripheralByMacAddress(mac).getPeripheralId();
    }

    private final AirConditionerContract.AirConditionerView acCard = new AirConditionerContract.AirConditionerView() {
        @Override
        public void attachPresenter(AirConditionerContract.AirConditionerPresenter presenter) {
            shown.add("attached");
        }

        @Override
        public void showContent() {
            shown.add("content");
        }

        @Override
        public void showLoading() {
            shown.add("loading");
        }
    };

    @Test
    public void airConditionerRefusingATemperatureLeavesItsStateAndEndsTheWait() throws Exception {
        AirConditionerPresenterImpl presenter = new AirConditionerPresenterImpl(
                new AacControlJob(SmartHomeHolder.getCentralController(), SmartHomeHolder.getDeviceManager()), acCard);
        presenter.setTargetValue(airConId, 40);
        await(() -> !presenter.isJobPending() && shown.contains("content"));
        assertEquals(26, airCon.get(TaiseiaAppliance.AC_TARGET_TEMPERATURE).intValue());
        assertTrue(airCon.received().contains("CommandTaiSEIAACSetTargetTemperature|" + airCon.mac() + "|40"));

        // unplugged, it answers nothing it is sent
        airCon.plug(false);
        shown.clear();
        presenter.turnPowerOn(airConId);
        await(() -> !presenter.isJobPending() && shown.contains("content"));
        assertEquals(0, airCon.get(TaiseiaAppliance.AC_POWER).intValue());
    }

    @Test
    public void airConditionerSettingsSwitchEnergySavingDisplayHumidifierAndFilter() throws Exception {
        AacControlJob jobs = new AacControlJob(SmartHomeHolder.getCentralController(), SmartHomeHolder.getDeviceManager());
        AirConditionerPanel model = new AirConditionerPanel(airConId, api, devices);
        assertFalse(model.isFastOperationLocked());

        FeatureSettingsContract.FeatureSettingsView screen = new FeatureSettingsContract.FeatureSettingsView() {
            @Override
            public void attachPresenter(FeatureSettingsContract.FeatureSettingsPresenter presenter) {
            }

            @Override
            public void showContent() {
            }

            @Override
            public void setControlsEnabled(boolean enabled) {
                shown.add(enabled ? "enabled" : "disabled");
            }

            @Override
            public void showProgress() {
                shown.add("progress");
            }

            @Override
            public void hideProgress() {
                shown.add("hidden");
            }
        };
        FeatureSettingsPresenterImpl settings = new FeatureSettingsPresenterImpl(jobs, screen);
        settings.enableEnergySaving(airConId);
        await(() -> shown.contains("enabled") && api.getTaiSEIAACCurrentState(airConId).getEnergySavingState().getValue() == 1);
        assertEquals(Arrays.asList("progress", "disabled", "enabled"), shown);

        BrightnessContract.BrightnessView display = new BrightnessContract.BrightnessView() {
            @Override
            public void attachPresenter(BrightnessContract.BrightnessPresenter presenter) {
            }

            @Override
            public void showContent() {
            }

            @Override
            public void showProgress() {
            }
        };
        new BrightnessPresenterImpl(jobs, display).setDisplayBrightnessDark(airConId);
        await(() -> api.getTaiSEIAACCurrentState(airConId).getDisplayBrightnessLevel().getValue() == 1);
        HumidifierContract.HumidifierView humidifier = new HumidifierContract.HumidifierView() {
            @Override
            public void attachPresenter(HumidifierContract.HumidifierPresenter presenter) {
            }

            @Override
            public void showContent() {
            }

            @Override
            public void showProgress() {
            }
        };
        new HumidifierPresenterImpl(jobs, humidifier).setHumidifierHigh(airConId);
        await(() -> api.getTaiSEIAACCurrentState(airConId).getHumidifierLevel().getValue() == 2);
        ScheduleContract.ScheduleView filter = new ScheduleContract.ScheduleView() {
            @Override
            public void attachPresenter(ScheduleContract.SchedulePresenter presenter) {
            }

            @Override
            public void showContent() {
            }

            @Override
            public void refreshView() {
            }

            @Override
            public void showProgress() {
            }
        };
        new SchedulePresenterImpl(jobs, filter).resetFilterTime(airConId);
        await(() -> api.getTaiSEIAACCurrentState(airConId).getHoursUsedAfterCleanFilter() == 0);

        model.loadPeripheral();
        assertTrue(model.isEnergySavingOn());
        // energy saving holds fast operation off
        assertTrue(model.isFastOperationLocked());
        assertTrue(model.isBrightnessDark());
        assertTrue(model.isHumidifierHigh());
    }

    @Test
    public void dehumidifierShowsTheFaultItReports() throws Exception {
        dehumidifier.change(TaiseiaAppliance.DH_WATER_FULL, 1);
        await(() -> api.getTaiSEIADehumidifierCurrentState(dehumidifierId).getWaterFullWarning().getValue() == 1);
        DehumidifierPresenter card = new DehumidifierPresenter(dehumidifierId, api, devices);
        assertEquals(DehumidifierController.FaultState.WATER_FULL, card.getFaultState());
        assertTrue(card.isSideVentOpen());
        // an error code comes before the full tank
        dehumidifier.change(TaiseiaAppliance.DH_ERROR_CODE, 3);
        await(() -> api.getTaiSEIADehumidifierCurrentState(dehumidifierId).getErrorCode() == 3);
        card.clearFault();
        assertEquals(DehumidifierController.FaultState.ERROR, card.getFaultState());
        assertEquals(3, card.getCurrentHumidity());
    }

    @Test
    public void airConditionerHumidifierScreenNamesTheLevel() throws Exception {
        // its humidifier is off
        TaiseiaACHumidifierSetting screen = new TaiseiaACHumidifierSetting();
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), airConId);
        screen.setArguments(arguments);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        assertEquals("Off", ((TextView) activity.findViewById(com.velrobex.smarthome.ui.R.id.mTvPickerSelectedValue)).getText().toString());
    }

    @Test
    public void airConditionerKeepsAWholeNumberKwhReading() throws Exception {
        // the meter's reading comes as "40|13", a whole number
        airCon.change(TaiseiaAppliance.AC_ACCUMULATION_KWH, 13);
        await(() -> api.getTaiSEIAACCurrentState(airConId).getOutdoorHostAccumulationkWh() == 13f);
    }

    /** Waits until the SDK runs a device refresh of its own asking (none of the app's is running then). */
    private void idleDeviceRefresh() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<String> done = new CopyOnWriteArrayList<>();
            api.refreshAllDeviceInformation(new com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    done.add("refreshed");
                }

                @Override
                public void onFailed(int code, String message) {
                    done.add("failed");
                }
            });
            try {
                awaitWithin(() -> !done.isEmpty(), 3000);
                return;
            } catch (AssertionError busy) {
                // another refresh was running and this request was dropped: ask again
            }
        }
        throw new AssertionError("the SDK never took a device refresh");
    }

    private static void awaitWithin(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private List<DKRemoteController> remotes(int blasterId) {
        DKPeripheralInfo blaster = devices.getPeripheralById(blasterId);
        Object status = blaster == null ? null : blaster.getCurrentStatus();
        return status instanceof DKIRRemoteStatusInfo && ((DKIRRemoteStatusInfo) status).getControllerList() != null
                ? ((DKIRRemoteStatusInfo) status).getControllerList() : new java.util.ArrayList<DKRemoteController>();
    }

    @Test
    public void irRemoteLearnsNothingWithNoRemotePointedAtIt() throws Exception {
        IrBlaster blaster = new IrBlaster(String.format("C4:64:E3:50:03:%02X", users));
        int blasterId = add(blaster.mac(), DKPeripheralType.IR_REMOTE, "Living room IR");
        blaster.connect();
        LearnPresenterImpl learning = new LearnPresenterImpl(new IrRemoteJobController(SmartHomeHolder.getCentralController()),
                new LearnContract.LearnView() {
            @Override
            public void setPresenter(LearnContract.LearnPresenter presenter) {
            }

            @Override
            public void showSetupSuccess() {
                shown.add("learnt");
            }

            @Override
            public void showSetupFailed() {
                shown.add("failed");
            }
        });

        // the screen's failure path asks the SDK for a refresh, which it drops while another one runs: let the
        // app's refreshes end first
        idleDeviceRefresh();
        learning.startSetup(new LearnContract.LearnPresenter.LearnRequest(blasterId, -1, "TV", DKIRLearningKey.LEARNING_KEY_POWER));
        await(() -> shown.contains("failed"));
        assertEquals(Arrays.asList("failed"), shown);
        assertTrue(remotes(blasterId).isEmpty());
    }

    /** A key learning screen that was left hears no later result of its presenter's job. */
    @Test
    public void anIrKeyLearningScreenLeftHearsNoLaterJobResult() {
        LearningScreen screen = closed(new LearningScreen());
        // opened without arguments it sent no job, so its presenter's task id is still -1
        EventBus.INSTANCE.post(new DataResultFour(-1));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed"), screen.shown);
    }

    /** The key learning screen, noting what its presenter told it. */
    public static class LearningScreen extends IRRemoteLearnControllerKeyLearning {
        final List<String> shown = new CopyOnWriteArrayList<>();

        @Override
        public void showSetupSuccess() {
            shown.add("learnt");
        }

        @Override
        public void showSetupFailed() {
            shown.add("failed");
        }
    }

    /** Adds the screen to a plain activity, then removes it: the screen is closed. */
    private static <T extends android.app.Fragment> T closed(T screen) {
        new AppContext(RuntimeEnvironment.getApplication());
        return AppDriver.closed(screen);
    }

    /** An IR remote's card that was closed is let go: its presenter no longer holds it from the app's event bus. */
    @Test
    public void aClosedIrRemoteCardIsNotKeptByItsPresenter() {
        java.lang.ref.WeakReference<IRRemotePagerFragment> card = new java.lang.ref.WeakReference<>(closed(IRRemotePagerFragment.newInstance(0)));
        for (int i = 0; i < 10 && card.get() != null; i++) {
            System.gc();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(card.get() == null);
    }

    /** A remote's key panel that was closed hears no later result of a key it sent. */
    @Test
    public void aClosedIrKeyPanelHearsNoLaterKeyResult() {
        KeyPanel panel = closed(new KeyPanel());
        // opened without arguments it sent no key, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new DataResultFour(-1));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, panel.calls);
    }

    /** The key panel, counting the calls to end its wait for a key. */
    public static class KeyPanel extends IRRemoteControlPanel {
        int calls;

        @Override
        public void showLearnFailed() {
            calls++;
        }
    }

    /** An air conditioner's learning screen that was closed hears no later result of its presenter's job. */
    @Test
    public void aClosedAirConditionerLearningScreenHearsNoLaterJobResult() {
        AirConditionerLearningScreen screen = closed(new AirConditionerLearningScreen());
        // opened without arguments it showed the failure and started no job, so its presenter's task id is still -1
        EventBus.INSTANCE.post(new SimpleResultSix(-1));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed"), screen.shown);
    }

    /** The air conditioner's learning screen, noting what it was told. */
    public static class AirConditionerLearningScreen extends IRRemoteLearnAirConditionerLearning {
        final List<String> shown = new CopyOnWriteArrayList<>();

        @Override
        public void showLearnSuccess() {
            shown.add("learnt");
        }

        @Override
        public void showLearnFailed() {
            shown.add("failed");
        }
    }

    /** The dehumidifier's card that was left hears no later result of its presenter's job. */
    @Test
    public void aDehumidifierCardLeftHearsNoLaterJobResult() throws Exception {
        new AppContext(RuntimeEnvironment.getApplication());
        RegionManager.INSTANCE.init();
        // the user looks at region Home, where the card finds the dehumidifier
        await(() -> {
            try {
                RegionManager.INSTANCE.refreshUserDataRegion();
                RegionManager.INSTANCE.setCurrentRegion(RegionManager.INSTANCE.getRegionById(api.getRegionByName("Home").getRegionId()));
                return PeripheralManager.INSTANCE.getPeripheralCount(DKPeripheralType.TAISEIA_DEHUMIDIFIER) == 1;
            } catch (Exception e) {
                return false;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DehumidifierCard card = new DehumidifierCard();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        activity.getFragmentManager().beginTransaction().remove(card).commitNow();
        card.shown = 0;
        // it sent no job, so its presenter's pending job id is still -1
        EventBus.INSTANCE.post(new DataResultSixteen(-1));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, card.shown);
    }

    /** The dehumidifier's card, counting the times it is told to end its loading. */
    public static class DehumidifierCard extends TaiseiaDHPagerFragment {
        int shown;

        public DehumidifierCard() {
            peripheralType = DKPeripheralType.TAISEIA_DEHUMIDIFIER;
        }

        @Override
        public void showContent() {
            shown++;
        }
    }

    /** The dehumidifier's settings screen that was left hears no later result of its presenter's job. */
    @Test
    public void aDehumidifierSettingsScreenLeftHearsNoLaterJobResult() {
        DehumidifierSettings screen = new DehumidifierSettings();
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), dehumidifierId);
        screen.setArguments(args);
        closed(screen);
        // it sent no job, so its presenter's pending job id is still -1
        EventBus.INSTANCE.post(new DataResultSixteen(-1));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, screen.enabled);
    }

    /** The dehumidifier's settings screen, counting the times its presenter enables its switches again. */
    public static class DehumidifierSettings extends TaiSEIADHSetting {
        int enabled;

        @Override
        public void setControlsEnabled(boolean enabled) {
            this.enabled++;
        }
    }
}
