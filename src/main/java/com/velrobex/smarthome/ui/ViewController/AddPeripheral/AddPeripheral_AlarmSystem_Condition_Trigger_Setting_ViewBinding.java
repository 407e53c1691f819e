/*
 * Connects the trigger-setting fragment's view fields and its two click handlers to the inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each required view by id and
 * assigns it to the matching field of the target. The two clickable views are also kept here so
 * unbind can remove their listeners. unbind may run only once: it clears the target reference
 * first, so a second call throws IllegalStateException, which the fragment's onDestroyView
 * catches.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;

import me.grantland.widget.AutofitTextView;

public class AddPeripheral_AlarmSystem_Condition_Trigger_Setting_ViewBinding implements Unbinder {
  private AddPeripheral_AlarmSystem_Condition_Trigger_Setting target;

  private View setZoneView;

  private View saveView;

  @UiThread
  public AddPeripheral_AlarmSystem_Condition_Trigger_Setting_ViewBinding(
      final AddPeripheral_AlarmSystem_Condition_Trigger_Setting target, View source) {
    this.target = target;

    View view;
    // The zone label is both a bound field and the trigger for clickZone, so it is looked up once
    // and used for both.
    view = Utils.findRequiredView(source, R.id.tvSetZone, "field 'tvSetZone' and method 'clickZone'");
    target.tvSetZone = Utils.castView(view, R.id.tvSetZone, "field 'tvSetZone'", TextView.class);
    setZoneView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // burst of taps calls clickZone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickZone();
      }
    });
    target.npZonePicker = Utils.findRequiredViewAsType(source, R.id.npZonePicker, "field 'npZonePicker'", NumberPicker.class);
    target.tvZone = Utils.findRequiredViewAsType(source, R.id.tvZone, "field 'tvZone'", AutofitTextView.class);
    target.mTvDelayTimeSetting = Utils.findRequiredViewAsType(source, R.id.tv_delay_time_setting, "field 'mTvDelayTimeSetting'", AutofitTextView.class);
    target.mSwSetArmDelayTime = Utils.findRequiredViewAsType(source, R.id.sw_set_arm_delay_time, "field 'mSwSetArmDelayTime'", SwitchWidget.class);
    target.mRlSetArmDelayTime = Utils.findRequiredViewAsType(source, R.id.rl_set_arm_delay_time, "field 'mRlSetArmDelayTime'", PercentRelativeLayout.class);
    target.mSwSetDisarmDelayTime = Utils.findRequiredViewAsType(source, R.id.sw_set_disarm_delay_time, "field 'mSwSetDisarmDelayTime'", SwitchWidget.class);
    target.mRlSetDisarmDelayTime = Utils.findRequiredViewAsType(source, R.id.rl_set_disarm_delay_time, "field 'mRlSetDisarmDelayTime'", PercentRelativeLayout.class);
    target.mSwSetHomeDelayTime = Utils.findRequiredViewAsType(source, R.id.sw_set_home_delay_time, "field 'mSwSetHomeDelayTime'", SwitchWidget.class);
    target.mRlSetHomeDelayTime = Utils.findRequiredViewAsType(source, R.id.rl_set_home_delay_time, "field 'mRlSetHomeDelayTime'", PercentRelativeLayout.class);
    target.mRlContainerMain = Utils.findRequiredViewAsType(source, R.id.rl_container_main, "field 'mRlContainerMain'", PercentRelativeLayout.class);
    // The save button has no field of its own; only its listener is set, and the view is kept so
    // unbind can remove it.
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPeripheral_AlarmSystem_Condition_Trigger_Setting target = this.target;
    // The target is copied to a local and the field cleared before the view fields are nulled, so
    // a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetZone = null;
    target.npZonePicker = null;
    target.tvZone = null;
    target.mTvDelayTimeSetting = null;
    target.mSwSetArmDelayTime = null;
    target.mRlSetArmDelayTime = null;
    target.mSwSetDisarmDelayTime = null;
    target.mRlSetDisarmDelayTime = null;
    target.mSwSetHomeDelayTime = null;
    target.mRlSetHomeDelayTime = null;
    target.mRlContainerMain = null;

    // Removing the listeners stops the detached views from calling back into the fragment.
    setZoneView.setOnClickListener(null);
    setZoneView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
