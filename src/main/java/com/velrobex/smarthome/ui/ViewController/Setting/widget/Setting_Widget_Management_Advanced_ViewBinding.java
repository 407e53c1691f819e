/*
 * Binds the close view of the advanced widget fragment so that a debounced click listener forwards
 * taps to target.close(). unbind detaches that listener and drops both references, and it throws
 * IllegalStateException if called again.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Widget_Management_Advanced_ViewBinding implements Unbinder {
  private Setting_Widget_Management_Advanced target;

  private View closeView;

  public Setting_Widget_Management_Advanced_ViewBinding(final Setting_Widget_Management_Advanced target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no close view.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
