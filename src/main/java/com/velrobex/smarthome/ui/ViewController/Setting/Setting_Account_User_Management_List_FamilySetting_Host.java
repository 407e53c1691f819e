/*
 * Fragment for the host's family settings, which either opens the screen for removing single
 * sub-users or removes every sub-user after a confirmation. Remove-all copies the sub-user ids
 * from the controller into pendingUserIds and shows a loading dialog. It then removes one id per
 * request: each success callback sends the next id, and once the queue is empty it hides the
 * dialog and goes back. A failure hides the dialog and shows an alert, which stops the chain.
 * While resumed, a SUB_USER_UPDATE event reattaches this screen, and if no sub-users exist when
 * the view is created the fragment goes back after 500 ms.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenNavigator;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;

public class Setting_Account_User_Management_List_FamilySetting_Host extends LoadTrackingFragmentCompat {

    private Unbinder unbinder;
    private Activity activity;
    private static final String className = Setting_Account_User_Management_List_FamilySetting_Host.class.getName();
    /**
     * Queue of ids still waiting to be removed, with the next one at index 0. It is shared by
     * removeNextSubUser and the success callback.
     */
    private List<Integer> pendingUserIds = new ArrayList<>();

    @OnClick(R.id.tv_remove_sub_accounts)
    public void removeSubUser() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_REMOVE,
                null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.tv_remove_all)
    public void RemoveAll() {

        // Only OK starts the removal chain; Cancel and a back press just dismiss the dialog.
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Alert))
                .setMessage(R.string.remove_all_sub_ac_alert)
                .setPositiveButton(R.string.OK, (dialog, which) -> removeNextSubUser())
                .setNegativeButton(R.string.CANCEL, (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(DialogInterface::dismiss)
                .create()
                .show();
    }

    private void removeNextSubUser() {

        try {
            // A fresh list is read on every remove-all, so the queue matches the controller at
            // that moment.
            List<DKUserInfo> users = DKCentralController.getInstance().getAllSubUser();

            // With no sub-users this returns before the loading dialog is shown.
            if (users.size() == 0) {
                return;
            }

            // Clearing drops any ids left over from an earlier run that stopped on a failure.
            pendingUserIds.clear();
            for (DKUserInfo user: users) {

                // Null entries are skipped, so the queue can still be empty even when the list is
                // not; the check below handles that case.
                if (user != null) {
                    pendingUserIds.add(user.getUserId());
                }
            }

        } catch (NotInitializedException ex) {

            ErrorLogger.log(ex);
            return;
        }

        if (pendingUserIds.size() == 0) return;

        // Example: with ids [7, 9], the request for 7 is sent and the queue becomes [9]. Its
        // success sends 9 and leaves the queue [], and the next success sees the empty queue and
        // finishes.
        MessageDialogManager.INSTANCE.showLoading();
        this.removeUserById(pendingUserIds.get(0));
        pendingUserIds.remove(0);
    }

    private void removeUserById(int userId) {

        // The SDK call takes a list, but each request here carries exactly one id, so the removals
        // run one after another.
        List<Integer> userIds = new ArrayList<>();
        userIds.add(userId);

        try {
            DKCentralController.getInstance().removeSubUser(userIds, new DKSimpleResultListener() {

                @Override
                public void onSuccess() {

                    // An empty queue means this success was for the last id.
                    if (pendingUserIds.size() == 0) {
                        MessageDialogManager.INSTANCE.hideDialog();

                        // pressBack is posted to the main looper so the navigation runs on the UI
                        // thread.
                        new Handler(Looper.getMainLooper()).post(() ->
                        {
                            pressBack();
                        });;
                        return;
                    }

                    removeUserById(pendingUserIds.get(0));
                    pendingUserIds.remove(0);
                }

                @Override
                public void onFailed(int error, String message) {
                    // On failure the chain stops; any ids still in the queue are discarded by the
                    // clear on the next remove-all.
                    MessageDialogManager.INSTANCE.hideDialog();

                    new Handler(Looper.getMainLooper()).post(() ->
                    {
                        // The invalid_token string is shown for every failure, whatever the error
                        // code.
                        AlertDialogHelper.showAlertMessage(activity, getResources().getString(R.string.invalid_token));
                    });
                }
            });
        } catch (NotInitializedException | InvalidParameterException ex) {

            // This handles a synchronous failure from the controller; the dialog is hidden and the
            // same alert is shown directly.
            ErrorLogger.log(ex);
            MessageDialogManager.INSTANCE.hideDialog();
            AlertDialogHelper.showAlertMessage(activity, getResources().getString(R.string.invalid_token));
            return;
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

        View view = inflater.inflate(R.layout.screen_setting_account_usermanagemewlist_familysetting_host, container, false);
        unbinder = ButterKnife.bind(this, view);

        // When there are no sub-users at all, the screen leaves itself after a 500 ms delay.
        if (getSubUserCount() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> pressBack(), 500);
        }

        return view;
    }

    private int getSubUserCount() {

        // The list defaults to empty, so a controller that is not initialized counts as zero
        // sub-users and triggers the delayed back.
        List<DKUserInfo> subUsers = new ArrayList<>();

        try {
            subUsers = DKCentralController.getInstance().getAllSubUser();
        } catch (NotInitializedException ex) {
            ErrorLogger.log(ex);
        }

        return subUsers.size();
    }

    private void registerUserListener() {
        try {
            DKCentralController.getInstance().registerEventListener(className, (type, user_id, object) -> {

                switch (type) {
                    case SUB_USER_UPDATE:
                        // Reattaching the screen through ScreenNavigator rebuilds this fragment,
                        // so onCreateView runs its sub-user count check again.
                        showHostScreen();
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

        // Registered here and removed in onPause under the same className key.
        registerUserListener();
    }

    private void showHostScreen() {

        ScreenNavigator.INSTANCE.reattachScreen(getFragmentManager(), ScreenNavigator.Screen.SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_HOST);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterUserListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
}
