/*
 * Attaches a DoorLockSetting to its layout. The share row and its label go into the fragment's
 * fields, and taps on the share row and the done text go to clickShareDevice and clickDone through
 * debouncing listeners. unbind may run once: it nulls the fields and both listeners.
 */
package com.velrobex.smarthome.ui.ViewController.Main.DoorLock.Setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class DoorLockSetting_ViewBinding implements Unbinder {
  private DoorLockSetting target;

  private View viewShareDevice;

  private View viewDone;

  public DoorLockSetting_ViewBinding(final DoorLockSetting target, View source) {
    this.target = target;

    View view;
    // The share row is both a field and a click target, so a single required lookup serves the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.rlShareDevice, "field 'rlShareDevice' and method 'clickShareDevice'");
    target.rlShareDevice = Utils.castView(view, R.id.rlShareDevice, "field 'rlShareDevice'", RelativeLayout.class);
    viewShareDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareDevice();
      }
    });
    target.tvShareDevice = Utils.findRequiredViewAsType(source, R.id.tvShareDevice, "field 'tvShareDevice'", TextView.class);
    // tvDone has no field; it is looked up only to attach the click handler and is kept in
    // viewDone so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.tvDone, "method 'clickDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    DoorLockSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShareDevice = null;
    target.tvShareDevice = null;

    viewShareDevice.setOnClickListener(null);
    viewShareDevice = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
