/*
 * Connects a ShockSetting screen to its layout. It fills the notification switch and the threshold
 * picker fields, and sends cancel taps to clickCancel. unbind clears everything and throws if
 * called twice, and ShockSetting catches that exception.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Shock.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class ShockSetting_ViewBinding implements Unbinder {
    private ShockSetting target;

    /**
     * Stores the cancel view so that unbind can remove its listener.
     */
    private View view2131298152;

    public ShockSetting_ViewBinding(final ShockSetting target, View source) {
        this.target = target;

        View view;
        target.swEnableNotification = Utils.findRequiredViewAsType(source, R.id.sw_enable_notification, "field 'swEnableNotification'", DKSwitchLayout.class);
        target.npShockThreshold = Utils.findRequiredViewAsType(source, R.id.np_shock_threshold, "field 'npShockThreshold'", DKNumberPickerLayout.class);
        // The cancel view has no field on the screen; only its click handler is attached.
        view = Utils.findRequiredView(source, R.id.tv_shock_setting_cancel, "method 'clickCancel'");
        view2131298152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        ShockSetting target = this.target;
        // Fails on a repeated unbind because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swEnableNotification = null;
        target.npShockThreshold = null;

        view2131298152.setOnClickListener(null);
        view2131298152 = null;
    }
}
