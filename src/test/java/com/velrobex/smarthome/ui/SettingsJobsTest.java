package com.velrobex.smarthome.ui;

import static com.velrobex.smarthome.start.HomeSeed.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.velrobex.smarthome.start.AppDriver;
import com.velrobex.smarthome.start.HomeSeed;
import com.velrobex.smarthome.ui.ViewController.GuestMode.GuestModeGuestPermissionList;
import com.velrobex.smarthome.ui.ViewController.GuestMode.GuestModeSharedPermissionList;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.def.TemperatureType;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.velrobex.smarthomesdk.transmission.mqtt.MqttConnectionSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountPagerAdapter;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.GuestModeSharedPermissionEvent;
import unnamed.GuestPermissionItem;
import unnamed.GuestPermissionManager;
import unnamed.HomeSettings;
import unnamed.RegionManager;
import unnamed.SharedPermissionInfo;
import unnamed.ScreenNavigator;
import unnamed.ScreenNavigator.Screen;

/** Guests, the account, family and app-settings screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Every account registered here gets this password; login and the old-password field type it,
     * and the changed password differs from it.
     */
    private static final String PASSWORD = "Strong-pass-123";
    /**
     * Outcome strings from the register, addFamilyMember and login listeners. Each helper awaits
     * only its success entry, so a failure entry such as "register failed 5" never satisfies the
     * wait; the copy-on-write list lets listeners add while await keeps reading.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Reassigned at the start of each test that drives the UI.
     */
    private AppDriver app;

    @Test
    public void displayNamePasswordWithAMismatchRefusedAndAFamilyMemberInvitedAndRemoved() throws Exception {
        app = AppDriver.start(System.out);
        SmartHomeAPI api = DKCentralController.getInstance();
        // Both accounts get the last name "Tester", which is why the member later shows as "Max
        // Tester".
        register(api, "Ann", "host25@example.com");
        register(api, "Max", "member25@example.com");
        login(api, "host25@example.com", PASSWORD);

        show(app, Screen.SETTING, null);
        app.step("tap tv_setting_account");
        app.step("tap tv_ChangeDisplayName");
        app.step("type etFirstName Bea");
        app.step("type etLastName Host");
        app.step("tap tvSave");
        // holds turns any exception, for example from a current user not yet loaded, into false,
        // so await keeps polling instead of failing.
        await(() -> holds(() -> "Bea".equals(api.getCurrentUser().getFirstName())));
        await(() -> app.screens().contains("SETTING_ACCOUNT") && app.screenText().contains("Your name has been changed."));
        app.step("tap OK");

        app.step("tap tv_ChangePassword");
        app.step("type et_old_password " + PASSWORD);
        app.step("type et_new_password New-pass-4567");
        // The confirmation differs from the new password in its last digit only, so saving must be
        // refused.
        app.step("type et_confirm_password New-pass-4568");
        app.step("tap tv_change_password_save");
        // Checked right after the tap, without await: the mismatch is caught on the screen before
        // anything is sent.
        assertTrue(app.screenText().contains("The new passwords do not match."));
        app.step("tap OK");
        // With matching fields the same save button now reaches the cloud, hence the await below.
        app.step("type et_confirm_password New-pass-4567");
        app.step("tap tv_change_password_save");
        await(() -> app.screens().contains("SETTING_ACCOUNT") && app.screenText().contains("Your password has been changed."));
        app.step("tap OK");

        app.step("tap tab_Right_title");
        app.step("tap tv_start_invite_member");
        // The last entry of screens() is the one in view.
        assertEquals("SETTING_ACCOUNT_USER_MANAGEMENT_INVITE", app.screens().get(app.screens().size() - 1));
        app.step("type et_InvitationEmail member25@example.com");
        app.step("tap tv_invite");
        await(() -> app.screens().contains("SETTING_ACCOUNT") && app.screenText().contains("Max Tester"));

        app.step("tap tv_family_group_setting");
        app.step("tap tv_remove_sub_accounts");
        app.step("tap Max Tester");
        app.step("tap OK");
        // The removal counts only once the SDK's sub-user list is empty, not merely when the
        // dialog closes.
        await(() -> holds(() -> api.getAllSubUser().isEmpty()));
        await(() -> app.screenText().contains("The family member has been removed."));

        // the cloud took the new password
        api.logoutUser("host25@example.com", null);
        await(() -> holds(() -> !api.isUserLogin()));
        login(api, "host25@example.com", "New-pass-4567");
    }

    @Test
    public void aFamilyMemberLeavesTheFamilyAfterConfirmingAndIsLoggedOut() throws Exception {
        app = AppDriver.start(System.out);
        SmartHomeAPI api = DKCentralController.getInstance();
        register(api, "Ann", "host25b@example.com");
        register(api, "Max", "member25b@example.com");
        login(api, "host25b@example.com", PASSWORD);
        // The host adds the member while logged in; the host then logs out so that the member can
        // log in on the same SDK instance.
        addFamilyMember(api, "member25b@example.com");
        api.logoutUser("host25b@example.com", null);
        await(() -> holds(() -> !api.isUserLogin()));
        login(api, "member25b@example.com", PASSWORD);
        // Waits for the member's role, then for the account pager to know the family, before the
        // leave button can be used.
        await(() -> holds(() -> api.getCurrentUser().getUserRole() == DKUserRole.SUB_USER));
        await(AccountPagerAdapter::hasFamily);

        show(app, Screen.SETTING_ACCOUNT, null);
        app.step("tap tab_Right_title");
        app.step("tap tv_family_group_setting");
        app.step("tap tv_leave_family");
        app.step("tap OK");
        // the session ends only once the cloud has let them go (a refusal leaves them logged in)
        await(() -> app.screens().contains("LOGIN"));
        // Checked after LOGIN appears, so the SDK session must be gone as well as the screen
        // changed.
        assertFalse(api.isUserLogin());
    }

    @Test
    public void theLoadingDialogGoesWhenTheRemovalAnswersAfterTheScreenWasLeft() throws Exception {
        app = AppDriver.start(System.out);
        SmartHomeAPI api = DKCentralController.getInstance();
        register(api, "Ann", "host25c@example.com");
        register(api, "Max", "member25c@example.com");
        login(api, "host25c@example.com", PASSWORD);
        addFamilyMember(api, "member25c@example.com");
        // The removal screen lists the family only after the SDK reports exactly one sub-user.
        await(() -> holds(() -> api.getAllSubUser().size() == 1));

        show(app, Screen.SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_REMOVE, null);
        app.step("tap Max Tester");
        // the removal is confirmed and the user goes to the settings before the cloud answers
        app.find("OK").performClick();
        // Leaves the removal screen while the cloud's answer is still pending, so the answer
        // arrives for a screen no longer in view.
        show(app, Screen.SETTING, null);
        await(() -> holds(() -> api.getAllSubUser().isEmpty()));
        // Gives the late answer time to run on the UI before the dialog state is read.
        app.settle(1000);
        assertFalse(unnamed.MessageDialogManager.INSTANCE.isShowing());
    }

    @Test
    public void unitsChangeAndTheInfoPagesOpenTheirAddresses() throws Exception {
        app = AppDriver.start(System.out);
        SmartHomeAPI api = DKCentralController.getInstance();
        register(api, "Ann", "units26@example.com");
        login(api, "units26@example.com", PASSWORD);
        // About reads the version from the user data, which the SDK fetches after the login
        await(() -> holds(() -> RegionManager.INSTANCE.getAppVersion() != null));

        show(app, Screen.SETTING, null);
        // The settings menu shows the logged-in account's e-mail.
        assertTrue(app.screenText().contains("units26@example.com"));
        app.step("tap tv_setting_unit_switch");
        app.step("tap tv_temp_f");
        // Each unit tap is written straight to HomeSettings, so it is asserted without await.
        assertEquals(TemperatureType.FAHRENHEIT, HomeSettings.INSTANCE.getTemperatureUnit());
        app.step("tap tv_temp_c");
        assertEquals(TemperatureType.CELSIUS, HomeSettings.INSTANCE.getTemperatureUnit());
        app.step("back");

        app.step("tap tv_setting_about_us");
        // The version text depends on RegionManager having the version, which the await above
        // ensures.
        assertTrue(app.screenText().contains("[tv_Version] Version 1.0"));
        app.step("tap tv_TermOfService");
        // nextStarted takes the next intent the activity started, so each check consumes one
        // launch in order.
        assertEquals(Intent.ACTION_VIEW, nextStarted(app).getAction());
        app.step("tap tv_FAQ_url");
        assertTrue(app.screenText().contains("[tv_faq_done] Done"));
        app.step("tap tv_faq_done");
        app.step("back");

        app.step("tap tv_setting_support");
        // The support text carries a link span; clicking its first span starts a view intent for
        // that span's URL.
        TextView help = (TextView) app.find("tv_support_d1");
        ((Spanned) help.getText()).getSpans(0, help.length(), URLSpan.class)[0].onClick(help);
        assertEquals("http://www.vendor.example/support", nextStarted(app).getDataString());
        app.step("back");

        app.step("tap tv_setting_contact_us");
        app.step("tap tv_contact_email");
        // The contact e-mail opens a mail composer through a SENDTO intent with a mailto address.
        Intent mail = nextStarted(app);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@vendor.example", mail.getDataString());
        app.step("back");

        app.step("tap tv_setting_external_link");
        // The external-link tap is only printed, not asserted.
        app.print();
    }

    @Test
    public void aGuestIsInvitedToTwoDevicesInAWindowEditedRemovedFromOneAndSeesTheOther() throws Exception {
        app = AppDriver.start(System.out);
        SmartHomeAPI api = DKCentralController.getInstance();
        register(api, "Ann", "host24@example.com");
        register(api, "Gus", "guest24@example.com");
        login(api, "host24@example.com", PASSWORD);
        // HomeSeed.seed provides the MAC addresses of a seeded plug and bulb; their peripheral ids
        // are read from the device manager.
        HomeSeed seed = HomeSeed.seed();
        int plug = DKDeviceManager.getInstance().getPeripheralByMacAddress(seed.plug).getPeripheralId();
        int bulb = DKDeviceManager.getInstance().getPeripheralByMacAddress(seed.bulb).getPeripheralId();

        // the host cannot be the guest
        show(app, Screen.GUEST_MODE_GUEST_INVITE, peripheral(plug, -1));
        // Inviting the logged-in host's own address must be refused with a message.
        app.step("type et_guest_email host24@example.com");
        app.step("tap tv_guest_mode_invite_send");
        assertTrue(app.screenText().contains("You cannot invite yourself as a guest."));
        app.step("tap OK");

        // After these two calls the guest holds a one-hour permission on both the plug and the
        // bulb.
        invite(app, plug);
        invite(app, bulb);

        // edit the plug's window to all day
        reopen(app, Screen.GUEST_MODE_GUEST_PERMISSION_LIST, peripheral(plug, -1));
        assertTrue(app.screenText().contains("Gus Tester"));
        // Opens the first guest row, the one invited above, for editing.
        tapFirstRow(app);
        app.step("tap sw_all_day");
        app.step("tap tv_guest_mode_invite_send");
        // Only the plug's permission changes; the bulb keeps its hourly window.
        await(() -> permission(plug).isAllDay());
        assertFalse(permission(bulb).isAllDay());

        // removing the guest takes back every device shared with them; then the plug alone again
        reopen(app, Screen.GUEST_MODE_GUEST_PERMISSION_LIST, peripheral(bulb, -1));
        // This time the row is opened from the bulb's list, yet removal must clear the plug's
        // permission too.
        tapFirstRow(app);
        app.step("tap tv_remove_guest");
        await(() -> !GuestPermissionManager.INSTANCE.hasGuestPermission(bulb)
                && !GuestPermissionManager.INSTANCE.hasGuestPermission(plug));
        // Re-invites the guest to the plug alone, so the guest should see one device.
        invite(app, plug);

        // the guest logs in on this phone and has the plug only, in the region of shared devices
        show(app, Screen.SETTING_ACCOUNT, null);
        app.step("tap tv_UserLogout");
        // Logging out must both show LOGIN and end the SDK session before the guest's credentials
        // are typed.
        await(() -> app.screens().contains("LOGIN") && holds(() -> !api.isUserLogin()));
        app.step("type et_login_email guest24@example.com");
        app.step("type et_login_password " + PASSWORD);
        app.step("tap tv_login_confirm");
        await(() -> app.screenText().contains("Shared with me"));
        // The first shared peripheral must be the plug, and below, only the plug's name is on
        // screen.
        assertEquals(plug, DKDeviceManager.getInstance().getSharedPeripheralList().get(0).getPeripheralId());
        assertTrue(app.screenText().contains("Desk plug"));
        assertFalse(app.screenText().contains("Hall light"));
    }

    /** A guest list that was left lists nothing more when the shared permissions change. */
    @Test
    public void aGuestListLeftIsNotReloadedByALaterPermissionChange() {
        // AppDriver.closed runs the list through leaving its screen; the counter is reset
        // afterwards so only the later post can count.
        GuestList list = new GuestList();
        AppDriver.closed(list);
        list.shown = 0;
        EventBus.INSTANCE.post(new GuestModeSharedPermissionEvent());
        // Runs whatever the post queued on the main looper, so a delivery that still reached the
        // list would show in the counter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.shown);
    }

    /** The guest list screen, counting the lists it is given. */
    public static class GuestList extends GuestModeGuestPermissionList {
        /**
         * Number of times showPermissions ran.
         */
        int shown;

        @Override
        public void showPermissions(List<GuestPermissionItem> guestList) {
            shown++;
        }
    }

    /** Invites the guest to the device for an hour a day (the switch turns "all day" off). */
    private void invite(AppDriver app, int peripheral) throws Exception {
        // Each invite goes through SETTING first, since the invite screen may already be in view
        // from the previous invite.
        reopen(app, Screen.GUEST_MODE_GUEST_INVITE, peripheral(peripheral, -1));
        app.step("type et_guest_email guest24@example.com");
        // The switch starts on all day; this tap limits the invite to the hourly window asserted
        // below.
        app.step("tap sw_all_day");
        app.step("tap tv_guest_mode_invite_send");
        await(() -> GuestPermissionManager.INSTANCE.hasGuestPermission(peripheral));
        assertFalse(permission(peripheral).isAllDay());
        // Prints the screen for the run's log.
        app.print();
    }

    /**
     * The navigator keeps one fragment a screen and ignores a request for the screen in view; the
     * device settings screen these open from (DOORLOCK_SETTING) is another part's, so the settings
     * menu stands between two requests here.
     */
    private static void reopen(AppDriver app, Screen screen, Bundle bundle) {
        // Opening SETTING first makes the next request differ from the screen in view, so the
        // navigator does not ignore it.
        show(app, Screen.SETTING, null);
        show(app, screen, bundle);
    }

    private static void tapFirstRow(AppDriver app) {
        ListView guests = (ListView) app.find("lvGuestPermissionList");
        // Clicks position 0 with the row's view and an id of 0, then waits for the edit screen to
        // open.
        guests.performItemClick(guests.getChildAt(0), 0, 0);
        app.settle(500);
    }

    private static Bundle peripheral(int peripheralId, int sharedId) {
        Bundle bundle = new Bundle();
        // The keys are the enum constants' names; -1 is passed as the shared id by every caller
        // here.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        bundle.putInt(ExtraKeys.Key.SHARED_ID.name(), sharedId);
        return bundle;
    }

    private static DKSharePermission permission(int peripheralId) {
        // Reads the first guest permission of the device and assumes the list holds at least one
        // entry.
        return GuestPermissionManager.INSTANCE.getGuestPermissions(peripheralId).get(0).getPermission();
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            // Any exception counts as the condition not holding yet.
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    private static Intent nextStarted(AppDriver app) {
        Intent intent = shadowOf(app.activity()).getNextStartedActivity();
        // Fails the test when the activity started nothing since the last read.
        assertFalse(intent == null);
        return intent;
    }

    private static void show(AppDriver app, Screen screen, Bundle bundle) {
        // The navigator is driven on the UI thread, then the app gets 500 ms to settle before the
        // screen is printed.
        app.activity().runOnUiThread(() ->
                ScreenNavigator.INSTANCE.showScreen(screen, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT));
        app.settle(500);
        app.print();
    }

    private void register(SmartHomeAPI api, String first, String email) throws Exception {
        // The listener records the outcome; the await below returns only after this e-mail's
        // success entry appears.
        api.createNewUserAccount(new DKUserInfo.Builder().setFirstName(first).setLastName("Tester")
                .setEmail(email).setPassword(PASSWORD).build(), new DKCreateNewUserListener() {
            @Override
            public void onSuccess(DKUserInfo userInfo) {
                results.add("registered " + email);
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("register failed " + code);
            }
        });
        await(() -> results.contains("registered " + email));
    }

    private void addFamilyMember(SmartHomeAPI api, String email) throws Exception {
        // Adds an account as a family member of the logged-in user and waits for the "added"
        // entry; the entry is the same for every call.
        api.addSubUser(email, new DKSimpleResultListener() {
            @Override
            public void onSuccess() {
                results.add("added");
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("add failed " + code);
            }
        });
        await(() -> results.contains("added"));
    }

    private void login(SmartHomeAPI api, String email, String password) throws Exception {
        // The entry includes e-mail and password, so a second login for the same account with
        // another password waits for its own entry.
        String done = "login " + email + " " + password;
        api.loginUserByEmail(email, password, new DKLoginUserListener() {
            @Override
            public void onSuccess(int code, DKUserInfo userInfo, String version) {
                results.add(done);
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("login failed " + code);
            }
        });
        await(() -> results.contains(done));
        // the session is in place once it hears the cloud (the next test lets it go)
        await(() -> MqttConnectionSet.getInstance().getConnections().values().stream()
                .anyMatch(c -> c.isConnected() && c.getSubscribeList() != null && !c.getSubscribeList().isEmpty()));
    }

    /** A device's shared permission list that was left lists nothing more when the shared permissions change. */
    @Test
    public void aSharedPermissionListLeftIsNotReloadedByALaterPermissionChange() {
        // Same check as for the guest list, on a device's shared permission list.
        SharedList list = new SharedList();
        AppDriver.closed(list);
        list.shown = 0;
        EventBus.INSTANCE.post(new GuestModeSharedPermissionEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.shown);
    }

    /** The shared permission list screen, counting the lists it is given. */
    public static class SharedList extends GuestModeSharedPermissionList {
        int shown;

        @Override
        public void showPermissions(SharedPermissionInfo permissions) {
            // Counts instead of rendering, so the test sees whether any list reached the screen.
            shown++;
        }
    }
}
