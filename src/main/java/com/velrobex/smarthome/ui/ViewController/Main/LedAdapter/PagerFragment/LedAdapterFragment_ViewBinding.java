/*
 * Connects the layout's views to LedAdapterFragment's package-private fields with the ButterKnife
 * library. The constructor looks up each view by id, casts it to the field's type, and attaches
 * click listeners that call showSettingPage and switchOnOff. unbind nulls those fields and removes
 * the listeners; after that the binding is spent, and a second unbind throws
 * IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.LedAdapter.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class LedAdapterFragment_ViewBinding implements Unbinder {
    private LedAdapterFragment target;

    /**
     * The clickable views are also kept here, because unbind nulls the fragment's fields before it
     * removes their listeners.
     */
    private View scheduleManagementView;

    private View ledAdapterIconView;

    /**
     * Each lookup is required: a missing view or one of the wrong type raises an exception instead
     * of leaving the field null. The text passed with each lookup names the field for that error
     * message.
     */
    public LedAdapterFragment_ViewBinding(final LedAdapterFragment target, View source) {
        this.target = target;

        View view;
        target.rlMask = Utils.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.ivStatusIndicator = Utils.findRequiredViewAsType(source, R.id.iv_status_indicator, "field 'ivStatusIndicator'", ImageView.class);
        target.tvLedAdapterName = Utils.findRequiredViewAsType(source, R.id.tv_led_adapter_name, "field 'tvLedAdapterName'", TextView.class);
        target.ivBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.iv_battery_indicator, "field 'ivBatteryIndicator'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_schedule_management, "field 'ivScheduleManagement' and method 'showSettingPage'");
        target.ivScheduleManagement = Utils.castView(view, R.id.iv_schedule_management, "field 'ivScheduleManagement'", ImageView.class);
        scheduleManagementView = view;
        // A debouncing listener drops rapid repeat taps before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSettingPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_led_adapter_icon, "field 'ivLedAdapterIcon' and method 'switchOnOff'");
        target.ivLedAdapterIcon = Utils.castView(view, R.id.iv_led_adapter_icon, "field 'ivLedAdapterIcon'", ImageView.class);
        ledAdapterIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchOnOff();
            }
        });
    }

    /**
     * Clearing target first makes any later call fail fast with IllegalStateException.
     */
    @Override
    public void unbind() {
        LedAdapterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlMask = null;
        target.pbLoading = null;
        target.ivStatusIndicator = null;
        target.tvLedAdapterName = null;
        target.ivBatteryIndicator = null;
        target.ivScheduleManagement = null;
        target.ivLedAdapterIcon = null;

        scheduleManagementView.setOnClickListener(null);
        scheduleManagementView = null;
        ledAdapterIconView.setOnClickListener(null);
        ledAdapterIconView = null;
    }
}
