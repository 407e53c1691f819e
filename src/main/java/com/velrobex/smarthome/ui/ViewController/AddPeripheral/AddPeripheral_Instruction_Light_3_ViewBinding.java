/*
 * Puts the description and upper-title views of the third light step into the fragment's fields
 * and sends taps on tv_next to next(). unbind() clears the fields and removes the listener.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_Light_3_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_Light_3 target;

  private View nextView;

  public AddPeripheral_Instruction_Light_3_ViewBinding(final AddPeripheral_Instruction_Light_3 target,
      View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvUpperTitle = Utils.findRequiredViewAsType(source, R.id.tv_upper_title, "field 'tvUpperTitle'", TextView.class);
    // Only the click handler uses tv_next here, so the view is stored just in nextView for
    // unbind().
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'next'");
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
    AddPeripheral_Instruction_Light_3 target = this.target;
    // Clearing target first makes any second unbind() throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvUpperTitle = null;

    // This drops the listener, and with it the listener's reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
