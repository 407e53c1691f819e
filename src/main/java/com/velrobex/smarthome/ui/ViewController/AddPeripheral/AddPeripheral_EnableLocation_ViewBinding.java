/*
 * Connects the location prompt's go-to button to the fragment's onClick through a debounced
 * listener and removes that listener on unbind. unbind throws IllegalStateException if the target
 * has already been cleared.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_EnableLocation_ViewBinding implements Unbinder {
  private AddPeripheral_EnableLocation target;

  private View goToView;

  @UiThread
  public AddPeripheral_EnableLocation_ViewBinding(final AddPeripheral_EnableLocation target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btGoTo, "method 'onClick'");
    goToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A cleared target means unbind already ran; the fragment's onDestroyView catches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goToView.setOnClickListener(null);
    goToView = null;
  }
}
