/*
 * Settings menu for one alarm central, identified by the PERIPHERAL_ID argument. onCreateView puts
 * the alarm system object and the controller from setPresenter into the data-bound layout, then
 * collects the menu views into dimmableViews, whose alpha follows HomeUtils' local-only state. The
 * open methods are the MenuView callbacks: each forwards this fragment's arguments bundle to its
 * screen through ScreenNavigator, except openResetPinCode, which builds its own bundle. A
 * ContainerUpdatedEvent while started, or a SCHEDULE_UPDATE while resumed, refreshes the alarm
 * system, unless a message dialog is showing.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmCentralSettingBinding;
import unnamed.EventBus;
import unnamed.ContainerUpdatedEvent;
import unnamed.ScreenNavigator;
import unnamed.AlarmSystemManager;
import unnamed.SmartHomeHolder;
import unnamed.DataBindingUtil;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.AlarmCentralViewModels;
import unnamed.MenuActionPresenter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Settings menu of one alarm central. Each entry opens its screen only when HomeUtils reports
 * local-only, and onPause dims the entries when it does not.
 */
public class AlarmCentralSetting extends LoadTrackingFragmentCompat implements AlarmCentralViewModels.MenuView {

    @BindView(R.id.tv_delay_time_setting) TextView tvDelayTimeSetting;
    @BindView(R.id.tv_zone_setting) TextView tvZoneSetting;
    @BindView(R.id.tv_alarm_setting) TextView tvAlarmSetting;
    @BindView(R.id.tv_remote_key_setting) TextView tvRemoteKeySetting;
    @BindView(R.id.tv_pin_code_setting) TextView tvPinCodeSetting;
    @BindView(R.id.tv_emergency_phone_setting) TextView tvEmergencyPhoneSetting;
    @BindView(R.id.tv_missing_devices_list) TextView tvMissingDevicesList;
    @BindView(R.id.tv_low_battery_devices_list) TextView tvLowBatteryDevicesList;
    @BindView(R.id.tv_tampered_device_list) TextView tvTemperedDevicesList;
    @BindView(R.id.tv_unbind_devices_list) TextView tvUnbindDevicesList;
    @BindView(R.id.tv_triggered_devices_list) TextView mTvTriggeredDevicesList;
    @BindView(R.id.ll_is_cut_off) LinearLayout llIsCutOff;
    @BindView(R.id.tv_gsm_off_line) TextView tvGSMOffLine;

    @BindView(R.id.tv_general_setting) TextView mTvGeneralSetting;
    @BindView(R.id.tv_notification_setting) TextView mTvNotificationSetting;
    @BindView(R.id.tv_gsm_notification_setting) TextView mTvGSMNotificationSetting;
    @BindView(R.id.tv_is_cut_off) TextView mTvIsCutOff;
    @BindView(R.id.tv_not_set_alarm_delay) TextView mTvNotSetAarmingDelay;
    @BindView(R.id.tv_ble_repeater_not_power_adapter) AutofitTextView mTvBLERepeaterNoPowerAdapter;
    @BindView(R.id.tv_ble_repeater_statue_no_security) AutofitTextView mTvBLERepeaterStatueNoSecurity;
    @BindView(R.id.tv_ble_repeater_statue_unknown) AutofitTextView mTvBLERepeaterStatusUnknown;

    private static final String TAG = AlarmCentralSetting.class.getName();

    private AlarmCentralViewModels.Controller presenter;
    private Bundle arguments;
    Unbinder unbinder;
    /**
     * Read from arguments in onCreateView, with -1 meaning the key was absent; both refresh
     * handlers look up the alarm system by this id.
     */
    private int peripheralId;
    /**
     * Starts empty, so setViewsAlpha changes nothing when onCreateView returned before filling it.
     */
    private List<View> dimmableViews = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter object is not kept here; only setPresenter fills the presenter field.
        new MenuActionPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlarmCentralSettingBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_alarm_central_setting, container, false);
        View rootView = dataBinding.getRoot();

        arguments = getArguments();
        // Returning early skips the siren, the controller and ButterKnife, so the view fields and
        // unbinder stay null and dimmableViews stays empty.
        if (null == arguments) {
            return rootView;
        }
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        // -1 is the fallback when the key is missing; the screen is closed and the view is
        // returned without bindings.
        if (peripheralId == -1) {
            pressBack();
            return rootView;
        }

        // If no alarm system exists for this id, the error is logged, the siren is left unset and
        // setup continues.
        try {
            dataBinding.setSiren(AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId));
        }catch(AlarmSystemNotExistException e){
            ErrorLogger.log(e);
        }

        // Passes the presenter field, which is null unless setPresenter has already run.
        dataBinding.setController(presenter);
        unbinder = ButterKnife.bind(this, rootView);
        // A new list is made each time the view is created, so a recreated view does not keep
        // dimming views from the previous hierarchy.
        dimmableViews = new ArrayList<>();
        dimmableViews.add(this.tvDelayTimeSetting);
        dimmableViews.add(this.tvZoneSetting);
        dimmableViews.add(this.tvAlarmSetting);
        dimmableViews.add(this.tvRemoteKeySetting);
        dimmableViews.add(this.tvPinCodeSetting);
        dimmableViews.add(this.tvEmergencyPhoneSetting);
        dimmableViews.add(this.tvMissingDevicesList);
        dimmableViews.add(this.tvLowBatteryDevicesList);
        dimmableViews.add(this.llIsCutOff);
        dimmableViews.add(this.tvGSMOffLine);
        dimmableViews.add(this.tvTemperedDevicesList);
        dimmableViews.add(this.tvUnbindDevicesList);
        dimmableViews.add(this.mTvGeneralSetting);
        dimmableViews.add(this.mTvIsCutOff);
        dimmableViews.add(this.mTvTriggeredDevicesList);
        dimmableViews.add(this.mTvNotSetAarmingDelay);
        dimmableViews.add(this.mTvGSMNotificationSetting);
        dimmableViews.add(this.mTvNotificationSetting);
        dimmableViews.add(this.mTvBLERepeaterNoPowerAdapter);
        dimmableViews.add(this.mTvBLERepeaterStatueNoSecurity);
        dimmableViews.add(this.mTvBLERepeaterStatusUnknown);
        return rootView;
    }

    @Override
    public void goBack() {
        pressBack();
    }

    @Override
    public void openDelayTimeSetting() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        // The fragment's own arguments are forwarded so that the next screen reads the same
        // PERIPHERAL_ID, and every other entry except reset PIN code does the same.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_DELAYTIME_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openZoneSetting() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ZONE_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openAlarmSetting() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openRemoteKeyList() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_REMOTE_KEY_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openLoginCheck() {
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_LOGIN_CHECK, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }

    @Override
    public void openEmergencyPhoneSetting() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_EMERGENCY_PHONE_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openMissingDevicesList() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_MISSING_DEVICES_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openLowBatteryDevicesList() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_LOW_BATTERY_DEVICES_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openTemperedDevicesList() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_TEMPERED_DEVICES_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openUnbindDevicesList() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_UNBIND_DEVICES_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openExecutionAlertTimeoutSetting() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_EXECUTION_ALERT_TIMEOUT_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openTriggeredDevicesList() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_TRIGGERD_DEVICES_LIST, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openGsmNotificationSetting() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_GSM_NOTFICATION_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openNotificationSetting() {
        if (!HomeUtils.INSTANCE.isLocalOnly()) {
            return;
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_NOTFICATION_SETTING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void openResetPinCode(int peripheralId) {
        if(HomeUtils.INSTANCE.isLocalOnly()) {
            // A fresh bundle carries only the id passed in and BACK_TO_MAIN set to false, rather
            // than this fragment's arguments.
            Bundle bundle = new Bundle();
            bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
            bundle.putBoolean(ExtraKeys.Key.BACK_TO_MAIN.name(),false);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RESET_PINCODE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }

    @Override
    public void setPresenter(AlarmCentralViewModels.Controller controller) {
        this.presenter = controller;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts until the next STOP event and handles events on the main thread.
        // getAlarmSystem is not caught inside this handler, so if it throws, RxJava routes the
        // exception to ErrorLogger and ends the subscription until the next onStart.
        EventBus.INSTANCE
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof ContainerUpdatedEvent) {
                        // Events arriving while a message dialog is showing are dropped, not
                        // replayed later.
                        if(!MessageDialogManager.INSTANCE.isShowing()) {
                            AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId).refresh();
                        }
                    }
                }, e -> ErrorLogger.log(e));
    }

    private void registerScheduleListener() {
        try {
            // The listener is registered under TAG, the key that unregisterScheduleListener uses.
            // If the central controller is not initialized, only an error is logged and no
            // listener exists.
            SmartHomeHolder.getCentralController().registerEventListener(TAG, (type, eventId, eventData) -> {
                switch (type) {
                    case SCHEDULE_UPDATE:
                        // The refresh is posted to the main looper. Unlike in the event bus
                        // handler, a missing alarm system here is caught and logged for each
                        // event.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (!MessageDialogManager.INSTANCE.isShowing()) {
                                try {
                                    AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId).refresh();
                                } catch (AlarmSystemNotExistException e) {
                                    ErrorLogger.log(e);
                                }
                            }

                        });
                        break;
                }
            });
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void unregisterScheduleListener() {
        try {
            SmartHomeHolder.getCentralController().unregisterEventListener(TAG);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed on pause, so schedule updates refresh only
        // while the fragment is resumed, and the alpha is reapplied from the current local-only
        // state on each resume.
        registerScheduleListener();
        setViewsAlpha(HomeUtils.INSTANCE.isLocalOnly());
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterScheduleListener();
        // Dimming is applied when the screen pauses, using the local-only state at that moment.
        // onResume applies it as well.
        setViewsAlpha(HomeUtils.INSTANCE.isLocalOnly());
    }

    private void setViewsAlpha(boolean isEnable) {
        // Example: isLocalOnly false gives 0.25f, so every menu view is drawn at a quarter of its
        // opacity; true restores 1.0f.
        float alpha = (isEnable) ? 1.0f : 0.25f;

        for (View view : dimmableViews) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder is null when onCreateView returned before ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
