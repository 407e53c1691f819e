/*
 * Connects the layout's views to LightPagerFragment's package-private fields with the ButterKnife
 * library. The constructor looks up each view by id, casts it to the field's type, and wires the
 * schedule button to setScheduleManagement and the switch to switchOnOff. unbind nulls those
 * fields and removes both listeners; a second unbind throws IllegalStateException, which the
 * fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Light.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.CircularSeekBar;

public class LightPagerFragment_ViewBinding implements Unbinder {
    private LightPagerFragment target;

    /**
     * Kept here so unbind can still remove the listeners after it has nulled the fragment's
     * fields.
     */
    private View scheduleManagementView;

    private View lightSwitchView;

    /**
     * Each lookup is required: a missing view or one of the wrong type raises an exception instead
     * of leaving the field null. Click listeners ignore rapid repeat taps.
     */
    public LightPagerFragment_ViewBinding(final LightPagerFragment target, View source) {
        this.target = target;

        View view;
        target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_light_mask, "field 'ivMask'", ImageView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_light_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvLightName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'tvLightName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_light_schedule_management, "field 'ivScheduleManagement' and method 'setScheduleManagement'");
        target.ivScheduleManagement = Utils.castView(view, R.id.iv_light_schedule_management, "field 'ivScheduleManagement'", ImageView.class);
        scheduleManagementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setScheduleManagement();
            }
        });
        view = Utils.findRequiredView(source, R.id.sw_light_switch, "field 'swLightSwitch' and method 'switchOnOff'");
        target.swLightSwitch = Utils.castView(view, R.id.sw_light_switch, "field 'swLightSwitch'", ImageView.class);
        lightSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, because switchOnOff reads its selected state to
                // choose between off and on.
                target.switchOnOff(v);
            }
        });
        target.tvLightPercent = Utils.findRequiredViewAsType(source, R.id.tv_light_percent, "field 'tvLightPercent'", TextView.class);
        target.ivLightLuminous = Utils.findRequiredViewAsType(source, R.id.iv_light_luminous, "field 'ivLightLuminous'", ImageView.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
        target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.arc_seek_bar, "field 'arcSeekBar'", CircularSeekBar.class);
    }

    /**
     * Clearing target first makes any later call fail fast with IllegalStateException.
     */
    @Override
    public void unbind() {
        LightPagerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivMask = null;
        target.pbLoading = null;
        target.tvLightName = null;
        target.ivScheduleManagement = null;
        target.swLightSwitch = null;
        target.tvLightPercent = null;
        target.ivLightLuminous = null;
        target.ivLight = null;
        target.arcSeekBar = null;

        scheduleManagementView.setOnClickListener(null);
        scheduleManagementView = null;
        lightSwitchView.setOnClickListener(null);
        lightSwitchView = null;
    }
}
