/*
 * Binds the shared permission list fragment's title text and list view to its fields, and routes
 * taps on the cancel view to clickCancel through a debouncing listener. unbind clears both fields
 * and detaches the listener, and a second call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class GuestModeSharedPermissionList_ViewBinding implements Unbinder {
  private GuestModeSharedPermissionList target;

  /**
   * Kept only so unbind can remove its listener, since the fragment has no field for the cancel
   * view.
   */
  private View cancelView;

  /**
   * If the cancel view is missing, the two fields are already set on the target when
   * findRequiredView throws.
   */
  public GuestModeSharedPermissionList_ViewBinding(final GuestModeSharedPermissionList target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_shared_permission_list, "field 'tvSharedPermissionList'");
    target.tvSharedPermissionList = Utils.castView(view, R.id.tv_shared_permission_list, "field 'tvSharedPermissionList'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.lv_shared_permission_list, "field 'lvSharedPermissionList'");
    target.lvSharedPermissionList = Utils.castView(view, R.id.lv_shared_permission_list, "field 'lvSharedPermissionList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_guest_mode_shared_permission_list_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    GuestModeSharedPermissionList target = this.target;
    // Nulling target first makes any repeat call fail here before it touches views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSharedPermissionList = null;
    target.lvSharedPermissionList = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
