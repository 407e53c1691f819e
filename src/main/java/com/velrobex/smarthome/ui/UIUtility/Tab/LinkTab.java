/*
 * A tab that shows the smart-link main screen with a fade. It then posts a SmartLinkOpenEvent on
 * the EventBus. Both steps are skipped when the fragment tagged with that screen's name is already
 * visible.
 */
package com.velrobex.smarthome.ui.UIUtility.Tab;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import com.velrobex.smarthome.R;

import unnamed.EventBus;
import unnamed.ScreenNavigator;
import unnamed.SmartLinkOpenEvent;

/**
 * A custom tab for link.
 */
public class LinkTab extends TabItem {

    Activity activity;
    FragmentManager fragmentManager;

    public LinkTab(Context context) {
        super(context, R.layout.tab_link);
            activity = (Activity) context;
            fragmentManager = activity.getFragmentManager();
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(ScreenNavigator.Screen.SMARTLINK_MAIN));
        if (fragment == null || !fragment.isVisible()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_MAIN, null, ScreenNavigator.TransitionType.FADE_IN);
            // The event is posted only when the screen was actually requested, not on repeat
            // clicks while it is showing.
            EventBus.INSTANCE.post(new SmartLinkOpenEvent());
        }
    }
}
