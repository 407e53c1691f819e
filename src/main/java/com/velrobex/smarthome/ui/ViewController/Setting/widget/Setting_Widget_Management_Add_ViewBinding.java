/*
 * Connects the widget-adding fragment to its layout. The constructor looks up the amount text,
 * segmented group and list view by id into the fragment's fields. It also routes taps on the done
 * button to confirm. unbind clears those fields and the click listener, and calling it again
 * throws.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class Setting_Widget_Management_Add_ViewBinding implements Unbinder {
  private Setting_Widget_Management_Add target;

  private View confirmView;

  public Setting_Widget_Management_Add_ViewBinding(final Setting_Widget_Management_Add target,
      View source) {
    this.target = target;

    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountView'", TextView.class);
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmented_group, "field 'mSegmentedGroup'", SegmentedGroup.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_widget, "field 'mListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'confirm'");
    confirmView = view;
    // The debouncing listener filters rapid repeat taps, so confirm is not run twice in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Widget_Management_Add target = this.target;
    // A second unbind throws here; the fragment's onDestroyView catches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountView = null;
    target.mSegmentedGroup = null;
    target.mListView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
