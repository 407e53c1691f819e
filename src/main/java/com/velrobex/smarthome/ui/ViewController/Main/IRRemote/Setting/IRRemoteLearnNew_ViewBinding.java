/*
 * Binds the five header and choice views of the learn-new screen onto the fragment's fields, using
 * ButterKnife's required-view helpers. Three of those views get debounced click listeners that
 * call the fragment's back, air-conditioner and general-type handlers. unbind nulls the fields and
 * then removes the three listeners, and it can run only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class IRRemoteLearnNew_ViewBinding implements Unbinder {
  private IRRemoteLearnNew target;

  /**
   * These three fields keep the clicked views so that unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View viewSettingOption1;

  private View viewLearnTypeAirConditioner;

  private View viewLearnTypeOthers;

  /**
   * target is final so that the anonymous listeners can capture it. They call the fragment even
   * after this.target is cleared, until unbind removes them.
   */
  public IRRemoteLearnNew_ViewBinding(final IRRemoteLearnNew target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_setting_option_1, "field 'tvSettingOption1' and method 'clickBack'");
    target.tvSettingOption1 = Utils.castView(view, R.id.tv_setting_option_1, "field 'tvSettingOption1'", TextView.class);
    viewSettingOption1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tvSettingOption2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_option_2, "field 'tvSettingOption2'", TextView.class);
    // The row is looked up once as a View, cast to RelativeLayout for the field, and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.rl_learn_type_air_conditioner, "field 'rlLearnTypeAirConditioner' and method 'clickLearnAirConditoner'");
    target.rlLearnTypeAirConditioner = Utils.castView(view, R.id.rl_learn_type_air_conditioner, "field 'rlLearnTypeAirConditioner'", RelativeLayout.class);
    viewLearnTypeAirConditioner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLearnAirConditoner();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_learn_type_others, "field 'rlLearnTypeOthers' and method 'clickLearnGeneralType'");
    target.rlLearnTypeOthers = Utils.castView(view, R.id.rl_learn_type_others, "field 'rlLearnTypeOthers'", RelativeLayout.class);
    viewLearnTypeOthers = view;
    // DebouncingOnClickListener drops rapid repeat taps, which keeps one tap from opening the
    // naming screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLearnGeneralType();
      }
    });
  }

  @Override
  public void unbind() {
    IRRemoteLearnNew target = this.target;
    // Fails on a second call, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingOption1 = null;
    target.tvSettingTitle = null;
    target.tvSettingOption2 = null;
    target.rlLearnTypeAirConditioner = null;
    target.rlLearnTypeOthers = null;

    // Each listener is set to null so that the views no longer call into the fragment after its
    // view is destroyed.
    viewSettingOption1.setOnClickListener(null);
    viewSettingOption1 = null;
    viewLearnTypeAirConditioner.setOnClickListener(null);
    viewLearnTypeAirConditioner = null;
    viewLearnTypeOthers.setOnClickListener(null);
    viewLearnTypeOthers = null;
  }
}
