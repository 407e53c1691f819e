/*
 * ButterKnife binding for the delay-time fragment. It fills the fragment's fifteen annotated view
 * fields from the inflated layout and sets them all back to null on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;

import me.grantland.widget.AutofitTextView;

/**
 * No click listeners are set here, so unbind has only fields to clear.
 */
public class AlarmCentralDelayTimeSetting_ViewBinding implements Unbinder {
  private AlarmCentralDelayTimeSetting target;

  /**
   * Each call looks up a view by its id and casts it to the field's type. If a view is missing
   * from the layout, binding throws instead of leaving the field null. This constructor runs
   * inside ButterKnife.bind, which the fragment calls in onCreateView before it touches any picker
   * or list.
   */
  public AlarmCentralDelayTimeSetting_ViewBinding(AlarmCentralDelayTimeSetting target,
      View source) {
    this.target = target;

    // The done icon is the only field bound as a plain ImageView. The other text views use
    // AutofitTextView, and the pickers are bound as ThemedNumberPicker so the fragment can style
    // them.
    target.mIvDelayTimeSettingDone = Utils.findRequiredViewAsType(source, R.id.delay_time_setting_done, "field 'mIvDelayTimeSettingDone'", ImageView.class);
    target.mTvDelayTimeSettingCancel = Utils.findRequiredViewAsType(source, R.id.delay_time_setting_cancel, "field 'mTvDelayTimeSettingCancel'", AutofitTextView.class);
    target.mTvDelayTimeSettingEdit = Utils.findRequiredViewAsType(source, R.id.delay_time_setting_edit, "field 'mTvDelayTimeSettingEdit'", AutofitTextView.class);
    target.mTvSetArmDelayTime = Utils.findRequiredViewAsType(source, R.id.set_arm_delay_time, "field 'mTvSetArmDelayTime'", AutofitTextView.class);
    target.mTpArmDelayPicker = Utils.findRequiredViewAsType(source, R.id.arm_delay_picker, "field 'mTpArmDelayPicker'", ThemedNumberPicker.class);
    target.mRvWhiteListArm = Utils.findRequiredViewAsType(source, R.id.white_list_arm, "field 'mRvWhiteListArm'", RecyclerView.class);
    target.mTvWhiteListArmAddNew = Utils.findRequiredViewAsType(source, R.id.white_list_arm_add_new, "field 'mTvWhiteListArmAddNew'", AutofitTextView.class);
    target.mTvSetDisarmDelayTime = Utils.findRequiredViewAsType(source, R.id.set_disarm_delay_time, "field 'mTvSetDisarmDelayTime'", AutofitTextView.class);
    target.mTpDisarmDelayPicker = Utils.findRequiredViewAsType(source, R.id.disarm_delay_picker, "field 'mTpDisarmDelayPicker'", ThemedNumberPicker.class);
    target.mRvWhiteListDisarm = Utils.findRequiredViewAsType(source, R.id.white_list_disarm, "field 'mRvWhiteListDisarm'", RecyclerView.class);
    target.mTvWhiteListDisarmAddNew = Utils.findRequiredViewAsType(source, R.id.white_list_disarm_add_new, "field 'mTvWhiteListDisarmAddNew'", AutofitTextView.class);
    target.mTvSetHomeDelayTime = Utils.findRequiredViewAsType(source, R.id.set_home_delay_time, "field 'mTvSetHomeDelayTime'", AutofitTextView.class);
    target.mTpHomeDelayPicker = Utils.findRequiredViewAsType(source, R.id.home_delay_picker, "field 'mTpHomeDelayPicker'", ThemedNumberPicker.class);
    target.mRvWhiteListHome = Utils.findRequiredViewAsType(source, R.id.white_list_home, "field 'mRvWhiteListHome'", RecyclerView.class);
    target.mTvWhiteListHomeAddNew = Utils.findRequiredViewAsType(source, R.id.white_list_home_add_new, "field 'mTvWhiteListHomeAddNew'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    AlarmCentralDelayTimeSetting target = this.target;
    // The null target marks a binding that is already cleared, so a second unbind throws
    // IllegalStateException rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding no longer holds the
    // fragment once unbind starts.
    this.target = null;

    target.mIvDelayTimeSettingDone = null;
    target.mTvDelayTimeSettingCancel = null;
    target.mTvDelayTimeSettingEdit = null;
    target.mTvSetArmDelayTime = null;
    target.mTpArmDelayPicker = null;
    target.mRvWhiteListArm = null;
    target.mTvWhiteListArmAddNew = null;
    target.mTvSetDisarmDelayTime = null;
    target.mTpDisarmDelayPicker = null;
    target.mRvWhiteListDisarm = null;
    target.mTvWhiteListDisarmAddNew = null;
    target.mTvSetHomeDelayTime = null;
    target.mTpHomeDelayPicker = null;
    target.mRvWhiteListHome = null;
    target.mTvWhiteListHomeAddNew = null;
  }
}
