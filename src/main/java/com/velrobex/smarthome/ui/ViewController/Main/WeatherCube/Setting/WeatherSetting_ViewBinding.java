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

/**
 * Connects a WeatherSetting's fields to views under the given root and sends clicks on four text
 * views to its methods. unbind undoes this and works only once.
 */
public class WeatherSetting_ViewBinding implements Unbinder {
  private WeatherSetting target;

  /**
   * Views that get click listeners are also kept here, so unbind can remove those listeners after
   * the target's fields are cleared.
   */
  private View tempValueView;

  private View humValueView;

  private View cancelView;

  private View saveView;

  /**
   * Every lookup is required. A missing id or a view of the wrong type throws here, so the layout
   * must hold all of these views. Each description string names the field or method in that
   * exception's message.
   */
  public WeatherSetting_ViewBinding(final WeatherSetting target, View source) {
    this.target = target;

    View view;
    target.swWeatherCubeUpdateHistory = Utils.findRequiredViewAsType(source, 2131296310, "field 'swWeatherCubeUpdateHistory'", Switch.class);
    target.llWeatherCubeTempCondition = Utils.findRequiredViewAsType(source, 2131297114, "field 'llWeatherCubeTempCondition'", LinearLayout.class);
    target.swWeatherCubeTempDetection = Utils.findRequiredViewAsType(source, 2131296309, "field 'swWeatherCubeTempDetection'", Switch.class);
    target.TempConditionPicker = Utils.findRequiredViewAsType(source, 2131296304, "field 'TempConditionPicker'", NumberPicker.class);
    target.TempValuePicker = Utils.findRequiredViewAsType(source, 2131296305, "field 'TempValuePicker'", NumberPicker.class);
    // Looked up as a plain View first, so one reference serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, 2131298234, "field 'tvWeatherTempValue' and method 'setTempValue'");
    target.tvWeatherTempValue = Utils.castView(view, 2131298234, "field 'tvWeatherTempValue'", TextView.class);
    tempValueView = view;
    // The debouncing listener ignores a click that follows too soon after another, so a fast
    // double tap does not call setTempValue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTempValue();
      }
    });
    target.llTempConditionPicker = Utils.findRequiredViewAsType(source, 2131297108, "field 'llTempConditionPicker'", LinearLayout.class);
    target.ivTempInnerLine = Utils.findRequiredViewAsType(source, 2131297699, "field 'ivTempInnerLine'", ImageView.class);
    target.llWeatherCubeHumCondition = Utils.findRequiredViewAsType(source, 2131297113, "field 'llWeatherCubeHumCondition'", LinearLayout.class);
    target.swWeatherCubeHumDetection = Utils.findRequiredViewAsType(source, 2131296308, "field 'swWeatherCubeHumDetection'", Switch.class);
    target.HumConditionPicker = Utils.findRequiredViewAsType(source, 2131296284, "field 'HumConditionPicker'", NumberPicker.class);
    target.HumValuePicker = Utils.findRequiredViewAsType(source, 2131296286, "field 'HumValuePicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, 2131298233, "field 'tvWeatherHumValue' and method 'setHumValue'");
    target.tvWeatherHumValue = Utils.castView(view, 2131298233, "field 'tvWeatherHumValue'", TextView.class);
    humValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHumValue();
      }
    });
    target.llHumConditionPicker = Utils.findRequiredViewAsType(source, 2131297086, "field 'llHumConditionPicker'", LinearLayout.class);
    target.ivHumInnerLine = Utils.findRequiredViewAsType(source, 2131296285, "field 'ivHumInnerLine'", ImageView.class);
    target.rlWeatherCubeUpdateHistory = Utils.findRequiredViewAsType(source, 2131297433, "field 'rlWeatherCubeUpdateHistory'", RelativeLayout.class);
    target.rlWeatherCubeTempDetection = Utils.findRequiredViewAsType(source, 2131297432, "field 'rlWeatherCubeTempDetection'", RelativeLayout.class);
    target.rlWeatherCubeHumDetection = Utils.findRequiredViewAsType(source, 2131297431, "field 'rlWeatherCubeHumDetection'", RelativeLayout.class);
    view = Utils.findRequiredView(source, 2131297275, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, 2131297275, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, 2131297276, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, 2131297276, "field 'tvSave'", TextView.class);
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
    WeatherSetting target = this.target;
    // A second call throws. A caller that may unbind twice has to catch IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call even if this one fails
    // partway.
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

    // Each listener captures target, so it has to be detached for the views to stop holding the
    // screen.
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
