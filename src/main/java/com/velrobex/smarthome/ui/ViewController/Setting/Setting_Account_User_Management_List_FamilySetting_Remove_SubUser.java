/*
 * Fragment that lists sub-users as rows; tapping a name asks for confirmation and removes that one
 * user through the controller. loadSubUsers clears the rows and reloads subUsers, and
 * refreshSubUserList appends one row per entry, so the load must come first or rows would be
 * duplicated. onResume registers a SUB_USER_UPDATE listener and does a load and refresh. After a
 * successful removal or an update event, the fragment reloads and rebuilds the rows, or goes back
 * when one or no sub-users remain. onPause unregisters the listener.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;

public class Setting_Account_User_Management_List_FamilySetting_Remove_SubUser extends LoadTrackingFragmentCompat {
    @BindView(R.id.ll_member_list) LinearLayout llMemberList;
    private Unbinder unbinder;
    private Activity activity;
    private static final String className = Setting_Account_User_Management_List_FamilySetting_Remove_SubUser.class.getName();
    /**
     * Starts empty and is replaced as a whole by loadSubUsers; if a load fails, the old list is
     * kept.
     */
    List<DKUserInfo> subUsers = new ArrayList<>();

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

        View view = inflater.inflate(R.layout.screen_setting_account_usermanagemewlist_familysetting_remove, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    private void refreshSubUserList() {

        // Rows are inserted at index i, which matches the list order only when the container
        // starts empty, as it does right after loadSubUsers.
        for (int i=0; i <getSubUserCount(); i++) {
            View view = this.createSubUserView(i);
            llMemberList.addView(view, i);
        }
    }

    public void loadSubUsers(){

        // The rows are cleared here rather than in refreshSubUserList, which is why every refresh
        // is preceded by a load.
        if (llMemberList != null) {
            llMemberList.removeAllViews();
        }

        try {
            this.subUsers = DKCentralController.getInstance().getAllSubUser();
        } catch (NotInitializedException ex) {
            ErrorLogger.log(ex);
        }
    }

    private int getSubUserCount() {
        return this.subUsers.size();
    }

    private DKUserInfo getSubUser(int index) {

        // An out-of-range index returns null. For example, index 2 with 2 sub-users gives null.
        if (0 <= index && index < this.getSubUserCount()) {
            return subUsers.get(index);
        }

        return null;
    }

    private View createSubUserView(int index) {

        LayoutInflater inflater = (LayoutInflater) AppContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with llMemberList as its parent for layout params but is not
        // attached; refreshSubUserList adds it.
        View view = inflater.inflate(R.layout.member_list_item_familysetting_remove, llMemberList, false);
        ViewHolder holder = new ViewHolder(view);

        view.setTag(holder);

        // A null user leaves the name text as inflated from the layout.
        DKUserInfo user = this.getSubUser(index);

        if (user != null) {
            // UNKNOWN and SUB_USER show the plain name, and HOST_USER gets the administrator
            // string in parentheses after it.
            switch (user.getUserRole()) {
                case UNKNOWN:
                    holder.tvUserName.setText(user.getFirstName() + " " + user.getLastName());
                    break;
                case HOST_USER:
                    holder.tvUserName.setText(user.getFirstName() + " " + user.getLastName() + "(" + AppContext.get().getString(R.string.administrator) + ")");
                    break;
                case SUB_USER:
                    holder.tvUserName.setText(user.getFirstName() + " " + user.getLastName());
                    break;
            }
        }

        // Only the name text is clickable. The lambda captures this row's user, so OK removes that
        // user's id.
        holder.tvUserName.setOnClickListener(view1 -> {

            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Alert))
                    .setMessage(R.string.remove_sub_ac_alert)
                    .setPositiveButton(R.string.OK, (dialog, which) -> this.removeSubUser(user.getUserId()))
                    .setNegativeButton(R.string.CANCEL, (dialog, which) -> dialog.dismiss())
                    .setOnCancelListener(DialogInterface::dismiss)
                    .create()
                    .show();
        });

        return view;
    }

    private void removeSubUser(int userid) {

        List<Integer> userIds = new ArrayList<>();
        userIds.add(userid);

        // The loading dialog is shown before the request, and the success, failure and exception
        // paths each hide it.
        MessageDialogManager.INSTANCE.showLoading();

        try {
            DKCentralController.getInstance().removeSubUser(userIds, new DKSimpleResultListener() {

                @Override
                public void onSuccess() {

                    // The dialog is hidden before the isAdded check, so it closes even when the
                    // fragment is no longer attached.
                    MessageDialogManager.INSTANCE.hideDialog();
                    // Returning here avoids using getResources and activity once the fragment is
                    // detached.
                    if (!isAdded()) return;

                    new Handler(Looper.getMainLooper()).post(() ->
                    {
                        loadSubUsers();
                        // Example: if 3 sub-users drop to 2, the rows are rebuilt; if 2 drop to 1,
                        // the screen goes back.
                        if (getSubUserCount() > 1) {
                            refreshSubUserList();
                        } else {
                            pressBack();
                        }

                        // The success alert is shown in both branches, including after pressBack.
                        AlertDialogHelper.showAlertMessage(activity, getResources().getString(R.string.remove_sub_ac_successful));
                    });
                }

                @Override
                public void onFailed(int error, String message) {

                    MessageDialogManager.INSTANCE.hideDialog();
                    if (!isAdded()) return;

                    new Handler(Looper.getMainLooper()).post(() ->
                    {
                        AlertDialogHelper.showAlertMessage(activity, getResources().getString(R.string.remove_sub_ac_fail));
                    });
                }
            });
        } catch (NotInitializedException | InvalidParameterException ex) {

            // This is a synchronous failure from the controller; it runs on the dialog's click
            // thread, so the alert is shown directly without posting.
            ErrorLogger.log(ex);
            MessageDialogManager.INSTANCE.hideDialog();
            AlertDialogHelper.showAlertMessage(activity, getResources().getString(R.string.remove_sub_ac_fail));
            return;
        }
    }

    private void registerUserListener() {
        try {
            DKCentralController.getInstance().registerEventListener(className, (type, user_id, object) -> {


                switch (type) {
                    case SUB_USER_UPDATE:

                        Logger.log("SUB_USER_UPDATE");
                        // The reload is posted to the main looper because it clears and rebuilds
                        // views.
                        new Handler(Looper.getMainLooper()).post(() -> {

                            loadSubUsers();
                            if (getSubUserCount() > 1) {
                                refreshSubUserList();
                            } else {
                                pressBack();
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

        // The listener is registered first, then the rows are loaded and built; onPause removes
        // the listener under the same key.
        registerUserListener();
        loadSubUsers();
        refreshSubUserList();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterUserListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException, and that case is swallowed here.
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
     * Holds the icon and name views of one removal row; ButterKnife fills them through the
     * generated ViewHolder binding.
     */
    static class ViewHolder {

        @BindView(R.id.iv_user_icon) ImageView ivUserIcon;
        @BindView(R.id.tv_user_email) TextView tvUserName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
