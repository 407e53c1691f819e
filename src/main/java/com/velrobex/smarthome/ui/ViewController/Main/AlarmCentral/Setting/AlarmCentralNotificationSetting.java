/*
 * Lets the user switch notification on or off for four alarm triggers of one peripheral, with four
 * switch rows that mirror the central controller's current settings. On each resume, and on each
 * ContainerUpdatedEvent while the fragment is started, it reads the config for the peripheral id
 * and redraws every row. A switch tap, or an all-on or all-off tap, builds a changed config and
 * passes it to the presenter's applyNotificationConfig. The peripheral id from the arguments is
 * shared by every read and write. setPresenter must have run before any tap, because the handlers
 * use presenter without a check.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.def.GeneralConfigOptionType;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;

import java.util.Map;

import unnamed.AlarmSettingsJob;
import unnamed.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ContainerUpdatedEvent;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.NotificationConfigContract;
import unnamed.NotificationConfigSavePresenter;
import unnamed.SmartHomeHolder;

/**
 * Acts as the view side of the notification-config contract: it receives its presenter through
 * setPresenter and answers the presenter's showContent and showError calls.
 */
public class AlarmCentralNotificationSetting extends LoadTrackingFragmentCompat implements NotificationConfigContract.NotificationConfigView {
    private static final String CLASS_NAME = AlarmCentralNotificationSetting.class.getName();

    /**
     * The four rows correspond to the triggers ALERT, SOS, SABOTAGE and POWER_SOURCE, in the order
     * applyConfigInfo refreshes them.
     */
    @BindView(R.id.sw_notification_alert_trigger)
    DKSwitchLayout swAlertTrigger;
    @BindView(R.id.sw_notification_sos_trigger)
    DKSwitchLayout swSOSTrigger;
    @BindView(R.id.sw_notification_tamper_trigger)
    DKSwitchLayout swSabotageTrigger;
    @BindView(R.id.sw_notification_power_source_trigger)
    DKSwitchLayout swPowerSourceTrigger;

    /**
     * Read in onCreateView, where -1 means no id was given. Every controller read and every
     * presenter call uses this value.
     */
    private int peripheralId;
    /**
     * In this class it is assigned only by setPresenter. The switch and all-on/off handlers call
     * it with no null check.
     */
    public NotificationConfigContract.NotificationConfigPresenter presenter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter built here receives this view, but the result is not stored. The presenter
        // field is filled only by setPresenter.
        new NotificationConfigSavePresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarmcentral_notification_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // -1 is the fallback for an absent key. It sends the fragment back, but the inflated view
        // is still returned.
        peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) pressBack();
        return view;
    }

    /**
     * The subscription is made again on each start. onBackpressureBuffer queues events when the
     * main thread falls behind instead of failing with a backpressure error.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Reload the settings on the main thread whenever a config update event arrives, until the fragment stops
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                            // Events of any other type on the shared bus are ignored.
                            if (object instanceof ContainerUpdatedEvent) {
                                // observeOn already delivers here on the main thread; posting
                                // defers the reload to a later turn of the main loop, after the
                                // current event delivery returns.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(this::loadConfigInfo);
                            }
                        },
                        error -> {
                            // An error ends the subscription, so no further events cause reloads
                            // until the next onStart subscribes again.
                            Logger.log("RxJava error");
                            ErrorLogger.log(error);
                        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs each time the screen comes back to the front, so the switches show the
        // controller's state at that moment.
        loadConfigInfo();
    }

    private void loadConfigInfo() {
        // Takes the config straight from the central controller each time; this fragment keeps no
        // cached copy between refreshes.
        DKAlarmNotificationConfigInfo alarmNotificationConfigInfo = SmartHomeHolder
                .getCentralController().getAlarmNotificationConfigInfo(peripheralId);

        applyConfigInfo(alarmNotificationConfigInfo);
    }

    private void applyConfigInfo(DKAlarmNotificationConfigInfo info) {
        // Each trigger's method-to-option map is looked up by key and cast before its row is
        // refreshed.
        updateAlertTrigger((Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType>) info.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.ALERT));
        updateSosTrigger((Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType>) info.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SOS));
        updateSabotageTrigger((Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType>) info.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SABOTAGE));
        updatePowerSourceTrigger((Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType>) info.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.POWER_SOURCE));
    }

    /**
     * Hides the power-source row when the controller reports that notification is not supported
     * for this trigger. Otherwise it shows the row, sets its label, installs a tap listener and
     * sets the switch state. The switch is on only for OPERATION_ENABLE: OPERATION_DISABLE or a
     * missing entry (null) leaves it off.
     */
    private void updatePowerSourceTrigger(Map<DKAlarmNotificationConfigInfo
            .METHOD, GeneralConfigOptionType> notificationTypeMap) {
        swPowerSourceTrigger.bindViews();
        GeneralConfigOptionType notificationType = notificationTypeMap.get(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION);
        if (notificationType == GeneralConfigOptionType.OPERATION_NOT_SUPPORTED) {
            swPowerSourceTrigger.setVisibility(View.GONE);
            return;
        } else {
            swPowerSourceTrigger.setVisibility(View.VISIBLE);
        }

        swPowerSourceTrigger.setDescription(R.string.alarmcentral_notification_power_source);
        // Each tap builds the whole config from a fresh controller read, not from the map passed
        // to this method. A change made elsewhere since the last refresh is therefore carried
        // along with the tapped value.
        swPowerSourceTrigger.setSwitchClickListener(isChecked -> {
            if (isChecked) {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.POWER_SOURCE,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_ENABLE));
            } else {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.POWER_SOURCE,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_DISABLE));
            }
        });
        // Example: ENABLE gives true and the switch shows on; DISABLE gives false and it shows
        // off.
        swPowerSourceTrigger.setSwitch(notificationType == GeneralConfigOptionType.OPERATION_ENABLE);
    }

    /**
     * Same steps as the power-source row, for the SABOTAGE trigger and the tamper switch.
     */
    private void updateSabotageTrigger(Map<DKAlarmNotificationConfigInfo
            .METHOD, GeneralConfigOptionType> notificationTypeMap) {
        swSabotageTrigger.bindViews();
        GeneralConfigOptionType notificationType = notificationTypeMap.get(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION);
        if (notificationType == GeneralConfigOptionType.OPERATION_NOT_SUPPORTED) {
            swSabotageTrigger.setVisibility(View.GONE);
            return;
        } else {
            swSabotageTrigger.setVisibility(View.VISIBLE);
        }

        swSabotageTrigger.setDescription(R.string.alarmcentral_notification_sabotage);
        swSabotageTrigger.setSwitchClickListener(isChecked -> {
            if (isChecked) {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.SABOTAGE,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_ENABLE));
            } else {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.SABOTAGE,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_DISABLE));
            }
        });
        swSabotageTrigger.setSwitch(notificationType == GeneralConfigOptionType.OPERATION_ENABLE);
    }

    /**
     * Same steps, for the SOS trigger and its switch.
     */
    private void updateSosTrigger(Map<DKAlarmNotificationConfigInfo.METHOD
            , GeneralConfigOptionType> notificationTypeMap) {
        swSOSTrigger.bindViews();
        GeneralConfigOptionType notificationType = notificationTypeMap.get(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION);
        if (notificationType == GeneralConfigOptionType.OPERATION_NOT_SUPPORTED) {
            swSOSTrigger.setVisibility(View.GONE);
            return;
        } else {
            swSOSTrigger.setVisibility(View.VISIBLE);
        }

        swSOSTrigger.setDescription(R.string.alarmcentral_notification_sos);
        swSOSTrigger.setSwitchClickListener(isChecked -> {
            if (isChecked) {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.SOS,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_ENABLE));
            } else {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.SOS,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_DISABLE));
            }
        });
        swSOSTrigger.setSwitch(notificationType == GeneralConfigOptionType.OPERATION_ENABLE);
    }

    /**
     * Same steps, for the ALERT trigger and its switch.
     */
    private void updateAlertTrigger(Map<DKAlarmNotificationConfigInfo
            .METHOD, GeneralConfigOptionType> notificationTypeMap) {
        swAlertTrigger.bindViews();
        GeneralConfigOptionType notificationType = notificationTypeMap.get(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION);
        if (notificationType == GeneralConfigOptionType.OPERATION_NOT_SUPPORTED) {
            swAlertTrigger.setVisibility(View.GONE);
            return;
        } else {
            swAlertTrigger.setVisibility(View.VISIBLE);
        }

        swAlertTrigger.setDescription(R.string.alarmcentral_notification_alert);
        swAlertTrigger.setSwitchClickListener(isChecked -> {
            if (isChecked) {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.ALERT,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_ENABLE));
            } else {
                presenter.applyNotificationConfig(peripheralId, updateTriggerOption(
                        DKAlarmNotificationConfigInfo.TRIGGER.ALERT,
                        DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION,
                        GeneralConfigOptionType.OPERATION_DISABLE));
            }
        });
        swAlertTrigger.setSwitch(notificationType == GeneralConfigOptionType.OPERATION_ENABLE);
    }

    /**
     * Reads the config for peripheralId again, sets one method's option under one trigger and
     * returns the whole config object, so the presenter receives the full config rather than a
     * single entry. Example: turning SOS off returns the current config with SOS's NOTIFICATION
     * entry set to OPERATION_DISABLE and every other entry as read.
     */
    private DKAlarmNotificationConfigInfo updateTriggerOption(
            DKAlarmNotificationConfigInfo.TRIGGER trigger,
            DKAlarmNotificationConfigInfo.METHOD method,
            GeneralConfigOptionType value) {
        DKAlarmNotificationConfigInfo alarmNotificationConfigInfo = SmartHomeHolder
                .getCentralController().getAlarmNotificationConfigInfo(peripheralId);
        Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType> options =
                alarmNotificationConfigInfo.getInfo().get(trigger);
        // The option is written into the map that belongs to the returned object, which is what
        // carries the change into the result.
        options.put(method, value);
        return alarmNotificationConfigInfo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public void onDestroy() {
        // Detaching happens before super.onDestroy. The check covers the case where setPresenter
        // never ran.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    /**
     * Closes the screen without sending anything, since each switch tap has already gone to the
     * presenter.
     */
    @OnClick(R.id.rl_done)
    public void onViewClicked() {
        pressBack();
    }

    @OnClick(R.id.btn_notification_all_off)
    public void clickAllOff() {
        DKAlarmNotificationConfigInfo alarmNotificationConfigInfo = SmartHomeHolder
                .getCentralController().getAlarmNotificationConfigInfo(peripheralId);

        // The fetched object is changed first. applyConfigInfo then redraws the rows from it
        // before the presenter receives the same object, so the switches change at once without
        // waiting for a reload.
        alarmNotificationConfigInfo.disableAllMethod(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION);

        applyConfigInfo(alarmNotificationConfigInfo);
        presenter.applyNotificationConfig(peripheralId, alarmNotificationConfigInfo);
    }

    @OnClick(R.id.btn_notification_all_on)
    public void clickAllOn() {
        DKAlarmNotificationConfigInfo alarmNotificationConfigInfo = SmartHomeHolder
                .getCentralController().getAlarmNotificationConfigInfo(peripheralId);
        // Same order as clickAllOff, with every notification option enabled instead of disabled.
        alarmNotificationConfigInfo.enableAllMethod(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION);
        applyConfigInfo(alarmNotificationConfigInfo);
        presenter.applyNotificationConfig(peripheralId, alarmNotificationConfigInfo);
    }

    @Override
    public void setPresenter(NotificationConfigContract.NotificationConfigPresenter presenter) {
        // Called from outside this class; no code in this class calls it.
        this.presenter = presenter;
    }

    @Override
    public void showContent() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }
}
