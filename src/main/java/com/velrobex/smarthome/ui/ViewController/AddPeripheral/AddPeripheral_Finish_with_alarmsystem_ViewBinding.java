/*
 * Binds AddPeripheral_Finish_with_alarmsystem's title, message and alarm system list to the
 * inflated layout, and routes debounced taps on tv_no and tv_yes to clickNo and clickYes. unbind
 * can run once: it nulls the fragment's fields and removes both listeners. A repeated call throws
 * IllegalStateException, which the fragment's onDestroyView catches.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class AddPeripheral_Finish_with_alarmsystem_ViewBinding implements Unbinder {
  private AddPeripheral_Finish_with_alarmsystem target;

  private View noView;

  private View yesView;

  public AddPeripheral_Finish_with_alarmsystem_ViewBinding(
      final AddPeripheral_Finish_with_alarmsystem target, View source) {
    this.target = target;

    View view;
    // tv_success is bound to the field named tvTitle. The lookup fails with the given description
    // if the view is missing or is not an AutofitTextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvTitle'", AutofitTextView.class);
    target.tvAddDeviceMessage = Utils.findRequiredViewAsType(source, R.id.tv_add_device_msg, "field 'tvAddDeviceMessage'", AutofitTextView.class);
    target.rvAlarmSystemList = Utils.findRequiredViewAsType(source, R.id.rv_alarmsystem_list, "field 'rvAlarmSystemList'", RecyclerView.class);
    // The two buttons have no fields in the fragment, so their views are kept here only so unbind
    // can clear their listeners.
    view = Utils.findRequiredView(source, R.id.tv_no, "method 'clickNo'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yes, "method 'clickYes'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickYes();
      }
    });
  }

  @Override
  public void unbind() {
    AddPeripheral_Finish_with_alarmsystem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call stops at the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvAddDeviceMessage = null;
    target.rvAlarmSystemList = null;

    noView.setOnClickListener(null);
    noView = null;
    yesView.setOnClickListener(null);
    yesView = null;
  }
}
