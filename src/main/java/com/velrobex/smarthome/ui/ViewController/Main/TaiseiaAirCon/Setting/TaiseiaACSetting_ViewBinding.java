/*
 * Connects the layout's views to TaiseiaACSetting's fields and click methods, and later undoes it.
 * The constructor looks up each id in source, casts the view and writes it into the target's
 * field. The six clickable views also get a debouncing click listener that calls the matching
 * handler, and they are kept in private fields. unbind clears the target reference first, then
 * nulls the target's fields and removes those listeners, so a second unbind throws; the fragment's
 * onDestroyView catches that.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class TaiseiaACSetting_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private TaiseiaACSetting target;

  /**
   * The clickable views are kept separately so unbind can remove their listeners after the
   * target's fields are already null.
   */
  private View viewCancel;

  private View viewHostDisplayBrightness;

  private View viewHumidifier;

  private View viewCleanFilterNotification;

  private View viewElectricity;

  private View viewScheduleJobSetting;

  public TaiseiaACSetting_ViewBinding(final TaiseiaACSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, with a message naming the field and
    // method. The same view is then cast, stored and given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onMIvCancelClicked'");
    target.mIvCancel = Utils.castView(view, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    viewCancel = view;
    // The anonymous listener captures target, so unbind must remove it for the view to stop
    // referring to the fragment. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvCancelClicked();
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept here.
    target.mTvIndoorTemperature = Utils.findRequiredViewAsType(source, R.id.tv_indoor_temperature, "field 'mTvIndoorTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_host_display_brightness, "field 'mTvHostDisplayBrightness' and method 'onMTvHostDisplayBrightnessClicked'");
    target.mTvHostDisplayBrightness = Utils.castView(view, R.id.tv_host_display_brightness, "field 'mTvHostDisplayBrightness'", TextView.class);
    viewHostDisplayBrightness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvHostDisplayBrightnessClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_humidifier, "field 'mTvHumidifier' and method 'onMTvHumidifierClicked'");
    target.mTvHumidifier = Utils.castView(view, R.id.tv_humidifier, "field 'mTvHumidifier'", TextView.class);
    viewHumidifier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvHumidifierClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_filter_notification, "field 'mTvCleanFilterNotification' and method 'onMTvCleanFilterNotificationClicked'");
    target.mTvCleanFilterNotification = Utils.castView(view, R.id.tv_clean_filter_notification, "field 'mTvCleanFilterNotification'", TextView.class);
    viewCleanFilterNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvCleanFilterNotificationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_electricity, "field 'mTvElectricity' and method 'onMTvElectricityClicked'");
    target.mTvElectricity = Utils.castView(view, R.id.tv_electricity, "field 'mTvElectricity'", TextView.class);
    viewElectricity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvElectricityClicked();
      }
    });
    // The divider is stored as a plain View with no cast, since the fragment only changes its
    // visibility.
    target.vElectricityDivider = Utils.findRequiredView(source, R.id.v_electricity_divider, "field 'vElectricityDivider'");
    target.swEnergySaving = Utils.findRequiredViewAsType(source, R.id.sw_energy_saving, "field 'swEnergySaving'", DKSwitchLayout.class);
    target.swFastOperation = Utils.findRequiredViewAsType(source, R.id.sw_fast_operation, "field 'swFastOperation'", DKSwitchLayout.class);
    target.swMoldPrevent = Utils.findRequiredViewAsType(source, R.id.sw_mold_prevent, "field 'swMoldPrevent'", DKSwitchLayout.class);
    target.swSAAVoice = Utils.findRequiredViewAsType(source, R.id.sw_saa_voice, "field 'swSAAVoice'", DKSwitchLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_schedule_job_setting, "field 'tvScheduleJobSetting' and method 'onTvScheduleJobSettingClicked'");
    target.tvScheduleJobSetting = Utils.castView(view, R.id.tv_schedule_job_setting, "field 'tvScheduleJobSetting'", TextView.class);
    viewScheduleJobSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvScheduleJobSettingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaiseiaACSetting target = this.target;
    // Guards against a double unbind; the fragment's onDestroyView catches this
    // IllegalStateException and ignores it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the fragment's view-updating code must not run.
    target.mIvCancel = null;
    target.mTvIndoorTemperature = null;
    target.mTvHostDisplayBrightness = null;
    target.mTvHumidifier = null;
    target.mTvCleanFilterNotification = null;
    target.mTvElectricity = null;
    target.vElectricityDivider = null;
    target.swEnergySaving = null;
    target.swFastOperation = null;
    target.swMoldPrevent = null;
    target.swSAAVoice = null;
    target.tvScheduleJobSetting = null;

    // Removing the listeners drops each view's reference to the captured fragment.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewHostDisplayBrightness.setOnClickListener(null);
    viewHostDisplayBrightness = null;
    viewHumidifier.setOnClickListener(null);
    viewHumidifier = null;
    viewCleanFilterNotification.setOnClickListener(null);
    viewCleanFilterNotification = null;
    viewElectricity.setOnClickListener(null);
    viewElectricity = null;
    viewScheduleJobSetting.setOnClickListener(null);
    viewScheduleJobSetting = null;
  }
}
