/*
 * Fills the mViewPager field of a Setting_Widget_Intro from its layout and clears that field again
 * on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrobex.smarthome.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Setting_Widget_Intro_ViewBinding implements Unbinder {
  private Setting_Widget_Intro target;

  public Setting_Widget_Intro_ViewBinding(Setting_Widget_Intro target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if vp_widget_intro is missing or is not a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_widget_intro, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so that its field can still be reset after this.target
    // is cleared. Calling unbind twice throws.
    Setting_Widget_Intro target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
