/*
 * Connects a DoorSetting to its inflated layout. The constructor finds the switch and its row by
 * id and stores them in the fragment's fields, then hooks the cancel text to cancel() through a
 * debouncing click listener. unbind reverses this once, nulling the fields and the listener.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Door.Setting;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class DoorSetting_ViewBinding implements Unbinder {
  private DoorSetting target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View viewCancel;

  public DoorSetting_ViewBinding(final DoorSetting target, View source) {
    this.target = target;

    View view;
    target.swDoorStatusChangeNotify = Utils.findRequiredViewAsType(source, R.id.swDoorStatusChangeNotify, "field 'swDoorStatusChangeNotify'", Switch.class);
    target.rlDoorStatusChangeNotify = Utils.findRequiredViewAsType(source, R.id.rlDoorStatusChangeNotify, "field 'rlDoorStatusChangeNotify'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    DoorSetting target = this.target;
    // A second call throws, which DoorSetting.onDestroyView catches and ignores.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swDoorStatusChangeNotify = null;
    target.rlDoorStatusChangeNotify = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
