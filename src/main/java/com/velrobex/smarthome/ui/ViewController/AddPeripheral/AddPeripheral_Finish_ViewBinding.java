/*
 * Links AddPeripheral_Finish's three display views to the inflated layout and sends debounced taps
 * on button_next to its next method. unbind runs once: it nulls the fragment's view fields and
 * detaches the listener, and a second call throws IllegalStateException, which the fragment
 * catches.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Finish_ViewBinding implements Unbinder {
  private AddPeripheral_Finish target;

  private View nextView;

  public AddPeripheral_Finish_ViewBinding(final AddPeripheral_Finish target, View source) {
    this.target = target;

    View view;
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // The button has no field in the fragment, so nextView is the only reference unbind can use to
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.button_next, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Finish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuccess = null;
    target.ivDeviceIcon = null;
    target.tvMsg = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
