/*
 * Lets the user change their first and last display name. A tap on Save validates both fields,
 * shows a loading dialog and asks DKCentralController to update the name. The result comes through
 * a listener that hides the dialog and posts the outcome alert to the main thread, going back one
 * screen on success. Every alert uses the activity stored in onAttach.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;

/**
 * ViewController of Setting - ChangeDisplayName
 */
public class Setting_ChangeDisplayName extends LoadTrackingFragmentCompat {

    private static final String className = Setting_ChangeDisplayName.class.getName();

    private Unbinder unbinder;
    private Activity activity;

    @BindView(R.id.etFirstName)
    EditText etFirstName;

    @BindView(R.id.etLastName)
    EditText etLastName;

    @BindView(R.id.tvSave)
    TextView tvSave;

    @OnClick(R.id.tvSave)
    public void changeDisplayName() {
        // Errors build up into one message. With both names blank it holds the first-name text, a
        // newline, then the last-name text; with only the first blank it ends with a newline.
        String errorMsg = "";
        String firstName = etFirstName.getText().toString();
        String lastName = etLastName.getText().toString();

        // Both an empty string and a string that HomeUtils reports as blank count as missing.
        if (firstName.isEmpty() || HomeUtils.INSTANCE.isBlank(firstName)) {
            errorMsg += getString(R.string.display_name_first_missing);
            errorMsg += "\n";
        }

        if (lastName.isEmpty() || HomeUtils.INSTANCE.isBlank(lastName)) {
            errorMsg += getString(R.string.display_name_last_missing);
        }

        // Any error stops here, before the loading dialog is shown, so there is nothing to hide.
        if (!errorMsg.isEmpty()) {
            AlertDialogHelper.showAlertWithButton(activity, getString(R.string.display_name_error_title), errorMsg, getString(R.string.display_name_error_button));
            return;
        }

        // show waiting dialog
        MessageDialogManager.INSTANCE.showLoading();

        try {
            // updateUserName can throw before the listener is ever called; those paths are handled
            // in the catch below.
            DKCentralController.getInstance().updateUserName(firstName, lastName, new DKSimpleResultListener() {
                @Override
                public void onSuccess() {
                    // The loading dialog is hidden in every outcome: success, the failure callback
                    // and the thrown exceptions.
                    MessageDialogManager.INSTANCE.hideDialog();

                    // show success
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // The alert and pressBack are posted to the main looper so they run on the
                        // UI thread whichever thread calls the listener; the screen is left only
                        // on success.
                        AlertDialogHelper.showAlertMessageRes(activity, R.string.display_name_changed);
                        pressBack();
                    });

                }

                @Override
                public void onFailed(int errorCode, String message) {
                    MessageDialogManager.INSTANCE.hideDialog();

                    // Failure shows a generic message; the error code and message text are not
                    // shown.
                    new Handler(Looper.getMainLooper()).post(() ->
                            AlertDialogHelper.showAlertMessageRes(activity, R.string.display_name_change_failed));

                }
            });
        } catch (NotInitializedException | InvalidParameterException e) {
            // This path runs on the thread that handled the tap, so the alert is shown directly
            // without posting.
            ErrorLogger.log(e);
            MessageDialogManager.INSTANCE.hideDialog();
            AlertDialogHelper.showAlertMessageRes(activity, R.string.display_name_change_failed);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting_change_display_name, container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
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
        // A second unbind throws IllegalStateException from the ViewBinding, which is caught and
        // ignored.
        Unbinder unbinder = this.unbinder;
        try {
            if (unbinder != null) {
                this.unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
