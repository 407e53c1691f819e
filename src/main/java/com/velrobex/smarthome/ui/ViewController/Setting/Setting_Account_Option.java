/*
 * Shows the signed-in user's name and email and turns four taps into actions. Display name,
 * password and logout post events on the shared EventBus, which Setting_Account's started
 * subscription turns into navigation or logout; account deletion goes straight to ActionGuard. The
 * text is filled once, in onCreateView, right after the bindings exist.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import unnamed.ActionGuard;
import unnamed.EventBus;
import unnamed.ChangeDisplayNameEvent;
import unnamed.ChangePasswordEvent;
import unnamed.LogoutEvent;

public class Setting_Account_Option extends Fragment {
    /**
     * Class Name
     */
    private static final String className = Setting_Account_Option.class.getName();

    /**
     * Parent Activity
     */
    private Activity activity;

    /**
     * GUI Component
     */
    private Unbinder unbinder;
    /**
     * Local Declaration
     */
    @BindView(R.id.account_user_name)
    TextView tvUserName;
    @BindView(R.id.account_user_email)
    TextView tvUserAccount;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_option, container, false);
        // Binding must come before the text fills below, which write through the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // On NotInitializedException the error is logged and both fields keep their layout text; a
        // null user leaves them the same way.
        try {
            DKUserInfo info = DKCentralController.getInstance().getCurrentUser();
            if (info != null) {
                tvUserName.setText(info.getFirstName() + ' ' + info.getLastName());
                tvUserAccount.setText(info.getEmail());
            }

        } catch (NotInitializedException e) {
            Log.e(className, e.getMessage());
        }

        return view;
    }

    @OnClick(R.id.tv_ChangeDisplayName)
    public void changeDisplayName() {
        // Setting_Account's subscription only runs between its onStart and onStop, so outside that
        // window it does not see this event.
        EventBus.INSTANCE.post(new ChangeDisplayNameEvent());
    }

    @OnClick(R.id.tv_ChangePassword)
    public void changePassword() {
        EventBus.INSTANCE.post(new ChangePasswordEvent());
    }

    @OnClick(R.id.tv_UserLogout)
    public void logout() {
        EventBus.INSTANCE.post(new LogoutEvent());
    }

    @OnClick(R.id.tv_DeleteAccount)
    public void DeleteAccount() {
        // Unlike the three taps above, this calls ActionGuard directly instead of posting an
        // event.
        ActionGuard.INSTANCE.requestDeleteAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A repeated unbind throws IllegalStateException, which is swallowed here just as in
        // Setting_Account.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException ignore) {
            // do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
