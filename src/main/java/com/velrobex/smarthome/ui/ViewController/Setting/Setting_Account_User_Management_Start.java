package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.AccountPagerAdapter;
import unnamed.ActionGuard;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.InviteEvent;

/**
 * The account screen's family page while the home has no member besides its host: it tells what
 * a family member may do and offers the host to invite one. Like the member list, it posts its
 * action on the bus and Setting_Account navigates. Once someone joins, the page gives way to the
 * member list.
 */
public class Setting_Account_User_Management_Start extends Fragment {

    private static final String TAG = Setting_Account_User_Management_Start.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_setting_account_usermanagement_start, container, false);
        View invite = view.findViewById(R.id.tv_start_invite_member);
        invite.setVisibility(ActionGuard.INSTANCE.isAdmin() ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(v -> EventBus.INSTANCE.post(new InviteEvent()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            DKCentralController.getInstance().registerEventListener(TAG, (type, id, data) -> {
                if (type == EventType.SUB_USER_UPDATE) {
                    new Handler(Looper.getMainLooper()).post(this::showMembersOnceJoined);
                }
            });
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            DKCentralController.getInstance().unregisterEventListener(TAG);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    private void showMembersOnceJoined() {
        View view = getView();
        if (view != null && view.getParent() instanceof ViewPager && AccountPagerAdapter.hasFamily()) {
            ((ViewPager) view.getParent()).getAdapter().notifyDataSetChanged();
        }
    }
}
