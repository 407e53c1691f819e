/*
 * Connects the settings fragment's layout to its fields: the schedule text view and six switch
 * rows. The schedule view and the close view each get a debounced listener that calls
 * setScheduleJob and cancel. unbind nulls the fields, removes both listeners and throws on a
 * second call; the fragment's onDestroyView catches that exception.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaDehumidifier.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;

public class TaiSEIADHSetting_ViewBinding implements Unbinder {
  private TaiSEIADHSetting target;

  private View scheduleJobView;

  private View cancelView;

  public TaiSEIADHSetting_ViewBinding(final TaiSEIADHSetting target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_schedule_job_setting, "field 'mTvScheduleJobSetting' and method 'setScheduleJob'");
    target.mTvScheduleJobSetting = Utils.castView(view, R.id.tv_schedule_job_setting, "field 'mTvScheduleJobSetting'", TextView.class);
    scheduleJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setScheduleJob();
      }
    });
    target.swSwingable = Utils.findRequiredViewAsType(source, R.id.sw_swingable, "field 'swSwingable'", DKSwitchLayout.class);
    target.swAirPurify = Utils.findRequiredViewAsType(source, R.id.sw_air_purify, "field 'swAirPurify'", DKSwitchLayout.class);
    target.swMoldPrevent = Utils.findRequiredViewAsType(source, R.id.sw_mold_prevent, "field 'swMoldPrevent'", DKSwitchLayout.class);
    target.swKeyLock = Utils.findRequiredViewAsType(source, R.id.sw_key_lock, "field 'swKeyLock'", DKSwitchLayout.class);
    target.swSoundControl = Utils.findRequiredViewAsType(source, R.id.sw_sound_control, "field 'swSoundControl'", DKSwitchLayout.class);
    target.swSAAVoice = Utils.findRequiredViewAsType(source, R.id.sw_saa_voice, "field 'swSAAVoice'", DKSwitchLayout.class);
    // The close view is bound only to a method, not a field, so this binding's cancelView is the
    // sole reference used to remove its listener.
    view = Utils.findRequiredView(source, R.id.v_close, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    TaiSEIADHSetting target = this.target;
    // The target is cleared first, so a repeated call reaches this throw, which
    // TaiSEIADHSetting.onDestroyView catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScheduleJobSetting = null;
    target.swSwingable = null;
    target.swAirPurify = null;
    target.swMoldPrevent = null;
    target.swKeyLock = null;
    target.swSoundControl = null;
    target.swSAAVoice = null;

    // Listeners capture the fragment and are removed, so the views stop reaching it once unbinding
    // is done.
    scheduleJobView.setOnClickListener(null);
    scheduleJobView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
