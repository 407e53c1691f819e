/*
 * Connects the GSM notification fragment's done view to its onViewClicked method through a
 * debouncing click listener. unbind removes that listener and may run only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmCentralGSMNotificationSetting_ViewBinding implements Unbinder {
    private AlarmCentralGSMNotificationSetting target;

    private View doneView;

    public AlarmCentralGSMNotificationSetting_ViewBinding(final AlarmCentralGSMNotificationSetting target, View source) {
        this.target = target;

        View view;
        // A layout without tvGsmDone makes this lookup throw, so the fragment's view cannot be
        // created without it.
        view = Utils.findRequiredView(source, R.id.tvGsmDone, "method 'onViewClicked'");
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
        AlarmCentralGSMNotificationSetting target = this.target;
        // A second call finds the target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        doneView.setOnClickListener(null);
        doneView = null;
    }
}
