/*
 * Puts the gateway-picking screen's views into its four fields and sends taps on tv_next to
 * next(); unbind() reverses both. tv_next is looked up once and serves as both the mNext field and
 * the click source. It is kept in nextView so that unbind() can remove the listener.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddPeripheral_Instruction_BLE_REPEATER_1_ViewBinding implements Unbinder {
  private AddPeripheral_Instruction_BLE_REPEATER_1 target;

  private View nextView;

  public AddPeripheral_Instruction_BLE_REPEATER_1_ViewBinding(
      final AddPeripheral_Instruction_BLE_REPEATER_1 target, View source) {
    this.target = target;

    View view;
    target.tvPeripheral = Utils.findRequiredViewAsType(source, R.id.tv_peripheral, "field 'tvPeripheral'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The description names both the field and the method, and ButterKnife uses it in its error
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mNext' and method 'next'");
    target.mNext = Utils.castView(view, R.id.tv_next, "field 'mNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.mStep1Title = Utils.findRequiredViewAsType(source, R.id.tv_step1_title, "field 'mStep1Title'", TextView.class);
  }

  @Override
  public void unbind() {
    AddPeripheral_Instruction_BLE_REPEATER_1 target = this.target;
    // target is cleared first, so a second call throws here; the fragment's onDestroyView catches
    // that exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeripheral = null;
    target.mRecyclerView = null;
    target.mNext = null;
    target.mStep1Title = null;

    // The listener holds target, so removing it drops the view's reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
