/*
 * Connects the power-off fragment's annotated fields to views found under the given root and
 * routes taps on tv_hint_next to clickNext. The constructor performs every lookup and the wiring
 * at once. unbind clears the fields and the listener, and only the first call succeeds; a later
 * call throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteLearnAirConditionerPowerOff_ViewBinding implements Unbinder {
  private IRRemoteLearnAirConditionerPowerOff target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View nextView;

  public IRRemoteLearnAirConditionerPowerOff_ViewBinding(
      final IRRemoteLearnAirConditionerPowerOff target, View source) {
    this.target = target;

    View view;
    // Each lookup searches source by id and casts the view to the given type; the quoted text
    // names the field in the error raised when the view is missing.
    target.tvSettingOption1 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option1, "field 'tvSettingOption1'", TextView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option2, "field 'tvSettingOption2'", TextView.class);
    target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_ir_remote_setting_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_hint_next, "method 'clickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    IRRemoteLearnAirConditionerPowerOff target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.clIRRemoteSettingMain = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
