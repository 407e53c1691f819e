/*
 * Binding class that connects step one's views to its fields by view id and routes Next clicks to
 * next() through a debouncing listener. The constructor must run before any field is used.
 * unbind() nulls the fields and removes the listener, so the fragment must not touch these views
 * afterwards.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_1_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_1 target;

  private View nextView;

  public AddPeripheral_Instruction_1_ViewBinding(final AddPeripheral_Instruction_1 target,
      View source) {
    this.target = target;

    View view;
    target.tvPeripheral = Utils.findRequiredViewAsType(source, R.id.tvPeripheral, "field 'tvPeripheral'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.title_info_description, "field 'tvDescription'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_info_text, "field 'tvTitle'", TextView.class);
    target.mTv10Meter = Utils.findRequiredViewAsType(source, R.id.textView_10meter, "field 'mTv10Meter'", TextView.class);
    // One lookup serves both the mNext field and the click handler, and nextView keeps it so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'mNext' and method 'next'");
    target.mNext = Utils.castView(view, R.id.tvNext, "field 'mNext'", TextView.class);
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
    AddPeripheral_Instruction_1 target = this.target;
    // target doubles as a bound flag: after one unbind it is null, and a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeripheral = null;
    target.tvDescription = null;
    target.tvTitle = null;
    target.mTv10Meter = null;
    target.mNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
