/*
 * Assigns the member list container and two text views to the fragment, and wires clicks on the
 * text views to its addNewMember and familyGroupSetting methods. The clicked views are also kept
 * in this binding's own fields. That way unbind can still detach the listeners after it has nulled
 * the fragment's fields. Construction binds and unbind releases, in that order, once each.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

/**
 * Binds the member list and its two actions (screen_setting_account_usermanagemewlist).
 */
public class Setting_Account_User_Management_List_ViewBinding implements Unbinder {
  private Setting_Account_User_Management_List target;

  /**
   * Kept apart from target.tvAddNewMember because unbind nulls the fragment's fields before it
   * removes the listener from this view.
   */
  private View viewAddNewMember;

  private View viewFamilyGroupSetting;

  public Setting_Account_User_Management_List_ViewBinding(final Setting_Account_User_Management_List target, View source) {
    this.target = target;

    View view;
    target.llMemberList = Utils.findRequiredViewAsType(source, R.id.ll_member_list, "field 'llMemberList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_new_member, "field 'tvAddNewMember' and method 'addNewMember'");
    target.tvAddNewMember = Utils.castView(view, R.id.tv_add_new_member, "field 'tvAddNewMember'", TextView.class);
    viewAddNewMember = view;
    // The debouncing listener drops taps that follow the first in quick succession, so a double
    // tap does not call addNewMember twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not the field, so a click would still
        // reach the fragment after unbind clears this.target.
        target.addNewMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_family_group_setting, "field 'tvFamilyGroupSetting' and method 'familyGroupSetting'");
    target.tvFamilyGroupSetting = Utils.castView(view, R.id.tv_family_group_setting, "field 'tvFamilyGroupSetting'", TextView.class);
    viewFamilyGroupSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.familyGroupSetting();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_Account_User_Management_List target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMemberList = null;
    target.tvAddNewMember = null;
    target.tvFamilyGroupSetting = null;

    // Removing the listeners also drops their hold on the fragment, which the anonymous classes
    // capture.
    viewAddNewMember.setOnClickListener(null);
    viewAddNewMember = null;
    viewFamilyGroupSetting.setOnClickListener(null);
    viewFamilyGroupSetting = null;
  }
}
