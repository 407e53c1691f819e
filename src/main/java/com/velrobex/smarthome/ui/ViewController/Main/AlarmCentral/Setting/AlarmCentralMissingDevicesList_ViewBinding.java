/*
 * Fills the title and RecyclerView fields of an AlarmCentralMissingDevicesList from its layout and
 * routes back-button taps to clickDone. unbind clears the fields and the listener once; calling it
 * again throws.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AlarmCentralMissingDevicesList_ViewBinding implements Unbinder {
  private AlarmCentralMissingDevicesList target;

  private View viewClickDone;

  public AlarmCentralMissingDevicesList_ViewBinding(final AlarmCentralMissingDevicesList target,
      View source) {
    this.target = target;

    View view;
    target.tvAlarmCentralSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_alarm_central_setting_title, "field 'tvAlarmCentralSettingTitle'", AutofitTextView.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rvDeviceList'", RecyclerView.class);
    // The view is stored only so that unbind can detach the debouncing listener. The listener
    // reaches clickDone through the final target parameter.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickDone'");
    viewClickDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmCentralMissingDevicesList target = this.target;
    // The fragment's onDestroyView swallows this exception when unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarmCentralSettingTitle = null;
    target.rvDeviceList = null;

    viewClickDone.setOnClickListener(null);
    viewClickDone = null;
  }
}
