/*
 * Binds the tvRenameTitle view into the fragment's mTvDescTitle field and sets that field to null
 * on unbind. A second unbind throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_PushButton_ViewBinding implements Unbinder {
  private AddGateway_PushButton target;

  public AddGateway_PushButton_ViewBinding(AddGateway_PushButton target, View source) {
    this.target = target;

    target.mTvDescTitle = Utils.findRequiredViewAsType(source, R.id.tvRenameTitle, "field 'mTvDescTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local so the binding can drop its reference before the fragment's field is
    // cleared.
    AddGateway_PushButton target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvDescTitle = null;
  }
}
