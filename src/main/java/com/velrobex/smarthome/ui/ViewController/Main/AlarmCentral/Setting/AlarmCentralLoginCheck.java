/*
 * Shows the current user's email and asks for the password again before going on to the alarm
 * central PIN code setting. clickConfirm checks the form locally and then calls loginWithEmail,
 * which logs in through the central controller with a loading dialog shown. On success, the PIN
 * code screen opens with the same arguments this fragment received. On failure, the controller's
 * error code and message are shown. The done button only goes back.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.HintDefinedEditText;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKLoginUserListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AccountErrorType;
import unnamed.ActionDispatcher;
import unnamed.AlertDialogHelper;
import unnamed.ErrorLogger;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoginManager;
import unnamed.MessageDialogManager;
import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;

/**
 * Asks the user to log in again before opening the alarm central PIN code setting.
 */

public class AlarmCentralLoginCheck extends LoadTrackingFragmentCompat {

    private static final String TAG = AlarmCentralLoginCheck.class.getName();
    @BindView(R.id.rl_main)
    PercentRelativeLayout mRlMain;

    @BindView(R.id.txt_login_email)
    TextView mTvLoginEmail;
    @BindView(R.id.txt_login_password)
    HintDefinedEditText mTvLoginPassword;
    private Unbinder unbinder;
    /**
     * Kept so that a successful login can pass the same arguments on to the PIN code screen.
     */
    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_central_login_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        this.arguments = getArguments();
        // Without arguments, the view is returned with no background and no email filled in.
        if (this.arguments == null) {
            return view;
        }

        mRlMain.setBackground(PeripheralTypes.getBackground());

        try {
            // If the controller is not initialized, the error is logged and the email field stays
            // empty.
            DKUserInfo info = DKCentralController.getInstance().getCurrentUser();
            mTvLoginEmail.setText(info.getEmail());

        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        // The catch absorbs the IllegalStateException that ButterKnife throws when the bindings
        // were already cleared.
        try {
            if (unbinder != null) {
                this.unbinder.unbind();
            }
        } catch (IllegalStateException ise) {
            //ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.btn_done)
    public void clickDone() {
        pressBack();
    }

    @OnClick(R.id.txt_login)
    public void clickConfirm() {
        TextView email = mTvLoginEmail;
        TextView password = mTvLoginPassword;
        List<AccountErrorType> errors = new ArrayList<>();
        // Locale.ROOT makes the lowercasing independent of the device locale, so "ABC" always
        // becomes "abc".
        String nickName = email.getText().toString().toLowerCase(Locale.ROOT);
        // Both checks run and their errors are collected, so a form missing both email and
        // password reports two errors in one dialog.
        if (nickName.isEmpty() || HomeUtils.INSTANCE.isBlank(nickName)) {
            errors.add(AccountErrorType.LoginError_EmailFiledIncomplete);
        }

        String strPassword = password.getText().toString();
        if (strPassword.isEmpty()) {
            errors.add(AccountErrorType.LoginError_PasswordIncomplete);
        }

        if (errors.size() > 0) {
            AlertDialogHelper.showSignupErrors(getActivity(), errors);
        } else {
            ActionDispatcher.INSTANCE.dispatch(getActivity());

            loginWithEmail(nickName, strPassword);
        }
    }

    private void loginWithEmail(String nickName, String strPassword) {
        try {
            // The loading dialog is hidden again in both callbacks and in the catch below.
            MessageDialogManager.INSTANCE.showLoading();
            DKCentralController.getInstance().loginUserByEmail(nickName, strPassword, new DKLoginUserListener() {
                @Override
                public void onSuccess(int code, DKUserInfo dkUserInfo, String s) {
                    //Success Process
                    MessageDialogManager.INSTANCE.hideDialog();
                    // Navigates only while the fragment is still added, so a login that finishes
                    // after the user has left opens no screen.
                    if (AlarmCentralLoginCheck.this.isAdded()) {
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_PINCODE_SETTING, AlarmCentralLoginCheck.this.arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                }

                @Override
                public void onFailed(final int code, final String msg) {
                    //Error Process
                    MessageDialogManager.INSTANCE.hideDialog();
                    // Posted to the main looper, so the error message is shown from the main
                    // thread whichever thread runs onFailed.
                    new Handler(Looper.getMainLooper()).post(() -> LoginManager.INSTANCE.showErrorMessage(AlarmCentralLoginCheck.this.getActivity(), code, msg));
                }
            });
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
            MessageDialogManager.INSTANCE.hideDialog();
        }
    }
}
