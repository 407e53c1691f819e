/*
 * Wires MotionPagerFragment's @BindView fields to views in its layout and routes clicks on the
 * alarm and schedule views to record() and setScheduleManagement(). Each lookup fails at bind time
 * if the id is missing or the view has another type, so the layout must contain all eleven ids.
 * unbind() nulls every field, detaches both listeners and works only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class MotionPagerFragment_ViewBinding implements Unbinder {
  private MotionPagerFragment target;

  /**
   * Kept apart from the target's field so the listener can still be removed after unbind() nulls
   * that field.
   */
  private View ivMotionAlarmView;

  private View ivScheduleManagementView;

  public MotionPagerFragment_ViewBinding(final MotionPagerFragment target, View source) {
    this.target = target;

    View view;
    target.rlMotionMask = Utils.findRequiredViewAsType(source, R.id.rl_motion_mask, "field 'rlMotionMask'", RelativeLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvMotionWarning = Utils.findRequiredViewAsType(source, R.id.tv_motion_warning, "field 'tvMotionWarning'", TextView.class);
    target.ivMotionWarning = Utils.findRequiredViewAsType(source, R.id.iv_motion_warning, "field 'ivMotionWarning'", ImageView.class);
    target.ivTabMotionStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_tab_motion_status_icon, "field 'ivTabMotionStatusIcon'", ImageView.class);
    target.tvTabMotionName = Utils.findRequiredViewAsType(source, R.id.tv_tab_motion_name, "field 'tvTabMotionName'", TextView.class);
    target.tvMotionHistoryEvent = Utils.findRequiredViewAsType(source, R.id.tv_motion_history_event, "field 'tvMotionHistoryEvent'", TextView.class);
    target.tvMotionHistoryEventTime = Utils.findRequiredViewAsType(source, R.id.tv_motion_history_event_time, "field 'tvMotionHistoryEventTime'", TextView.class);
    target.rlBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.rl_battery_indicator, "field 'rlBatteryIndicator'", RelativeLayout.class);
    // Looked up once and then cast to TextView to match the ivMotionAlarm field. The same view
    // gets the record() listener.
    view = Utils.findRequiredView(source, R.id.iv_motion_alarm, "field 'ivMotionAlarm' and method 'record'");
    target.ivMotionAlarm = Utils.castView(view, R.id.iv_motion_alarm, "field 'ivMotionAlarm'", TextView.class);
    ivMotionAlarmView = view;
    // The debouncing listener drops a tap that follows the previous one too closely, so record()
    // does not open the chart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_schedule_management, "field 'ivScheduleManagement' and method 'setScheduleManagement'");
    target.ivScheduleManagement = Utils.castView(view, R.id.iv_schedule_management, "field 'ivScheduleManagement'", ImageView.class);
    ivScheduleManagementView = view;
    // Clicks pass through setScheduleManagement, which ignores them while peripheral info is
    // missing or the sensor is disconnected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setScheduleManagement();
      }
    });
  }

  @Override
  public void unbind() {
    MotionPagerFragment target = this.target;
    // The target reference doubles as the bound flag, so a second call throws.
    // MotionPagerFragment.onDestroyView catches this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMotionMask = null;
    target.pbLoading = null;
    target.tvMotionWarning = null;
    target.ivMotionWarning = null;
    target.ivTabMotionStatusIcon = null;
    target.tvTabMotionName = null;
    target.tvMotionHistoryEvent = null;
    target.tvMotionHistoryEventTime = null;
    target.rlBatteryIndicator = null;
    target.ivMotionAlarm = null;
    target.ivScheduleManagement = null;

    // The saved view references are used here because the target's matching fields were nulled
    // just above.
    ivMotionAlarmView.setOnClickListener(null);
    ivMotionAlarmView = null;
    ivScheduleManagementView.setOnClickListener(null);
    ivScheduleManagementView = null;
  }
}
