/*
 * Binds three views of an AddStandAlone_Sync, the sync message, the title bar name and the sync
 * device image, to its fields when constructed, and nulls those fields again in unbind.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class AddStandAlone_Sync_ViewBinding implements Unbinder {
  private AddStandAlone_Sync target;

  public AddStandAlone_Sync_ViewBinding(AddStandAlone_Sync target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if source has no view with the id or the view has
    // another type; the quoted text names the field in that message.
    target.tvSyncMessage = Utils.findRequiredViewAsType(source, R.id.tv_sync_message, "field 'tvSyncMessage'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'tvTitle'", TextView.class);
    target.ivSyncDevice = Utils.findRequiredViewAsType(source, R.id.iv_sync_device, "field 'ivSyncDevice'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddStandAlone_Sync target = this.target;
    // The first unbind clears target, so any later unbind throws; callers must unbind at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSyncMessage = null;
    target.tvTitle = null;
    target.ivSyncDevice = null;
  }
}
