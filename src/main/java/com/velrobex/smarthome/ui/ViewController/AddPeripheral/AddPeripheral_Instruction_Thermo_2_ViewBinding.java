/*
 * Binds the title TextView of the thermostat step fragment and routes clicks on its Next button to
 * next(); unbind releases both.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_Thermo_2_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_Thermo_2 target;

  private View nextButton;

  public AddPeripheral_Instruction_Thermo_2_ViewBinding(AddPeripheral_Instruction_Thermo_2 target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.peripherals_IDTxt, "field 'tvTitle'", TextView.class);
    View view;
    // Fails with an exception if the layout has no Next button; the view is kept so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.peripherals_gaDefault_btn_NextBtn, "method 'next'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Instruction_Thermo_2 target = this.target;
    // Nulling the target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Removing the listener drops its captured reference to the fragment.
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
