/*
 * Binds the four header and background views of IRRemoteLearnAirConditionerAdjustMode and routes
 * bt_next clicks to its clickNext through a debouncing listener. Only the Next view is kept here,
 * so that unbind can remove its listener after nulling the target's fields. Calling unbind a
 * second time throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteLearnAirConditionerAdjustMode_ViewBinding implements Unbinder {
  private IRRemoteLearnAirConditionerAdjustMode target;

  private View viewNext;

  public IRRemoteLearnAirConditionerAdjustMode_ViewBinding(
      final IRRemoteLearnAirConditionerAdjustMode target, View source) {
    this.target = target;

    target.tvSettingOption1 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option1, "field 'tvSettingOption1'", TextView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option2, "field 'tvSettingOption2'", TextView.class);
    target.clIRRemoteSettingMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clIRRemoteSettingMain'", ConstraintLayout.class);
    View view;
    // bt_next is looked up only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'clickNext'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    IRRemoteLearnAirConditionerAdjustMode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any repeated unbind into the exception above.
    this.target = null;

    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.clIRRemoteSettingMain = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
