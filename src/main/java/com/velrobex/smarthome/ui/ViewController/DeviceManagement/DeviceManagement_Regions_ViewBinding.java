/*
 * Binds the region ListView of DeviceManagement_Regions to its lvRegionList field and nulls it
 * again in unbind.
 */
package com.velrobex.smarthome.ui.ViewController.DeviceManagement;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class DeviceManagement_Regions_ViewBinding implements Unbinder {
  private DeviceManagement_Regions target;

  public DeviceManagement_Regions_ViewBinding(DeviceManagement_Regions target, View source) {
    this.target = target;

    target.lvRegionList = Utils.findRequiredViewAsType(source, R.id.lv_rooms, "field 'lvRegionList'", ListView.class);
  }

  @Override
  public void unbind() {
    DeviceManagement_Regions target = this.target;
    // Any unbind after the first throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRegionList = null;
  }
}
