/*
 * Fills the date, weekday and time fields of a shared permission row holder from a row view and
 * nulls them on unbind. ButterKnife.bind on UISharedPermissionListAdapter.ViewHolder locates this
 * class by the holder's binary name plus _ViewBinding. All three ids must be present in the row
 * layout as TextViews, or construction throws.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class UISharedPermissionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UISharedPermissionListAdapter.ViewHolder holder;

  public UISharedPermissionListAdapter$ViewHolder_ViewBinding(UISharedPermissionListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_shared_permission_item_date, "field 'tvSharedPermissionItemDate'");
    holder.tvSharedPermissionItemDate = Utils.castView(view, R.id.tv_shared_permission_item_date, "field 'tvSharedPermissionItemDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shared_permission_item_work_day, "field 'tvSharedPermissionItemWorkDay'");
    holder.tvSharedPermissionItemWorkDay = Utils.castView(view, R.id.tv_shared_permission_item_work_day, "field 'tvSharedPermissionItemWorkDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shared_permission_item_time, "field 'tvSharedPermissionItemTime'");
    holder.tvSharedPermissionItemTime = Utils.castView(view, R.id.tv_shared_permission_item_time, "field 'tvSharedPermissionItemTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling the holder reference before clearing fields makes a second unbind throw
    // IllegalStateException.
    UISharedPermissionListAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvSharedPermissionItemDate = null;
    holder.tvSharedPermissionItemWorkDay = null;
    holder.tvSharedPermissionItemTime = null;
  }
}
