/*
 * Wires the widget management fragment in the same way. Its mListView is filled from
 * dynamic_list_view, and taps on the advanced view reach target.advanced() through a debouncing
 * listener. unbind clears the field and the listener, and a second call throws
 * IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

public class Setting_Widget_Management_ViewBinding implements Unbinder {
  private Setting_Widget_Management target;

  private View advancedView;

  public Setting_Widget_Management_ViewBinding(final Setting_Widget_Management target,
      View source) {
    this.target = target;

    View view;
    // The lookup both finds the view and casts it, and it throws when either step fails.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.dynamic_list_view, "field 'mListView'", DynamicListView.class);
    view = Utils.findRequiredView(source, R.id.advanced, "method 'advanced'");
    advancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.advanced();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Widget_Management target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    advancedView.setOnClickListener(null);
    advancedView = null;
  }
}
