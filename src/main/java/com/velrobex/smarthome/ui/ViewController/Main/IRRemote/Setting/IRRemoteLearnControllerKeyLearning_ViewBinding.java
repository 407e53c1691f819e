/*
 * Copies five views from an inflated layout onto the fields of an
 * IRRemoteLearnControllerKeyLearning instance, and clears them again. The constructor looks up
 * each id with ButterKnife's findRequiredViewAsType, which fails at once if a view is absent or of
 * the wrong type. unbind drops the target reference before nulling the fields, so it can succeed
 * only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteLearnControllerKeyLearning_ViewBinding implements Unbinder {
  private IRRemoteLearnControllerKeyLearning target;

  public IRRemoteLearnControllerKeyLearning_ViewBinding(IRRemoteLearnControllerKeyLearning target,
      View source) {
    // The target is kept only so that unbind can later reach the same instance and null its
    // fields.
    this.target = target;

    target.tvSettingOption1 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_1, "field 'tvSettingOption1'", TextView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_2, "field 'tvSettingOption2'", TextView.class);
    target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_ir_remote_setting_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
    target.ivKeyIcon = Utils.findRequiredViewAsType(source, R.id.itkl_key_icon, "field 'ivKeyIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    IRRemoteLearnControllerKeyLearning target = this.target;
    // A second unbind finds the reference already null and throws here. Callers such as
    // onDestroyView are expected to catch this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.clIRRemoteSettingMain = null;
    target.ivKeyIcon = null;
  }
}
