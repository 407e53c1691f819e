/*
 * Wires the thermostat fragment's annotated fields and click handlers to views in its layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it on
 * the target; for the four clickable views it also attaches a listener that calls the matching
 * fragment method. unbind reverses this, clearing the fields and listeners, and works only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Thermostat.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class ThermostatPagerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null first in unbind, which marks the bindings as cleared.
   */
  private ThermostatPagerFragment target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View tvThermostatButtonView;

  private View ivScheduleManagementView;

  private View ivDecreaseView;

  private View ivIncreaseView;

  public ThermostatPagerFragment_ViewBinding(final ThermostatPagerFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so it can be both cast into its field and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.rlThermostatMask = Utils.findRequiredViewAsType(source, R.id.rl_thermostat_mask, "field 'rlThermostatMask'", RelativeLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.ivTabThermostatStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_tab_camera_status_icon, "field 'ivTabThermostatStatusIcon'", ImageView.class);
    target.tvTabThermostatName = Utils.findRequiredViewAsType(source, R.id.tv_tab_thermostat_name, "field 'tvTabThermostatName'", TextView.class);
    target.rlBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.rl_battery_indicator, "field 'rlBatteryIndicator'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_thermostat_button, "field 'tvThermostatButton' and method 'clickButton'");
    target.tvThermostatButton = Utils.castView(view, R.id.tv_thermostat_button, "field 'tvThermostatButton'", TextView.class);
    tvThermostatButtonView = view;
    // DebouncingOnClickListener suppresses repeat clicks in quick succession, so a burst of taps
    // calls clickButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton();
      }
    });
    // Binds the schedule icon to showSettingPage.
    view = Utils.findRequiredView(source, R.id.iv_schedule_management, "field 'ivScheduleManagement' and method 'showSettingPage'");
    target.ivScheduleManagement = Utils.castView(view, R.id.iv_schedule_management, "field 'ivScheduleManagement'", ImageView.class);
    ivScheduleManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSettingPage();
      }
    });
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tv_current_temp, "field 'tvCurrentTemp'", TextView.class);
    target.tvCurrentState = Utils.findRequiredViewAsType(source, R.id.tv_current_state, "field 'tvCurrentState'", TextView.class);
    target.ivCurrentState = Utils.findRequiredViewAsType(source, R.id.iv_current_state, "field 'ivCurrentState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_decrease, "field 'ivDecrease' and method 'decreaseTemp'");
    target.ivDecrease = Utils.castView(view, R.id.iv_decrease, "field 'ivDecrease'", ImageView.class);
    ivDecreaseView = view;
    // Each debounced click on the minus icon calls decreaseTemp once; the plus icon below does the
    // same for increaseTemp.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseTemp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_increase, "field 'ivIncrease' and method 'increaseTemp'");
    target.ivIncrease = Utils.castView(view, R.id.iv_increase, "field 'ivIncrease'", ImageView.class);
    ivIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseTemp();
      }
    });
  }

  @Override
  public void unbind() {
    ThermostatPagerFragment target = this.target;
    // A second call throws, which the fragment's onDestroyView catches and ignores.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields null the fragment no longer holds the destroyed views; hideButtonRunnable
    // checks tvThermostatButton for this null.
    target.rlThermostatMask = null;
    target.pbLoading = null;
    target.ivTabThermostatStatusIcon = null;
    target.tvTabThermostatName = null;
    target.rlBatteryIndicator = null;
    target.tvThermostatButton = null;
    target.ivScheduleManagement = null;
    target.tvCurrentTemp = null;
    target.tvCurrentState = null;
    target.ivCurrentState = null;
    target.ivDecrease = null;
    target.ivIncrease = null;

    // Removing the listeners stops the views from calling back into the fragment.
    tvThermostatButtonView.setOnClickListener(null);
    tvThermostatButtonView = null;
    ivScheduleManagementView.setOnClickListener(null);
    ivScheduleManagementView = null;
    ivDecreaseView.setOnClickListener(null);
    ivDecreaseView = null;
    ivIncreaseView.setOnClickListener(null);
    ivIncreaseView = null;
  }
}
