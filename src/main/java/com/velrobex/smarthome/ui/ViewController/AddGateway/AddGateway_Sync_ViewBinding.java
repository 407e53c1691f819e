/*
 * Binds the AddGateway_Sync layout's message text and sync image to that fragment's fields;
 * unbind() nulls them, and a null ivSync stops the fragment's animation loop.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddGateway_Sync_ViewBinding implements Unbinder {
  private AddGateway_Sync target;

  public AddGateway_Sync_ViewBinding(AddGateway_Sync target, View source) {
    this.target = target;

    target.tvSyncMessage = Utils.findRequiredViewAsType(source, R.id.tvSyncMessage, "field 'tvSyncMessage'", TextView.class);
    target.ivSync = Utils.findRequiredViewAsType(source, R.id.ivSync, "field 'ivSync'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddGateway_Sync target = this.target;
    // A second unbind() throws, and the fragment's onDestroyView catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSyncMessage = null;
    target.ivSync = null;
  }
}
