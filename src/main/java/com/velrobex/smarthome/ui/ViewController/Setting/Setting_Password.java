/*
 * On save, changePassword checks the network first, then the typed fields, and only then sends the
 * change to the SDK, with a loading dialog shown until a result arrives. SDK results come in on
 * listener callbacks; their alerts and the back navigation are posted to the main looper. A
 * strength check runs on focus and after every edit of the new password, and it enables or
 * disables the save button. Views are bound in onCreateView and released in onDestroyView. The
 * activity stored in onAttach serves as the context for all dialogs.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountErrorType;
import unnamed.AlertDialogHelper;
import unnamed.BleLocationStateProvider;
import unnamed.ErrorLogger;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PasswordStrength;
import unnamed.PasswordStrengthChecker;

/**
 * Change password: the current password, the new one twice. The new one must be strong enough
 * (the same rules as at sign-up) before it can be saved; the cloud checks the current one.
 */
public class Setting_Password extends LoadTrackingFragmentCompat {

    /**
     * Set in onAttach and passed to every alert this screen shows.
     */
    private Activity activity;
    private Unbinder unbinder;

    @BindView(R.id.et_old_password) EditText etOldPassword;
    @BindView(R.id.et_new_password) EditText etNewPassword;
    @BindView(R.id.et_confirm_password) EditText etConfirmPassword;
    @BindView(R.id.ll_password_spec) LinearLayout llPasswordSpec;
    @BindView(R.id.tv_password_spec_title) TextView tvPasswordSpecTitle;
    @BindView(R.id.tv_password_spec_desc) TextView tvPasswordSpecDesc;
    @BindView(R.id.ll_change_password_main) LinearLayout mLvChangePasswordain;
    @BindView(R.id.tv_change_password_save) TextView tvChangePasswordSave;

    @OnClick(R.id.tv_change_password_save)
    public void changePassword() {
        List<AccountErrorType> errors = new ArrayList<>();
        // Without a network only that one error is shown; the fields are not checked.
        if (!BleLocationStateProvider.INSTANCE.isNetworkAvailable()) {
            errors.add(AccountErrorType.No_Network);
            AlertDialogHelper.showSignupErrors(activity, errors);
            return;
        }

        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        // Field problems are collected so that a single dialog lists them all. For example, an
        // empty current password plus a new password that differs from its confirmation yields two
        // entries.
        if (oldPassword.isEmpty()) {
            errors.add(AccountErrorType.ChangePassword_Missing_OldPassword);
        }
        // The confirmation is compared only when a new password was typed, so an empty new
        // password reports just the missing entry and no mismatch.
        if (newPassword.isEmpty()) {
            errors.add(AccountErrorType.ChangePassword_Missing_NewPassword);
        } else if (!newPassword.equals(etConfirmPassword.getText().toString())) {
            errors.add(AccountErrorType.ChangePassword_Missing_Unmatched);
        }
        if (!errors.isEmpty()) {
            AlertDialogHelper.showSignupErrors(activity, errors);
            return;
        }

        // Every exit below hides this dialog again, whether the change succeeds, fails or throws.
        MessageDialogManager.INSTANCE.showLoading();
        try {
            // The user as it is, with the old and the new password: the SDK keeps it as the current user.
            DKUserInfo user = DKCentralController.getInstance().getCurrentUser();
            DKUserInfo change = new DKUserInfo.Builder(user)
                    .setOldPassword(oldPassword)
                    .setPassword(newPassword)
                    .build();
            DKCentralController.getInstance().updateUserCredential(change, new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    MessageDialogManager.INSTANCE.hideDialog();
                    // Posting to the main looper runs the alert and pressBack on the UI thread,
                    // whatever thread calls onSuccess.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        AlertDialogHelper.showAlertMessageRes(activity, R.string.password_change_success);
                        // pressBack leaves this screen after the success message is shown.
                        pressBack();
                    });
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    MessageDialogManager.INSTANCE.hideDialog();
                    // the cloud refuses a wrong current password as an unauthorized login
                    int text = errorCode == DKResultCode.SERVER_UNAUTHORIZED_LOGIN.getValue()
                            ? R.string.password_change_wrong_current : R.string.password_change_failed;
                    // text is computed before posting so the lambda captures a final value.
                    new Handler(Looper.getMainLooper()).post(() -> AlertDialogHelper.showAlertMessageRes(activity, text));
                }
            });
        } catch (NotInitializedException | InvalidParameterException e) {
            // These exceptions come from the calls in the try block, before any callback can run,
            // so the dialog is hidden and the failure shown here directly.
            ErrorLogger.log(e);
            MessageDialogManager.INSTANCE.hideDialog();
            AlertDialogHelper.showAlertMessageRes(activity, R.string.password_change_failed);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_password, container, false);
        // This binds the @BindView fields and the @OnClick on save. The fields are null before
        // this call and again after unbind.
        unbinder = ButterKnife.bind(this, view);

        // The rules show while the new password is being typed, as at sign-up.
        etNewPassword.setOnFocusChangeListener((v, hasFocus) -> {
            // After unbind the bound fields are null, and returning here keeps a late focus change
            // from touching them.
            if (llPasswordSpec == null) {
                return;
            }
            if (hasFocus) {
                // Refreshing on focus brings the rule text up to date before it becomes visible.
                updatePasswordStrength(etNewPassword.getText().toString());
            }
            llPasswordSpec.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts, so the text is checked once per completed edit.
                updatePasswordStrength(s.toString());
            }
        });
        // Evaluating the empty field once sets the rule text and the save button's state before
        // the user types anything.
        updatePasswordStrength("");
        return view;
    }

    /** A weak new password cannot be saved; the rules it misses are listed under the field. */
    private void updatePasswordStrength(String password) {
        PasswordStrength strength = PasswordStrengthChecker.INSTANCE.evaluate(password);
        String feedback = PasswordStrengthChecker.INSTANCE.getFeedback(getResources());
        // Only WEAK blocks saving. Any other strength enables the button, shows the feedback as
        // the title and hides the description.
        boolean weak = strength == PasswordStrength.WEAK;
        tvPasswordSpecTitle.setText(weak ? getString(R.string.password_unsatisfied) : feedback);
        tvPasswordSpecDesc.setText(feedback);
        tvPasswordSpecDesc.setVisibility(weak ? View.VISIBLE : View.GONE);
        tvChangePasswordSave.setEnabled(!weak);
        // The button's color follows its enabled state: the dimmed resource while weak, white once
        // saving is allowed.
        tvChangePasswordSave.setTextColor(getResources().getColor(weak ? R.color.color_white_tr_nine : android.R.color.white));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbinder is still null if onCreateView never ran for this fragment.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
            // bindings already cleared
        }
    }
}
