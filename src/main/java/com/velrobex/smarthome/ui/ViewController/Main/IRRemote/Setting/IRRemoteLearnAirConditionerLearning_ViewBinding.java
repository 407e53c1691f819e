/*
 * Binds the four header and background views of IRRemoteLearnAirConditionerLearning by id and
 * clears them on unbind. No click listeners are attached here. A second unbind throws
 * IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteLearnAirConditionerLearning_ViewBinding implements Unbinder {
  private IRRemoteLearnAirConditionerLearning target;

  public IRRemoteLearnAirConditionerLearning_ViewBinding(IRRemoteLearnAirConditionerLearning target,
      View source) {
    this.target = target;

    target.tvSettingOption1 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option1, "field 'tvSettingOption1'", TextView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option2, "field 'tvSettingOption2'", TextView.class);
    target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    IRRemoteLearnAirConditionerLearning target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released before the fields are nulled.
    this.target = null;

    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.clIRRemoteSettingMain = null;
  }
}
