/*
 * Binds the title and description TextViews of the Bluetooth prompt to the fragment's fields, and
 * nulls them again on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_EnableBle_ViewBinding implements Unbinder {
  private AddGateway_EnableBle target;

  public AddGateway_EnableBle_ViewBinding(AddGateway_EnableBle target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is not a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEnableBle_d = Utils.findRequiredViewAsType(source, R.id.tv_eanbleBle_d, "field 'tvEnableBle_d'", TextView.class);
  }

  @Override
  public void unbind() {
    AddGateway_EnableBle target = this.target;
    // A second unbind throws, which is why the fragment wraps unbind in a catch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEnableBle_d = null;
  }
}
