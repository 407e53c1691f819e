/*
 * Sends tvNext clicks to the fragment's next() through a debouncing listener and removes that
 * listener on unbind. No fields of the fragment are bound.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_LocationIndication_ViewBinding implements Unbinder {
  private AddGateway_LocationIndication target;

  private View view;

  public AddGateway_LocationIndication_ViewBinding(final AddGateway_LocationIndication target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'next'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    // target serves as the bound flag, so a second unbind throws; the fragment's onDestroyView
    // catches that exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
