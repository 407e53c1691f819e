/*
 * Connects the pager fragment's fields to views in its layout, routes five of those views to the
 * fragment's click methods, and undoes all of it on unbind. The constructor looks up each id in
 * source and stores the view in the matching target field. For clickable views it also keeps the
 * view in a private field and installs a DebouncingOnClickListener that calls the target method.
 * unbind clears the fields and detaches the listeners. It works only once: it nulls target first
 * and throws IllegalStateException when target is already null, and the fragment's onDestroyView
 * catches that exception.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import unnamed.R;

public class AlarmCentralPagerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard at the top of unbind depends on this.
   */
  private AlarmCentralPagerFragment target;

  /**
   * This field, like the next four, is kept only so unbind can remove the click listener from the
   * view.
   */
  private View settingView;

  private View disarmView;

  private View homeView;

  private View armView;

  private View changeModeView;

  public AlarmCentralPagerFragment_ViewBinding(final AlarmCentralPagerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or the view has another type, so a layout mismatch shows up at bind time.
    target.ivAlarmCentralMode = Utils.findRequiredViewAsType(source, R.id.ivAlarmCentralMode, "field 'ivAlarmCentralMode'", ImageView.class);
    target.tvAlarmCentralMode = Utils.findRequiredViewAsType(source, R.id.tvAlarmCentralMode, "field 'tvAlarmCentralMode'", TextView.class);
    target.tvAlarmCentralAbnormal = Utils.findRequiredViewAsType(source, R.id.tvAlarmCentralAbnormal, "field 'tvAlarmCentralAbnormal'", TextView.class);
    target.ivAlarmCentralWarning = Utils.findRequiredViewAsType(source, R.id.ivAlarmCentralWarning, "field 'ivAlarmCentralWarning'", ImageView.class);
    target.ivAlarmCentralStatusIndicator = Utils.findRequiredViewAsType(source, R.id.ivAlarmCentralStatusIndicator, "field 'ivAlarmCentralStatusIndicator'", ImageView.class);
    target.tvAlarmCentralName = Utils.findRequiredViewAsType(source, R.id.tvAlarmCentralName, "field 'tvAlarmCentralName'", TextView.class);
    // For clickable views the lookup and cast are split. findRequiredView gets a description
    // naming both the field and the method, and castView then checks the type.
    view = Utils.findRequiredView(source, R.id.ivAlarmCentralSetting, "field 'ivAlarmCentralSetting' and method 'clickSetting'");
    target.ivAlarmCentralSetting = Utils.castView(view, R.id.ivAlarmCentralSetting, "field 'ivAlarmCentralSetting'", ImageView.class);
    settingView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the main thread runs its
    // next posted message, then calls doClick, so a double tap does not re-enter the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    target.rlAlarmCentralSetModePage = Utils.findRequiredViewAsType(source, R.id.rlAlarmCentralSetModePage, "field 'rlAlarmCentralSetModePage'", PercentRelativeLayout.class);
    target.rlAlarmCentral = Utils.findRequiredViewAsType(source, R.id.rlAlarmCentral, "field 'rlAlarmCentral'", PercentRelativeLayout.class);
    // The id is bv, while the field is named BlurringView, the same as its type.
    target.BlurringView = Utils.findRequiredViewAsType(source, R.id.bv, "field 'BlurringView'", BlurringView.class);
    view = Utils.findRequiredView(source, R.id.tvSetAlarmCentralDisarm, "field 'tvSetAlarmCentralDisarm' and method 'clickSetDisarm'");
    target.tvSetAlarmCentralDisarm = Utils.castView(view, R.id.tvSetAlarmCentralDisarm, "field 'tvSetAlarmCentralDisarm'", TextView.class);
    disarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetDisarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetAlarmCentralHome, "field 'tvSetAlarmCentralHome' and method 'clickSetHome'");
    target.tvSetAlarmCentralHome = Utils.castView(view, R.id.tvSetAlarmCentralHome, "field 'tvSetAlarmCentralHome'", TextView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetAlarmCentralArm, "field 'tvSetAlarmCentralArm' and method 'setArm'");
    target.tvSetAlarmCentralArm = Utils.castView(view, R.id.tvSetAlarmCentralArm, "field 'tvSetAlarmCentralArm'", TextView.class);
    armView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setArm();
      }
    });
    target.pbAlarmCentralLoading = Utils.findRequiredViewAsType(source, R.id.pbAlarmCentralLoading, "field 'pbAlarmCentralLoading'", ProgressBar.class);
    target.ivAlarmCentralBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.ivAlarmCentralBatteryIndicator, "field 'ivAlarmCentralBatteryIndicator'", ImageView.class);
    // There is no cast step here because the field is a plain View.
    target.vAlarmCentralMask = Utils.findRequiredView(source, R.id.vAlarmCentralMask, "field 'vAlarmCentralMask'");
    view = Utils.findRequiredView(source, R.id.ivAlarmCentralChangeMode, "field 'ivAlarmCentralChangeMode' and method 'clickChangeMode'");
    target.ivAlarmCentralChangeMode = Utils.castView(view, R.id.ivAlarmCentralChangeMode, "field 'ivAlarmCentralChangeMode'", ImageView.class);
    changeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangeMode();
      }
    });
    target.tvChangeModeDisabled = Utils.findRequiredViewAsType(source, R.id.tvChangeModeDisabled, "field 'tvChangeModeDisabled'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmCentralPagerFragment target = this.target;
    // A second unbind throws here, and the fragment catches this exception in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.ivAlarmCentralMode = null;
    target.tvAlarmCentralMode = null;
    target.tvAlarmCentralAbnormal = null;
    target.ivAlarmCentralWarning = null;
    target.ivAlarmCentralStatusIndicator = null;
    target.tvAlarmCentralName = null;
    target.ivAlarmCentralSetting = null;
    target.rlAlarmCentralSetModePage = null;
    target.rlAlarmCentral = null;
    target.BlurringView = null;
    target.tvSetAlarmCentralDisarm = null;
    target.tvSetAlarmCentralHome = null;
    target.tvSetAlarmCentralArm = null;
    target.pbAlarmCentralLoading = null;
    target.ivAlarmCentralBatteryIndicator = null;
    target.vAlarmCentralMask = null;
    target.ivAlarmCentralChangeMode = null;
    target.tvChangeModeDisabled = null;

    // Listeners are removed because the anonymous listeners hold the target fragment. After this,
    // the views no longer reference it through them.
    settingView.setOnClickListener(null);
    settingView = null;
    disarmView.setOnClickListener(null);
    disarmView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    armView.setOnClickListener(null);
    armView = null;
    changeModeView.setOnClickListener(null);
    changeModeView = null;
  }
}
