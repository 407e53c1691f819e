/*
 * Wires the alarm-setting menu's three clickable views to their fragment methods through
 * DebouncingOnClickListener. Each view is kept in a field so that unbind can remove its listener.
 * No fragment fields are assigned, because the fragment declares no bound views.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmCentralAlarmSetting_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind; the null check there makes a second unbind throw.
   */
  private AlarmCentralAlarmSetting target;

  private View viewClickDone;

  private View viewAlarmDeviceSetting;

  private View viewAlarmConditionList;

  public AlarmCentralAlarmSetting_ViewBinding(final AlarmCentralAlarmSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if a view id is absent, so the layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.iv_alarm_setting_done, "method 'clickDone'");
    viewClickDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.txAlarmDeviceSetting, "method 'navigateToAlarmDeviceSetting'");
    viewAlarmDeviceSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToAlarmDeviceSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.txAlarmConditionSetting, "method 'navigateToAlarmConditionList'");
    viewAlarmConditionList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToAlarmConditionList();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralAlarmSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops the anonymous classes that hold the fragment.
    viewClickDone.setOnClickListener(null);
    viewClickDone = null;
    viewAlarmDeviceSetting.setOnClickListener(null);
    viewAlarmDeviceSetting = null;
    viewAlarmConditionList.setOnClickListener(null);
    viewAlarmConditionList = null;
  }
}
