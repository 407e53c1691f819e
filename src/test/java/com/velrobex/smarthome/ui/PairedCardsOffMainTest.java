package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.AppSession;
import com.velrobex.smarthome.ui.ViewController.Main.PowerSocket.PagerFragment.PowerSocketPagerFragment;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.Setting.RGBLightStripSetting;
import com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.Setting.RGBLightStripSetting_ViewBinding;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EventBus;
import unnamed.HomeSettings;
import unnamed.SimpleResultEleven;

/**
 * The cards of devices the Home gateway pairs that the product configuration
 * (PeripheralTypes) keeps off MAIN, made and driven as in CardsOffMainTest. The two cards that open other
 * screens run first: from the third app in one JVM on, the login screen's exit does not end under
 * Robolectric (it stays "removing" in the content container) and ScreenNavigator drops later screen changes.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PairedCardsOffMainTest {

    @Test
    public void aPowerSocketCardSwitchesAnOutletAndTurnsItsSafetyModeOn() throws Exception {
        AppSession s = new AppSession(false);
        String socket = s.pair("POWER_SOCKET 1|2|0|2|0 Wall socket");
        s.run("card POWER_SOCKET", "tap iv_power_socket_a", "wait 2");
        await(() -> s.devices().contains(socket + ": 1|1|0|2|0\n"));
        s.run("tap iv_power_socket_setting", "wait 1", "tap sw_power_socket_enable_safe_mode", "wait 2");
        await(() -> s.devices().contains(socket + ": 1|1|0|2|1\n"));
    }

    @Test
    public void anAirQualityCardsSettingsKeepTheStandardChosenAndShowItsBands() throws Exception {
        AppSession s = new AppSession(false);
        String detector = s.pair("AIR_DETECTOR 80|500 Living air");
        s.run("card AIR_DETECTOR");
        assertTrue(s.app.screenText().contains("[tv_pm25] PM2.5\n[tv_pm25_value_desc] Moderate pollution\n"
                + "[tv_pm25_value] 80\n[tv_pm25_value_unit] µg/m³\n"));
        assertTrue(s.app.screenText().contains("[tv_vocs] VOCs\n[tv_vocs_value_desc] Excellent\n"
                + "[tv_vocs_value] 500\n[tv_vocs_value_unit] ppb\n"));
        s.run("tap iv_schedule_management", "wait 1", "tap llPM25StandardPanel", "tap llStandardUS", "tap tv_save");
        assertEquals(HomeSettings.Region.US, HomeSettings.INSTANCE.getRegion(detector));
        assertTrue(s.app.screenText().contains("[tvPM25Standard] United States (µg/m³)\n"));
        // the health bands of the standard kept
        s.run("tap llPM25InfoPanel");
        assertTrue(s.app.screenText().contains("[tvPM25ModerateRange] 101 - 150\n"));
    }

    @Test
    public void theDoorLockCardLocksIt() throws Exception {
        AppSession s = new AppSession(false);
        String lock = s.pair("DOOR_LOCK 1 Front lock");
        s.run("card DOOR_LOCK", "tap ivDoorLockStatus", "wait 2");
        await(() -> s.devices().contains(lock + ": 2\n"));
    }

    @Test
    public void theRgbLightStripCardShowsItsPercentAndSwitchesItOn() throws Exception {
        AppSession s = new AppSession(false);
        String strip = s.pair("RGB_LIGHT_STRIP 0|60|255|255|255|0 Shelf strip");
        s.run("card RGB_LIGHT_STRIP");
        assertTrue(s.app.screenText().contains("[tv_rgb_light_strip_percent] 60 %\n"));
        s.run("tap iv_rgb_light_strip_switch", "wait 2");
        await(() -> s.devices().contains(strip + ": 1|"));
    }

    /** One tap on the cancel button of the strip's settings goes back once, as the Back key does. */
    @Test
    public void theRgbLightStripsSettingsCancelTappedOnceGoesBackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_rgb_light_strip_setting);
        int[] backs = {0};
        new RGBLightStripSetting_ViewBinding(new RGBLightStripSetting() {
            @Override
            protected void pressBack() {
                backs[0]++;
            }
        }, activity.getWindow().getDecorView());
        activity.findViewById(R.id.tv_cancel).performClick();
        // the tap's debounce ends on the main looper; later taps in this JVM need it ended
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backs[0]);
    }

    /** A power socket's card that was left hears no later result of its presenter's job. */
    @Test
    public void theSocketCardLeftHearsNoLaterJobResult() {
        SocketCard card = new SocketCard();
        AppDriver.closed(card);
        // it sent no job, so its presenter's job id is still -1
        EventBus.INSTANCE.post(new SimpleResultEleven(-1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, card.contents);
    }

    /** A power socket's card, counting the times its presenter shows its content. */
    public static class SocketCard extends PowerSocketPagerFragment {
        int contents;

        @Override
        public void showContent() {
            contents++;
        }
    }
}
