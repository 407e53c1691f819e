/*
 * Binds the notification-setting screen's views onto an AlarmCentralNotificationSetting. The
 * constructor looks up four DKSwitchLayout fields and wires three buttons to the target's
 * clickAllOff, clickAllOn and onViewClicked handlers, and unbind undoes all of it. The button
 * views are kept in fields only so unbind can detach their listeners. The constructor runs first,
 * and unbind may be called once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class AlarmCentralNotificationSetting_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as already cleared.
     */
    private AlarmCentralNotificationSetting target;

    private View allOffView;
    private View allOnView;
    private View doneView;

    public AlarmCentralNotificationSetting_ViewBinding(final AlarmCentralNotificationSetting target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // DKSwitchLayout, and names the field in the message.
        target.swAlertTrigger = Utils.findRequiredViewAsType(source, R.id.sw_notification_alert_trigger, "field 'swAlertTrigger'", DKSwitchLayout.class);
        target.swSOSTrigger = Utils.findRequiredViewAsType(source, R.id.sw_notification_sos_trigger, "field 'swSOSTrigger'", DKSwitchLayout.class);
        target.swSabotageTrigger = Utils.findRequiredViewAsType(source, R.id.sw_notification_tamper_trigger, "field 'swSabotageTrigger'", DKSwitchLayout.class);
        target.swPowerSourceTrigger = Utils.findRequiredViewAsType(source, R.id.sw_notification_power_source_trigger, "field 'swPowerSourceTrigger'", DKSwitchLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_notification_all_off, "method 'clickAllOff'");
        allOffView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap reaches clickAllOff
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAllOff();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_notification_all_on, "method 'clickAllOn'");
        allOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAllOn();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_done, "method 'onViewClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmCentralNotificationSetting target = this.target;
        // A second unbind call fails here instead of reaching the button fields, which are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swAlertTrigger = null;
        target.swSOSTrigger = null;
        target.swSabotageTrigger = null;
        target.swPowerSourceTrigger = null;

        // Listeners are removed so the views stop calling into the target once the bindings are
        // cleared.
        allOffView.setOnClickListener(null);
        allOffView = null;
        allOnView.setOnClickListener(null);
        allOnView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
