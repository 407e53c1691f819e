/*
 * Connects the fragment's view fields to views in its inflated layout and routes clicks on the
 * schedule icon and the switch image to showSettingPage and switchOnOff. The two clickable views
 * are also kept in fields so unbind can detach their listeners. unbind nulls every bound field and
 * throws IllegalStateException if it is called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Switch.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class SwitchPagerFragment_ViewBinding implements Unbinder {
  private SwitchPagerFragment target;

  /**
   * Schedule icon, held only so unbind can remove its click listener.
   */
  private View view2131297682;

  /**
   * Switch image, held only so unbind can remove its click listener.
   */
  private View view2131296733;

  public SwitchPagerFragment_ViewBinding(final SwitchPagerFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view has another type.
    target.rlMask = Utils.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.ivTabSwitchStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_tab_switch_status_icon, "field 'ivTabSwitchStatusIcon'", ImageView.class);
    target.tvTabSwitchName = Utils.findRequiredViewAsType(source, R.id.tv_tab_switch_name, "field 'tvTabSwitchName'", TextView.class);
    target.rlBatteryIndeicator = Utils.findRequiredViewAsType(source, R.id.rl_battery_indicator, "field 'rlBatteryIndeicator'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_schedule_management, "field 'ivScheduleManagement' and method 'showSettingPage'");
    target.ivScheduleManagement = Utils.castView(view, R.id.iv_schedule_management, "field 'ivScheduleManagement'", ImageView.class);
    view2131297682 = view;
    // The debouncing listener keeps rapid repeated taps from opening the schedule screen more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSettingPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_inlet_switch, "field 'ivInletswitch' and method 'switchOnOff'");
    target.ivInletswitch = Utils.castView(view, R.id.iv_inlet_switch, "field 'ivInletswitch'", ImageView.class);
    view2131296733 = view;
    // Clicks on the switch image pass the clicked view on to switchOnOff.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnOff(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SwitchPagerFragment target = this.target;
    // The target is cleared first, so any later call hits this check; the fragment catches that
    // exception in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMask = null;
    target.pbLoading = null;
    target.ivTabSwitchStatusIcon = null;
    target.tvTabSwitchName = null;
    target.rlBatteryIndeicator = null;
    target.ivScheduleManagement = null;
    target.ivInletswitch = null;

    view2131297682.setOnClickListener(null);
    view2131297682 = null;
    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
