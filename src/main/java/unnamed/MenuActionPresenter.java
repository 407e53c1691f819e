/*
 * Maps taps on the alarm central settings menu to MenuView navigation calls and forwards a chosen
 * repeater id to the pin code reset screen. The constructor stores the view and registers itself
 * as its presenter.
 */
package unnamed;

import android.view.View;

/**
 * Routes the alarm central settings menu's clicks to view actions. It holds no state and has no bus subscription.
 */
public class MenuActionPresenter implements AlarmCentralViewModels.Controller {

    /**
     * The only field, set once in the constructor and never replaced.
     */
    private final AlarmCentralViewModels.MenuView view;

    public MenuActionPresenter(AlarmCentralViewModels.MenuView view) {
        this.view = view;

        attachView();
    }

    private void attachView() {
        view.setPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the view field, so MenuView calls go through this.view. A tap on
        // any id not listed is ignored.
        switch (view.getId()) {
            // The delay row and the "arming delay not set" warning both open the delay setting.
            case R.id.tv_delay_time_setting:
            case R.id.tv_not_set_alarm_delay:
                this.view.openDelayTimeSetting();
                break;
            case R.id.tv_zone_setting:
                this.view.openZoneSetting();
                break;
            case R.id.tv_alarm_setting:
                this.view.openAlarmSetting();
                break;
            case R.id.tv_remote_key_setting:
                this.view.openRemoteKeyList();
                break;
            // The pin code row calls openLoginCheck rather than a pin code method.
            case R.id.tv_pin_code_setting:
                this.view.openLoginCheck();
                break;
            case R.id.tv_emergency_phone_setting:
                this.view.openEmergencyPhoneSetting();
                break;
            // The missing, low battery, tampered and unbind rows each open their own device list.
            case R.id.tv_missing_devices_list:
                this.view.openMissingDevicesList();
                break;
            case R.id.tv_low_battery_devices_list:
                this.view.openLowBatteryDevicesList();
                break;
            case R.id.tv_tampered_device_list:
                this.view.openTemperedDevicesList();
                break;
            case R.id.tv_unbind_devices_list:
                this.view.openUnbindDevicesList();
                break;
            // The general setting row opens the execution alert timeout setting.
            case R.id.tv_general_setting:
                this.view.openExecutionAlertTimeoutSetting();
                break;
            case R.id.tv_triggered_devices_list:
                this.view.openTriggeredDevicesList();
                break;
            case R.id.tv_gsm_notification_setting:
                this.view.openGsmNotificationSetting();
                break;
            case R.id.tv_notification_setting:
                this.view.openNotificationSetting();
                break;
            // The done button calls goBack.
            case R.id.tv_alarm_central_setting_done:
                this.view.goBack();
                break;
        }
    }

    @Override
    public void selectRepeater(int id) {

        // The id is passed through as the repeater's peripheral id without any check.
        this.view.openResetPinCode(id);
    }
}
