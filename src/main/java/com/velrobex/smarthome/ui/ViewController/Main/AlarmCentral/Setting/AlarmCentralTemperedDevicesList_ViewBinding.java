/*
 * Connects the tampered devices fragment to its layout. It fills the title and list fields and
 * sends done taps to clickDone through a debounced listener, which ignores rapid repeat taps.
 * unbind clears both fields and removes the listener.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralTemperedDevicesList_ViewBinding implements Unbinder {
  private AlarmCentralTemperedDevicesList target;

  /**
   * Held only so unbind can remove the listener; the done button has no fragment field.
   */
  private View doneView;

  public AlarmCentralTemperedDevicesList_ViewBinding(final AlarmCentralTemperedDevicesList target,
      View source) {
    this.target = target;

    View view;
    target.tvAlarmCentralSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_alarm_central_setting_title, "field 'tvAlarmCentralSettingTitle'", AutofitTextView.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rvDeviceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_done, "method 'clickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralTemperedDevicesList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarmCentralSettingTitle = null;
    target.rvDeviceList = null;

    // Clearing the listener prevents a late tap from reaching a fragment whose views are gone.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
