/*
 * Binds the icon and name views of one row on the sub-user removal screen to that fragment's
 * ViewHolder fields. unbind clears them again.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class Setting_Account_User_Management_List_FamilySetting_Remove_SubUser$ViewHolder_ViewBinding
    implements Unbinder {
  private Setting_Account_User_Management_List_FamilySetting_Remove_SubUser.ViewHolder target;

  public Setting_Account_User_Management_List_FamilySetting_Remove_SubUser$ViewHolder_ViewBinding(
      Setting_Account_User_Management_List_FamilySetting_Remove_SubUser.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvUserName'", TextView.class);
  }

  @Override
  public void unbind() {
    Setting_Account_User_Management_List_FamilySetting_Remove_SubUser.ViewHolder target = this.target;
    // target is nulled first, so calling unbind twice throws IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvUserName = null;
  }
}
