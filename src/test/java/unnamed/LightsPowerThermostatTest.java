package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Time;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.ui.ViewController.Main.LedAdapter.PagerFragment.LedAdapterFragment;
import com.velrobex.smarthome.start.StandIns;
import com.velrobex.smarthome.ui.ViewController.Main.Light.PagerFragment.LightPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment.Palette;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment.RGBLightFragment;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment.RGBLightStripFragment;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.PagerFragment.RGBLightStripPalette;
import com.velrobex.smarthome.ui.ViewController.Main.Thermostat.PagerFragment.ThermostatPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.Thermostat.Setting.ThermostatScheduling;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.info.DKDuringExecution;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLightBulbStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRGBLightStatusInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKThermostatStatusInfo;
import com.velrobex.smarthomesdk.info.DKTime;
import com.velrobex.smarthomesdk.interfaces.DKHistoryListener;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import stubs.cloud.CloudStub;

/** Lights, plugs and the thermostat, through the cards' presenters and controllers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightsPowerThermostatTest {

    private static int users;
    private SmartHomeAPI api;
    private HomeSeed home;
    private String rgb, thermostat;
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        DKCentralController.initDKCentralController(RuntimeEnvironment.getApplication());
        api = DKCentralController.getInstance();
        SmartHomeHolder.centralController = null;
        SmartHomeHolder.deviceManager = null;
        String email = "lights" + (++users) + "@example.com";
        HomeSeed.signUpAndLogInThroughSdk(email, "Strong-pass-123");
        home = HomeSeed.seed();
        String prefix = home.homeGatewayMac.substring(0, 12);
        rgb = prefix + "03:01";
        thermostat = prefix + "03:05";
        home.homeGateway.pair(rgb, DKPeripheralType.RGB_LIGHT.getValue(), "Sofa light", "1|50|255|255|255|0");
        home.homeGateway.pair(thermostat, DKPeripheralType.THERMOSTAT.getValue(), "Radiator", "7|20.0|24.0|18.0|0");
        await(() -> peripheral(rgb) != null && peripheral(thermostat) != null);
        subscription = EventBus.INSTANCE.toObservable().subscribe(events::add);
    }

    @After
    public void tearDown() throws InterruptedException {
        subscription.dispose();
        HomeSeed.release();
    }

    @Test
    public void aBulbIsDimmedAndSwitchedOffThroughItsCard() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LightPresenterImpl presenter = new LightPresenterImpl(new LightBulbController(api),
                view(LightContract.LightView.class, peripheral(home.bulb), calls));

        presenter.setBrightness(60);
        await(() -> "60".equals(home.homeGateway.status(home.bulb)));
        await(() -> ((DKLightBulbStatusInfo) peripheral(home.bulb).getCurrentStatus()).getIllumination() == 60);

        presenter.turnOff();
        await(() -> "0".equals(home.homeGateway.status(home.bulb)));
        assertTrue(calls.contains("showPending"));
        assertTrue(!calls.contains("showError"));
    }

    /** A bulb's card that was left hears no later failure of its presenter's job. */
    @Test
    public void aBulbCardLeftHearsNoLaterJobFailure() {
        BulbCard card = new BulbCard();
        AppDriver.closed(card);
        // it sent no job, so its presenter's task id is still -1
        EventBus.INSTANCE.post(new SimpleResultNine(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, card.errors);
    }

    /** A bulb's card, counting the errors its presenter shows on it. */
    public static class BulbCard extends LightPagerFragment {
        int errors;

        @Override
        public void showError() {
            errors++;
        }
    }

    @Test
    public void anRgbLightTakesItsColourAndBrightness() throws Exception {
        RgbColorContract.RgbColorView lightView = view(RgbColorContract.RgbColorView.class, peripheral(rgb), new CopyOnWriteArrayList<>());
        new RgbColorPresenter(new RgbLightCommander(api), lightView).onColorChanged(255, 128, 0);
        new LevelPresenter(new RgbLightCommander(api), view(LevelContract.LevelView.class, peripheral(rgb), new CopyOnWriteArrayList<>()))
                .onSetValue(30);
        await(() -> "1|30|255|128|0|0".equals(home.homeGateway.status(rgb)));
        await(() -> {
            DKRGBLightStatusInfo s = (DKRGBLightStatusInfo) peripheral(rgb).getCurrentStatus();
            return s.getDimmer() == 30 && s.getGreen() == 128 && s.getBlue() == 0;
        });
    }

    @Test
    public void anRgbLightStripSwitchedOnFromItsCardLeavesLoadingWhenTheJobIsDone() throws Exception {
        String strip = home.homeGatewayMac.substring(0, 12) + "03:02";
        home.homeGateway.pair(strip, DKPeripheralType.RGB_LIGHT_STRIP.getValue(), "Shelf strip", "0|60|255|255|255|0");
        await(() -> peripheral(strip) != null);
        List<String> calls = new CopyOnWriteArrayList<>();
        new RgbLightPresenter(new RgbLightControl(api), view(RgbLightContract.RgbLightView.class, peripheral(strip), calls)).turnOn();
        await(() -> home.homeGateway.status(strip).startsWith("1|"));
        await(() -> calls.contains("showContent"));
    }

    @Test
    public void aPlugShowsItsMonthlyEnergyFromTheCloudsRecords() throws Exception {
        new AppContext(RuntimeEnvironment.getApplication());
        RegionManager.INSTANCE.init();
        // the user looks at region Home (its list is fetched again while the new devices come in)
        await(() -> {
            try {
                RegionManager.INSTANCE.refreshUserDataRegion();
                RegionManager.INSTANCE.setCurrentRegion(RegionManager.INSTANCE.getRegionById(api.getRegionByName(HomeSeed.HOME).getRegionId()));
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        long month = TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds();
        // the plug reports joules every hour it runs: 2 x 1.8 MJ this month = 1 kWh
        CloudStub.running().reportAggregate(home.plug, 1, month + 3600, 1_800_000, 3600);
        CloudStub.running().reportAggregate(home.plug, 1, month + 7200, 1_800_000, 3600);

        PowerUsageManager.INSTANCE.init();
        await(() -> PowerUsageManager.INSTANCE.getMonthlyUsage(home.plug, month) != null);

        assertEquals(1.0f, PowerUsageManager.INSTANCE.getMonthlyUsage(home.plug, month).getKilowattHours(), 0.001f);
        assertTrue(PowerUsageManager.INSTANCE.hasUsageData(home.plug));
        assertEquals(month, PowerUsageManager.INSTANCE.getFirstRecordedMonth(home.plug));
        await(() -> events.stream().anyMatch(e -> e instanceof DeviceDataModifiedEvent));
    }

    /** Two past months asked for, the cloud holding no record of the later one: no answer says found without months. */
    @Test
    public void aPlugsMonthsWithoutTheLastOneAreNotReportedFound() throws Exception {
        List<String> answers = new CopyOnWriteArrayList<>();
        api.setHistoryListener(new DKHistoryListener() {
            @Override
            public void onMonthlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> months) {
                answers.add(DKResultCode.valueOf(result) + " " + (months == null ? "null" : months.size()));
            }

            @Override
            public void onDailyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> days) {
            }

            @Override
            public void onHourlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> hours) {
            }
        });
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        start.setTimeInMillis(TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds() * 1000);
        start.add(Calendar.MONTH, -2);
        // the plug ran an hour in the first of the two months
        CloudStub.running().reportAggregate(home.plug, 1, start.getTimeInMillis() / 1000 + 3600, 1_800_000, 3600);
        Time from = new Time("GMT");
        from.set(start.getTimeInMillis());

        api.getMonthlyAverageOfPeripheralAggregationData(home.plug, from, 2);
        // the monthly answer and the current month's daily answer
        await(() -> answers.size() == 2);

        assertTrue(answers.toString(), !answers.contains("RESULT_OK null"));
    }

    @Test
    public void aThermostatTakesItsTemperatureAndAWeeklyScheduleThatComesBackToTheApp() throws Exception {
        new ThermostatPresenter(new ThermostatController(api),
                view(ThermostatContract.ThermostatView.class, peripheral(thermostat), new CopyOnWriteArrayList<>()))
                .setTargetTemperature(22.5);
        await(() -> "7|22.5|24.0|18.0|0".equals(home.homeGateway.status(thermostat)));
        await(() -> ((DKThermostatStatusInfo) peripheral(thermostat).getCurrentStatus()).getTemperature() == 22.5f);

        List<String> calls = new CopyOnWriteArrayList<>();
        ThermostatSchedulingPresenter presenter = new ThermostatSchedulingPresenter(api,
                view(ThermostatSchedulingContract.View.class, peripheral(thermostat), calls));
        DKThermostatScheduleInfo monday = new DKThermostatScheduleInfo();
        monday.setWeekDay(DKWeek.Monday);
        monday.setExecutionList(Collections.singletonList(period(8, 0, 9, 30)));
        presenter.saveSchedule(26, 17, DKThermostatState.AUTOMATIC_OR_SCHEDULE_MODE, Collections.singletonList(monday));

        await(() -> "11|22.5|26.0|17.0|1".equals(home.homeGateway.status(thermostat)));
        await(() -> calls.contains("showContent"));
        // the new data sync id makes the app fetch the schedule from the thermostat
        int id = peripheral(thermostat).getPeripheralId();
        await(() -> {
            DKExternalScheduleInfo s = api.getThermostatSchedule(id);
            return s != null && s.getThermostatScheduleList() != null && !s.getThermostatScheduleList().isEmpty();
        });
        DKThermostatScheduleInfo back = null;
        for (DKThermostatScheduleInfo day : api.getThermostatSchedule(id).getThermostatScheduleList()) {
            if (day.getWeekDay() == DKWeek.Monday) {
                back = day;
            }
        }
        DKDuringExecution period = (DKDuringExecution) back.getExecutionList().get(0);
        assertEquals(8, period.getStartTime().getHour());
        assertEquals(30, period.getEndTime().getMinute());
    }

    @Test
    public void aScheduleJobTakesTheLowerLimitFirstAsThermostatJobsDeclares() throws Exception {
        DKThermostatScheduleInfo monday = new DKThermostatScheduleInfo();
        monday.setWeekDay(DKWeek.Monday);
        monday.setExecutionList(Collections.singletonList(period(8, 0, 9, 30)));
        ThermostatJobs jobs = new ThermostatController(api);
        jobs.setSchedule(peripheral(thermostat), 17f, 26f, Collections.singletonList(monday));
        await(() -> "11|20.0|26.0|17.0|1".equals(home.homeGateway.status(thermostat)));
    }

    @Test
    public void aWeekSetAloneIsKeptForTheThermostatOnceItsJobIsDone() throws Exception {
        DKThermostatScheduleInfo monday = new DKThermostatScheduleInfo();
        monday.setWeekDay(DKWeek.Monday);
        monday.setExecutionList(Collections.singletonList(period(8, 0, 9, 30)));
        DKJobInfo job = new ThermostatController(api).buildJobInfo(api.getSequenceTaskId(), peripheral(thermostat));
        List<DKJobStatus> done = new CopyOnWriteArrayList<>();
        api.registerJobDoneReceiver("week", new DKJobDoneResultReceiver() {
            @Override
            public void onJobDoneResult(int taskId, DKJobStatus status) {
                if (taskId == job.getTaskId()) done.add(status);
            }

            @Override
            public void onTransferFailed(int taskId, int code) {
            }
        });
        api.setThermostatScheduleTime(job, Collections.singletonList(monday));
        await(() -> done.contains(DKJobStatus.JOB_SUCCESS));
        Thread.sleep(200);
        // the week is the app's as soon as the thermostat took it (its status line, and so its data sync id, stays)
        DKExternalScheduleInfo kept = api.getThermostatSchedule(job.getPeripheralId());
        assertNotNull(kept);
        assertEquals(DKWeek.Monday, kept.getThermostatScheduleList().get(0).getWeekDay());
        assertEquals(8, ((DKDuringExecution) kept.getThermostatScheduleList().get(0).getExecutionList().get(0)).getStartTime().getHour());
    }

    @Test
    public void aThermostatOnItsScheduleShowsTheAutomaticModeIcon() throws Exception {
        home.homeGateway.trip(thermostat, "11|20.0|24.0|18.0|0");
        await(() -> ((DKThermostatStatusInfo) peripheral(thermostat).getCurrentStatus()).getState()
                == DKThermostatState.AUTOMATIC_OR_SCHEDULE_MODE);
        DKPeripheralInfo info = peripheral(thermostat);
        assertEquals(R.drawable.icon_mode_automatic,
                new ThermostatStatusViewModel(info, (DKThermostatStatusInfo) info.getCurrentStatus()).getIconRes());
    }

    private static DKDuringExecution period(int startHour, int startMinute, int endHour, int endMinute) {
        return new DKDuringExecution(time(startHour, startMinute), time(endHour, endMinute));
    }

    private static DKTime time(int hour, int minute) {
        DKTime t = new DKTime();
        t.setHour(hour);
        t.setMinute(minute);
        return t;
    }

    /** A card's view: it names its peripheral (by info or by id) and notes what the presenter asks of it. */
    @SuppressWarnings("unchecked")
    private static <T> T view(Class<T> type, DKPeripheralInfo peripheral, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            calls.add(m.getName());
            if (m.getReturnType() == DKPeripheralInfo.class) {
                return peripheral;
            }
            if (m.getReturnType() == int.class) {
                return peripheral.getPeripheralId();
            }
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    private static DKPeripheralInfo peripheral(String mac) {
        return DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
    }

    /** An LED adapter's card that is gone is let go: its power presenter no longer holds it from the app's event bus. */
    @Test
    public void anLedAdapterCardThatIsGoneIsNotKeptByItsPresenter() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LedAdapterFragment card = LedAdapterFragment.newInstance(0);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        activity.getFragmentManager().beginTransaction().remove(card).commitNow();
        java.lang.ref.WeakReference<LedAdapterFragment> gone = new java.lang.ref.WeakReference<>(card);
        card = null;
        for (int i = 0; i < 10 && gone.get() != null; i++) {
            System.gc();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(gone.get() == null);
    }

    /** An RGB light's card that was left hears no later result of its presenter's job. */
    @Test
    public void anRgbLightCardLeftHearsNoLaterJobResult() {
        RgbLightCard card = new RgbLightCard();
        AppDriver.closed(card);
        // it sent no job, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new DataResultTen(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, card.contents);
    }

    /** An RGB light's card, counting the times its presenter shows its content. */
    public static class RgbLightCard extends RGBLightFragment {
        int contents;

        @Override
        public void showContent() {
            contents++;
        }
    }

    /** An RGB light's colour page that was left hears no later result of its presenter's job. */
    @Test
    public void anRgbLightPaletteLeftHearsNoLaterJobResult() {
        RgbLightPalette page = new RgbLightPalette();
        AppDriver.closed(page);
        // it sent no job, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new DataResultTen(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.refreshes);
    }

    /** An RGB light's colour page, counting the times its presenter refreshes it. */
    public static class RgbLightPalette extends Palette {
        int refreshes;

        @Override
        public void refreshView() {
            refreshes++;
        }
    }

    /** An RGB light strip's card that was left hears no later result of its presenter's job. */
    @Test
    public void anRgbLightStripCardLeftHearsNoLaterJobResult() {
        StripCard card = new StripCard();
        AppDriver.closed(card);
        // it sent no job, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new DataResultTen(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, card.contents);
    }

    /** An RGB light strip's card, counting the times its presenter shows its content. */
    public static class StripCard extends RGBLightStripFragment {
        int contents;

        @Override
        public void showContent() {
            contents++;
        }
    }

    /** An RGB light strip's colour page that was left hears no later result of its presenter's job. */
    @Test
    public void anRgbLightStripPaletteLeftHearsNoLaterJobResult() {
        StripPalette page = new StripPalette();
        AppDriver.closed(page);
        // it sent no job, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new DataResultTen(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.refreshes);
    }

    /** An RGB light strip's colour page, counting the times its presenter refreshes it. */
    public static class StripPalette extends RGBLightStripPalette {
        int refreshes;

        @Override
        public void refresh() {
            refreshes++;
        }
    }

    /** A thermostat's card that was left hears no later result of its presenter's job. */
    @Test
    public void aThermostatCardLeftHearsNoLaterJobResult() {
        ThermostatCard card = new ThermostatCard();
        AppDriver.closed(card);
        // it sent no job, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new DataResultSeventeen(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, card.shown);
    }

    /** A thermostat's card, counting the times its presenter ends its loading. */
    public static class ThermostatCard extends ThermostatPagerFragment {
        int shown;

        @Override
        public void showContent() {
            shown++;
        }
    }

    /** A thermostat's scheduling screen that was left hears no later result of its presenter's job. */
    @Test
    public void aThermostatSchedulingScreenLeftHearsNoLaterJobResult() {
        // as the app's login ends: its settings (the temperature unit the screen shows)
        new AppContext(RuntimeEnvironment.getApplication());
        HomeSettings.INSTANCE.loadSettings();
        SchedulingScreen screen = new SchedulingScreen();
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheral(thermostat).getPeripheralId());
        screen.setArguments(args);
        AppDriver.closed(screen);
        // it saved nothing, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new DataResultSeventeen(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.heard);
    }

    /** The thermostat's scheduling screen, counting what its presenter tells it after a job. */
    public static class SchedulingScreen extends ThermostatScheduling {
        int heard;

        @Override
        public void hideLoading() {
            heard++;
        }

        @Override
        public void showContent() {
            heard++;
        }
    }
}
