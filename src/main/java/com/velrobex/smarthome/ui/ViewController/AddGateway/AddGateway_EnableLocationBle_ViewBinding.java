/*
 * Binds the title and combined-prompt description TextViews to the fragment's fields, and nulls
 * them on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_EnableLocationBle_ViewBinding implements Unbinder {
  private AddGateway_EnableLocationBle target;

  public AddGateway_EnableLocationBle_ViewBinding(AddGateway_EnableLocationBle target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a TextView, so a layout
    // change that drops either view fails when the view is bound.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEnableLocationBle_d = Utils.findRequiredViewAsType(source, R.id.tv_enableLocationBle_d, "field 'tvEnableLocationBle_d'", TextView.class);
  }

  @Override
  public void unbind() {
    AddGateway_EnableLocationBle target = this.target;
    // Calling unbind twice throws here, which the fragment's onDestroyView catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEnableLocationBle_d = null;
  }
}
