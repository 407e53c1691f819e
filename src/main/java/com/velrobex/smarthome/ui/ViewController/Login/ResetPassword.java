/*
 * Runs the password-reset screen. Tapping send validates the lowercased email, shows a progress
 * message and asks the SDK to send a reset, and the answer comes back through a listener. Success
 * closes the message and shows a toast. An SDK failure, a thrown SDK exception or an invalid email
 * each end in showResetResult, which turns the result code into hint text. Touching the email
 * field restores the hint in white, while results are shown in black.
 */
package com.velrobex.smarthome.ui.ViewController.Login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthomesdk.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

import java.util.Locale;

import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PeripheralTypes;

public class ResetPassword extends LoadTrackingFragmentCompat {

    private static final String TAG = ResetPassword.class.getCanonicalName();
    private Activity activity;

    @BindView(R.id.email)
    EditText etEmail;
    @BindView(R.id.tv_reset_password_hint)
    TextView tvEmailRequest;
    @BindView(R.id.ll_reset_password_main)
    LinearLayout llResetPasswordMain;
    private Unbinder unbinder;

    /**
     * This method is used to reset your password.
     */
    @OnClick(R.id.tv_reset_password_send)
    public void resetPassword() {
        // Left unassigned on the success path, which returns once the request is handed off; every
        // other path sets it before showResetResult.
        DKResultCode result;
        String email = etEmail.getText().toString().toLowerCase(Locale.ROOT);
        if (HomeUtils.INSTANCE.isValidEmail(email)) {
            MessageDialogManager.INSTANCE.showMessageResId(R.string.reset_password_sending);
            try {
                DKCentralController.getInstance().resetPassword(email,
                        new DKSimpleResultListener() {
                            @Override
                            public void onSuccess() {
                                // UI changes are posted to the main looper instead of running in
                                // the listener's own thread.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    MessageDialogManager.INSTANCE.hideDialog();
                                    Toast.makeText(activity, R.string.reset_password_sent, Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void onFailed(int error, String description) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    MessageDialogManager.INSTANCE.hideDialog();
                                    // Turns the SDK's numeric error into a DKResultCode so it
                                    // follows the same path as local failures.
                                    showResetResult(DKResultCode.valueOf(error));
                                });
                            }
                        });
                return;
            } catch (NotInitializedException e) {
                MessageDialogManager.INSTANCE.hideDialog();
                // Both SDK exceptions map to SERVER_MISSING_PARAMS, which showResetResult reports
                // as an unknown email.
                result = DKResultCode.SERVER_MISSING_PARAMS;
                Log.e(TAG, e.getMessage());
            } catch (InvalidParameterException e) {
                MessageDialogManager.INSTANCE.hideDialog();
                result = DKResultCode.SERVER_MISSING_PARAMS;
                Log.e(TAG, e.getMessage());
            }
        } else {
            // An invalid email is reported without contacting the SDK.
            result = DKResultCode.TRANSFER_INVALID_PARAMETER;
        }

        showResetResult(result);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_password, container, false);
        unbinder = ButterKnife.bind(this, view);

        llResetPasswordMain.setBackground(PeripheralTypes.getBackground());

        // Returning false leaves the touch to the EditText so focus and cursor still work; each
        // touch resets the hint.
        etEmail.setOnTouchListener((view1, motionEvent) -> {
            showEmailHint();
            return false;
        });
        return view;
    }

    /**
     * This method is used to show reset result.
     * @param result The status of DKResultCode .
     */
    private void showResetResult(DKResultCode result) {
        // This check also covers a listener callback that arrives after unbind has nulled the
        // views.
        if( tvEmailRequest == null){
            return;
        }
        // Only the two transfer failures get the server-error text; every other code, including
        // SERVER_MISSING_PARAMS and TRANSFER_INVALID_PARAMETER, shows the unknown-email text.
        switch (result) {
            case TRANSFER_TIMEOUT:
            case TRANSFER_UNKNOWN_FAILED: {
                tvEmailRequest.setText(R.string.reset_password_server_error);
                break;
            }
            default: {
                tvEmailRequest.setText(R.string.reset_password_unknown_email);
                break;
            }

        }
        tvEmailRequest.setTextColor(activity.getResources().getColor(android.R.color.black));
    }

    private void showEmailHint() {
        tvEmailRequest.setText(R.string.reset_password_hint);
        tvEmailRequest.setTextColor(activity.getResources().getColor(android.R.color.white));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) { unbinder.unbind(); }
        } catch (IllegalStateException e) {
            // bindings may already be cleared
        }
    }
}
