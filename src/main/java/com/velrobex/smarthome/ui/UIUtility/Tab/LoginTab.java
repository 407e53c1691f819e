/*
 * A tab that opens the login screen. The transition depends on which intro-flow fragment is in the
 * container.
 */
package com.velrobex.smarthome.ui.UIUtility.Tab;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import com.velrobex.smarthome.R;

import unnamed.ScreenNavigator;

/**
 * A custom tab for login.
 */
public class LoginTab extends IntroTabItem {

    Activity activity;
    FragmentManager fragmentManager2;

    public LoginTab(Context context) {
        super(context, R.layout.tab_login);
            activity = (Activity) context;
            fragmentManager2 = activity.getFragmentManager();
    }

    @Override
    public void onClick(View v) {
        // From intro, login slides in from the bottom; from signup, it replaces signup with no
        // transition. On login itself, nothing happens. An empty container passes the first check.
        if (isIntroFragmentShown()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.LOGIN, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        } else if (isSignupFragmentShown()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.LOGIN, null, ScreenNavigator.TransitionType.NON);
        }
    }
}
