/*
 * Binds SmokeSetting's annotated view fields to views in the inflated layout and connects the save
 * and cancel views to clickSave and clickCancel. Every lookup happens in the constructor and
 * throws if an id is missing or the view has the wrong type, and unbind reverses the binding once.
 * Only saveView and cancelView are kept, because they carry the two listeners unbind must remove.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Smoke.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

import me.grantland.widget.AutofitTextView;

public class SmokeSetting_ViewBinding implements Unbinder {
    private SmokeSetting target;

    private View saveView;
    private View cancelView;

    public SmokeSetting_ViewBinding(final SmokeSetting target, View source) {
        this.target = target;

        // The save view is looked up once and used both as the mTvSave field and as the click
        // target.
        View view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'clickSave'");
        target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", AutofitTextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickSave();
            }
        });

        target.swSmokeAlertNotification = Utils.findRequiredViewAsType(source, R.id.sw_smoke_alert_notification, "field 'swSmokeAlertNotification'", DKSwitchLayout.class);
        target.swSmokeWarningNotification = Utils.findRequiredViewAsType(source, R.id.sw_smoke_warning_notification, "field 'swSmokeWarningNotification'", DKSwitchLayout.class);
        target.npAlarmTimeValuePicker = Utils.findRequiredViewAsType(source, R.id.np_alarm_time_value_picker, "field 'npAlarmTimeValuePicker'", DKNumberPickerLayout.class);
        target.swSimpleSceneSwitch = Utils.findRequiredViewAsType(source, R.id.sw_simple_scene_switch, "field 'swSimpleSceneSwitch'", DKSwitchLayout.class);
        target.npSimpleSceneAlarmTimeValuePicker = Utils.findRequiredViewAsType(source, R.id.np_simple_scene_alarm_time_value_picker, "field 'npSimpleSceneAlarmTimeValuePicker'", DKNumberPickerLayout.class);
        // SmokeSetting has no field for the cancel view, so it is only found, kept here and given
        // a listener.
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'clickCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        SmokeSetting target = this.target;
        // SmokeSetting.onDestroyView catches this exception, so a repeated unbind from there does
        // not crash.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSave = null;
        target.swSmokeAlertNotification = null;
        target.swSmokeWarningNotification = null;
        target.npAlarmTimeValuePicker = null;
        target.swSimpleSceneSwitch = null;
        target.npSimpleSceneAlarmTimeValuePicker = null;

        // Listeners are removed through the stored views because the matching target fields were
        // nulled just above.
        saveView.setOnClickListener(null);
        saveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
