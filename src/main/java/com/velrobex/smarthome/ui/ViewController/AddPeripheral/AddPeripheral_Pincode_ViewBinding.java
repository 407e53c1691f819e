/*
 * Connects the pin fragment to its layout. The constructor finds each view by id, checks its type
 * and stores it in the fragment's package-private fields, and it routes Next button clicks to
 * next(). unbind() nulls those fields and removes the click listener, and it can succeed only
 * once.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Pincode_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as released.
   */
  private AddPeripheral_Pincode target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View nextView;

  public AddPeripheral_Pincode_ViewBinding(final AddPeripheral_Pincode target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has another type. The text argument names the field in that error.
    target.tvDeviceFound = Utils.findRequiredViewAsType(source, R.id.tvDeviceFound, "field 'tvDeviceFound'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivPeripheralIcon = Utils.findRequiredViewAsType(source, R.id.ivPeripheralIcon, "field 'ivPeripheralIcon'", ImageView.class);
    target.tvPincodeResult = Utils.findRequiredViewAsType(source, R.id.tvPincodeResult, "field 'tvPincodeResult'", TextView.class);
    target.tvWhatispincode = Utils.findRequiredViewAsType(source, R.id.tvWhatispincode, "field 'tvWhatispincode'", TextView.class);
    target.rlwhatispincode = Utils.findRequiredViewAsType(source, R.id.rlwhatispincode, "field 'rlwhatispincode'", RelativeLayout.class);
    target.rlpincode = Utils.findRequiredViewAsType(source, R.id.rlpincode, "field 'rlpincode'", RelativeLayout.class);
    target.etPincode1 = Utils.findRequiredViewAsType(source, R.id.etPincode1, "field 'etPincode1'", EditText.class);
    target.etPincode2 = Utils.findRequiredViewAsType(source, R.id.etPincode2, "field 'etPincode2'", EditText.class);
    target.etPincode3 = Utils.findRequiredViewAsType(source, R.id.etPincode3, "field 'etPincode3'", EditText.class);
    target.etPincode4 = Utils.findRequiredViewAsType(source, R.id.etPincode4, "field 'etPincode4'", EditText.class);
    target.etPincode5 = Utils.findRequiredViewAsType(source, R.id.etPincode5, "field 'etPincode5'", EditText.class);
    target.etPincode6 = Utils.findRequiredViewAsType(source, R.id.etPincode6, "field 'etPincode6'", EditText.class);
    target.tvInputPincode = Utils.findRequiredViewAsType(source, R.id.tvInputPincode, "field 'tvInputPincode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'next'");
    nextView = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives in quick succession, so
    // one double tap does not run next() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Pincode target = this.target;
    // A second call fails here; the fragment's onDestroyView catches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceFound = null;
    target.tvTitle = null;
    target.ivPeripheralIcon = null;
    target.tvPincodeResult = null;
    target.tvWhatispincode = null;
    target.rlwhatispincode = null;
    target.rlpincode = null;
    target.etPincode1 = null;
    target.etPincode2 = null;
    target.etPincode3 = null;
    target.etPincode4 = null;
    target.etPincode5 = null;
    target.etPincode6 = null;
    target.tvInputPincode = null;

    // Removing the listener stops the button from calling into a fragment whose views are cleared.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
