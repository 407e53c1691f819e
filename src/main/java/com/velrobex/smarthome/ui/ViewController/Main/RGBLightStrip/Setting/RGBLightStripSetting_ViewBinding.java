/*
 * Binds the settings fragment's fields and its three click handlers to views in the inflated
 * layout. The schedule and save views are found as plain views, cast to TextView for the fields,
 * and given debouncing listeners. The other fields are found by id and type, and cancel is kept
 * only for its listener. unbind nulls the fragment's fields, removes the three listeners and
 * throws if it is called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLightStrip.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class RGBLightStripSetting_ViewBinding implements Unbinder {
  private RGBLightStripSetting target;

  private View viewScheduleSetting;

  private View viewSave;

  private View viewCancel;

  public RGBLightStripSetting_ViewBinding(RGBLightStripSetting target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_schedule_setting, "field 'mTvScheduleSetting' and method 'onTvScheduleSettingClicked'");
    // castView throws an exception that names the field if the view is not a TextView. The uncast
    // view is kept so unbind can remove its listener.
    target.mTvScheduleSetting = Utils.castView(view, R.id.tv_schedule_setting, "field 'mTvScheduleSetting'", TextView.class);
    viewScheduleSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvScheduleSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTvHeader'", TextView.class);
    target.mSwSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'mSwSwitch'", DKSwitchLayout.class);
    target.mSwTriggerSwitch = Utils.findRequiredViewAsType(source, R.id.sw_trigger_switch, "field 'mSwTriggerSwitch'", DKSwitchLayout.class);
    target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.color_picker, "field 'mColorPicker'", DKNumberPickerLayout.class);
    target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mTvFooter'", TextView.class);
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
    target.mDivider2 = Utils.findRequiredView(source, R.id.divider_2, "field 'mDivider2'");
    // Cancel has no field in the fragment, so viewCancel is the only reference to it here.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RGBLightStripSetting target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException, which the
    // fragment's onDestroyView catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScheduleSetting = null;
    target.mTvSave = null;
    target.mTvHeader = null;
    target.mSwSwitch = null;
    target.mSwTriggerSwitch = null;
    target.mColorPicker = null;
    target.mTvFooter = null;
    target.mDivider1 = null;
    target.mDivider2 = null;

    viewScheduleSetting.setOnClickListener(null);
    viewScheduleSetting = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
