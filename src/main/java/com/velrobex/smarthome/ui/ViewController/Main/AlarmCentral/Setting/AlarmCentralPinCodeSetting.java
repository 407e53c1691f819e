/*
 * Drives a three-step flow for changing one of an alarm system's PIN codes. It opens on a mode
 * list (step DEFAULT). Tapping Disarm, Admin or Silent Alert sets mode and moves to
 * INPUT_PIN_CODE, where a text watcher checks each four-digit entry. A valid entry moves to
 * CONFIRM_PIN_CODE, and a matching repeat goes to the presenter method for the chosen mode. The
 * step and mode fields are shared by the watcher and refreshContent, so mode must be set before
 * the input step begins; Cancel returns to the mode list.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;
import com.velrobex.smarthome.ui.UIUtility.NumberCodeView.PwdInputView;

import unnamed.AirDetectorView;
import unnamed.AlarmCentralViewModel;
import unnamed.AlarmSettingsJob;
import unnamed.AlarmSystemManager;
import unnamed.ActionDispatcher;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PinCodeContract;
import unnamed.PinCodeSubmitPresenter;
import unnamed.SmartHomeHolder;

public class AlarmCentralPinCodeSetting extends LoadTrackingFragmentCompat implements PinCodeContract.PinCodeView {
    private static final String CLASS_NAME = AlarmCentralPinCodeSetting.class.getCanonicalName();
    /**
     * Number of digits the watcher waits for before it checks an entry.
     */
    private final int pinLength = 4;
    private Activity activity;
    private Unbinder unbinder;
    @BindView(R.id.iv_pin_code_setting_done)
    ImageView ivPinCodeSettingDone;
    @BindView(R.id.tv_pin_code_setting_title)
    TextView tvPinCodeSettingTitle;
    @BindView(R.id.tv_pin_code_setting_cancel)
    TextView tvPinCodeSettingCancel;
    @BindView(R.id.et_entry_pin_code)
    PwdInputView etEntryPinCode;
    @BindView(R.id.tv_wrong_pin_code)
    TextView tvWrongPinCode;
    @BindView(R.id.tv_entry_pin_code)
    TextView tvEntryPinCode;
    @BindView(R.id.tv_entry_pin_code_desc)
    TextView tvEntryPinCodeDesc;
    @BindView(R.id.tv_pin_code_setting_disarm_mode)
    TextView tvPinCodeSettingDisarmMode;
    @BindView(R.id.tv_pin_code_setting_admin_mode)
    TextView tvPinCodeSettingAdminMode;
    @BindView(R.id.tv_pin_code_setting_silent_alert_mode)
    TextView tvPinCodeSettingSilentAlertMode;
    @BindView(R.id.tv_pin_code_setting_short_desc)
    TextView tvPinCodeSettingShortDesc;
    /**
     * First entry, kept from the input step so the confirm step can compare against it.
     */
    private String pinCode;
    /**
     * Set to DEFAULT by showProgress at the end of onCreateView, then advanced by hideProgress and
     * showConfirmStep.
     */
    private PinCodeStep step;
    /**
     * refreshContent and the watcher both switch on this, so each mode handler assigns it before
     * calling hideProgress.
     */
    private AlarmCentralViewModel.PinCodeType mode;
    private PinCodeContract.PinCodePresenter presenter;
    /**
     * Peripheral whose alarm system is looked up and updated; -1 means the argument was missing.
     */
    private int peripheralId;

    @OnClick(R.id.iv_pin_code_setting_done)
    void clickDone() {
        exit();
    }

    @OnClick(R.id.tv_pin_code_setting_cancel)
    void clickCancel() {
        ActionDispatcher.INSTANCE.hideKeyboard(activity);
        showProgress();
    }

    @OnClick(R.id.tv_pin_code_setting_disarm_mode)
    void setDisarmModePinCode() {
        // The mode is stored first because hideProgress reads it in refreshContent.
        mode = AlarmCentralViewModel.PinCodeType.DISARM;
        hideProgress();
    }

    @OnClick(R.id.tv_pin_code_setting_admin_mode)
    void setAdminModePinCode() {
        mode = AlarmCentralViewModel.PinCodeType.ADMIN;
        hideProgress();
    }

    @OnClick(R.id.tv_pin_code_setting_silent_alert_mode)
    void setSilentAlertModePinCode() {
        mode = AlarmCentralViewModel.PinCodeType.SILENT_ALERT;
        hideProgress();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter object is not stored here; the presenter field is filled only through
        // setPresenter.
        new PinCodeSubmitPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_central_pin_code_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        // Without arguments the view is returned as inflated: no watcher is attached and
        // showProgress does not run.
        if (arguments == null) {
            return view;
        }

        // -1 is the fallback when PERIPHERAL_ID is absent, and it leads straight back out.
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);

        if (peripheralId == -1) {
            pressBack();
            return view;
        }

        etEntryPinCode.setShadowPasswords(false);
        etEntryPinCode.setPwdInputViewType(PwdInputView.PwdInputViewType.UNDERLINE);
        etEntryPinCode.setRadiusBg(Color.WHITE);
        etEntryPinCode.setBgColor(getResources().getColor(R.color.silver));
        etEntryPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();

                // The first digit of a new entry hides any error left from the last attempt. For
                // example, after a rejected "1234" the field is cleared to "", which matches
                // neither branch, so the message stays until the next digit is typed.
                if (content.length() == 1) {
                    tvWrongPinCode.setVisibility(View.GONE);
                } else if (content.length() == pinLength) {

                    // Only the input and confirm steps react; in DEFAULT a full entry is ignored.
                    if (step.equals(PinCodeStep.INPUT_PIN_CODE)) {
                        pinCode = content;
                        AirDetectorView alarmSystem;
                        try {
                            // If no alarm system exists for the id, the error is logged and the
                            // entry stays in the field with no message shown.
                            alarmSystem = AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId);
                        } catch (AlarmSystemNotExistException e) {
                            ErrorLogger.logError(e);
                            return;
                        }

                        // The entry "0000" is rejected with a message that names the current mode,
                        // and the field is cleared for another try.
                        if (pinCode.equals("0000")) {
                            String modeStr = "";
                            switch (mode) {
                                case DISARM:
                                    modeStr = getString(R.string.Peripheral_ChangeAlarm_DisarmMode);
                                    break;

                                case ADMIN:
                                    modeStr = getString(R.string.Peripheral_ChangeAlarm_AdminMode);
                                    break;

                                case SILENT_ALERT:
                                    modeStr = getString(R.string.Peripheral_ChangeAlarm_SilentAlertMode);
                                    break;
                            }

                            tvWrongPinCode.setText(String.format(getString(R.string.Peripheral_Input_Input_Default), modeStr));
                            tvWrongPinCode.setVisibility(View.VISIBLE);

                            etEntryPinCode.setText("");
                            return;
                        }

                        // A disarm code may not equal the alarm system's getSubtitle() value, and
                        // a silent-alert code may not equal its getTitle() value; admin codes get
                        // no such check.
                        switch (mode) {
                            case DISARM:
                                if (pinCode.equals(alarmSystem.getSubtitle())) {
                                    tvWrongPinCode.setText(R.string.Peripheral_Input_Input_Duplicate_Disarmmode);
                                    tvWrongPinCode.setVisibility(View.VISIBLE);
                                    etEntryPinCode.setText("");
                                    return;
                                }

                                break;

                            case SILENT_ALERT:
                                if (pinCode.equals(alarmSystem.getTitle())) {
                                    tvWrongPinCode.setText(R.string.Peripheral_Input_Input_Duplicate_Panicmode);
                                    tvWrongPinCode.setVisibility(View.VISIBLE);
                                    etEntryPinCode.setText("");
                                    return;
                                }

                                break;
                        }

                        // An entry that passes every check moves to the confirm step, which clears
                        // the field for the repeat.
                        showConfirmStep();
                    } else if (step.equals(PinCodeStep.CONFIRM_PIN_CODE)) {
                        // Example: input "1357" then confirm "1357" is submitted through the
                        // mode's presenter method; confirm "1375" fails and restarts the input
                        // step.
                        if (content.equals(pinCode)) {
                            ActionDispatcher.INSTANCE.hideKeyboard(activity);

                            switch (mode) {
                                case DISARM:
                                    presenter.disarmWithPinCode(peripheralId, pinCode);
                                    break;
                                case ADMIN:
                                    presenter.adminWithPinCode(peripheralId, pinCode);
                                    break;
                                case SILENT_ALERT:
                                    presenter.silentAlertWithPinCode(peripheralId, pinCode);
                                    break;
                            }
                        } else {
                            // hideProgress runs first because its refreshContent hides the error
                            // view. The message is shown after it, and the user enters the code
                            // again from the input step.
                            hideProgress();

                            tvWrongPinCode.setText(R.string.Peripheral_Input_Confirm_Incorrect);
                            tvWrongPinCode.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Tapping the field also dismisses a visible error.
        etEntryPinCode.setOnClickListener(v -> {
            tvWrongPinCode.setVisibility(View.GONE);
        });

        // The screen starts on the mode list.
        showProgress();
        return view;
    }

    public void exit() {
        pressBack();
    }

    /**
     * Presenter callback that opens the shared loading dialog.
     */
    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    /**
     * Presenter callback that closes the shared dialog.
     */
    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void showProgress() {
        // Resets to the mode list: the keyboard is held hidden, the header shows the back icon and
        // title, the cancel label is blanked and the entry views are hidden.
        configureWindow();

        step = PinCodeStep.DEFAULT;
        ivPinCodeSettingDone.setImageResource(R.drawable.n03_btn_back);
        tvPinCodeSettingTitle.setText(R.string.Peripheral_Card_MainHeader_ChangeAlarmModeBtn);

        tvPinCodeSettingCancel.setText("");
        etEntryPinCode.setText("");
        etEntryPinCode.setVisibility(View.GONE);
        tvEntryPinCodeDesc.setVisibility(View.GONE);
        tvWrongPinCode.setVisibility(View.GONE);
        tvEntryPinCode.setVisibility(View.GONE);

        // The mode options appear 200 ms later on the main thread. The null checks cover a post
        // that lands after onDestroyView, when unbind has already set these fields to null.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (tvPinCodeSettingShortDesc != null && tvPinCodeSettingDisarmMode != null && tvPinCodeSettingAdminMode != null && tvPinCodeSettingSilentAlertMode != null) {
                tvPinCodeSettingShortDesc.setVisibility(View.VISIBLE);
                tvPinCodeSettingDisarmMode.setVisibility(View.VISIBLE);
                tvPinCodeSettingAdminMode.setVisibility(View.VISIBLE);
                tvPinCodeSettingSilentAlertMode.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    private void configureWindow() {
        etEntryPinCode.clearFocus();

        // SOFT_INPUT_STATE_ALWAYS_HIDDEN stops the keyboard from reopening while the mode list is
        // shown.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void hideProgress() {
        // Enters the input step; each mode handler calls this, and so does a failed confirmation.
        step = PinCodeStep.INPUT_PIN_CODE;
        hideModeOptions();
        refreshContent();
    }

    /**
     * Builds the entry screen for the current mode and step: the title and explanation come from
     * mode and the prompt comes from step. The field is cleared each time, so a leftover digit
     * never carries into the next step.
     */
    private void refreshContent() {
        String title = "";
        String description = "";

        switch (mode) {
            case DISARM:
                title = getString(R.string.Peripheral_ChangeAlarm_DisarmMode);
                description = getString(R.string.Peripheral_Input_Explanation_Disarmmode);
                break;
            case ADMIN:
                title = getString(R.string.Peripheral_ChangeAlarm_AdminMode);
                description = getString(R.string.Peripheral_Input_Explanation_Adminmode);
                break;
            case SILENT_ALERT:
                title = getString(R.string.Peripheral_ChangeAlarm_SilentAlertMode);
                description = getString(R.string.Peripheral_Input_Explanation_Panicmode);
                break;
        }

        // Resource id 0 clears the back icon, which leaves Cancel as the way out.
        ivPinCodeSettingDone.setImageResource(0);
        tvPinCodeSettingCancel.setText(R.string.m09_cancel);
        tvPinCodeSettingTitle.setText(title);

        etEntryPinCode.setText("");
        etEntryPinCode.setVisibility(View.VISIBLE);

        if (step.equals(PinCodeStep.INPUT_PIN_CODE)) {
            // The keyboard is shown only on the input step, and only if the field accepts focus.
            if (etEntryPinCode.requestFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etEntryPinCode, InputMethodManager.SHOW_IMPLICIT);
            }
            tvEntryPinCode.setText(R.string.Setting_PINCode_Empty);
        } else if (step.equals(PinCodeStep.CONFIRM_PIN_CODE)) {
            tvEntryPinCode.setText(R.string.Setting_PINCode_Confirm);
        }

        tvEntryPinCodeDesc.setVisibility(View.VISIBLE);
        tvEntryPinCodeDesc.setText(description);
        tvWrongPinCode.setVisibility(View.GONE);

        tvEntryPinCode.setVisibility(View.VISIBLE);
    }

    private void hideModeOptions() {
        tvPinCodeSettingDisarmMode.setVisibility(View.GONE);
        tvPinCodeSettingAdminMode.setVisibility(View.GONE);
        tvPinCodeSettingSilentAlertMode.setVisibility(View.GONE);
        tvPinCodeSettingShortDesc.setVisibility(View.GONE);
    }

    private void showConfirmStep() {
        // Moves to the confirm step; refreshContent then swaps the prompt and clears the field.
        step = PinCodeStep.CONFIRM_PIN_CODE;
        hideModeOptions();
        refreshContent();
    }

    @Override
    public void setPresenter(PinCodeContract.PinCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // unbind throws IllegalStateException when the bindings are already cleared; it is
            // ignored here so a repeated onDestroyView does not crash.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter, if setPresenter supplied one, before the fragment is torn down.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    /**
     * The steps in order: DEFAULT is the mode list, INPUT_PIN_CODE is the first entry and
     * CONFIRM_PIN_CODE is the repeat.
     */
    enum PinCodeStep {
        DEFAULT, INPUT_PIN_CODE, CONFIRM_PIN_CODE
    }
}
