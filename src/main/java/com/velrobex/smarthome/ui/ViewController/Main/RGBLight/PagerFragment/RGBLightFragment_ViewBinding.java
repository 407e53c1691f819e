/*
 * Connects RGBLightFragment to its layout with Butter Knife. The constructor finds each view by id
 * in source, assigns it to the target's field, and attaches debouncing click listeners that call
 * setScheduleManagement, switchOnOff and showPalette. It keeps those three clickable views so that
 * unbind can remove their listeners later. unbind nulls every bound field, which is why the
 * fragment checks its fields for null, and a second unbind throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.RGBLight.PagerFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.CircularSeekBar;

public class RGBLightFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private RGBLightFragment target;

  private View settingView;

  private View switchView;

  private View paletteView;

  /**
   * Every lookup is required: a missing view or a wrong type throws, and the message names the
   * field.
   */
  public RGBLightFragment_ViewBinding(final RGBLightFragment target, View source) {
    this.target = target;

    View view;
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvRGBLightName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'tvRGBLightName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'setScheduleManagement'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setScheduleManagement();
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_rgb_light_switch, "field 'swRGBLightSwitch' and method 'switchOnOff'");
    target.swRGBLightSwitch = Utils.castView(view, R.id.sw_rgb_light_switch, "field 'swRGBLightSwitch'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that switchOnOff can read the view's selected state.
        target.switchOnOff(p0);
      }
    });
    target.ivRGBLight = Utils.findRequiredViewAsType(source, R.id.iv_rgb_light, "field 'ivRGBLight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_rgb_light_palette, "field 'ivRGBLightPalette' and method 'showPalette'");
    target.ivRGBLightPalette = Utils.castView(view, R.id.iv_rgb_light_palette, "field 'ivRGBLightPalette'", ImageView.class);
    paletteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPalette();
      }
    });
    target.tvRGBLightPercent = Utils.findRequiredViewAsType(source, R.id.tv_light_percent, "field 'tvRGBLightPercent'", TextView.class);
    target.ivRGBLightHalo = Utils.findRequiredViewAsType(source, R.id.iv_rgb_light_halo, "field 'ivRGBLightHalo'", ImageView.class);
    target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.arc_seek_bar, "field 'arcSeekBar'", CircularSeekBar.class);
  }

  @Override
  public void unbind() {
    RGBLightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a second unbind hits the exception above.
    this.target = null;

    target.ivMask = null;
    target.pbLoading = null;
    target.tvRGBLightName = null;
    target.ivSetting = null;
    target.swRGBLightSwitch = null;
    target.ivRGBLight = null;
    target.ivRGBLightPalette = null;
    target.tvRGBLightPercent = null;
    target.ivRGBLightHalo = null;
    target.arcSeekBar = null;

    // Removing the listeners lets the views drop their references to the fragment.
    settingView.setOnClickListener(null);
    settingView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    paletteView.setOnClickListener(null);
    paletteView = null;
  }
}
