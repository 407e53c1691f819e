/*
 * Connects the layout's views to SirenPagerFragment's package-private fields. The constructor
 * looks up each id in the root view and attaches debounced click listeners that call alarm,
 * clickSetting and setSirenBatteryGraceTime. unbind nulls every field and removes the listeners,
 * and it runs only once, because a second call throws IllegalStateException, which the fragment's
 * onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Siren.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class SirenPagerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  private SirenPagerFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View alarmView;
  private View settingView;
  private View batteryView;

  public SirenPagerFragment_ViewBinding(SirenPagerFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error quoting the description string when the id is missing or
    // the view has the wrong type.
    target.rlSirenMask = Utils.findRequiredViewAsType(source, R.id.rlSirenMask, "field 'rlSirenMask'", RelativeLayout.class);
    target.pbSirenLoading = Utils.findRequiredViewAsType(source, R.id.pbSirenLoading, "field 'pbSirenLoading'", ProgressBar.class);
    target.tvSirenStatus = Utils.findRequiredViewAsType(source, R.id.tvSirenStatus, "field 'tvSirenStatus'", TextView.class);
    target.ivSirenStatus = Utils.findRequiredViewAsType(source, R.id.ivSirenStatus, "field 'ivSirenStatus'", ImageView.class);
    target.tvSirenName = Utils.findRequiredViewAsType(source, R.id.tvSirenName, "field 'tvSirenName'", TextView.class);
    target.tvSirenHistoryEvent = Utils.findRequiredViewAsType(source, R.id.tvSirenHistoryEvent, "field 'tvSirenHistoryEvent'", TextView.class);
    target.tvSirenHistoryEventTime = Utils.findRequiredViewAsType(source, R.id.tvSirenHistoryEventTime, "field 'tvSirenHistoryEventTime'", TextView.class);
    target.ivSirenBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.ivSirenBatteryIndicator, "field 'ivSirenBatteryIndicator'", ImageView.class);
    // One lookup serves both the field and the alarm click binding.
    view = Utils.findRequiredView(source, R.id.tvSirenAlarm, "field 'tvSirenAlarm' and method 'alarm'");
    target.tvSirenAlarm = Utils.castView(view, R.id.tvSirenAlarm, "field 'tvSirenAlarm'", TextView.class);
    alarmView = view;
    // The debouncing listener drops a repeated click that arrives before the main loop has run
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Casts the clicked view to TextView for alarm's parameter.
        target.alarm(Utils.castParam(p0, "doClick", 0, "alarm", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSirenSetting, "field 'ivSirenSetting' and method 'clickSetting'");
    target.ivSirenSetting = Utils.castView(view, R.id.ivSirenSetting, "field 'ivSirenSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    target.tvSirenNotAddToAlarmSystem = Utils.findRequiredViewAsType(source, R.id.tvSirenNotAddToAlarmSystem, "field 'tvSirenNotAddToAlarmSystem'", TextView.class);
    // Bound to a method only, so the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.siren_battery_grace_time, "method 'setSirenBatteryGraceTime'");
    batteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSirenBatteryGraceTime();
      }
    });
  }

  @Override
  public void unbind() {
    SirenPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.rlSirenMask = null;
    target.pbSirenLoading = null;
    target.tvSirenStatus = null;
    target.ivSirenStatus = null;
    target.tvSirenName = null;
    target.tvSirenHistoryEvent = null;
    target.tvSirenHistoryEventTime = null;
    target.ivSirenBatteryIndicator = null;
    target.tvSirenAlarm = null;
    target.ivSirenSetting = null;
    target.tvSirenNotAddToAlarmSystem = null;

    // Removing the listeners stops clicks on views that outlive the binding from reaching the
    // fragment.
    alarmView.setOnClickListener(null);
    alarmView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    batteryView.setOnClickListener(null);
    batteryView = null;
  }
}
