/*
 * Binds the icon and name views of one member-list row to the fields of
 * Setting_Account_User_Management_List.ViewHolder, and clears them again on unbind.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Account_User_Management_List$ViewHolder_ViewBinding implements Unbinder {
  private Setting_Account_User_Management_List.ViewHolder target;

  public Setting_Account_User_Management_List$ViewHolder_ViewBinding(
      Setting_Account_User_Management_List.ViewHolder target, View source) {
    this.target = target;

    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvUserName'", TextView.class);
  }

  @Override
  public void unbind() {
    Setting_Account_User_Management_List.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvUserName = null;
  }
}
