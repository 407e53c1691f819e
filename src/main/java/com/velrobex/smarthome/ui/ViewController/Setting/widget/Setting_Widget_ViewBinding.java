/*
 * Connects three views of the widget settings fragment to its handlers through debouncing click
 * listeners: enable goes to enable(), intro to intro() and top_nav to onViewClicked(). The view
 * references are kept only so unbind can detach every listener, and a second unbind throws
 * IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Widget_ViewBinding implements Unbinder {
  private Setting_Widget target;

  private View enableView;
  private View introView;
  private View onViewClickedView;

  public Setting_Widget_ViewBinding(final Setting_Widget target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView throws if its id is absent, so the layout must contain all three
    // views.
    view = Utils.findRequiredView(source, R.id.enable, "method 'enable'");
    enableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enable();
      }
    });
    view = Utils.findRequiredView(source, R.id.intro, "method 'intro'");
    introView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intro();
      }
    });
    // The top navigation view uses the handler named onViewClicked.
    view = Utils.findRequiredView(source, R.id.top_nav, "method 'onViewClicked'");
    onViewClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    enableView.setOnClickListener(null);
    enableView = null;
    introView.setOnClickListener(null);
    introView = null;
    onViewClickedView.setOnClickListener(null);
    onViewClickedView = null;
  }
}
