/*
 * Puts the three text views of the second light step into the fragment's fields and sends taps on
 * tv_next to next(). unbind() clears those fields and removes the listener, and it throws if
 * called a second time.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_Light_2_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_Light_2 target;

  private View nextView;

  public AddPeripheral_Instruction_Light_2_ViewBinding(final AddPeripheral_Instruction_Light_2 target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_light_step2_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_light_step2_description, "field 'tvDescription'", TextView.class);
    target.tvUpperTitle = Utils.findRequiredViewAsType(source, R.id.tv_light_step2_upper_title, "field 'tvUpperTitle'", TextView.class);
    // tv_next has no field in this screen, only a click handler, so the view is kept solely in
    // nextView.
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
    AddPeripheral_Instruction_Light_2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call finds null above and throws instead of
    // running again.
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.tvUpperTitle = null;

    // The anonymous listener holds target, so removing it lets the fragment be released.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
