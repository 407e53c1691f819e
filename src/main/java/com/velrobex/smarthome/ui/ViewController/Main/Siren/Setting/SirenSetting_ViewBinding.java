/*
 * Connects SirenSetting to its inflated layout with Butter Knife. The constructor fills the
 * fragment's picker and text view fields. It also routes debounced clicks on the Set label, the
 * add-to-alarm-system label and the done button to setAlarmTime, addToAlarmSystem and clickDone.
 * unbind nulls those fields and removes the listeners, so fragment code that runs afterwards sees
 * null views.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;

import me.grantland.widget.AutofitTextView;

public class SirenSetting_ViewBinding implements Unbinder {
  private SirenSetting target;

  /**
   * These hold the clickable views so that unbind can remove their listeners; two of them are also
   * stored, typed, in the fragment.
   */
  private View setAlarmTimeView;

  private View addToAlarmSystemView;

  private View clickDoneView;

  public SirenSetting_ViewBinding(final SirenSetting target, View source) {
    this.target = target;

    View view;
    target.npSirenAlarmTimePicker = Utils.findRequiredViewAsType(source, R.id.alarmTimePicker, "field 'npSirenAlarmTimePicker'", ThemedNumberPicker.class);
    target.tvSirenAlarmTime = Utils.findRequiredViewAsType(source, R.id.alarmTime, "field 'tvSirenAlarmTime'", AutofitTextView.class);
    // The Set label is both a field and a click target, so it is found once and then cast to
    // TextView. The quoted text names both for the error raised if the id is missing or the type
    // differs.
    view = Utils.findRequiredView(source, R.id.setAlarmTime, "field 'tvSetSirenAlarmTime' and method 'setAlarmTime'");
    target.tvSetSirenAlarmTime = Utils.castView(view, R.id.setAlarmTime, "field 'tvSetSirenAlarmTime'", TextView.class);
    setAlarmTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAlarmTime();
      }
    });
    target.tvAddToAlarmSystemDesc = Utils.findRequiredViewAsType(source, R.id.addToAlarmSystemDesc, "field 'tvAddToAlarmSystemDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addToAlarmSystem, "field 'tvAddToAlarmSystem' and method 'addToAlarmSystem'");
    target.tvAddToAlarmSystem = Utils.castView(view, R.id.addToAlarmSystem, "field 'tvAddToAlarmSystem'", TextView.class);
    addToAlarmSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToAlarmSystem();
      }
    });
    view = Utils.findRequiredView(source, R.id.clickDone, "method 'clickDone'");
    clickDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    SirenSetting target = this.target;
    // Clearing target before anything else makes any later unbind throw rather than touch views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's null checks in toggleTimePicker and in its value listener rely on these
    // fields being null.
    target.npSirenAlarmTimePicker = null;
    target.tvSirenAlarmTime = null;
    target.tvSetSirenAlarmTime = null;
    target.tvAddToAlarmSystemDesc = null;
    target.tvAddToAlarmSystem = null;

    setAlarmTimeView.setOnClickListener(null);
    setAlarmTimeView = null;
    addToAlarmSystemView.setOnClickListener(null);
    addToAlarmSystemView = null;
    clickDoneView.setOnClickListener(null);
    clickDoneView = null;
  }
}
