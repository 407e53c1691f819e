/*
 * Binds the alarm central settings fragment's widgets to its fields and clears them again. The
 * constructor looks up each widget in the inflated layout by its resource id, checks its type and
 * stores it straight into the fragment's package-visible fields. unbind later sets the same fields
 * back to null. The three repeater status fields are AutofitTextView, the cut-off row is a
 * LinearLayout, and every other field is a plain TextView. No click listeners are attached, so
 * apart from its own target reference the binding touches only the fragment's fields.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralSetting_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the binding as already released
   * and is what makes a second unbind fail.
   */
  private AlarmCentralSetting target;

  /**
   * Runs once per inflated layout, with source being its root view. Each lookup throws an
   * IllegalStateException if the id is absent from the layout or the view has a different class,
   * and the quoted text names the field in that message. A layout change that drops or retypes one
   * of these widgets therefore fails here, at bind time, rather than at first use.
   */
  public AlarmCentralSetting_ViewBinding(AlarmCentralSetting target, View source) {
    this.target = target;

    target.tvDelayTimeSetting = Utils.findRequiredViewAsType(source, R.id.tv_delay_time_setting, "field 'tvDelayTimeSetting'", TextView.class);
    target.tvZoneSetting = Utils.findRequiredViewAsType(source, R.id.tv_zone_setting, "field 'tvZoneSetting'", TextView.class);
    target.tvAlarmSetting = Utils.findRequiredViewAsType(source, R.id.tv_alarm_setting, "field 'tvAlarmSetting'", TextView.class);
    target.tvRemoteKeySetting = Utils.findRequiredViewAsType(source, R.id.tv_remote_key_setting, "field 'tvRemoteKeySetting'", TextView.class);
    target.tvPinCodeSetting = Utils.findRequiredViewAsType(source, R.id.tv_pin_code_setting, "field 'tvPinCodeSetting'", TextView.class);
    target.tvEmergencyPhoneSetting = Utils.findRequiredViewAsType(source, R.id.tv_emergency_phone_setting, "field 'tvEmergencyPhoneSetting'", TextView.class);
    target.tvMissingDevicesList = Utils.findRequiredViewAsType(source, R.id.tv_missing_devices_list, "field 'tvMissingDevicesList'", TextView.class);
    target.tvLowBatteryDevicesList = Utils.findRequiredViewAsType(source, R.id.tv_low_battery_devices_list, "field 'tvLowBatteryDevicesList'", TextView.class);
    target.llIsCutOff = Utils.findRequiredViewAsType(source, R.id.ll_is_cut_off, "field 'llIsCutOff'", LinearLayout.class);
    target.tvGSMOffLine = Utils.findRequiredViewAsType(source, R.id.tv_gsm_off_line, "field 'tvGSMOffLine'", TextView.class);
    target.tvTemperedDevicesList = Utils.findRequiredViewAsType(source, R.id.tv_tampered_device_list, "field 'tvTemperedDevicesList'", TextView.class);
    target.tvUnbindDevicesList = Utils.findRequiredViewAsType(source, R.id.tv_unbind_devices_list, "field 'tvUnbindDevicesList'", TextView.class);
    target.mTvGeneralSetting = Utils.findRequiredViewAsType(source, R.id.tv_general_setting, "field 'mTvGeneralSetting'", TextView.class);
    target.mTvIsCutOff = Utils.findRequiredViewAsType(source, R.id.tv_is_cut_off, "field 'mTvIsCutOff'", TextView.class);
    target.mTvTriggeredDevicesList = Utils.findRequiredViewAsType(source, R.id.tv_triggered_devices_list, "field 'mTvTriggeredDevicesList'", TextView.class);
    target.mTvNotSetAarmingDelay = Utils.findRequiredViewAsType(source, R.id.tv_not_set_alarm_delay, "field 'mTvNotSetAarmingDelay'", TextView.class);
    target.mTvGSMNotificationSetting = Utils.findRequiredViewAsType(source, R.id.tv_gsm_notification_setting, "field 'mTvGSMNotificationSetting'", TextView.class);
    target.mTvNotificationSetting = Utils.findRequiredViewAsType(source, R.id.tv_notification_setting, "field 'mTvNotificationSetting'", TextView.class);
    target.mTvBLERepeaterNoPowerAdapter = Utils.findRequiredViewAsType(source, R.id.tv_ble_repeater_not_power_adapter, "field 'mTvBLERepeaterNoPowerAdapter'", AutofitTextView.class);
    target.mTvBLERepeaterStatueNoSecurity = Utils.findRequiredViewAsType(source, R.id.tv_ble_repeater_statue_no_security, "field 'mTvBLERepeaterStatueNoSecurity'", AutofitTextView.class);
    target.mTvBLERepeaterStatusUnknown = Utils.findRequiredViewAsType(source, R.id.tv_ble_repeater_statue_unknown, "field 'mTvBLERepeaterStatusUnknown'", AutofitTextView.class);
  }

  /**
   * Releases every view reference so the fragment holds no views after its view is destroyed. The
   * target is read into a local and the member is cleared first, so calling unbind twice throws
   * IllegalStateException on the second call, which callers must expect or catch.
   */
  @Override
  public void unbind() {
    AlarmCentralSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here; a field added there must also be
    // cleared here or the fragment keeps that view alive.
    target.tvDelayTimeSetting = null;
    target.tvZoneSetting = null;
    target.tvAlarmSetting = null;
    target.tvRemoteKeySetting = null;
    target.tvPinCodeSetting = null;
    target.tvEmergencyPhoneSetting = null;
    target.tvMissingDevicesList = null;
    target.tvLowBatteryDevicesList = null;
    target.llIsCutOff = null;
    target.tvGSMOffLine = null;
    target.tvTemperedDevicesList = null;
    target.tvUnbindDevicesList = null;
    target.mTvGeneralSetting = null;
    target.mTvIsCutOff = null;
    target.mTvTriggeredDevicesList = null;
    target.mTvNotSetAarmingDelay = null;
    target.mTvGSMNotificationSetting = null;
    target.mTvNotificationSetting = null;
    target.mTvBLERepeaterNoPowerAdapter = null;
    target.mTvBLERepeaterStatueNoSecurity = null;
    target.mTvBLERepeaterStatusUnknown = null;
  }
}
