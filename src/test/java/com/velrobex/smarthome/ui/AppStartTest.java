/*
 * These tests start the app as its launcher would through AppDriver and check which single screen
 * it lands on. Each then drives it with text steps and reads the screen stack back. A fresh start
 * opens INTRO, a stored user name opens LOGIN, and a LogoutEvent posted on the bus replaces the
 * current screen with LOGIN.
 */
package com.velrobex.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrobex.smarthome.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.EventBus;
import unnamed.LogoutEvent;
import unnamed.PreferenceHelper;
import unnamed.PreferenceHelper.PreferenceKey;
import unnamed.PreferenceHelper.PreferenceScope;

/** The app starts as the launcher starts it and routes to its first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void opensIntroWhoseTabsLeadOnAndBackFromIntroClosesTheApp() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        // screens() returns the screen stack by name, so a singleton list means exactly one screen
        // is open.
        assertEquals(Collections.singletonList("INTRO"), app.screens());
        assertTrue(app.screenText().contains("Sign up"));

        app.step("tap Log in");
        assertEquals(Collections.singletonList("LOGIN"), app.screens());
        app.step("back");
        assertEquals(Collections.singletonList("INTRO"), app.screens());
        // A second back with only INTRO on the stack finishes the activity instead of changing
        // screens.
        app.step("back");
        assertTrue(app.activity().isFinishing());
    }

    @Test
    public void aStoredUserNameOpensLogin() {
        // The first app's whole lifecycle is run to its end, so the preference below is written
        // between two separate launches.
        AppDriver.start(System.out).controller().pause().stop().destroy();
        PreferenceHelper.INSTANCE.putString(PreferenceScope.LOGIN, PreferenceKey.USERNAME, "ann@example.com");
        assertEquals(Collections.singletonList("LOGIN"), AppDriver.start(System.out).screens());
    }

    @Test
    public void aLogoutEventOnTheBusBringsBackLoginWhoseSignUpTabLeadsOn() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        // settle(300) lets the posted event reach its handler and the screen change finish before
        // screens() is read.
        EventBus.INSTANCE.post(new LogoutEvent());
        app.settle(300);
        assertEquals(Collections.singletonList("LOGIN"), app.screens());
        // LOGIN came without an animation (TransitionType.NON): it is loaded, so the tab's request is taken
        app.step("tap Sign up");
        assertEquals(Collections.singletonList("SIGNUP"), app.screens());
    }
}
