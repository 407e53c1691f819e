/*
 * Binds the title and location-prompt description TextViews to the fragment, and releases them
 * again on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_EnableLocation_ViewBinding implements Unbinder {
  private AddGateway_EnableLocation target;

  public AddGateway_EnableLocation_ViewBinding(AddGateway_EnableLocation target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing from the inflated layout
    // or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEnableLocation_d = Utils.findRequiredViewAsType(source, R.id.tv_enableLocation_d, "field 'tvEnableLocation_d'", TextView.class);
  }

  @Override
  public void unbind() {
    AddGateway_EnableLocation target = this.target;
    // Throws on a second unbind; the fragment's onDestroyView catches this case.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEnableLocation_d = null;
  }
}
