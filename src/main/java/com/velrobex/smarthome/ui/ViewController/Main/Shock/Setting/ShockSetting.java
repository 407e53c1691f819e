/*
 * Lets the user change a shock detector's notification switch and sensitivity. onCreateView binds
 * the views and reads the peripheral id and the starting index from the arguments. Each onResume
 * rebuilds both controls. A change shows a loading dialog and either starts a threshold job or
 * asks HomeDataLoader to change notifications. Results come back on the EventBus subscription that
 * onStart opens, which ends at STOP. Those results restore or update the controls, and they are
 * matched to pendingJobId where it applies. Both controls are enabled only when HomeUtils reports
 * local-only mode.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Shock.Setting;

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
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.EventBus;
import unnamed.DataResultTwelve;
import unnamed.ErrorEvent;
import unnamed.ExtraKeys;
import unnamed.HomeDataLoader;
import unnamed.HomeUtils;
import unnamed.IntValue;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ShockSensorThresholdJob;
import unnamed.SimpleResultFourteen;
import unnamed.SmartHomeHolder;

public class ShockSetting extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.Shock.Setting.ShockSetting";
    /**
     * Set from the arguments; -1 means the id was missing, and the screen then goes back.
     */
    private int peripheralId;
    /**
     * Id of the most recent threshold job; only bus results whose code equals it close the loading
     * dialog.
     */
    private int pendingJobId;

    @BindView(R.id.sw_enable_notification)
    DKSwitchLayout swEnableNotification;
    @BindView(R.id.np_shock_threshold)
    DKNumberPickerLayout npShockThreshold;

    /**
     * Low, medium and high in that order, so a picker position equals the threshold index used by
     * the listener.
     */
    private String[] thresholdLabels;

    /**
     * Defaults to 2, which is high, when no COMMON_INDEX argument is given.
     */
    private int commonIndex = 2;
    private Unbinder unbinder;


    public void onViewClicked() {
        pressBack();
    }

    @OnClick(R.id.tv_shock_setting_cancel)
    public void clickCancel() {
        pressBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shock_setting, container, false);
        // The views must be bound before any bound field is touched; the unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments the method returns at once, leaving peripheralId at 0 and commonIndex
        // at 2.
        if (bundle == null) {
            return view;
        }

        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return view;
        }

        // Seeds the picker with the index the pager page last saw.
        commonIndex = bundle.getInt(ExtraKeys.Key.COMMON_INDEX.name(), 2);

        thresholdLabels = new String[]{getString(R.string.shock_sensitivity_low), getString(R.string.shock_sensitivity_medium), getString(R.string.shock_sensitivity_high)};
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The controls are rebuilt on every resume, so the switch reflects HomeDataLoader's
        // current state after returning to this screen.
        refreshControlStates();
    }

    private void refreshControlStates() {
        setupNotificationSwitch();
        setupThresholdPicker();

        // Outside local-only mode both controls are dimmed to 25% opacity and disabled.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            swEnableNotification.setAlpha(1.f);
            swEnableNotification.setEnabled(true);
            npShockThreshold.setAlpha(1.f);
            npShockThreshold.setEnabled(true);
        } else {
            swEnableNotification.setAlpha(0.25f);
            swEnableNotification.setEnabled(false);
            npShockThreshold.setAlpha(0.25f);
            npShockThreshold.setEnabled(false);
        }
    }

    private void setupThresholdPicker() {
        // bindViews runs before the setters below, which work on the views it prepares.
        npShockThreshold.bindViews();
        npShockThreshold.setBackgroundColor(getResources().getColor(android.R.color.white));
        npShockThreshold.setDescription(R.string.shock_sensitivity_title);
        npShockThreshold.setDescriptionColor(getResources().getColor(android.R.color.black));
        npShockThreshold.setSelectedValueColor(getResources().getColor(R.color.shock_picker_selected_value));
        npShockThreshold.setPickerColor(getResources().getColor(android.R.color.white));
        npShockThreshold.setDisplayedDataArray(thresholdLabels);
        // Maps the picked index to a threshold, for example 1 becomes MEDIUM; any index outside 0
        // to 2 keeps the HIGH default.
        npShockThreshold.setValuePickedListener(index -> {
            ShockSensorThreshold newThreshold = ShockSensorThreshold.HIGH;
            switch (index) {
                case 0:
                    newThreshold = ShockSensorThreshold.LOW;
                    break;
                case 1:
                    newThreshold = ShockSensorThreshold.MEDIUM;
                    break;
                case 2:
                    newThreshold = ShockSensorThreshold.HIGH;
                    break;
            }
            // The picked index is the one the controls are rebuilt with once the job has run.
            int previousIndex = commonIndex;
            commonIndex = index;
            // Loading is shown only once the job exists. If creating the job fails, the dialog is
            // dismissed instead and the previous index is restored.
            try {
                // The returned job id is stored so the bus handler can recognise this job's
                // result.
                pendingJobId = new ShockSensorThresholdJob(SmartHomeHolder.getCentralController()).createShockSensorThresholdJob(peripheralId, newThreshold);
                showLoading();
            } catch (JobFailedException e) {
                commonIndex = previousIndex;
                npShockThreshold.setCurrentSelectedIndex(previousIndex);
                Toast.makeText(activity, R.string.setting_change_failed, Toast.LENGTH_SHORT).show();
                showContent();
            }
        });
        // The selection is set after the listener is attached, using commonIndex, which is either
        // the argument value or the last picked index.
        npShockThreshold.setCurrentSelectedIndex(commonIndex);
    }

    private void setupNotificationSwitch() {
        swEnableNotification.bindViews();
        // The switch starts from the stored notification state for this peripheral.
        swEnableNotification.setSwitch(HomeDataLoader.INSTANCE.isNotificationEnabled(peripheralId));
        swEnableNotification.setDescription(R.string.shock_notify_description);
        // Every toggle goes to applyNotification, which starts the request.
        swEnableNotification.setSwitchClickListener(this::applyNotification);
        swEnableNotification.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();

        // bindUntilEvent(STOP) disposes the subscription at onStop, so subscribing again on every
        // onStart does not pile up subscribers.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The loading dialog is dismissed for every event, whatever its type.
                    LoadingDialogManager.INSTANCE.dismissDialog();

                    if (event instanceof IntValue) {
                        // On success the switch follows the value: 306 turns it on and 307 turns
                        // it off.
                        switch (((IntValue) event).getValue()) {
                            case 306:
                                swEnableNotification.setSwitch(true);
                                showContent();
                                break;
                            case 307:
                                swEnableNotification.setSwitch(false);
                                showContent();
                                break;
                        }
                    } else if (event instanceof ErrorEvent) {
                        Toast.makeText(activity, R.string.setting_change_failed, Toast.LENGTH_SHORT).show();
                        // On failure the switch is reverted the opposite way, after a toast: 306
                        // turns it off and 307 turns it on.
                        switch (((ErrorEvent) event).getValue()) {
                            case 306:
                                swEnableNotification.setSwitch(false);
                                showContent();
                                break;
                            case 307:
                                swEnableNotification.setSwitch(true);
                                showContent();
                                break;
                        }
                    } else if (event instanceof SimpleResultFourteen) {
                        // Results from other jobs are ignored, so an unrelated result does not
                        // close this screen's dialog.
                        if (pendingJobId == ((SimpleResultFourteen) event).getCode()) {
                            showContent();
                        }
                    } else if (event instanceof DataResultTwelve) {
                        if (pendingJobId == ((DataResultTwelve) event).getCode()) {
                            showContent();
                            // commonIndex already holds the picked index, so rebuilding the
                            // controls shows the new threshold.
                            refreshControlStates();
                        }
                    }
                }, error -> {
                    // The error is only logged; under RxJava the subscription ends here and no
                    // more events are handled until the next onStart.
                    Logger.error("RxJava error");
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {

            try {
                // A second unbind throws IllegalStateException, which is swallowed here.
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // do not crash if failed to unbind
            }
        }
    }

    public void applyNotification(boolean isChecked) {
        // The peripheral is looked up again on each toggle rather than cached.
        DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        // Loading is shown before the request; the bus handler dismisses it when the result
        // arrives.
        showLoading();
        if (isChecked) {
            HomeDataLoader.INSTANCE.enableNotification(info);
        } else {
            HomeDataLoader.INSTANCE.disableNotification(info);
        }
    }

    public void showContent() {
        MessageDialogManager.INSTANCE.dismiss();
    }

    public void showLoading() {
        MessageDialogManager.INSTANCE.show();
    }
}
