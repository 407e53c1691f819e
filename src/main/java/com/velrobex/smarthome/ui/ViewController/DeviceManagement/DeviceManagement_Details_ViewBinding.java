/*
 * Binds the views of DeviceManagement_Details to its fields and routes clicks on the rename icon
 * to its onClick. unbind nulls the fields and detaches the click listener.
 */
package com.velrobex.smarthome.ui.ViewController.DeviceManagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

public class DeviceManagement_Details_ViewBinding implements Unbinder {
  private DeviceManagement_Details target;

  private View editRegionNameView;

  public DeviceManagement_Details_ViewBinding(final DeviceManagement_Details target, View source) {
    this.target = target;

    target.tvGatewayAmount = Utils.findRequiredViewAsType(source, R.id.tv_gateway_amount, "field 'tvGatewayAmount'", TextView.class);
    target.tvPeripheralAmount = Utils.findRequiredViewAsType(source, R.id.tv_peripheral_amount, "field 'tvPeripheralAmount'", TextView.class);
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRegionName'", TextView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'deviceList'", DynamicListView.class);
    // A single lookup serves both the ivEditRegionName field and the click handler, so the error
    // text names both.
    View view = Utils.findRequiredView(source, R.id.iv_room_rename, "field 'ivEditRegionName' and method 'onClick'");
    target.ivEditRegionName = Utils.castView(view, R.id.iv_room_rename, "field 'ivEditRegionName'", ImageView.class);
    // The view is kept so unbind can remove the click listener later.
    editRegionNameView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts has run, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceManagement_Details target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGatewayAmount = null;
    target.tvPeripheralAmount = null;
    target.tvRegionName = null;
    target.deviceList = null;
    target.ivEditRegionName = null;

    // Removing the listener ends the listener's reference to the fragment, which stays alive in
    // the anonymous class above.
    editRegionNameView.setOnClickListener(null);
    editRegionNameView = null;
  }
}
