/*
 * Fills the four text fields of a guest permission row holder from a row view and clears them
 * again on unbind. ButterKnife.bind on UIGuestPermissionListAdapter.ViewHolder locates this class
 * by the holder's binary class name followed by _ViewBinding, so the two names must stay in step.
 * The name field must be an AutofitTextView while the others are plain TextViews, and castView
 * enforces those types.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class UIGuestPermissionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UIGuestPermissionListAdapter.ViewHolder holder;

  /**
   * Every id must exist in the row layout; otherwise findRequiredView throws, which surfaces in
   * getView the first time a row is inflated.
   */
  public UIGuestPermissionListAdapter$ViewHolder_ViewBinding(UIGuestPermissionListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_guest_permission_item_guest_name, "field 'tvGuestPermissionItemGuestName'");
    holder.tvGuestPermissionItemGuestName = Utils.castView(view, R.id.tv_guest_permission_item_guest_name, "field 'tvGuestPermissionItemGuestName'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guest_permission_item_date, "field 'tvGuestPermissionItemDate'");
    holder.tvGuestPermissionItemDate = Utils.castView(view, R.id.tv_guest_permission_item_date, "field 'tvGuestPermissionItemDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guest_permission_item_work_day, "field 'tvGuestPermissionItemWorkDay'");
    holder.tvGuestPermissionItemWorkDay = Utils.castView(view, R.id.tv_guest_permission_item_work_day, "field 'tvGuestPermissionItemWorkDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guest_permission_item_time, "field 'tvGuestPermissionItemTime'");
    holder.tvGuestPermissionItemTime = Utils.castView(view, R.id.tv_guest_permission_item_time, "field 'tvGuestPermissionItemTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // A null holder means unbind already ran, so a repeat call becomes an IllegalStateException.
    UIGuestPermissionListAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvGuestPermissionItemGuestName = null;
    holder.tvGuestPermissionItemDate = null;
    holder.tvGuestPermissionItemWorkDay = null;
    holder.tvGuestPermissionItemTime = null;
  }
}
