/*
 * Binding class for step two. It assigns the title, upper title, description and instruction image
 * fields by view id, and sends Next clicks to next() through a debouncing listener. Unlike step
 * one, the Next view is not stored in a fragment field; it is kept only in nextView so unbind()
 * can remove its listener after clearing the four fields.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_2_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_2 target;

  private View nextView;

  public AddPeripheral_Instruction_2_ViewBinding(final AddPeripheral_Instruction_2 target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivInstructionImage = Utils.findRequiredViewAsType(source, R.id.ivInstructionImage, "field 'ivInstructionImage'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvUpperTitle = Utils.findRequiredViewAsType(source, R.id.tvUpperTitle, "field 'tvUpperTitle'", TextView.class);
    // The view must exist in the layout; findRequiredView fails otherwise, naming next() in its
    // message.
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'next'");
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
    AddPeripheral_Instruction_2 target = this.target;
    // A second unbind finds target null and throws, which the fragment catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivInstructionImage = null;
    target.tvDescription = null;
    target.tvUpperTitle = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
