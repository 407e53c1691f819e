/*
 * Links DefaultScheduleSetting's three view fields to the layout and forwards taps on the setting,
 * save and cancel views to its handlers. Each tap passes through a debouncing listener. unbind
 * nulls the fields and detaches all three listeners, and throws if it is called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.ScheduleManagement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSimpleScenarioSettingLayout;

public class DefaultScheduleSetting_ViewBinding implements Unbinder {
  private DefaultScheduleSetting target;

  private View scheduleSettingView;

  private View saveView;

  private View cancelView;

  public DefaultScheduleSetting_ViewBinding(final DefaultScheduleSetting target, View source) {
    this.target = target;

    View view;
    // This view is both the mTvScheduleSetting field and the trigger for
    // onTvScheduleSettingClicked, so it is looked up untyped and then cast.
    view = Utils.findRequiredView(source, R.id.tv_default_schedule_setting, "field 'mTvScheduleSetting' and method 'onTvScheduleSettingClicked'");
    target.mTvScheduleSetting = Utils.castView(view, R.id.tv_default_schedule_setting, "field 'mTvScheduleSetting'", TextView.class);
    scheduleSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvScheduleSettingClicked();
      }
    });
    target.mSimpleSceneSetting = Utils.findRequiredViewAsType(source, R.id.default_schedule_scenario_setting, "field 'mSimpleSceneSetting'", DKSimpleScenarioSettingLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_default_schedule_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_default_schedule_save, "field 'mTvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The cancel view exists only as a click source: it is stored here for unbind but assigned to
    // no target field.
    view = Utils.findRequiredView(source, R.id.tv_default_schedule_cancel, "method 'onTvCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DefaultScheduleSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the exception above.
    this.target = null;

    target.mTvScheduleSetting = null;
    target.mSimpleSceneSetting = null;
    target.mTvSave = null;

    // The listeners capture the screen, so they are removed because the views may live on in the
    // layout after unbind.
    scheduleSettingView.setOnClickListener(null);
    scheduleSettingView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
