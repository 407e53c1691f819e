package com.velrobex.smarthome.ui.ViewController.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrobex.smarthome.R;

import unnamed.ActionGuard;
import unnamed.LoadTrackingFragmentCompat;

/**
 * Family settings of a family member (not the host): the member may leave the family, after a
 * confirmation; the session then ends and the app shows the login screen.
 */
public class Setting_Account_User_Management_List_FamilySetting_SubUser extends LoadTrackingFragmentCompat {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_setting_account_usermanagemewlist_familysetting_subuser, container, false);
        view.findViewById(R.id.tv_leave_family).setOnClickListener(v -> ActionGuard.INSTANCE.leaveFamily());
        return view;
    }
}
