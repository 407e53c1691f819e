/*
 * A tab that opens the main screen with a fade through ScreenNavigator. It does nothing when the
 * fragment tagged with that screen's name is already visible.
 */
package com.velrobex.smarthome.ui.UIUtility.Tab;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import com.velrobex.smarthome.R;

import unnamed.ScreenNavigator;

/**
 * A custom tab for device.
 */
public class DeviceTab extends TabItem {

    Activity activity;
    FragmentManager fragmentManager;

    public DeviceTab(Context context) {
        super(context, R.layout.tab_device);
            // The context must be an Activity, or this cast throws.
            activity = (Activity) context;
            fragmentManager = activity.getFragmentManager();
    }

    @Override
    public void onClick(View v) {

        // The tag is the enum constant's String.valueOf, so it matches only fragments added under
        // that name.
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(ScreenNavigator.Screen.MAIN));
        if (fragment == null || !fragment.isVisible()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MAIN, null, ScreenNavigator.TransitionType.FADE_IN);
        }
    }
}
