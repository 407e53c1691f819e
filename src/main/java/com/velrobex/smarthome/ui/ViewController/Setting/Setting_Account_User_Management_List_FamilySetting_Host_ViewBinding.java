/*
 * Wires the two host-screen buttons to removeSubUser and RemoveAll through debouncing click
 * listeners. It keeps both views so that unbind can detach their listeners.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Account_User_Management_List_FamilySetting_Host_ViewBinding implements Unbinder {
  private Setting_Account_User_Management_List_FamilySetting_Host target;

  private View removeSubUserView;

  private View removeAllView;

  public Setting_Account_User_Management_List_FamilySetting_Host_ViewBinding(
      final Setting_Account_User_Management_List_FamilySetting_Host target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // bound method.
    view = Utils.findRequiredView(source, R.id.tv_remove_sub_accounts, "method 'removeSubUser'");
    removeSubUserView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeSubUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_all, "method 'RemoveAll'");
    removeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RemoveAll();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Account_User_Management_List_FamilySetting_Host target = this.target;
    // A second unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed because the anonymous listeners hold the fragment, which keeps it
    // reachable from the views.
    removeSubUserView.setOnClickListener(null);
    removeSubUserView = null;
    removeAllView.setOnClickListener(null);
    removeAllView = null;
  }
}
