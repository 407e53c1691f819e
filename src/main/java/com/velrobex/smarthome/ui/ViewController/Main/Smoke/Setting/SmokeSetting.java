/*
 * A settings screen for one smoke detector, picked by a peripheral id passed in the arguments,
 * with switches for alert and warning notifications and a picker for alarm time from 1 to 10
 * minutes. onCreateView binds the views and resolves the peripheral. onResume and bus events call
 * showContent, which reads stored values and wires each control to the presenter, so user changes
 * go out through it. Results come back on the shared EventBus, which onStart subscribes to until
 * onStop; handling them updates or reverts the switches and dismisses the loading dialog. Without
 * arguments or a known peripheral the controls are left unconfigured.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Smoke.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.EventBus;
import unnamed.ErrorEvent;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.HomeUtils;
import unnamed.IntValue;
import unnamed.Identifier;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SimpleScenarioManager;
import unnamed.SmartHomeHolder;
import unnamed.SmokeDetectorController;
import unnamed.SmokeSettingContract;
import unnamed.SmokeSettingPresenter;

public class SmokeSetting extends LoadTrackingFragmentCompat implements SmokeSettingContract.View{
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.Smoke.Setting.SmokeSetting";

    private Unbinder unbinder;

    private Activity activity;

    @BindView(R.id.tv_save)
    AutofitTextView mTvSave;

    @BindView(R.id.sw_smoke_alert_notification)
    DKSwitchLayout swSmokeAlertNotification;

    @BindView(R.id.sw_smoke_warning_notification)
    DKSwitchLayout swSmokeWarningNotification;

    @BindView(R.id.np_alarm_time_value_picker)
    DKNumberPickerLayout npAlarmTimeValuePicker;

    @BindView(R.id.sw_simple_scene_switch)
    DKSwitchLayout swSimpleSceneSwitch;

    @BindView(R.id.np_simple_scene_alarm_time_value_picker)
    DKNumberPickerLayout npSimpleSceneAlarmTimeValuePicker;

    private SmokeSettingContract.Presenter presenter;

    //Peripheral
    private int peripheralId;
    private DKPeripheralInfo peripheralInfo;

    private SimpleScenarioManager dataStore;
    private String[] alarmTimeItems;

    /**
     * The presenter built here is not kept by this class; the presenter field is filled only
     * through setPresenter, and the control listeners and getAlarmTime all read that field.
     */
    public SmokeSetting() {
        super();
        new SmokeSettingPresenter(new SmokeDetectorController(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the Toast shown when an error event arrives on the bus.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smoke_setting, container, false);
        // Fills the @BindView fields and the click handlers; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // With no arguments peripheralId stays 0 and peripheralInfo stays null, so showContent
        // later returns without touching the controls.
        if (bundle == null) {
            return view;
        }

        this.peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        // An id the device manager does not know also leaves peripheralInfo null, and dataStore
        // and alarmTimeItems stay unset; showContent stops at the same null check, so the picker
        // never receives the unset array.
        if (peripheralInfo == null) {
            return view;
        }

        dataStore = new SimpleScenarioManager(SmartHomeHolder.getCentralController());

        initAlarmTimeItems();

        return view;
    }

    /**
     * Builds ten labels, index 0 for 1 minute through index 9 for 10 minutes, each the number
     * followed by the minutes string; the picker turns an index back into minutes by adding 1.
     */
    private void initAlarmTimeItems() {
        List<String> times = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            times.add(i + getString(R.string.min_func_scenario));
        }
        this.alarmTimeItems = times.toArray(new String[0]);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscription is disposed at onStop, so events are handled only between onStart and
        // onStop. Buffering lets bursts wait instead of failing for lack of demand, and observeOn
        // moves the switch and dialog work onto the main thread.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {

                    // Every event on the bus dismisses the loading dialog, including events this
                    // screen does not otherwise handle.
                    LoadingDialogManager.INSTANCE.dismissDialog();

                    // 308/309 concern the alert switch, 310/311 the warning switch
                    if (event instanceof IntValue) {
                        switch (((IntValue) event).getValue()) {
                            case 308:
                                swSmokeAlertNotification.setSwitch(true);
                                break;
                            case 309:
                                swSmokeAlertNotification.setSwitch(false);
                                break;
                            case 310:
                                swSmokeWarningNotification.setSwitch(true);
                                break;
                            case 311:
                                swSmokeWarningNotification.setSwitch(false);
                                break;
                        }
                    } else if (event instanceof ErrorEvent) {
                        // On failure the switch goes back to its previous state
                        Toast.makeText(activity, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
                        // Example: an ErrorEvent with 308 sets the alert switch to false, the
                        // opposite of what an IntValue of 308 sets.
                        switch (((ErrorEvent) event).getValue()) {
                            case 308:
                                swSmokeAlertNotification.setSwitch(false);
                                break;
                            case 309:
                                swSmokeAlertNotification.setSwitch(true);
                                break;
                            case 310:
                                swSmokeWarningNotification.setSwitch(false);
                                break;
                            case 311:
                                swSmokeWarningNotification.setSwitch(true);
                                break;
                        }
                    } else if (event instanceof Identifier) {
                        // An Identifier event rebuilds the controls from stored values unless a
                        // message dialog is showing.
                        if (!MessageDialogManager.INSTANCE.isShowing()) {
                            showContent();
                        }
                    }
                }, error -> {
                    // Errors are only logged; as with any Rx stream, the subscription ends after
                    // an error.
                    Logger.error("RxJava error");
                });
    }

    @Override
    public void showContent() {
        // Every setup call below reads data keyed by peripheralId, so nothing runs for a missing
        // or unknown peripheral.
        if (peripheralInfo == null) {
            return;
        }

        // Runs on each onResume and each Identifier event, so listeners are set again and values
        // reread every time rather than once.
        setupAlertSwitch();
        setupWarningSwitch();
        setupAlarmTimePicker();

        //Dim and disable the switches and the number picker while control is not available
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            // Only the alert switch, the warning switch and the main alarm-time picker change
            // here: alpha 1.0 and enabled in this branch, alpha 0.25 and disabled in the other.
            swSmokeAlertNotification.setAlpha(1.0f);
            swSmokeAlertNotification.setEnabled(true);
            swSmokeWarningNotification.setAlpha(1.0f);
            swSmokeWarningNotification.setEnabled(true);
            npAlarmTimeValuePicker.setAlpha(1.0f);
            npAlarmTimeValuePicker.setEnabled(true);
        } else {
            swSmokeAlertNotification.setAlpha(0.25f);
            swSmokeAlertNotification.setEnabled(false);
            swSmokeWarningNotification.setAlpha(0.25f);
            swSmokeWarningNotification.setEnabled(false);
            npAlarmTimeValuePicker.setAlpha(0.25f);
            npAlarmTimeValuePicker.setEnabled(false);
        }

        // The scene switch and its picker are hidden in every case that gets this far.
        swSimpleSceneSwitch.setVisibility(View.GONE);
        npSimpleSceneAlarmTimeValuePicker.setVisibility(View.GONE);
    }

    private void setupAlarmTimePicker() {
        npAlarmTimeValuePicker.bindViews();
        npAlarmTimeValuePicker.setBackgroundColor(getResources().getColor(android.R.color.white));
        npAlarmTimeValuePicker.setDescription(R.string.alarm_time);
        npAlarmTimeValuePicker.setDescriptionColor(getResources().getColor(android.R.color.black));
        npAlarmTimeValuePicker.setSelectedValueColor(getResources().getColor(R.color.colorPrimaryDark));
        npAlarmTimeValuePicker.setPickerColor(getResources().getColor(android.R.color.white));
        npAlarmTimeValuePicker.setDisplayedDataArray(alarmTimeItems);
        // Maps index to minutes: index 0 sends 1 and index 9 sends 10.
        npAlarmTimeValuePicker.setValuePickedListener(index -> {
            presenter.setAlarmTime(peripheralId, index + 1);
        });
        // Reverse mapping: a stored alarm time of 3 selects index 2; only values from 1 to 10 land
        // inside the ten-item array.
        int alarmTime = presenter.getAlarmTime(peripheralId);
        npAlarmTimeValuePicker.setCurrentSelectedIndex(alarmTime - 1);
    }

    private void setupWarningSwitch() {
        swSmokeWarningNotification.bindViews();
        swSmokeWarningNotification.setDescription(R.string.warning_notificaiton);
        swSmokeWarningNotification.setSwitchClickListener(on -> {
            presenter.setWarningEnabled(on);
        });
        swSmokeWarningNotification.setBackgroundColor(getResources().getColor(android.R.color.white));
        // The initial state comes from HomeDataLoader, not the presenter; user changes go to the
        // presenter, and their outcome arrives as bus events handled in onStart.
        boolean isWarningEnabled = HomeDataLoader.INSTANCE.isWarningEnabled(peripheralId);
        swSmokeWarningNotification.setSwitch(isWarningEnabled);
    }

    private void setupAlertSwitch() {
        swSmokeAlertNotification.bindViews();
        swSmokeAlertNotification.setDescription(R.string.alert_notification);
        swSmokeAlertNotification.setSwitchClickListener(on -> {
            presenter.setAlertEnabled(on);
        });
        swSmokeAlertNotification.setBackgroundColor(getResources().getColor(android.R.color.white));
        boolean isAlertEnabled = HomeDataLoader.INSTANCE.isAlertEnabled(peripheralId);
        swSmokeAlertNotification.setSwitch(isAlertEnabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because showContent runs on every resume, coming back to this screen reloads the values
        // from storage.
        showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The IllegalStateException a second unbind throws is swallowed, so a repeated
            // onDestroyView does not crash.
            if (unbinder != null) unbinder.unbind();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.iv_cancel)
    public void clickCancel() {
        pressBack();
    }

    @OnClick(R.id.tv_save)
    public void clickSave() {

    }

    @Override
    public void setPresenter(SmokeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.INSTANCE.dismissDialog();
    }

    @Override
    public void showLoading() {
        // Any bus event dismisses this dialog, as does hideLoading.
        LoadingDialogManager.INSTANCE.showWithBackground(R.layout.fragment_smoke_setting);
    }

    @Override
    public DKPeripheralInfo getPeripheralInfo() {
        // Returns null when the arguments were missing or the id was unknown.
        return peripheralInfo;
    }
}
