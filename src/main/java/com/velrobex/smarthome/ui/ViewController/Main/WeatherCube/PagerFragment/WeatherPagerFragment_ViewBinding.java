/*
 * Binds WeatherPagerFragment's annotated view fields to views in an inflated layout and attaches
 * its schedule-icon click to showSettingPage, then reverses both on unbind. The constructor fills
 * every field that refreshView reads, so those fields are null before it runs and again after
 * unbind. The schedule-icon view is kept here so its listener can be cleared after the fragment's
 * field is nulled.
 */
package com.velrobex.smarthome.ui.ViewController.Main.WeatherCube.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class WeatherPagerFragment_ViewBinding implements Unbinder {
  private WeatherPagerFragment target;

  /**
   * Same view as target.ivScheduleManagement, kept so its listener can still be cleared after that
   * field is nulled.
   */
  private View viewScheduleManagement;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted text
   * names the field in that error; fields must not be private on the fragment since they are set
   * from here.
   */
  public WeatherPagerFragment_ViewBinding(final WeatherPagerFragment target, View source) {
    this.target = target;

    View view;
    target.rlWeathermask = Utils.findRequiredViewAsType(source, R.id.rl_weathermask, "field 'rlWeathermask'", RelativeLayout.class);
    target.ivTabWeatherStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_tab_weather_status_icon, "field 'ivTabWeatherStatusIcon'", ImageView.class);
    target.tvTabWeatherName = Utils.findRequiredViewAsType(source, R.id.tv_tab_weather_name, "field 'tvTabWeatherName'", TextView.class);
    target.rlBatteryIndeicator = Utils.findRequiredViewAsType(source, R.id.rl_battery_indeicator, "field 'rlBatteryIndeicator'", RelativeLayout.class);
    // One lookup gives both the field and the click target, so the id is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_schedule_management, "field 'ivScheduleManagement' and method 'showSettingPage'");
    target.ivScheduleManagement = Utils.castView(view, R.id.iv_schedule_management, "field 'ivScheduleManagement'", ImageView.class);
    viewScheduleManagement = view;
    // The debouncing wrapper drops clicks that arrive before the main thread runs its posted
    // re-enable, so a fast double tap calls showSettingPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSettingPage();
      }
    });
    target.rlTemperature = Utils.findRequiredViewAsType(source, R.id.rl_temperature, "field 'rlTemperature'", RelativeLayout.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.ivTemperature = Utils.findRequiredViewAsType(source, R.id.iv_temperature, "field 'ivTemperature'", ImageView.class);
    target.rlMoisture = Utils.findRequiredViewAsType(source, R.id.rl_moisture, "field 'rlMoisture'", RelativeLayout.class);
    target.tvMoisture = Utils.findRequiredViewAsType(source, R.id.tv_moisture, "field 'tvMoisture'", TextView.class);
    target.ivMositure = Utils.findRequiredViewAsType(source, R.id.iv_mositure, "field 'ivMositure'", ImageView.class);
    target.rlATM = Utils.findRequiredViewAsType(source, R.id.rl_ATM, "field 'rlATM'", RelativeLayout.class);
    target.tvATM = Utils.findRequiredViewAsType(source, R.id.tv_ATM, "field 'tvATM'", TextView.class);
    target.ivATM = Utils.findRequiredViewAsType(source, R.id.iv_ATM, "field 'ivATM'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be nulled first, so a repeated unbind throws, which
    // WeatherPagerFragment.onDestroyView catches.
    WeatherPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the destroyed layout.
    target.rlWeathermask = null;
    target.ivTabWeatherStatusIcon = null;
    target.tvTabWeatherName = null;
    target.rlBatteryIndeicator = null;
    target.ivScheduleManagement = null;
    target.rlTemperature = null;
    target.tvTemperature = null;
    target.tvTemperatureUnit = null;
    target.ivTemperature = null;
    target.rlMoisture = null;
    target.tvMoisture = null;
    target.ivMositure = null;
    target.rlATM = null;
    target.tvATM = null;
    target.ivATM = null;

    // Clearing the listener stops clicks on a view that is still referenced from reaching the
    // fragment.
    viewScheduleManagement.setOnClickListener(null);
    viewScheduleManagement = null;
  }
}
