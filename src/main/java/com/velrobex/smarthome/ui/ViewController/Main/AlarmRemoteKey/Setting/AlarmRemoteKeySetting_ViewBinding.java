/*
 * Binds the remote-key settings fragment to its layout: the description text, the
 * add-to-alarm-system entry (which is both a field and a click target) and the done button. Clicks
 * go through debouncing listeners to addToAlarmSystem and clickDone. unbind clears the fields and
 * listeners and may run only once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.Setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmRemoteKeySetting_ViewBinding implements Unbinder {
  private AlarmRemoteKeySetting target;

  private View viewAddToAlarmSystem;

  private View viewDone;

  @UiThread
  public AlarmRemoteKeySetting_ViewBinding(final AlarmRemoteKeySetting target, View source) {
    this.target = target;

    View view;
    target.tvAddToAlarmSystemDesc = Utils.findRequiredViewAsType(source, R.id.tv_add_to_alarm_system_desc, "field 'tvAddToAlarmSystemDesc'", TextView.class);
    // One lookup serves both the field and the click handler; castView checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_add_to_alarm_system, "field 'tvAddToAlarmSystem' and method 'addToAlarmSystem'");
    target.tvAddToAlarmSystem = Utils.castView(view, R.id.tv_add_to_alarm_system, "field 'tvAddToAlarmSystem'", TextView.class);
    viewAddToAlarmSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addToAlarmSystem();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'clickDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmRemoteKeySetting target = this.target;
    // A second unbind throws; the fragment catches it in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddToAlarmSystemDesc = null;
    target.tvAddToAlarmSystem = null;

    // Clearing the listeners drops the views' references to the fragment.
    viewAddToAlarmSystem.setOnClickListener(null);
    viewAddToAlarmSystem = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
