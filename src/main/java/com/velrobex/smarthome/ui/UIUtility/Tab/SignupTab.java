/*
 * A tab that opens the signup screen, mirroring the login tab with the two screens swapped.
 */
package com.velrobex.smarthome.ui.UIUtility.Tab;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.velrobex.smarthome.R;

import unnamed.ScreenNavigator;

/**
 * A custom tab for signup.
 */
public class SignupTab extends IntroTabItem {

    Activity activity;

    public SignupTab(Context context) {
        super(context, R.layout.tab_signup);
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // From intro, signup slides in from the bottom; from login, it appears with no transition.
        // On signup itself, nothing happens.
        if (isIntroFragmentShown()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SIGNUP, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        } else if (isLoginFragmentShown()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SIGNUP, null, ScreenNavigator.TransitionType.NON);
        } 
    }
}
