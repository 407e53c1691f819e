/*
 * Attaches ThermostatSetting's two click handlers, back and scheduling, to views in the inflated
 * layout and removes them on unbind. No fields of the target are set; the views are kept here only
 * so their listeners can be cleared.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Thermostat.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class ThermostatSetting_ViewBinding implements Unbinder {
  private ThermostatSetting target;

  private View viewDone;

  private View viewSetting;

  public ThermostatSetting_ViewBinding(final ThermostatSetting target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back_button, "method 'clickDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_thermostat_scheduling, "method 'clickSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // With no target fields to clear, the target is nulled directly; a second call throws, which
    // ThermostatSetting.onDestroyView catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
