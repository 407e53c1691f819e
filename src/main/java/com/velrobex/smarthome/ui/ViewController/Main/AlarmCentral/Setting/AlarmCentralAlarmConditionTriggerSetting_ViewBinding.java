/*
 * Binds the trigger-setting fragment's switch field to its view and routes debounced taps on the
 * done image to clickDone. unbind nulls the field and removes the listener, and it throws
 * IllegalStateException if called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;

public class AlarmCentralAlarmConditionTriggerSetting_ViewBinding implements Unbinder {
  private AlarmCentralAlarmConditionTriggerSetting target;

  private View viewClickDone;

  public AlarmCentralAlarmConditionTriggerSetting_ViewBinding(
      final AlarmCentralAlarmConditionTriggerSetting target, View source) {
    this.target = target;

    View view;
    // The switch must exist in the layout with type SwitchWidget, or binding fails.
    target.swDoorTriggerSetting = Utils.findRequiredViewAsType(source, R.id.swDoorTriggerSetting, "field 'swDoorTriggerSetting'", SwitchWidget.class);
    view = Utils.findRequiredView(source, R.id.iv_alarm_trigger_setting_done, "method 'clickDone'");
    viewClickDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralAlarmConditionTriggerSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swDoorTriggerSetting = null;

    // Removing the listener releases the anonymous class that holds the fragment.
    viewClickDone.setOnClickListener(null);
    viewClickDone = null;
  }
}
