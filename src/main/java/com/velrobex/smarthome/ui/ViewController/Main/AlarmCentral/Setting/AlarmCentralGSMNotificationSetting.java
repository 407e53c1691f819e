/*
 * Shows the notification settings for eight alarm triggers of one peripheral as TriggerLayout
 * rows. Each row holds a map from notification method to option type. onCreateView reads the
 * peripheral id and finds the rows. onResume fills the rows from the central controller's config
 * and wires the check-all and uncheck-all actions. While the fragment is started, an EventBus
 * subscription handles events. A NotificationConfigEvent edits one entry in the controller's
 * config object and sends the whole object to the presenter. A ContainerUpdatedEvent repaints
 * every row. Unchecking all SMS notifications requires two confirmations.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.TriggerLayout;
import com.velrobex.smarthomesdk.def.GeneralConfigOptionType;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;

import java.util.Map;

import unnamed.AlarmSettingsJob;
import unnamed.EventBus;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.NotificationConfigContract;
import unnamed.NotificationConfigEvent;
import unnamed.NotificationConfigSavePresenter;
import unnamed.ContainerUpdatedEvent;
import unnamed.SmartHomeHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Alarm GSM Notification Setting View Controller.
 */

public class AlarmCentralGSMNotificationSetting extends LoadTrackingFragmentCompat
        implements NotificationConfigContract.NotificationConfigView {
    private static final String TAG = AlarmCentralGSMNotificationSetting.class.getName();
    /**
     * Filled only by setPresenter. The event handler and the check-all and uncheck-all actions use
     * it.
     */
    public NotificationConfigContract.NotificationConfigPresenter presenter;
    Unbinder unbinder;
    /**
     * Stored in onAttach and used as the base context for the confirmation dialogs.
     */
    private Activity activity;
    private TriggerLayout alertTrigger;
    private TriggerLayout sosTrigger;
    private TriggerLayout sabotageTrigger;
    private TriggerLayout powerSourceTrigger;
    private TriggerLayout wifiTrigger;
    private TriggerLayout gsmTrigger;
    private TriggerLayout silentAlertTrigger;
    private TriggerLayout disarmSabotageTrigger;
    /**
     * Parent of the check-all and uncheck-all actions that bindTriggers looks up.
     */
    private ConstraintLayout triggerContainer;

    private int peripheralId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new NotificationConfigSavePresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_central_gsm_notification_setting, container, false);
        // When the key is missing, the id is -1: the fragment goes back, and the row fields and
        // unbinder stay null.
        this.peripheralId = getArguments().getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return view;
        }

        alertTrigger = (TriggerLayout) view.findViewById(R.id.alertTrigger);
        sosTrigger = (TriggerLayout) view.findViewById(R.id.sosTrigger);
        sabotageTrigger = (TriggerLayout) view.findViewById(R.id.sabotageTrigger);
        powerSourceTrigger = (TriggerLayout) view.findViewById(R.id.powerSourceTrigger);
        wifiTrigger = (TriggerLayout) view.findViewById(R.id.wifiTrigger);
        gsmTrigger = (TriggerLayout) view.findViewById(R.id.gsmTrigger);
        silentAlertTrigger = (TriggerLayout) view.findViewById(R.id.silentAlertTrigger);
        disarmSabotageTrigger = (TriggerLayout) view.findViewById(R.id.disarmSabotageTrigger);
        triggerContainer = (ConstraintLayout) view.findViewById(R.id.trigger_container);

        // Binding comes after the manual lookups; ButterKnife here only wires the done click.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each NotificationConfigEvent changes one method of one trigger and sends the whole
        // config. A ContainerUpdatedEvent repaints from the controller's current config.
        EventBus.INSTANCE
                .toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    // The NotificationConfigEvent branch sends a change at once, and the rows are
                    // not repainted here.
                    if (event instanceof NotificationConfigEvent) {
                        NotificationConfigEvent gsmEvent = (NotificationConfigEvent) event;
                        DKAlarmNotificationConfigInfo.TRIGGER trigger = gsmEvent.getTrigger();
                        DKAlarmNotificationConfigInfo.METHOD method = gsmEvent.getMethod();
                        GeneralConfigOptionType type = gsmEvent.getType();
                        // updateMethod edits the map inside the info object the controller
                        // returned and returns that same object.
                        DKAlarmNotificationConfigInfo updatedConfig = updateMethod(trigger, method, type);
                        presenter.applyNotificationConfig(peripheralId, updatedConfig);
                    } else if (event instanceof ContainerUpdatedEvent) {
                        // The subscriber already runs on the main thread, so posting only delays
                        // the repaint until after the current event finishes.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            refreshConfig();
                        });
                    }
                }, throwable -> {
                    // An error ends the subscription, so no later events are handled until the
                    // next onStart subscribes again.
                    Logger.log("RxJava error");
                    ErrorLogger.log(throwable);
                });
    }

    private void refreshConfig() {
        // Reads the controller's config again on every call, so the rows show whatever it holds
        // now.
        showConfig(SmartHomeHolder.getCentralController().getAlarmNotificationConfigInfo(this.peripheralId));
    }

    /**
     * Repaints all eight trigger rows. A trigger with no key in the info map passes null to
     * applyConfig.
     */
    private void showConfig(DKAlarmNotificationConfigInfo triggerMethods) {
        alertTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.ALERT));
        sosTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SOS));
        sabotageTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SABOTAGE));
        powerSourceTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.POWER_SOURCE));
        wifiTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.WIFI));
        gsmTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.GSM));
        silentAlertTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SILENT_ALERT));
        disarmSabotageTrigger.applyConfig(triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.DISARM_SABOTAGE));
    }

    /**
     * For example, trigger SOS with method SMS and type T sets the SMS entry of the SOS map to T
     * and keeps the other methods. A trigger with no map in the info makes put throw a
     * NullPointerException.
     */
    private DKAlarmNotificationConfigInfo updateMethod(DKAlarmNotificationConfigInfo.TRIGGER trigger,DKAlarmNotificationConfigInfo.METHOD method, GeneralConfigOptionType type) {
        DKAlarmNotificationConfigInfo info = SmartHomeHolder.getCentralController().getAlarmNotificationConfigInfo(this.peripheralId);
        Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType> triggerRef = info.getInfo().get(trigger);
        triggerRef.put(method, type);
        return info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the rows and action listeners are rebuilt from the controller's
        // current config.
        bindTriggers();
    }

    /**
     * Gives each row its trigger and that trigger's method map. The check-all listener captures
     * the config object read here, while the uncheck-all path reads the config again once it is
     * confirmed.
     */
    private void bindTriggers() {
        DKAlarmNotificationConfigInfo triggerMethods = SmartHomeHolder.getCentralController().getAlarmNotificationConfigInfo(this.peripheralId);
        alertTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.ALERT, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.ALERT));
        sosTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.SOS, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SOS));
        sabotageTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.SABOTAGE, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SABOTAGE));
        powerSourceTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.POWER_SOURCE, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.POWER_SOURCE));
        wifiTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.WIFI, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.WIFI));
        gsmTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.GSM, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.GSM));
        silentAlertTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.SILENT_ALERT, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.SILENT_ALERT));
        disarmSabotageTrigger.setTrigger(DKAlarmNotificationConfigInfo.TRIGGER.DISARM_SABOTAGE, triggerMethods.getInfo().get(DKAlarmNotificationConfigInfo.TRIGGER.DISARM_SABOTAGE));

        TextView checkAll = (TextView) triggerContainer.findViewById(R.id.action_check_all);
        checkAll.setOnClickListener(v -> {
            // Changes the captured config, repaints from it and sends it, in that order, so the
            // rows show the change before the presenter gets it.
            triggerMethods.enableAllMethod(DKAlarmNotificationConfigInfo.METHOD.SMS);
            this.showConfig(triggerMethods);
            presenter.applyNotificationConfig(peripheralId, triggerMethods);
        });

        TextView uncheckAll = (TextView) triggerContainer.findViewById(R.id.action_uncheck_all);
        uncheckAll.setOnClickListener(v -> {
            confirmDisableSms();
        });
    }

    /**
     * First confirmation: OK only opens the second dialog, and cancel dismisses without changes.
     * Any exception from building or showing the dialog is swallowed.
     */
    private void confirmDisableSms() {
        try {
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlarmDialogTheme))
                    .setMessage(R.string.alarm_dialog_disable_all_sms)
                    .setPositiveButton(R.string.md_ok, (dialog, which) -> {
                        disableSmsNotifications();
                    })
                    .setOnCancelListener(DialogInterface::dismiss)
                    .create()
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Second confirmation: only its OK fetches a fresh config, disables SMS through
     * disableAllMethod, repaints and sends the config.
     */
    private void disableSmsNotifications() {
        try {
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlarmDialogTheme))
                    .setMessage(R.string.alarm_dialog_disable_all_again)
                    .setPositiveButton(R.string.md_ok, (dialog, which) -> {
                        DKAlarmNotificationConfigInfo triggerMethods = SmartHomeHolder.getCentralController().getAlarmNotificationConfigInfo(this.peripheralId);
                        triggerMethods.disableAllMethod(DKAlarmNotificationConfigInfo.METHOD.SMS);
                        this.showConfig(triggerMethods);
                        // Disable
                        presenter.applyNotificationConfig(this.peripheralId, triggerMethods);
                    })
                    .setOnCancelListener(DialogInterface::dismiss)
                    .create()
                    .show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // not bound when the view was left early for a missing peripheral id
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching is skipped when setPresenter was never called.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setPresenter(NotificationConfigContract.NotificationConfigPresenter presenter) {
        this.presenter = presenter;
    }

    public void goBack() {
        pressBack();
    }

    @Override
    public void showContent() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }


    @OnClick(R.id.tvGsmDone)
    public void onViewClicked() {
        goBack();
    }
}
