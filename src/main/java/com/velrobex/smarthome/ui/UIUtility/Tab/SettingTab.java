/*
 * A tab that shows the settings screen with a fade and posts a SettingOpenEvent on the EventBus.
 * Both steps are skipped while the fragment tagged with that screen's name is visible.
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
import unnamed.SettingOpenEvent;

/**
 * A custom tab for setting.
 */
public class SettingTab extends TabItem {

    Activity activity;
    FragmentManager fragmentManager;

    public SettingTab(Context context) {
        super(context, R.layout.tab_setting);
            activity = (Activity) context;
            fragmentManager = activity.getFragmentManager();
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(ScreenNavigator.Screen.SETTING));
        if (fragment == null || !fragment.isVisible()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING, null, ScreenNavigator.TransitionType.FADE_IN);
            // Posted only alongside the showScreen call, so repeat clicks on a visible settings
            // screen send no event.
            EventBus.INSTANCE.post(new SettingOpenEvent());
        }
    }
}
