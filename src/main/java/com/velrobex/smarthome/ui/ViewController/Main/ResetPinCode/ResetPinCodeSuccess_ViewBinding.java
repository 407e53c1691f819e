/*
 * Connects ResetPinCodeSuccess's annotated fields and click method to the inflated layout. The
 * constructor finds the two required views by id with a type check, and it wires the synchronize
 * button to next() through a debouncing listener. unbind clears all of these once.
 */
package com.velrobex.smarthome.ui.ViewController.Main.ResetPinCode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class ResetPinCodeSuccess_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and used as the marker that bindings are still in place.
   */
  private ResetPinCodeSuccess target;

  /**
   * Kept so its click listener can be removed during unbind.
   */
  private View nextView;

  public ResetPinCodeSuccess_ViewBinding(final ResetPinCodeSuccess target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the view is absent or of the wrong
    // type.
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_reset_pin_success_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_synchronize, "method 'next'");
    nextView = view;
    // The debouncing listener filters rapid repeat clicks, so next runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPinCodeSuccess target = this.target;
    // A second call throws here, which ResetPinCodeSuccess.onDestroyView catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.tvDescription = null;

    // Removing the listener drops the click path's reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
