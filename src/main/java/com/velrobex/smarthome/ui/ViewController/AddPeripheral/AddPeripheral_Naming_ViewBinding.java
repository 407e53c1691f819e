/*
 * Binds the naming fragment's icon, description, name field and Next button to their layout views
 * and routes Next clicks to next(); unbind nulls those fields and removes the listener.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Naming_ViewBinding implements Unbinder {
  private AddPeripheral_Naming target;

  private View viewTvNext;

  public AddPeripheral_Naming_ViewBinding(final AddPeripheral_Naming target, View source) {
    this.target = target;

    View view;
    // Required bindings: ButterKnife throws if an id is absent from the layout or its view has
    // another type.
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.etPeripheralName = Utils.findRequiredViewAsType(source, R.id.etPeripheralName, "field 'etPeripheralName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap sends
    // one rename request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Naming target = this.target;
    // A second unbind throws; onDestroyView in the fragment catches this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are null, next() returns at its null check instead of touching released views.
    target.ivDevice = null;
    target.tvDescription = null;
    target.etPeripheralName = null;
    target.tvNext = null;

    // Removing the listener stops the view from calling next() on the released fragment.
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
