/*
 * Links the two TextView fields of the second light instruction fragment to views in its layout,
 * and clears them on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_Light_4_2_ViewBinding implements Unbinder {
    private AddPeripheral_Instruction_Light_4_2 target;

    public AddPeripheral_Instruction_Light_4_2_ViewBinding(AddPeripheral_Instruction_Light_4_2 target,
                                                           View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view found is not a TextView.
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.peripherals_additem_paring_label_txt1, "field 'tvDescription'", TextView.class);
        target.tvUpperTitle = Utils.findRequiredViewAsType(source, R.id.peripherals_Title_Label, "field 'tvUpperTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AddPeripheral_Instruction_Light_4_2 target = this.target;
        // Nulling the target first makes a second unbind detectable, so that call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDescription = null;
        target.tvUpperTitle = null;
    }
}
