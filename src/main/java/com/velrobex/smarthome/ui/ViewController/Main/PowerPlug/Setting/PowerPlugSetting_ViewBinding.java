/*
 * Finds the views of the power plug settings layout, stores four of them in PowerPlugSetting's
 * fields, and sends clicks on the schedule, save and cancel views to the fragment's methods.
 * Lookups throw if an id is missing or a view has the wrong type. unbind clears the fields and
 * listeners and throws IllegalStateException if called again, which PowerPlugSetting.onDestroyView
 * catches.
 */
package com.velrobex.smarthome.ui.ViewController.Main.PowerPlug.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSimpleScenarioSettingLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class PowerPlugSetting_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private PowerPlugSetting target;

  private View viewScheduleSetting;

  private View viewPlugSettingSave;

  private View viewCancel;

  public PowerPlugSetting_ViewBinding(final PowerPlugSetting target, View source) {
    this.target = target;

    View view;
    target.swUpdateToHistory = Utils.findRequiredViewAsType(source, R.id.sw_update_to_history, "field 'swUpdateToHistory'", DKSwitchLayout.class);
    // The same view fills mTvScheduleSetting and receives the plugSetSchedule click, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_schedule_setting, "field 'mTvScheduleSetting' and method 'plugSetSchedule'");
    target.mTvScheduleSetting = Utils.castView(view, R.id.tv_schedule_setting, "field 'mTvScheduleSetting'", TextView.class);
    viewScheduleSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.plugSetSchedule();
      }
    });
    target.mSimpleSceneSetting = Utils.findRequiredViewAsType(source, R.id.simple_scene_setting, "field 'mSimpleSceneSetting'", DKSimpleScenarioSettingLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_plug_setting_save, "field 'mTvPlugSettingSave' and method 'onViewClicked'");
    target.mTvPlugSettingSave = Utils.castView(view, R.id.tv_plug_setting_save, "field 'mTvPlugSettingSave'", TextView.class);
    viewPlugSettingSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // The cancel view has a handler but no field in the fragment, so it is kept here only to have
    // its listener removed.
    view = Utils.findRequiredView(source, R.id.tv_plug_setting_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    PowerPlugSetting target = this.target;
    // PowerPlugSetting.onDestroyView catches this exception, so a repeated unbind does not crash.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swUpdateToHistory = null;
    target.mTvScheduleSetting = null;
    target.mSimpleSceneSetting = null;
    target.mTvPlugSettingSave = null;

    // The listeners refer to the fragment, so they are removed before the stored views are
    // dropped.
    viewScheduleSetting.setOnClickListener(null);
    viewScheduleSetting = null;
    viewPlugSettingSave.setOnClickListener(null);
    viewPlugSettingSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
