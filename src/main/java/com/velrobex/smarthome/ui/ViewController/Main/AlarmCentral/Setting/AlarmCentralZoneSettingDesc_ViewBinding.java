/*
 * Connects the close button of AlarmCentralZoneSettingDesc to onViewClicked through a debouncing
 * listener and removes that listener again on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AlarmCentralZoneSettingDesc_ViewBinding implements Unbinder {
  private AlarmCentralZoneSettingDesc target;

  private View closeView;

  public AlarmCentralZoneSettingDesc_ViewBinding(final AlarmCentralZoneSettingDesc target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bHcClose, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Setting target to null makes a second unbind throw IllegalStateException instead of touching a
   * listener that is already cleared.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
