/*
 * Drives the camera screens of the app under Robolectric against a cloud stub and, in one test, a
 * camera stub. Each test starts from setUp, which signs a fresh account up through the SDK, adds
 * one stand-alone camera whose MAC comes from a per-run counter, and puts it in a region of its
 * own. Some tests then drive screens through AppDriver and ScreenNavigator. Others subclass a
 * screen to record what its presenter calls, and check that a screen already closed records
 * nothing when results are later posted on the EventBus. The remaining tests call the event-media
 * store directly.
 */
package unnamed;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velrobex.smarthome.start.HomeSeed;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamHistory;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamSetting;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment.IPCamFullscreenPlayer;
import com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment.IPCamFragment;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.persistence.DKEventMediaController;
import com.velrobex.smarthomesdk.control.persistence.EndTime;
import com.velrobex.smarthomesdk.control.persistence.EventMedia;
import com.velrobex.smarthomesdk.control.persistence.EventMediaDao;
import com.velrobex.smarthomesdk.control.persistence.EventMediaDatabase;
import com.velrobex.smarthomesdk.control.persistence.MediaType;
import com.velrobex.smarthomesdk.control.persistence.StartTime;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import stubs.cloud.CloudStub;
import stubs.ipcam.IPCamStub;

/** A camera's live view, its event history (download, open, delete) and its empty day. */
@RunWith(RobolectricTestRunner.class)
public class IPCamTest {

    /**
     * Counts setUp runs across the class; being static, it gives each test a new number, and with
     * it its own email and camera MAC.
     */
    private static int users;
    private AppDriver app;
    private SmartHomeAPI api;
    private String camMac;
    private int camId;

    @Before
    public void setUp() throws Exception {
        app = AppDriver.start(System.out);
        api = DKCentralController.getInstance();
        // n is 1 for the first test, 2 for the next, and so on; it feeds both the email and the
        // last MAC byte, where %02X turns 1 into "01" and 10 into "0A".
        int n = ++users;
        String email = "camera" + n + "@example.com";
        HomeSeed.signUpAndLogInThroughSdk(email, "Strong-pass-123");
        // Written by the setup callback and read by await's polling, hence a copy-on-write list.
        List<String> results = new CopyOnWriteArrayList<>();

        // the app hears the cloud's events before the camera appears
        HomeSeed.awaitCloudEvents();
        // the camera as the add-stand-alone screens add it, in a region of its own
        camMac = String.format("C4:64:E3:20:00:%02X", n);
        // The listener is set before addStandalonePeripheral so its result is not missed; it
        // records only the add's result code, as "added <code>".
        api.setSetupListener(new SetupCallbacks() {
            @Override
            public void onAddStandalonePeripheral(int resultCode) {
                results.add("added " + resultCode);
            }
        });
        // Builds the camera as the stand-alone add screens would: type IP_CAM, battery 100, and
        // the last constant of DKPeripheralSignalStrength as its signal.
        api.addStandalonePeripheral(new DKLaunchStandAlonePeripheralInfo.Builder().setMacAddress(camMac)
                .setName("Porch cam").setPeripheralType(DKPeripheralType.IP_CAM).setLatitude(25.03).setLongitude(121.56)
                .setBattery(100).setSignalStrength(DKPeripheralSignalStrength.values()[DKPeripheralSignalStrength.values().length - 1])
                .setFirmwareVersion("3.1").setSecurityKey("00112233445566778899aabbccddeeff").build());
        // Waits for result code 0, then separately for the device manager to know the MAC, because
        // camId is read from that lookup next and would fail on null.
        await(() -> results.contains("added 0"));
        await(() -> DKDeviceManager.getInstance().getPeripheralByMacAddress(camMac) != null);
        camId = DKDeviceManager.getInstance().getPeripheralByMacAddress(camMac).getPeripheralId();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(25.03);
        location.setLongitude(121.56);
        // Creates a region named Porch holding only this camera, at the camera's own coordinates.
        api.createNewRegion("Porch", location, Collections.singletonList(camMac));
        // getRegionByName can throw while the region is not yet known, so an exception counts as
        // not ready and polling goes on.
        await(() -> {
            try {
                return api.getRegionByName("Porch") != null;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theCardPlaysTheCamerasLiveStreamAndDropsItsMaskWhenPrepared() throws Exception {
        // Index 0 selects the first peripheral; the setup account has only this camera.
        IPCamFragment card = IPCamFragment.newInstance(0);
        app.activity().getFragmentManager().beginTransaction().add(R.id.content_fragment_container, card, "CARD").commit();
        // Runs the commit now, so card.getView() below is not null.
        app.activity().getFragmentManager().executePendingTransactions();
        app.settle(300);
        // The mask is looked up before playback so the same view can be checked once the player
        // runs.
        View mask = card.getView().findViewById(R.id.vIPCamMask);
        assertEquals("Porch cam", ((TextView) app.find("tvIPCamName")).getText().toString());

        app.step("tap ivVideoButton");
        GSYVideoPlayer player = (GSYVideoPlayer) app.find("videoPlayer");
        // The video button starts the live stream; only after the player reaches
        // CURRENT_STATE_PLAYING and the looper settles must the mask be GONE.
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        app.settle(300);
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void theSettingsHistoryMarksTodayWhoseEventsAreDownloadedOpenedAndDeleted() throws Exception {
        // Epoch seconds, the unit reportCameraEvent takes here.
        long now = System.currentTimeMillis() / 1000;
        // The first flag marks a video and the second screenshots, as the daily-brief test below
        // bears out; this is a video from two minutes ago.
        CloudStub.running().reportCameraEvent(camMac, now - 120, true, false);
        // A screenshots-only event from a minute ago; below, row 0 is treated as the video and row
        // 1 as the screenshots.
        CloudStub.running().reportCameraEvent(camMac, now - 60, false, true);
        openSetting();

        // the setting's history opens the calendar, where today is marked and opens its history
        app.step("tap triggerRecord");
        await(() -> app.screens().contains("IPCAM_CALENDAR"));
        app.settle(500);
        // Days are formatted in the device time zone, matching the content descriptions of the
        // calendar's day cells, so today's cell can be found by text.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        View today = described(app.find("calendarView"), day.format(new Date()));
        // Index 3 of getCompoundDrawables is the bottom drawable; its presence is the mark that
        // today has events.
        assertTrue(today instanceof TextView && ((TextView) today).getCompoundDrawables()[3] != null);
        today.performClick();
        await(() -> app.screens().contains("IPCAM_HISTORY"));
        await(() -> ((TextView) app.find("tv_footer")).getText().toString().equals("2 events"));
        RecyclerView list = (RecyclerView) app.find("rv_event_list");
        // Downloads land under the files dir in HISTORY/<camId>; both mp4In and the
        // unpacked-folder check read this directory.
        File dir = new File(app.activity().getFilesDir(), "HISTORY/" + camId);

        // the video: its row's button fetches it through the cloud's path; the downloaded row's
        // button opens the share/delete dialog, and delete removes it
        list.getChildAt(0).findViewById(R.id.mIvHistoryStatus).performClick();
        // mp4In returns a file only when exactly one mp4 exists, so the wait ends on the single
        // downloaded video.
        await(() -> mp4In(dir) != null);
        File downloaded = mp4In(dir);
        assertTrue(downloaded.length() > 0);
        app.settle(300);
        list.getChildAt(0).findViewById(R.id.mIvHistoryStatus).performClick();
        app.settle(300);
        app.step("tap mTvHistoryDelete");
        // Delete must remove the file from disk, not just change the row.
        assertFalse(downloaded.exists());

        // the screenshots: downloaded and unpacked, the row opens them
        list.getChildAt(1).findViewById(R.id.mIvHistoryStatus).performClick();
        // The wait ends when exactly one subdirectory exists and holds exactly two entries, the
        // two pictures the footer later reports.
        await(() -> {
            File[] unpacked = dir.listFiles(File::isDirectory);
            return unpacked != null && unpacked.length == 1 && unpacked[0].list().length == 2;
        });
        app.settle(300);
        list.getChildAt(1).findViewById(R.id.mIvHistoryThumbnail).performClick();
        app.settle(500);
        assertTrue(app.screens().contains("IPCAM_HISTORY_SCREENSHOT"));
        assertEquals("2 pictures", ((TextView) app.find("tv_footer")).getText().toString());
    }

    @Test
    public void theFullScreenPlayerPlaysTheLiveStream() throws Exception {
        IPCamFragment card = IPCamFragment.newInstance(0);
        app.activity().getFragmentManager().beginTransaction().add(R.id.content_fragment_container, card, "CARD").commit();
        app.settle(300);
        // expand opens the full-screen player over the card.
        app.step("tap expand");
        await(() -> app.screens().contains("IPCAM_FULLSCREEN_PLAYER"));
        GSYVideoPlayer player = (GSYVideoPlayer) app.activity().getFragmentManager()
                .findFragmentByTag("IPCAM_FULLSCREEN_PLAYER").getView().findViewById(R.id.videoPlayer);
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        app.settle(300);
        // Checks that the playing stream left no message dialog open.
        assertFalse(MessageDialogManager.INSTANCE.isShowing());
    }

    /** Paused and resumed, the full-screen player plays the stream it fetches again turned a quarter, as the first time. */
    @Test
    public void theFullScreenPlayerKeepsItsQuarterTurnAfterAPauseAndResume() throws Exception {
        IPCamFragment card = IPCamFragment.newInstance(0);
        app.activity().getFragmentManager().beginTransaction().add(R.id.content_fragment_container, card, "CARD").commit();
        app.settle(1000);
        app.step("tap expand");
        await(() -> app.screens().contains("IPCAM_FULLSCREEN_PLAYER"));
        GSYVideoPlayer player = (GSYVideoPlayer) app.activity().getFragmentManager()
                .findFragmentByTag("IPCAM_FULLSCREEN_PLAYER").getView().findViewById(R.id.videoPlayer);
        // The picture is taken as the last child of the surface container; its rotation is what is
        // checked.
        android.view.ViewGroup surface = player.findViewById(R.id.surface_container);
        View picture = surface.getChildAt(surface.getChildCount() - 1);
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        // A quarter turn is 90 degrees; it is checked once playing, then again after the pause and
        // resume make the player fetch the stream anew.
        assertEquals(90f, picture.getRotation(), 0f);

        // Pause and resume as two calls on the activity controller, without a stop between them.
        app.controller().pause();
        app.controller().resume();
        await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        app.settle(300);
        assertEquals(90f, picture.getRotation(), 0f);
    }

    /** Once left, the calendar no longer acts on its events' result: the loading dialog of the screen shown now stays up. */
    @Test
    public void aLeftCalendarLeavesTheNextScreensLoadingDialogUpWhenItsEventsArrive() throws Exception {
        List<Object> results = new CopyOnWriteArrayList<>();
        // Records every EventMediaListResult posted on the bus, so the calendar's last result can
        // be posted again later.
        Disposable listening = EventBus.INSTANCE.toObservable().subscribe(e -> {
            if (e instanceof EventMediaListResult) results.add(e);
        });
        openSetting();
        app.step("tap triggerRecord");
        await(() -> app.screens().contains("IPCAM_CALENDAR"));
        app.settle(500);
        // the month before: the calendar asks for its events
        results.clear();
        // Child 1 of the calendar view is taken as its month pager; moving to the previous item
        // pages one month back.
        ViewPager months = (ViewPager) ((ViewGroup) app.find("calendarView")).getChildAt(1);
        months.setCurrentItem(months.getCurrentItem() - 1);
        await(() -> !results.isEmpty());
        // Back leaves the calendar for the setting screen.
        app.step("back");
        app.settle(500);
        // the setting screen's loading dialog; the calendar's result arrives again, as one late for a calendar left
        MessageDialogManager.INSTANCE.showLoading();
        // The assertion below requires that the left calendar does not answer this reposted result
        // by hiding the loading dialog shown just above.
        EventBus.INSTANCE.post(results.get(results.size() - 1));
        app.settle(500);
        // Disposed before asserting, so the subscription does not outlive the test if an assertion
        // fails.
        listening.dispose();
        assertTrue(app.screens().contains("IPCAM_SETTING"));
        assertTrue(MessageDialogManager.INSTANCE.isShowing());
    }

    /**
     * Returns null when the directory does not exist yet, since listFiles then gives null, and
     * also when there are zero or several mp4 files.
     */
    private static File mp4In(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        return files != null && files.length == 1 ? files[0] : null;
    }

    /**
     * Depth-first search for the first shown view whose content description equals the text; a
     * view without one becomes "null" through String.valueOf, so it matches only a search for
     * "null".
     */
    private static View described(View root, String description) {
        if (description.contentEquals(String.valueOf(root.getContentDescription())) && root.isShown()) {
            return root;
        }
        // Children are searched in order, so the earliest match in the tree wins.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = described(group.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the camera's setting screen directly through the navigator, with the camera id as its
     * argument, and asserts that it is on screen.
     */
    private void openSetting() {
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), camId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IPCAM_SETTING, args, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        app.settle(500);
        assertTrue(app.screens().contains("IPCAM_SETTING"));
    }

    @Test
    public void aDayWithoutEventsShowsNone() throws Exception {
        // Three days back in the device zone, a day for which this test reports no events.
        Calendar day = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
        day.add(Calendar.DATE, -3);
        openHistory(day.getTimeInMillis());
        await(() -> ((TextView) app.find("tv_footer")).getText().toString().equals("0 events"));
        // The adapter must be empty too, not only the footer.
        assertEquals(0, ((RecyclerView) app.find("rv_event_list")).getAdapter().getItemCount());
    }

    /** A history screen that was left hears no later failed path request (whoever made it). */
    @Test
    public void aHistoryLeftHearsNoLaterFailedPathRequest() {
        // AppDriver.closed yields the history screen already left, before anything is posted.
        HistoryScreen history = AppDriver.closed(new HistoryScreen());
        // A failed path-request answer with code 1, posted after the screen was left.
        EventBus.INSTANCE.post(new SimpleResultOne(1));
        // Idling the main looper runs anything the post queued, so an empty list means that no
        // callback reached the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), history.shown);
    }

    /** The history screen, noting what its presenter shows on it. */
    public static class HistoryScreen extends IPCamHistory {
        /**
         * Records each presenter call by name; an empty list means the presenter showed nothing.
         */
        final List<String> shown = new CopyOnWriteArrayList<>();

        @Override
        public void showContent() {
            shown.add("content");
        }

        @Override
        public void showError() {
            shown.add("error");
        }
    }

    @Test
    public void theEventStoreMarksEachDaysKindsOfMediaAndAnswersAFetchedRangeItself() throws Exception {
        // All day boundaries use the device zone, the same zone getDailyBriefInfo is given.
        TimeZone zone = TimeZoneHelper.INSTANCE.getDeviceTimeZone();
        Calendar first = Calendar.getInstance(zone);
        first.add(Calendar.DATE, -3);
        first.set(Calendar.HOUR_OF_DAY, 9);
        // a is 09:00 three days ago in epoch seconds; b is 24 hours later, which falls on the next
        // day.
        long a = first.getTimeInMillis() / 1000;
        long b = a + 24 * 3600;
        // Day a gets a video at 09:00 and screenshots a minute later, day b only a video, so a
        // should be marked as both kinds and b as video.
        CloudStub.running().reportCameraEvent(camMac, a, true, false);
        CloudStub.running().reportCameraEvent(camMac, a + 60, false, true);
        CloudStub.running().reportCameraEvent(camMac, b, true, false);
        Time from = new Time(zone.getID());
        // from is the start of a's day and to is the end of b's day, covering both days.
        from.set(TimeZoneHelper.INSTANCE.startOfDay(a * 1000));
        Time to = new Time(zone.getID());
        to.set(TimeZoneHelper.INSTANCE.endOfDay(b * 1000));
        IpCamJobController jobs = new IpCamJobController(api);
        List<Object> events = new CopyOnWriteArrayList<>();
        // Collects every bus event so that fetch can find the result of its own task.
        Disposable subscription = EventBus.INSTANCE.toObservable().subscribe(events::add);
        try {
            assertEquals(3, fetch(jobs, events, from, to));
            // Keyed by the start of each day in milliseconds; two days have events, so there are
            // two entries.
            LongSparseArray<DKSmartLinkAction> days = jobs.getDailyBriefInfo(camId, from, to, zone);
            assertEquals(2, days.size());
            assertEquals(DKSmartLinkAction.IP_CAM_BOTH_EVENT, days.get(TimeZoneHelper.INSTANCE.startOfDay(a * 1000)));
            assertEquals(DKSmartLinkAction.IP_CAM_VIDEO_EVENT, days.get(TimeZoneHelper.INSTANCE.startOfDay(b * 1000)));

            // a range already fetched is read from the store, not asked of the cloud again
            CloudStub.running().reportCameraEvent(camMac, b + 60, true, false);
            // The fourth event, reported after the first fetch, stays unseen: the count is still
            // 3.
            assertEquals(3, fetch(jobs, events, from, to));
        } finally {
            // Disposed in finally, so a failing assertion does not leave the subscription
            // listening.
            subscription.dispose();
        }
    }

    /** Each camera keeps its own fetched-range markers: a second camera's do not replace the first's. */
    @Test
    public void theEventStoreKeepsEachCamerasRangeMarkersApart() {
        long now = System.currentTimeMillis() / 1000;
        // Writes start and end markers for this camera and then for the next id; the second write
        // must not replace the first camera's markers.
        for (int id : new int[]{camId, camId + 1}) {
            DKEventMediaController.INSTANCE.insertStartTime(new StartTime(id, now - 3600));
            DKEventMediaController.INSTANCE.insertEndTime(new EndTime(id, now));
        }
        EventMediaDao store = EventMediaDatabase.getInstance().dao();
        // Both markers of the first camera must still be readable after the second camera's were
        // inserted.
        assertTrue(store.getStartTime(camId) != null && store.getEndTime(camId) != null);
    }

    /**
     * Starts a fetch and returns how many media events its result carries; getEventMedia returns a
     * task number that the result echoes as its code, which picks this fetch's result out of all
     * collected bus events.
     */
    private int fetch(IpCamJobController jobs, List<Object> events, Time from, Time to) throws Exception {
        int task = jobs.getEventMedia(camId, from, to);
        await(() -> {
            for (Object e : events) {
                if (e instanceof EventMediaListResult && ((Result) e).getCode() == task) {
                    return true;
                }
            }
            return false;
        });
        for (Object e : events) {
            if (e instanceof EventMediaListResult && ((Result) e).getCode() == task) {
                return ((EventMediaListResult) e).getMediaEvents().size();
            }
        }
        // Reached only if the wait ended without a matching result in the list.
        throw new AssertionError();
    }

    @Test
    public void aSavedSettingReachesTheCameraAndIsReadBackFromIt() throws Exception {
        // Starts a camera stub for this MAC, so the save has a camera to reach and to be read back
        // from.
        IPCamStub camera = IPCamStub.start(camMac);
        openSetting();
        // Before saving, the stored config reports video disabled.
        assertFalse(new CameraConfigItem(camId).isVideoEnabled());

        // Clicks the inner switch widget of the upside-down row to toggle it.
        app.find("swEnableUpsideDown").findViewById(R.id.switch_widget).performClick();
        app.settle(300);
        app.step("tap tvIPCamSettingSave");
        // Saving must set the stub camera's video value to "1", and a config read afterwards must
        // report it as enabled.
        await(() -> camera.video().equals("1"));
        await(() -> new CameraConfigItem(camId).isVideoEnabled());
    }

    /**
     * Like openSetting, but for the history screen; it also passes the day to show, in
     * milliseconds.
     */
    private void openHistory(long timeInMillis) {
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), camId);
        args.putLong(ExtraKeys.Key.CURRENT_TIME_IN_MILLIS.name(), timeInMillis);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IPCAM_HISTORY, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        app.settle(500);
        assertTrue(app.screens().contains("IPCAM_HISTORY"));
    }

    /** A camera card that was closed hears no later answer to a stream request. */
    @Test
    public void aClosedCameraCardHearsNoLaterStreamAnswer() {
        // CountedCard's constructor fills the fields the card needs, so it can be added directly
        // without newInstance.
        CountedCard card = new CountedCard();
        android.app.FragmentManager manager = app.activity().getFragmentManager();
        // commitNow adds the card and then removes it synchronously, so it is closed before
        // anything is posted.
        manager.beginTransaction().add(android.R.id.content, card).commitNow();
        manager.beginTransaction().remove(card).commitNow();
        // it asked for no stream, so its presenter's request id is still -1
        EventBus.INSTANCE.post(new SimpleResultTwo(-1));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, showContent must not have been called.
        assertEquals(0, card.calls);
    }

    /** The camera's card, counting the calls to drop its mask. */
    public static class CountedCard extends IPCamFragment {
        /**
         * Counts showContent calls; each call still reaches the card's own showContent.
         */
        int calls;

        public CountedCard() {
            peripheralIndex = 0;
            peripheralType = DKPeripheralType.IP_CAM;
        }

        @Override
        public void showContent() {
            calls++;
            super.showContent();
        }
    }

    /** The full-screen player closed before its stream arrives does nothing with it. */
    @Test
    public void aClosedFullScreenPlayerHearsNoLaterStreamAnswer() throws Exception {
        List<Object> answers = new CopyOnWriteArrayList<>();
        Disposable listening = EventBus.INSTANCE.toObservable().subscribe(e -> {
            if (e instanceof LiveResult || e instanceof SimpleResultTwo) answers.add(e);
        });
        // PlayerScreen records the presenter's calls instead of acting on them.
        PlayerScreen player = new PlayerScreen();
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), camId);
        player.setArguments(arguments);
        // shown, the player asks for the camera's stream; it is closed before the answer
        AppDriver.closed(player);
        // Waiting for the answer to appear on the bus shows it was posted after the player closed.
        await(() -> !answers.isEmpty());
        // Idling lets anything queued on the main looper run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        listening.dispose();
        assertEquals(Collections.emptyList(), player.shown);
    }

    /** The full-screen player, noting what its presenter shows on it. */
    public static class PlayerScreen extends IPCamFullscreenPlayer {
        final List<String> shown = new CopyOnWriteArrayList<>();

        @Override
        public void showStreamUrl(String url) {
            shown.add("stream");
        }

        @Override
        public void showContent() {
            shown.add("content");
        }
    }

    /** The camera's settings closed while their history request runs do nothing with its answer. */
    @Test
    public void aClosedCameraSettingHearsNoLaterHistoryAnswer() throws Exception {
        List<Object> answers = new CopyOnWriteArrayList<>();
        Disposable listening = EventBus.INSTANCE.toObservable().subscribe(e -> {
            if (e instanceof EventMediaListResult || e instanceof IrKeyDoneEvent) answers.add(e);
        });
        SettingScreen setting = new SettingScreen();
        Bundle arguments = new Bundle();
        arguments.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), camId);
        setting.setArguments(arguments);
        // A plain Robolectric activity hosts the settings as a fragment without a container view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(setting, "SETTING").commitNow();
        // the history button asks for this month's events; the settings are closed before the answer
        setting.history();
        activity.getFragmentManager().beginTransaction().remove(setting).commitNow();
        // The wait is for either answer type, an event list or an IrKeyDoneEvent.
        await(() -> !answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        listening.dispose();
        // Neither hideLoading nor showEmpty may have been called.
        assertEquals(Collections.emptyList(), setting.shown);
    }

    /** The camera's settings, noting what their presenter shows on them. */
    public static class SettingScreen extends IPCamSetting {
        final List<String> shown = new CopyOnWriteArrayList<>();

        @Override
        public void hideLoading() {
            shown.add("loaded");
        }

        @Override
        public void showEmpty() {
            shown.add("calendar");
        }
    }

    /** In summer time a day starts at its local midnight: an event half an hour after it is marked on that day. */
    @Test
    public void theEventStoreMarksASummerEventJustAfterLocalMidnightOnItsOwnDay() {
        TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
        Calendar day = Calendar.getInstance(berlin);
        // clear zeroes every field before the date is set, so the result is exactly local
        // midnight, with no leftover hours or milliseconds.
        day.clear();
        day.set(2026, Calendar.JULY, 15);
        // In summer Berlin is two hours ahead of UTC, so this midnight is 22:00 UTC on the day
        // before; days split in UTC would put the 00:30 event on that previous day.
        long midnight = day.getTimeInMillis() / 1000;
        DKEventMediaController.INSTANCE.insertEventMedia(new EventMedia(camId, midnight + 1800, MediaType.Video, "summer", "summer.mp4"));
        // The range is the whole local day, from midnight to 86399 seconds later.
        LongSparseArray<DKSmartLinkAction> days = DKEventMediaController.INSTANCE.getEventMediaDailyBriefInfo(camId, midnight, midnight + 24 * 3600 - 1, berlin);
        // Day keys are in milliseconds, hence midnight times 1000.
        assertEquals(DKSmartLinkAction.IP_CAM_VIDEO_EVENT, days.get(midnight * 1000));
    }
}
