/*
 * Assigns the member list container of the remove-member layout to the fragment's llMemberList
 * field when the binding is constructed, and clears that field again in unbind. The binding keeps
 * the fragment until unbind, so it can be unbound only once.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

/**
 * Binds the list the removable family members are drawn into
 * (screen_setting_account_usermanagemewlist_familysetting_remove).
 */
public class Setting_Account_User_Management_List_FamilySetting_Remove_SubUser_ViewBinding implements Unbinder {
  private Setting_Account_User_Management_List_FamilySetting_Remove_SubUser target;

  public Setting_Account_User_Management_List_FamilySetting_Remove_SubUser_ViewBinding(final Setting_Account_User_Management_List_FamilySetting_Remove_SubUser target, View source) {
    this.target = target;

    // The lookup is required: if ll_member_list is missing or is not a LinearLayout, binding
    // throws at once instead of leaving the field null.
    target.llMemberList = Utils.findRequiredViewAsType(source, R.id.ll_member_list, "field 'llMemberList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Setting_Account_User_Management_List_FamilySetting_Remove_SubUser target = this.target;
    // Once target is nulled, a second unbind finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMemberList = null;
  }
}
