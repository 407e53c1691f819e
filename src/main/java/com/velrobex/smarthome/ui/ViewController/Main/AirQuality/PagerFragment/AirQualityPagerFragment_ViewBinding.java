/*
 * Connects each annotated field of AirQualityPagerFragment to its view in the inflated layout by
 * id and type, and routes taps on the settings icon to clickSetting. unbind undoes all of it: it
 * nulls every field and detaches the click listener, and it can succeed only once per binding.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AirQuality.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AirQualityPagerFragment_ViewBinding implements Unbinder {
  private AirQualityPagerFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's field has been nulled.
   */
  private View viewScheduleManagement;

  public AirQualityPagerFragment_ViewBinding(final AirQualityPagerFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails immediately if the id is absent from the layout or the view has
    // another type, so the layout and these fields must stay in step.
    target.ivPM25StatusIndicator = Utils.findRequiredViewAsType(source, R.id.iv_pm25_status_indicator, "field 'ivPM25StatusIndicator'", ImageView.class);
    target.ivPM25BatteryIndicator = Utils.findRequiredViewAsType(source, R.id.iv_pm25_battery_indicator, "field 'ivPM25BatteryIndicator'", ImageView.class);
    target.tvPM25Name = Utils.findRequiredViewAsType(source, R.id.tv_pm25_name, "field 'tvPM25Name'", TextView.class);
    // The settings icon is looked up once, then cast for the field and reused for the listener,
    // which is why its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_schedule_management, "field 'ivScheduleManagement' and method 'clickSetting'");
    target.ivScheduleManagement = Utils.castView(view, R.id.iv_schedule_management, "field 'ivScheduleManagement'", ImageView.class);
    viewScheduleManagement = view;
    // The debouncing listener collapses rapid repeated taps, so a quick burst reaches clickSetting
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    target.rlPM25Mask = Utils.findRequiredViewAsType(source, R.id.rl_pm25_mask, "field 'rlPM25Mask'", RelativeLayout.class);
    target.tvPM25 = Utils.findRequiredViewAsType(source, R.id.tv_pm25, "field 'tvPM25'", TextView.class);
    target.tvPM25ValueDesc = Utils.findRequiredViewAsType(source, R.id.tv_pm25_value_desc, "field 'tvPM25ValueDesc'", TextView.class);
    target.tvPM25Value = Utils.findRequiredViewAsType(source, R.id.tv_pm25_value, "field 'tvPM25Value'", TextView.class);
    target.tvPM25ValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_pm25_value_unit, "field 'tvPM25ValueUnit'", TextView.class);
    target.tvVOCs = Utils.findRequiredViewAsType(source, R.id.tv_vocs, "field 'tvVOCs'", TextView.class);
    target.tvVOCsValueDesc = Utils.findRequiredViewAsType(source, R.id.tv_vocs_value_desc, "field 'tvVOCsValueDesc'", TextView.class);
    target.tvVOCsValue = Utils.findRequiredViewAsType(source, R.id.tv_vocs_value, "field 'tvVOCsValue'", TextView.class);
    target.tvVOCsValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_vocs_value_unit, "field 'tvVOCsValueUnit'", TextView.class);
    target.ivPM25StatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_pm25_status_icon, "field 'ivPM25StatusIcon'", ImageView.class);
    target.tvPM25StatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_pm25_status_desc, "field 'tvPM25StatusDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    AirQualityPagerFragment target = this.target;
    // A null target marks this binding as spent; the fragment catches this exception in
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a failure partway through leaves the binding marked as
    // spent.
    this.target = null;

    target.ivPM25StatusIndicator = null;
    target.ivPM25BatteryIndicator = null;
    target.tvPM25Name = null;
    target.ivScheduleManagement = null;
    target.rlPM25Mask = null;
    target.tvPM25 = null;
    target.tvPM25ValueDesc = null;
    target.tvPM25Value = null;
    target.tvPM25ValueUnit = null;
    target.tvVOCs = null;
    target.tvVOCsValueDesc = null;
    target.tvVOCsValue = null;
    target.tvVOCsValueUnit = null;
    target.ivPM25StatusIcon = null;
    target.tvPM25StatusDesc = null;

    // Removing the listener drops the anonymous listener's hold on the fragment it captured.
    viewScheduleManagement.setOnClickListener(null);
    viewScheduleManagement = null;
  }
}
