/*
 * Binds the five views of one weather forecast page to the fields of the nested
 * WeatherForecastPagerFragment and clears them again on unbind. The dollar sign in the class name
 * follows the nested class's binary name, which is how ButterKnife.bind finds this binding for an
 * inner class.
 */
package com.velrobex.smarthome.ui.ViewController.Main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class WeatherForecastPagerAdapter$WeatherForecastPagerFragment_ViewBinding implements Unbinder {
  private WeatherForecastPagerAdapter.WeatherForecastPagerFragment target;

  public WeatherForecastPagerAdapter$WeatherForecastPagerFragment_ViewBinding(WeatherForecastPagerAdapter.WeatherForecastPagerFragment target,
      View source) {
    this.target = target;

    // Every text field here is typed AutofitTextView, so the lookup rejects a plain TextView that
    // has the same id.
    target.tvForecastDay = Utils.findRequiredViewAsType(source, R.id.tv_forecast_day, "field 'tvForecastDay'", AutofitTextView.class);
    target.tvTempHigh = Utils.findRequiredViewAsType(source, R.id.tv_temp_high, "field 'tvTempHigh'", AutofitTextView.class);
    target.tvTempLow = Utils.findRequiredViewAsType(source, R.id.tv_temp_low, "field 'tvTempLow'", AutofitTextView.class);
    target.ivForecastIcon = Utils.findRequiredViewAsType(source, R.id.iv_forecast_icon, "field 'ivForecastIcon'", ImageView.class);
    target.tvPOP = Utils.findRequiredViewAsType(source, R.id.tv_pop, "field 'tvPOP'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    WeatherForecastPagerAdapter.WeatherForecastPagerFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvForecastDay = null;
    target.tvTempHigh = null;
    target.tvTempLow = null;
    target.ivForecastIcon = null;
    target.tvPOP = null;
  }
}
