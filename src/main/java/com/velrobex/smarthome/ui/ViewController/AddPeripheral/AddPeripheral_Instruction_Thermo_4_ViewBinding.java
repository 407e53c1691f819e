/*
 * Binds the thermostat instruction fragment's title, progress bar and Next fields to views in its
 * layout and routes Next clicks to next(); unbind clears those fields and the listener.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_Thermo_4_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_Thermo_4 target;

  private View viewTvNext;

  public AddPeripheral_Instruction_Thermo_4_ViewBinding(final AddPeripheral_Instruction_Thermo_4 target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so one tap
    // calls next() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Instruction_Thermo_4 target = this.target;
    // A second unbind throws; the fragment's onDestroyView catches this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.pbLoading = null;
    target.tvNext = null;

    // Removing the listener drops the click path back to the fragment.
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
