/*
 * Fragment that lists the household's members as rows in a LinearLayout, with two buttons that
 * post events on the shared EventBus to open the invite list or the family-group settings. On
 * resume it registers an SDK event listener, loads all users into users, and either rebuilds the
 * rows or posts NoSubUsersEvent when one or no users exist; on pause it unregisters. A
 * SUB_USER_UPDATE event repeats that same load-and-decide step on the main looper. isHost is read
 * from ActionGuard when the view is created, and it controls whether the add button shows and
 * which family-setting event is posted.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.EventBus;
import unnamed.InviteListEvent;
import unnamed.FamilySettingHostEvent;
import unnamed.FamilySettingSubuserEvent;
import unnamed.NoSubUsersEvent;
import unnamed.ActionGuard;
import unnamed.ErrorLogger;

public class Setting_Account_User_Management_List extends Fragment {
    @BindView(R.id.ll_member_list) LinearLayout llMemberList;
    @BindView(R.id.tv_add_new_member) TextView tvAddNewMember;
    @BindView(R.id.tv_family_group_setting) TextView tvFamilyGroupSetting;
    private Unbinder unbinder;
    private Activity activity;
    /**
     * Used both as the listener key for register and unregister and as the log tag, so both calls
     * always match.
     */
    private static final String className = Setting_Account_User_Management_List.class.getName();
    /**
     * Starts empty, so the count is 0 before the first load, and loadUsers replaces the whole
     * list. If a load fails, the previous list is kept.
     */
    List<DKUserInfo> users = new ArrayList<>();
    /**
     * Set only in onCreateView and read by familyGroupSetting, so it reflects the check made when
     * the view was last created.
     */
    private boolean isHost;

    @OnClick(R.id.tv_add_new_member)
    public void addNewMember() {
        EventBus.INSTANCE.post(new InviteListEvent());
    }

    @OnClick(R.id.tv_family_group_setting)
    public void familyGroupSetting() {
        if (isHost) {
            EventBus.INSTANCE.post(new FamilySettingHostEvent());
        } else {
            EventBus.INSTANCE.post(new FamilySettingSubuserEvent());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.screen_setting_account_usermanagemewlist, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Only a host sees the add-member button; everyone else has it removed from the layout
        // with GONE.
        isHost = ActionGuard.INSTANCE.check();
        if (isHost) {
            tvAddNewMember.setVisibility(View.VISIBLE);
        } else {
            tvAddNewMember.setVisibility(View.GONE);
        }

        return view;
    }

    private void refreshMemberList() {

        // The rebuild is skipped when the row container field is null.
        if (llMemberList != null) {
            llMemberList.removeAllViews();

            // index counts only the rows actually added, so the rows stay contiguous when users
            // are skipped. For example, roles HOST, UNKNOWN, SUB give rows at positions 0 and 1.
            int index = 0;
            for (int i=0; i < getUserCount(); i++) {
                DKUserInfo info = getUser(i);
                // Only host and sub-user roles get a row; every other role is left out of the
                // list.
                switch (info.getUserRole()) {
                    case HOST_USER:
                    case SUB_USER:
                        View view = this.createMemberView(info);
                        llMemberList.addView(view, index++);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void loadUsers(){

        try {
            // When the controller is not initialized, the error is logged and users keeps its old
            // contents.
            this.users = DKCentralController.getInstance().getAllUser();
        } catch (NotInitializedException ex) {
            ErrorLogger.log(ex);
        }
    }

    private int getUserCount() {
        return this.users.size();
    }

    private DKUserInfo getUser(int index) {

        // An out-of-range index returns null. For example, index 3 with 3 users gives null.
        if (0 <= index && index < this.getUserCount()) {
            return users.get(index);
        }

        return null;
    }

    private View createMemberView(DKUserInfo user) {

        // The row is inflated with llMemberList as its parent for layout params but is not
        // attached; refreshMemberList adds it.
        LayoutInflater inflater = (LayoutInflater)AppContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.member_list_item, llMemberList, false);
        ViewHolder holder = new ViewHolder(view);

        view.setTag(holder);

        // A host row gets the administrator string appended in parentheses directly after the last
        // name. A sub-user row shows only the first and last name, and any other role keeps the
        // text from the layout.
        if (user != null) {
            switch (user.getUserRole()) {
                case HOST_USER:
                    holder.tvUserName.setText(user.getFirstName() + " " + user.getLastName() + "(" + AppContext.get().getString(R.string.administrator) + ")");
                    break;
                case SUB_USER:
                    holder.tvUserName.setText(user.getFirstName() + " " + user.getLastName());
                    break;
            }
        }

        return view;
    }

    private void registerUserListener() {
        try {
            DKCentralController.getInstance().registerEventListener(className, (type, user_id, object) -> {


                switch (type) {
                    case SUB_USER_UPDATE:

                        // The reload and rebuild are posted to the main looper because they touch
                        // views.
                        new Handler(Looper.getMainLooper()).post(() -> {

                            loadUsers();
                            // With more than one user the rows are rebuilt; with one or none,
                            // NoSubUsersEvent is posted and the existing rows are left untouched.
                            if (getUserCount() > 1) {
                                refreshMemberList();
                            } else {
                                EventBus.INSTANCE.post(new NoSubUsersEvent());
                            }
                        });
                        break;
                    default:
                        break;
                }
            });
        } catch (NotInitializedException e) {
            Log.e(className, e.getMessage());
        }
    }

    private void unregisterUserListener() {
        try {
            DKCentralController.getInstance().unregisterEventListener(className);
        } catch (NotInitializedException e) {
            Log.e(className, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is active only between onResume and onPause, where unregisterUserListener
        // removes it under the same key.
        registerUserListener();
        loadUsers();

        if (getUserCount() > 1) {
            refreshMemberList();
        } else {
            EventBus.INSTANCE.post(new NoSubUsersEvent());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterUserListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if the bindings were already cleared, and that case
        // is swallowed here.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // bindings already cleared
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the two views of one member row; ButterKnife fills them through the generated
     * ViewHolder binding.
     */
    static class ViewHolder {

        @BindView(R.id.iv_user_icon) ImageView ivUserIcon;
        @BindView(R.id.tv_user_email) TextView tvUserName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
