/*
 * Collects a contact name and phone number and sends them as a new emergency phone entry for the
 * peripheral given in the fragment arguments. save starts at most one job at a time through
 * AlarmSettingsJob and keeps its id in pendingJobId; the EventBus subscription made in onStart
 * resolves it and returns to the previous screen on success. A failure still counts as done when
 * the list already holds an entry with exactly the entered name and number, and so does any
 * container update that shows such an entry. The name field is limited to 40 UTF-8 bytes, and the
 * Next button is enabled only while both fields are non-empty.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.HintDefinedEditText;

import java.io.UnsupportedEncodingException;
import java.util.List;

import unnamed.EventBus;
import unnamed.ContainerUpdatedEvent;
import unnamed.ActionFailedEvent;
import unnamed.AlarmTriggeredEvent;
import unnamed.Result;
import unnamed.AlarmSettingsJob;
import unnamed.AlarmArmingModel;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.ActionDispatcher;
import unnamed.EmergencyPhoneAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AlarmCentralEmergencyPhoneSettingAdd extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSettingAdd";

    @BindView(R.id.et_emergencyName)
    protected HintDefinedEditText etEmergencyName;
    @BindView(R.id.et_emergencyPhoneNumber)
    protected HintDefinedEditText etEmergencyPhoneNumber;
    @BindView(R.id.tv_emergencyPhoneNext)
    TextView tvEmergencyPhoneNext;

    protected int peripheralId;
    protected Unbinder unbinder;
    protected Activity activity;

    /**
     * -1 means no job is in flight; save refuses to start another while it holds an id.
     */
    protected int pendingJobId = -1;

    private AlarmArmingModel peripheralApi;

    @OnClick(R.id.btn_emergencyPhoneSettingAddCancel)
    public void cancel() {
        pressBack();
    }

    @OnClick(R.id.tv_emergencyPhoneNext)
    public void save() {
        // A second tap while a job is pending is ignored.
        if (pendingJobId != -1)
            return;

        final boolean isNameInvalid, isPhoneInvalid;

        final String contactName = etEmergencyName.getText().toString();
        isNameInvalid = contactName.isEmpty();

        final String phoneNumber = etEmergencyPhoneNumber.getText().toString();
        isPhoneInvalid = phoneNumber.isEmpty();

        // Only emptiness is checked, so a name or number made of spaces is accepted.
        if (isNameInvalid || isPhoneInvalid)
            return;

        try {
            ActionDispatcher.INSTANCE.dispatch(activity);
            // pendingJobId is assigned only if the call returns; when it throws, the field keeps
            // -1 and the user can try again.
            pendingJobId = peripheralApi.addEmergencyPhone(peripheralId, contactName, phoneNumber);
            showLoading();
        } catch (JobFailedException e) {
            ErrorLogger.log(e);
            hideLoading();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;

        // The job helper is built on attach, before any view exists.
        peripheralApi = new AlarmSettingsJob(SmartHomeHolder.getCentralController());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarmcentral_fragment_emergency_phone_setting_add, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return view;
        }

        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            // Invalid peripheral ID;
            // In this state the screen is invalid, hence we back
            pressBack();
            return view;
        }

        // Reject an edit that would make the name longer than 40 bytes
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // The check counts UTF-8 bytes, not characters. Example: 13 three-byte
                    // characters are 39 bytes and still accept a one-byte character, but not a
                    // 14th three-byte one (42 bytes).
                    String editable = dest.subSequence(0, dstart) + src.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());

                    int keep = 40 - (editable.getBytes("UTF-8").length);
                    // The text the edit would produce is measured, and the edit is refused whole
                    // when that text is over 40 bytes.
                    if (keep < 0) {
                        // An empty result drops the inserted text so the field keeps its old
                        // content; null accepts the edit unchanged.
                        return "";
                    } else {
                        return null;
                    }
                } catch (UnsupportedEncodingException e) {
                }
                // If UTF-8 cannot be used the edit is accepted, leaving only the character limit
                // in force.
                return null;
            }
        }, new InputFilter.LengthFilter(40)};
        // setFilters replaces any filters the field had before.
        etEmergencyName.setFilters(filters);

        etEmergencyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change in either field rechecks whether Next can be enabled.
                updateNextButton();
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
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        return view;
    }

    /**
     * Enables Next only when both fields hold text and greys it out otherwise; it runs after each
     * text change in either field.
     */
    private void updateNextButton() {
        String phoneNumber = etEmergencyPhoneNumber.getEditableText().toString();
        String contactName = etEmergencyName.getEditableText().toString();
        if (phoneNumber.isEmpty() || contactName.isEmpty()) {
            tvEmergencyPhoneNext.setEnabled(false);
            tvEmergencyPhoneNext.setTextColor(getResources().getColor(R.color.colorText4));
        } else {
            tvEmergencyPhoneNext.setEnabled(true);
            tvEmergencyPhoneNext.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        subscribeEvents();
    }

    /**
     * Bound until FragmentEvent.STOP, so results that arrive while the fragment is stopped are not
     * seen by this subscription.
     */
    protected void subscribeEvents() {
        // Listen for job results on the main thread until the fragment stops
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object event) -> {
                    if (event instanceof AlarmTriggeredEvent) {
                        if (pendingJobId == ((Result) event).getCode()) {
                            hideLoading();
                            // pressBack runs before pendingJobId is reset; both happen only for
                            // the job this screen started.
                            pressBack();
                            pendingJobId = -1;
                        }
                    } else if (event instanceof ActionFailedEvent) {
                        if (pendingJobId == ((Result) event).getCode()) {
                            hideLoading();
                            pendingJobId = -1;
                            // After a failure the screen still closes if the list now contains the
                            // exact entry, treating it as already added.
                            if (isDuplicate()) {
                                pressBack();
                            }
                        }
                    } else if (event instanceof ContainerUpdatedEvent) {
                        // This branch does not look at pendingJobId: whenever a container update
                        // shows an entry equal to the fields, the screen closes.
                        if (isDuplicate()) {
                            hideLoading();
                            pressBack();
                            pendingJobId = -1;
                        }
                    }
                }, error -> Logger.error("RxJava error"));
    }

    /**
     * Builds a new EmergencyPhoneAdapter for the peripheral and compares name and number exactly,
     * case included; for example "Ann" with "123" matches only an entry holding both strings, not
     * "ann" with "123".
     */
    private boolean isDuplicate() {
        boolean duplicate = false;


        List<EmergencyPhoneAdapter.EmergencyPhoneItem> items = new EmergencyPhoneAdapter(peripheralId).getItems();
        final String contactName = etEmergencyName.getText().toString();
        final String phoneNumber = etEmergencyPhoneNumber.getText().toString();
        for (EmergencyPhoneAdapter.EmergencyPhoneItem item : items) {
            if (item.getName().equals(contactName) && item.getPhoneNumber().equals(phoneNumber)) {
                duplicate = true;
                break;
            }
        }

        return duplicate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            try {
                // The binding throws IllegalStateException when already cleared; that case is
                // ignored.
                unbinder.unbind();
            } catch (IllegalStateException e) {

            }
        }
    }

    protected void hideLoading() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    private void showLoading() {
        MessageDialogManager.INSTANCE.showLoading();
    }
}
