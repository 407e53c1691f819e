/*
 * Links the confirm button of a Setting_Widget_Desc to its onViewClicked method, and removes that
 * link again in unbind.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.view.View;

import com.velrobex.smarthome.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Setting_Widget_Desc_ViewBinding implements Unbinder {
  private Setting_Widget_Desc target;

  /**
   * Kept so that unbind can remove the listener set here.
   */
  private View confirmView;

  public Setting_Widget_Desc_ViewBinding(Setting_Widget_Desc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming onViewClicked, if the layout lacks the confirm button.
    view = Utils.findRequiredView(source, R.id.ibtn_setting_widget_desc_confirm, "method 'onViewClicked'");
    confirmView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null. Clearing the listener stops any
    // further calls into the released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
