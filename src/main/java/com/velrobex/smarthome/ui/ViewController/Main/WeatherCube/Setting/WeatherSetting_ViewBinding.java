/*
 * Connects a WeatherSetting screen to the views inside a given layout and sends taps to its
 * handler methods. The constructor looks up each view by id, stores it in the matching target
 * field and attaches debounced click listeners to four text views. The four listeners call
 * setTempValue, setHumValue, cancel and save. unbind undoes this: it nulls every target field and
 * removes those listeners. It works only once, and a second call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.WeatherCube.Setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velrobex.smarthome.R;

public class WeatherSetting_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the screen; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private WeatherSetting target;

  /**
   * The clickable views are kept apart from the target's fields because unbind nulls those fields
   * first and still has to remove these listeners afterwards.
   */
  private View tempValueView;

  private View humValueView;

  private View cancelView;

  private View saveView;

  public WeatherSetting_ViewBinding(final WeatherSetting target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if the layout lacks the id; the quoted text names the field, so
    // the error message points to what is missing.
    target.swWeatherCubeUpdateHistory = Utils.findRequiredViewAsType(source, R.id.sw_weather_cube_update_history, "field 'swWeatherCubeUpdateHistory'", Switch.class);
    target.llWeatherCubeTempCondition = Utils.findRequiredViewAsType(source, R.id.ll_weather_cube_temp_condition_setting, "field 'llWeatherCubeTempCondition'", LinearLayout.class);
    target.swWeatherCubeTempDetection = Utils.findRequiredViewAsType(source, R.id.sw_weather_cube_temp_detection, "field 'swWeatherCubeTempDetection'", Switch.class);
    target.TempConditionPicker = Utils.findRequiredViewAsType(source, R.id.np_temp_condition_picker, "field 'TempConditionPicker'", NumberPicker.class);
    target.TempValuePicker = Utils.findRequiredViewAsType(source, R.id.np_temp_value_picker, "field 'TempValuePicker'", NumberPicker.class);
    // The view is fetched untyped first because it serves as both a field and a click source; its
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_weather_temp_value, "field 'tvWeatherTempValue' and method 'setTempValue'");
    // castView checks the view against TextView before it is assigned, so a type mismatch is
    // reported with this id.
    target.tvWeatherTempValue = Utils.castView(view, R.id.tv_weather_temp_value, "field 'tvWeatherTempValue'", TextView.class);
    tempValueView = view;
    // The debouncing listener collapses rapid repeat taps into one call. The captured constructor
    // parameter stays valid after unbind clears this.target, which is why unbind must detach the
    // listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTempValue();
      }
    });
    target.llTempConditionPicker = Utils.findRequiredViewAsType(source, R.id.ll_temp_condition_picker, "field 'llTempConditionPicker'", LinearLayout.class);
    target.ivTempInnerLine = Utils.findRequiredViewAsType(source, R.id.iv_temp_inner_line, "field 'ivTempInnerLine'", ImageView.class);
    target.llWeatherCubeHumCondition = Utils.findRequiredViewAsType(source, R.id.ll_weather_cube_hum_condition_setting, "field 'llWeatherCubeHumCondition'", LinearLayout.class);
    target.swWeatherCubeHumDetection = Utils.findRequiredViewAsType(source, R.id.sw_weather_cube_hum_detection, "field 'swWeatherCubeHumDetection'", Switch.class);
    target.HumConditionPicker = Utils.findRequiredViewAsType(source, R.id.np_hum_condition_picker, "field 'HumConditionPicker'", NumberPicker.class);
    target.HumValuePicker = Utils.findRequiredViewAsType(source, R.id.np_hum_value_picker, "field 'HumValuePicker'", NumberPicker.class);
    // Same pattern as the temperature value view: lookup, typed cast, saved reference, then the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_weather_hum_value, "field 'tvWeatherHumValue' and method 'setHumValue'");
    target.tvWeatherHumValue = Utils.castView(view, R.id.tv_weather_hum_value, "field 'tvWeatherHumValue'", TextView.class);
    humValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHumValue();
      }
    });
    target.llHumConditionPicker = Utils.findRequiredViewAsType(source, R.id.ll_hum_condition_picker, "field 'llHumConditionPicker'", LinearLayout.class);
    target.ivHumInnerLine = Utils.findRequiredViewAsType(source, R.id.iv_hum_inner_line, "field 'ivHumInnerLine'", ImageView.class);
    target.rlWeatherCubeUpdateHistory = Utils.findRequiredViewAsType(source, R.id.ll_weather_cube_update_history_setting, "field 'rlWeatherCubeUpdateHistory'", RelativeLayout.class);
    target.rlWeatherCubeTempDetection = Utils.findRequiredViewAsType(source, R.id.ll_weather_cube_temp_detection_setting, "field 'rlWeatherCubeTempDetection'", RelativeLayout.class);
    target.rlWeatherCubeHumDetection = Utils.findRequiredViewAsType(source, R.id.ll_weather_cube_hum_detection_setting, "field 'rlWeatherCubeHumDetection'", RelativeLayout.class);
    // The cancel and save views are bound as fields and also wired to the target's cancel and save
    // methods.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and this.target is cleared before any field is touched, so
    // a second call fails at once.
    WeatherSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swWeatherCubeUpdateHistory = null;
    target.llWeatherCubeTempCondition = null;
    target.swWeatherCubeTempDetection = null;
    target.TempConditionPicker = null;
    target.TempValuePicker = null;
    target.tvWeatherTempValue = null;
    target.llTempConditionPicker = null;
    target.ivTempInnerLine = null;
    target.llWeatherCubeHumCondition = null;
    target.swWeatherCubeHumDetection = null;
    target.HumConditionPicker = null;
    target.HumValuePicker = null;
    target.tvWeatherHumValue = null;
    target.llHumConditionPicker = null;
    target.ivHumInnerLine = null;
    target.rlWeatherCubeUpdateHistory = null;
    target.rlWeatherCubeTempDetection = null;
    target.rlWeatherCubeHumDetection = null;
    target.tvCancel = null;
    target.tvSave = null;

    // The views may outlive this object inside the layout, so the listeners, which hold the
    // screen, are cleared here.
    tempValueView.setOnClickListener(null);
    tempValueView = null;
    humValueView.setOnClickListener(null);
    humValueView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
