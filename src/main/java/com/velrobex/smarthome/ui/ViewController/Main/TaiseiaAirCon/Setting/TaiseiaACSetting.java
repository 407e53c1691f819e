/*
 * Shows and edits the feature settings of one air conditioner, identified by the peripheral id in
 * the fragment arguments. On each resume, showContent builds or reloads an AirConditionerPanel
 * model and updateView redraws every row from it. A feature row is hidden when the model reports
 * no support for it. Most rows are dimmed and disabled unless HomeUtils reports local-only mode
 * and the device state allows the change. Switch taps go to the attached presenter, row taps open
 * sub-screens for the same id, and an event bus subscription handles refresh and electricity
 * results while the fragment is started.
 */
package com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import unnamed.AggregationCache;
import unnamed.AggregationErrorEvent;
import unnamed.AacControlJob;
import unnamed.EventBus;
import unnamed.CountValue;
import unnamed.ElectricitySettingEvent;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.FeatureSettingsContract;
import unnamed.FeatureSettingsPresenterImpl;
import unnamed.AirConditionerModel;
import unnamed.AirConditionerPanel;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.SmartHomeHolder;
import unnamed.ScreenNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Settings screen of a TAISEIA air conditioner.
 */
public class TaiseiaACSetting extends LoadTrackingFragmentCompat implements FeatureSettingsContract.FeatureSettingsView {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.TaiseiaAirCon.Setting."
            + "TaiseiaACSetting";

    /**
     * Both collaborators are fetched once from SmartHomeHolder when the fragment is constructed.
     * They are shared with the model built in showContent and with the electricity address lookup.
     */
    private final SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();
    private final IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();

    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;

    @BindView(R.id.tv_indoor_temperature)
    TextView mTvIndoorTemperature;

    @BindView(R.id.tv_host_display_brightness)
    TextView mTvHostDisplayBrightness;

    @BindView(R.id.tv_humidifier)
    TextView mTvHumidifier;

    @BindView(R.id.tv_clean_filter_notification)
    TextView mTvCleanFilterNotification;

    @BindView(R.id.tv_electricity)
    TextView mTvElectricity;

    @BindView(R.id.v_electricity_divider)
    View vElectricityDivider;

    @BindView(R.id.sw_energy_saving)
    DKSwitchLayout swEnergySaving;

    @BindView(R.id.sw_fast_operation)
    DKSwitchLayout swFastOperation;

    @BindView(R.id.sw_mold_prevent)
    DKSwitchLayout swMoldPrevent;

    @BindView(R.id.sw_saa_voice)
    DKSwitchLayout swSAAVoice;

    @BindView(R.id.tv_schedule_job_setting)
    TextView tvScheduleJobSetting;

    private Unbinder unbinder;
    /**
     * Built on the first showContent and reused afterwards. updateView and the event handler read
     * it, and the switch listeners read the same object when tapped.
     */
    private AirConditionerPanel model;
    /**
     * Filled only through attachPresenter. Every switch listener checks it for null and, when it
     * is null, resets the switch instead of sending a command.
     */
    private FeatureSettingsContract.FeatureSettingsPresenter presenter;
    /**
     * Set in onCreateView and passed to every sub-screen bundle, presenter command and the model.
     */
    private int peripheralId;
    /**
     * Written by setControlsEnabled. A CountValue event is ignored only while this is false and
     * the loading dialog is showing.
     */
    private boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter object is not kept from this expression; the presenter field is set only
        // when attachPresenter is called. The control job receives the central controller and the
        // shared device manager.
        new FeatureSettingsPresenterImpl(new AacControlJob(SmartHomeHolder.getCentralController(), deviceManager), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taiseia_ac_setting, container, false);
        // Bind all view injected by annotation 'ButterKnife'
        unbinder = ButterKnife.bind(this, view);
        // Read after binding. When the key is missing the id becomes -1, and that value then flows
        // into the model and every navigation bundle.
        peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a sub-screen reloads the peripheral and
        // redraws all rows.
        showContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException once the bindings are already cleared, so a repeated
        // teardown is swallowed here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before the superclass teardown; nothing is detached if attachPresenter never
        // ran.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @OnClick(R.id.iv_cancel)
    public void onMIvCancelClicked() {
        pressBack();
    }

    @OnClick(R.id.tv_host_display_brightness)
    public void onMTvHostDisplayBrightnessClicked() {
        Bundle bundle = new Bundle();
        // Each sub-screen gets the same one-entry bundle keyed by PERIPHERAL_ID, so it opens for
        // this air conditioner.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.TAISEIA_AC_HOST_DISPLAY_SETTING, bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.tv_humidifier)
    public void onMTvHumidifierClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.TAISEIA_AC_HUMIDIFIER_SETTING, bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.tv_clean_filter_notification)
    public void onMTvCleanFilterNotificationClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.TAISEIA_AC_FILTER_SETTING, bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.tv_electricity)
    public void onMTvElectricityClicked() {
        // Starts an asynchronous lookup instead of navigating, using the address found for
        // peripheralId, and leaves the loading dialog up. The onStart subscription later hides the
        // dialog and opens the electricity screen on ElectricitySettingEvent, or only hides it on
        // AggregationErrorEvent.
        AggregationCache.INSTANCE.registerHistoryListener();
        AggregationCache.INSTANCE.requestMonthlyAverage(deviceManager.getPeripheralAddressById(peripheralId));

        showProgress();
    }

    @OnClick(R.id.tv_schedule_job_setting)
    public void onTvScheduleJobSettingClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SCHEDULE_MANAGEMENT, bundle,
                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    // MVP ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void attachPresenter(FeatureSettingsContract.FeatureSettingsPresenter presenter) {
        // Until this runs, switch taps only snap their switches back to the model state.
        this.presenter = presenter;
    }

    @Override
    public void showContent() {
        // The first call creates the model; later calls keep the same object and reload it, so
        // listeners bound earlier still read the current model.
        if (model == null) {
            model = new AirConditionerPanel(peripheralId, smartHomeApi, deviceManager);
        } else {
            model.loadPeripheral();
        }
        updateView(model);
    }

    /**
     * Refreshes every row from status in a fixed order. The switch rows and the electricity and
     * humidifier rows are handled by helpers, the rest inline.
     */
    public void updateView(AirConditionerModel status) {
        updateElectricity(status);
        updateEnergySaving(status);
        updateFastOperation(status);
        updateMoldPrevent(status);
        updateSAAVoice(status);

        // Shows the model value as a plain decimal string, with no unit or formatting.
        mTvIndoorTemperature.setText(String.valueOf(status.getIndoorTemperature()));
        mTvHostDisplayBrightness.setVisibility(status.supportsDisplayBrightness() ? View.VISIBLE : View.GONE);
        updateHumidifier(status);
        mTvCleanFilterNotification.setVisibility(status.supportsFilterCleanReminder() ? View.VISIBLE : View.GONE);

        // In local-only mode the schedule, display-brightness, filter and voice rows get full
        // opacity and are enabled; otherwise all four are dimmed to 0.25 and disabled. Visibility
        // set above is left unchanged, so a hidden row stays hidden.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            tvScheduleJobSetting.setAlpha(1.0f);
            tvScheduleJobSetting.setEnabled(true);
            mTvHostDisplayBrightness.setAlpha(1.0f);
            mTvHostDisplayBrightness.setEnabled(true);
            mTvCleanFilterNotification.setAlpha(1.0f);
            mTvCleanFilterNotification.setEnabled(true);
            swSAAVoice.setEnabled(true);
            swSAAVoice.setAlpha(1);
        } else {
            tvScheduleJobSetting.setAlpha(0.25f);
            tvScheduleJobSetting.setEnabled(false);
            mTvHostDisplayBrightness.setAlpha(0.25f);
            mTvHostDisplayBrightness.setEnabled(false);
            mTvCleanFilterNotification.setAlpha(0.25f);
            mTvCleanFilterNotification.setEnabled(false);
            swSAAVoice.setEnabled(false);
            swSAAVoice.setAlpha(0.25f);
        }
    }

    @Override
    public void setControlsEnabled(boolean isActive) {
        // Only records the flag and changes no view. It is read when the next CountValue event
        // arrives.
        this.isActive = isActive;
    }

    private void updateElectricity(AirConditionerModel status) {
        // An unsupported device hides the row and its divider together. A supported one shows both
        // and stays tappable only in local-only mode; otherwise the row is dimmed to 0.25 and
        // disabled.
        if (!status.supportsOutdoorAccumulation()) {
            mTvElectricity.setVisibility(View.GONE);
            mTvElectricity.setEnabled(false);
            vElectricityDivider.setVisibility(View.GONE);
        } else {
            mTvElectricity.setVisibility(View.VISIBLE);
            mTvElectricity.setAlpha(1.0f);
            mTvElectricity.setEnabled(true);
            vElectricityDivider.setVisibility(View.VISIBLE);
            if (!HomeUtils.INSTANCE.isLocalOnly()) {
                mTvElectricity.setAlpha(0.25f);
                mTvElectricity.setEnabled(false);
            }
        }
    }

    private void updateHumidifier(AirConditionerModel status) {
        // Visibility follows support alone, while enabling needs power on, a controllable device
        // and local-only mode. For example, a supported unit that is powered off shows the row
        // dimmed and disabled.
        mTvHumidifier.setVisibility(status.supportsHumidifier() ? View.VISIBLE : View.GONE);
        if (!status.isPowerOn() || !status.isControllable() || !HomeUtils.INSTANCE.isLocalOnly()) {
            mTvHumidifier.setAlpha(0.25f);
            mTvHumidifier.setEnabled(false);
        } else {
            mTvHumidifier.setAlpha(1.0f);
            mTvHumidifier.setEnabled(true);
        }
    }

    private void updateSAAVoice(final AirConditionerModel status) {
        // bindViews runs before the support check, so it also runs for a row that ends up hidden.
        swSAAVoice.bindViews();
        if (!status.supportsSaaVoice()) {
            swSAAVoice.setVisibility(View.GONE);
        } else {
            swSAAVoice.setVisibility(View.VISIBLE);
            swSAAVoice.setDescription(R.string.device_setting_saa_voice);
            // A change is sent only if the presenter exists, the device supports that direction
            // and the current state differs; otherwise the switch is set back to the model state.
            // Example: tapping on while isSaaVoiceEnabled is already true sets the switch back to
            // true and sends nothing.
            swSAAVoice.setSwitchClickListener(isChecked -> {
                if (isChecked) {
                    if (presenter != null && status.supportsSaaVoiceEnable() && !status.isSaaVoiceEnabled()) {
                        presenter.enableSaaVoice(peripheralId);
                    } else {
                        swSAAVoice.setSwitch(status.isSaaVoiceEnabled());
                    }
                } else {
                    if (presenter != null && status.supportsSaaVoiceDisable() && status.isSaaVoiceEnabled()) {
                        presenter.disableSaaVoice(peripheralId);
                    } else {
                        swSAAVoice.setSwitch(status.isSaaVoiceEnabled());
                    }
                }
            });
            swSAAVoice.setBackgroundColor(getResources().getColor(android.R.color.white));
            // After a redraw the switch mirrors the model; whether this row is enabled is decided
            // in updateView.
            swSAAVoice.setSwitch(status.isSaaVoiceEnabled());
        }
    }

    private void updateMoldPrevent(final AirConditionerModel status) {
        swMoldPrevent.bindViews();
        if (!status.supportsMoldPrevent()) {
            swMoldPrevent.setVisibility(View.GONE);
        } else {
            swMoldPrevent.setVisibility(View.VISIBLE);
            swMoldPrevent.setDescription(R.string.device_setting_mold_prevent);
            swMoldPrevent.setBackgroundColor(getResources().getColor(android.R.color.white));
            swMoldPrevent.setSwitch(status.isMoldPreventOn());
            // Enabling needs supportsMoldPreventOn with the feature off, and disabling needs
            // supportsMoldPreventOff with it on. Any other tap snaps the switch back to
            // isMoldPreventOn.
            swMoldPrevent.setSwitchClickListener(isChecked -> {
                if (isChecked) {
                    if (presenter != null && status.supportsMoldPreventOn() && !status.isMoldPreventOn()) {
                        presenter.enableMoldPrevent(peripheralId);
                    } else {
                        swMoldPrevent.setSwitch(status.isMoldPreventOn());
                    }
                } else {
                    if (presenter != null && status.supportsMoldPreventOff() && status.isMoldPreventOn()) {
                        presenter.disableMoldPrevent(peripheralId);
                    } else {
                        swMoldPrevent.setSwitch(status.isMoldPreventOn());
                    }
                }
            });
            // This row depends on power rather than controllability: it is usable only when the
            // unit is on and the app is local-only.
            if (status.isPowerOn() && HomeUtils.INSTANCE.isLocalOnly()) {
                swMoldPrevent.setAlpha(1.0f);
                swMoldPrevent.setEnabled(true);
            } else {
                swMoldPrevent.setAlpha(0.25f);
                swMoldPrevent.setEnabled(false);
            }
        }
    }

    private void updateFastOperation(final AirConditionerModel status) {
        swFastOperation.bindViews();
        if (!status.supportsFastOperation()) {
            swFastOperation.setVisibility(View.GONE);
        } else {
            swFastOperation.setVisibility(View.VISIBLE);
            swFastOperation.setDescription(R.string.device_setting_fast_operation);
            swFastOperation.setBackgroundColor(getResources().getColor(android.R.color.white));
            swFastOperation.setSwitch(status.isFastOperationOn());
            swFastOperation.setSwitchClickListener(isChecked -> {
                if (isChecked) {
                    if (presenter != null && status.supportsFastOperationOn() && !status.isFastOperationOn()) {
                        presenter.enableFastOperation(peripheralId);
                    } else {
                        swFastOperation.setSwitch(status.isFastOperationOn());
                    }
                } else {
                    if (presenter != null && status.supportsFastOperationOff() && status.isFastOperationOn()) {
                        presenter.disableFastOperation(peripheralId);
                    } else {
                        swFastOperation.setSwitch(status.isFastOperationOn());
                    }
                }
            });

            // Any of four conditions disables the row: fast operation is locked, the device is not
            // controllable, a supported sleep timer still has time left, or the app is not
            // local-only. Example: with sleep timer support, a getSleepTimerLeft() of 30 dims the
            // row, while 0 leaves it usable if the other checks pass.
            if (status.isFastOperationLocked() || !status.isControllable() ||
                    (status.supportsSleepTimer() && status.getSleepTimerLeft() > 0) || !HomeUtils.INSTANCE.isLocalOnly()) {
                swFastOperation.setAlpha(0.25f);
                swFastOperation.setEnabled(false);
            } else {
                swFastOperation.setAlpha(1.0f);
                swFastOperation.setEnabled(true);
            }
        }
    }

    private void updateEnergySaving(final AirConditionerModel status) {
        swEnergySaving.bindViews();
        if (!status.supportsEnergySaving()) {
            swEnergySaving.setVisibility(View.GONE);
        } else {
            swEnergySaving.setVisibility(View.VISIBLE);
            swEnergySaving.setDescription(R.string.device_setting_eco_mode);
            swEnergySaving.setSwitchClickListener(isChecked -> {
                if (isChecked) {
                    if (presenter != null && status.supportsEnergySavingOn() && !status.isEnergySavingOn()) {
                        presenter.enableEnergySaving(peripheralId);
                    } else {
                        swEnergySaving.setSwitch(status.isEnergySavingOn());
                    }
                } else {
                    if (presenter != null && status.supportsEnergySavingOff() && status.isEnergySavingOn()) {
                        presenter.disableEnergySaving(peripheralId);
                    } else {
                        swEnergySaving.setSwitch(status.isEnergySavingOn());
                    }
                }
            });
            swEnergySaving.setBackgroundColor(getResources().getColor(android.R.color.white));
            swEnergySaving.setSwitch(status.isEnergySavingOn());
            // The same gate as fast operation without the lock check, so a running sleep timer, an
            // uncontrollable device or non-local mode dims and disables energy saving.
            if (!status.isControllable() ||
                    (status.supportsSleepTimer() && status.getSleepTimerLeft() > 0) ||
                    !HomeUtils.INSTANCE.isLocalOnly()) {
                swEnergySaving.setAlpha(0.25f);
                swEnergySaving.setEnabled(false);
            } else {
                swEnergySaving.setAlpha(1.0f);
                swEnergySaving.setEnabled(true);
            }
        }
    }

    @Override
    public void hideProgress() {
        // Both progress methods act on the single MessageDialogManager dialog, not on a dialog
        // owned by this fragment.
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    // Rx event bus observer on main thread.
    @SuppressLint("CheckResult")
    @Override
    public void onStart() {
        super.onStart();
        // Subscribes on each start and is disposed at stop by bindUntilEvent, so events are
        // handled only while the fragment is started. Handlers run on the main thread because they
        // touch views.
        EventBus.INSTANCE.toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof CountValue) {
                        // While the loading dialog is up and controls are inactive, the event is
                        // dropped and the dialog stays. Otherwise the dialog closes and the model
                        // is reloaded and redrawn.
                        if (MessageDialogManager.INSTANCE.isShowing() && !isActive) {
                            return;
                        }
                        hideProgress();
                        model.loadPeripheral();
                        updateView(model);
                    } else if (event instanceof ElectricitySettingEvent) {
                        hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.TAISEIA_AC_ELECTRICITY_SETTING, bundle,
                                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof AggregationErrorEvent) {
                        hideProgress();
                    }
                }, error -> ErrorLogger.log(error));
    }
}
