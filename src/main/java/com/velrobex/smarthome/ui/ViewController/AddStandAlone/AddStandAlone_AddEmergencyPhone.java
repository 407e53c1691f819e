/*
 * Runs the step of standalone-device setup where the user adds an emergency phone, reusing the
 * alarm-central add-phone screen it extends. onCreateView finds the peripheral id from the gateway
 * MAC in the arguments, then limits the name field and watches both text fields. onStart sets the
 * save button's label and state from whether the peripheral already has emergency phones, and
 * isDuplicate changes them as the user types. The button's label decides what save does.
 * subscribeEvents waits for the result of the pending job and, on success, returns to the phone
 * list after a delay.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSettingAdd;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.ActionDispatcher;
import unnamed.ActionFailedEvent;
import unnamed.AlarmTriggeredEvent;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.Logger;
import unnamed.Result;
import unnamed.ScreenNavigator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddStandAlone_AddEmergencyPhone extends AlarmCentralEmergencyPhoneSettingAdd {
    private static final String CLASS_NAME = AddStandAlone_AddEmergencyPhone.class.getName();

    @BindView(R.id.add_emergency_phone_btn_save_setting)
    AutofitTextView tvEmergencyPhoneNext;
    @BindView(R.id.add_emergency_phone_tv_cancel)
    AutofitTextView tvCancel;

    /**
     * Runs the delayed return to the list after a success. onDestroyView clears its pending
     * callbacks so that navigation cannot run after the view is gone.
     */
    private final Handler handler = new Handler();

    @Override
    @OnClick(R.id.add_emergency_phone_btn_save_setting)
    public void save() {
        // The label is the only mode flag: onStart and isDuplicate set it to either the go-to-main
        // text or the add-device text.
        String gotothemain = tvEmergencyPhoneNext.getText().toString();

        if (getString(R.string.setting_central_go_to_the_main).equals(gotothemain)) {
            super.save();
        } else {
            // Redirect to the add device section
            ActionDispatcher.INSTANCE.dispatch(activity);
            // Passes no bundle, so the add-device screen gets none of this screen's arguments.
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ADDDEVICE, null, ScreenNavigator.TransitionType.SLIDE_IN_LEFT);
        }
    }

    @Override
    @OnClick(R.id.add_emergency_phone_tv_cancel)
    public void cancel() {
        // Forwards the same arguments so the list screen can find the same gateway MAC.
        Bundle bundle = getArguments();
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_EMERGENCY_PHONE_LIST, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_panel_add_emergency_phone, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // Each early return here skips both the filters and the text watchers below, and the first
        // one also leaves peripheralId unset.
        if (args == null) {
            return view;
        }
        String macAddress = args.getString(ExtraKeys.Key.GATEWAY_MAC.name(), null);
        if (macAddress == null) {
            // The view is still returned because onCreateView must return one, even while the back
            // press is leaving.
            pressBack();
            return view;
        }
        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
        if (peripheral == null) {
            pressBack();
            return view;
        }
        peripheralId = peripheral.getPeripheralId();

        // Two limits apply. This filter measures the text the edit would produce, and drops the
        // insertion if that text would be over 40 UTF-8 bytes. For example, 13 three-byte
        // characters make 39 bytes, so a 14th typed character is rejected.
        etEmergencyName.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        try {
                            // Builds the text as it would be after the edit: dest before dstart,
                            // then the inserted source range, then dest after dend.
                            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                            byte[] destUTF8 = result.getBytes("UTF-8");
                            if (destUTF8.length > 40) {
                                // Returning "" drops the whole insertion, so a paste that would
                                // pass 40 bytes is rejected rather than cut. Returning null keeps
                                // the edit as typed.
                                return "";
                            }
                        } catch (UnsupportedEncodingException ignored) {
                        }
                        return null;
                    }
                }
                , new InputFilter.LengthFilter(40)});

        etEmergencyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields call isDuplicate after every change, so the button reflects the two
                // fields together.
                isDuplicate();
            }
        });

        etEmergencyPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                isDuplicate();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // This runs each time the fragment starts, after onCreateView, and resets the buttons
            // from the peripheral's stored phone list.
            List<DKBriefUserInfo> dkPhoneList = DKCentralController.getInstance().getEmergencyPhoneList(peripheralId);
            if (null != dkPhoneList && dkPhoneList.size() != 0) {
                tvEmergencyPhoneNext.setText(getString(R.string.setting_central_go_to_the_main));
                // Starts disabled. isDuplicate enables it once both the name and the number have
                // text.
                tvEmergencyPhoneNext.setEnabled(false);
                tvEmergencyPhoneNext.setTextColor(getResources().getColor(R.color.gray_deep_7));

                tvCancel.setText(getString(R.string.setting_review));
                tvCancel.setEnabled(true);
            } else {
                tvEmergencyPhoneNext.setText(getString(R.string.setting_add_device));
                tvEmergencyPhoneNext.setEnabled(true);
                tvEmergencyPhoneNext.setTextColor(Color.WHITE);

                // With no phones stored, there is nothing to review, so the second button is
                // blanked and disabled.
                tvCancel.setText("");
                tvCancel.setEnabled(false);
            }

        } catch (NotInitializedException e) {
            // On this exception the buttons keep the state they had before.
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroyView();
    }

    @Override
    protected void subscribeEvents() {
        // The subscription ends at FragmentEvent.STOP. Events are handled on the main thread
        // because they touch views.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof AlarmTriggeredEvent) {
                        // Only results whose code equals pendingJobId count, so results for other
                        // jobs are ignored.
                        if (pendingJobId == ((Result) event).getCode()) {
                            // Waits 2000 ms before hiding the loading indicator and returning to
                            // the list with the same arguments.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    Bundle bundle = getArguments();
                                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_EMERGENCY_PHONE_LIST, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                                }
                            }, 2000);
                        }
                    } else if (event instanceof ActionFailedEvent) {
                        if (pendingJobId == ((Result) event).getCode()) {
                            hideLoading();
                        }
                    }
                }, throwable -> Logger.logError("RxJava error"));
    }

    /**
     * Sets the save button's label and state from the two fields; it does not compare against
     * existing entries. Both empty gives the add-device label, enabled. Otherwise the label is
     * go-to-main, enabled only when both fields have text. For example, a name but no number gives
     * go-to-main, disabled and grey.
     */
    private void isDuplicate() {
        String phone = etEmergencyPhoneNumber.getEditableText().toString();
        String name = etEmergencyName.getEditableText().toString();
        if (phone.length() == 0 && name.length() == 0) {
            tvEmergencyPhoneNext.setEnabled(true);
            tvEmergencyPhoneNext.setTextColor(Color.WHITE);
            tvEmergencyPhoneNext.setText(getString(R.string.setting_add_device));
        } else {
            // Sets the text only when it differs, so repeated keystrokes do not reset it each
            // time.
            if (!tvEmergencyPhoneNext.getText().toString().equals(getString(R.string.setting_central_go_to_the_main))) {
                tvEmergencyPhoneNext.setText(getString(R.string.setting_central_go_to_the_main));
            }
            if (phone.length() > 0 && name.length() > 0) {
                tvEmergencyPhoneNext.setEnabled(true);
                tvEmergencyPhoneNext.setTextColor(Color.WHITE);
            } else {
                tvEmergencyPhoneNext.setEnabled(false);
                tvEmergencyPhoneNext.setTextColor(getResources().getColor(R.color.gray_deep_7));
            }
        }
    }
}
