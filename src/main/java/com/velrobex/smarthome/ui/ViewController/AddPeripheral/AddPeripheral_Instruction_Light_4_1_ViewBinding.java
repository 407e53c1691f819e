/*
 * Links the two TextView fields of the light instruction fragment to views in its inflated layout,
 * and clears them on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_Light_4_1_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_Light_4_1 target;

  public AddPeripheral_Instruction_Light_4_1_ViewBinding(AddPeripheral_Instruction_Light_4_1 target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the layout lacks this id or the view found
    // is not a TextView.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.peripherals_additem_paring_label_txt1, "field 'tvDescription'", TextView.class);
    target.tvUpperTitle = Utils.findRequiredViewAsType(source, R.id.peripherals_Title_Label, "field 'tvUpperTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddPeripheral_Instruction_Light_4_1 target = this.target;
    // The target is cleared first, so a second unbind call is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvUpperTitle = null;
  }
}
