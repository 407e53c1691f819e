/*
 * A tab that returns to the intro screen, sliding in from the top.
 */
package com.velrobex.smarthome.ui.UIUtility.Tab;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.velrobex.smarthome.R;

import unnamed.ScreenNavigator;

/**
 * A custom tab for return intro view.
 */
public class ReturnTab extends IntroTabItem {

    Activity activity;

    public ReturnTab(Context context) {
        super(context, R.layout.tab_return);
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {

        // There is no check of the current fragment, so each click requests the intro screen
        // again.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.INTRO, null, ScreenNavigator.TransitionType.SLIDE_IN_TOP);
    }
}
