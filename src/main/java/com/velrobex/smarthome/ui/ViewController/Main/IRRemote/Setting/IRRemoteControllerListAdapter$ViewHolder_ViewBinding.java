/*
 * Binds the four widgets of one controller list row into the adapter's ViewHolder fields and
 * clears them on unbind. No click listeners are set. Because target is nulled first, a repeated
 * unbind throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class IRRemoteControllerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IRRemoteControllerListAdapter.ViewHolder target;

  public IRRemoteControllerListAdapter$ViewHolder_ViewBinding(IRRemoteControllerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks the id or the
    // widget has another type. tvControllerName must be an AutofitTextView.
    target.ivControllerIcon = Utils.findRequiredViewAsType(source, R.id.ivControllerIcon, "field 'ivControllerIcon'", ImageView.class);
    target.tvControllerName = Utils.findRequiredViewAsType(source, R.id.tvControllerName, "field 'tvControllerName'", AutofitTextView.class);
    target.ivDragManager = Utils.findRequiredViewAsType(source, R.id.ivDragManager, "field 'ivDragManager'", ImageView.class);
    target.ivControllerDivider = Utils.findRequiredViewAsType(source, R.id.ivControllerDivider, "field 'ivControllerDivider'", ImageView.class);
  }

  @Override
  public void unbind() {
    IRRemoteControllerListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivControllerIcon = null;
    target.tvControllerName = null;
    target.ivDragManager = null;
    target.ivControllerDivider = null;
  }
}
