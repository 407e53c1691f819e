/*
 * Links the image, title, description and upper-title fields of the fragment to its layout, and
 * wires two buttons to its next and nextNoBlink methods; unbind reverses both.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_Light_4_ViewBinding implements Unbinder {
    private AddPeripheral_Instruction_Light_4 target;
    /**
     * The button references are kept so unbind can remove the click listeners installed here.
     */
    private View nextButton;
    private View nextNoBlinkButton;

    public AddPeripheral_Instruction_Light_4_ViewBinding(AddPeripheral_Instruction_Light_4 target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.peripherals_additem_paring_label_imgV, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.peripherals_additem_paring_label_txt2, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.peripherals_additem_paring_label_txt1, "field 'tvDescription'", TextView.class);
        target.tvUpperTitle = Utils.findRequiredViewAsType(source, R.id.peripherals_Title_Label, "field 'tvUpperTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.peripherals_gaDefault_btn_NextBtn, "method 'next'");
        nextButton = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not trigger
        // next twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // The skip button is wired to nextNoBlink, not next.
        view = Utils.findRequiredView(source, R.id.peripherals_gaDefault_btn_SkipBtn, "method 'nextNoBlink'");
        nextNoBlinkButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextNoBlink();
            }
        });
    }

    @Override
    public void unbind() {
        AddPeripheral_Instruction_Light_4 target = this.target;
        // The target is nulled first, so a second unbind is detected and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvUpperTitle = null;

        // Removing the listeners drops their captured reference to the fragment, so the views no
        // longer keep it reachable.
        nextButton.setOnClickListener(null);
        nextButton = null;
        nextNoBlinkButton.setOnClickListener(null);
        nextNoBlinkButton = null;
    }
}
