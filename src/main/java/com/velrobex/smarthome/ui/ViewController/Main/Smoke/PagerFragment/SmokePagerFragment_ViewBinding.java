/*
 * Copies views from an inflated layout into SmokePagerFragment's fields and routes taps on two of
 * them to its alarm and clickSetting methods. The constructor does every lookup up front and
 * throws, naming the field, if an id is missing or the view has the wrong type. unbind later nulls
 * the same fields and removes both listeners. The two clickable views get their own fields because
 * unbind still needs them after the fragment's references are cleared, and unbind may run only
 * once per binding.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Smoke.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class SmokePagerFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; unbind nulls it and uses that null to detect a
     * second call.
     */
    private SmokePagerFragment target;

    private View alarmView;
    private View settingView;

    public SmokePagerFragment_ViewBinding(final SmokePagerFragment target, View source) {
        this.target = target;

        target.rlSmokeMask = Utils.findRequiredViewAsType(source, R.id.rl_smoke_mask, "field 'rlSmokeMask'", RelativeLayout.class);
        target.pbSmokeLoading = Utils.findRequiredViewAsType(source, R.id.pb_smoke_loading, "field 'pbSmokeLoading'", ProgressBar.class);
        target.tvSmokeStatus = Utils.findRequiredViewAsType(source, R.id.tv_smoke_status, "field 'tvSmokeStatus'", TextView.class);
        target.ivSmokeStatus = Utils.findRequiredViewAsType(source, R.id.iv_smoke_status, "field 'ivSmokeStatus'", ImageView.class);
        target.ivSmokeStatusIndicator = Utils.findRequiredViewAsType(source, R.id.iv_smoke_status_indicator, "field 'ivSmokeStatusIndicator'", ImageView.class);
        target.tvSmokeName = Utils.findRequiredViewAsType(source, R.id.tv_smoke_name, "field 'tvSmokeName'", TextView.class);
        target.tvSmokeHistoryEvent = Utils.findRequiredViewAsType(source, R.id.tv_smoke_history_event, "field 'tvSmokeHistoryEvent'", TextView.class);
        target.tvSmokeHistoryEventTime = Utils.findRequiredViewAsType(source, R.id.tv_smoke_history_event_time, "field 'tvSmokeHistoryEventTime'", TextView.class);
        target.ivSmokeBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.iv_smoke_battery_indicator, "field 'ivSmokeBatteryIndicator'", ImageView.class);
        // The alarm view is found untyped first so the same View instance can be cast into the
        // field and also carry the click listener; the description names both the field and the
        // method for the error message.
        View view = Utils.findRequiredView(source, R.id.iv_smoke_alarm, "field 'ivSmokeAlarm' and method 'alarm'");
        target.ivSmokeAlarm = Utils.castView(view, R.id.iv_smoke_alarm, "field 'ivSmokeAlarm'", TextView.class);
        alarmView = view;
        // The debouncing listener turns a quick burst of taps into one alarm call rather than
        // several.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.alarm();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_smoke_setting, "field 'ivSmokeSetting' and method 'clickSetting'");
        target.ivSmokeSetting = Utils.castView(view, R.id.iv_smoke_setting, "field 'ivSmokeSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickSetting();
            }
        });
    }

    @Override
    public void unbind() {
        SmokePagerFragment target = this.target;
        // A second unbind throws instead of repeating, because target was already cleared by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSmokeMask = null;
        target.pbSmokeLoading = null;
        target.tvSmokeStatus = null;
        target.ivSmokeStatus = null;
        target.ivSmokeStatusIndicator = null;
        target.tvSmokeName = null;
        target.tvSmokeHistoryEvent = null;
        target.tvSmokeHistoryEventTime = null;
        target.ivSmokeBatteryIndicator = null;
        target.ivSmokeAlarm = null;
        target.ivSmokeSetting = null;

        // Listeners are removed through the saved views, since the fragment fields holding the
        // same views were just nulled above.
        alarmView.setOnClickListener(null);
        alarmView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
