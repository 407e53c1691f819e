/*
 * Connects the permission-list fragment to its layout. The constructor looks up the title text and
 * the list by id into the fragment's fields. It also attaches debounced click listeners to the
 * cancel and invite views, which call clickCancel and clickInvite. unbind undoes all of this once.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

import me.grantland.widget.AutofitTextView;

public class GuestModeGuestPermissionList_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the bindings as already cleared.
   */
  private GuestModeGuestPermissionList target;

  private View cancelView;

  private View inviteView;

  public GuestModeGuestPermissionList_ViewBinding(final GuestModeGuestPermissionList target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or has the
    // wrong type, so a mismatched layout fails here at bind time.
    target.tvGuestPermissionList = Utils.findRequiredViewAsType(source, R.id.tvGuestPermissionList, "field 'tvGuestPermissionList'", AutofitTextView.class);
    target.lvGuestPermissionList = Utils.findRequiredViewAsType(source, R.id.lvGuestPermissionList, "field 'lvGuestPermissionList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'clickCancel'");
    cancelView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap runs clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInvite, "method 'clickInvite'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvite();
      }
    });
  }

  @Override
  public void unbind() {
    GuestModeGuestPermissionList target = this.target;
    // A second unbind throws here, and the fragment's onDestroyView catches this
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGuestPermissionList = null;
    target.lvGuestPermissionList = null;

    // Removing the listeners drops their references to target, so the views no longer keep the
    // fragment reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
