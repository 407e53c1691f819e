/*
 * Wires the finish button to the fragment's finish() and removes that listener on unbind; no
 * fragment fields are bound.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_Finish_ViewBinding implements Unbinder {
  private AddGateway_Finish target;

  /**
   * Held so that unbind can detach the listener from the same button.
   */
  private View finishView;

  public AddGateway_Finish_ViewBinding(final AddGateway_Finish target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'finish'");
    finishView = view;
    // Debounced, so a rapid second tap does not call finish() again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field directly: after the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
