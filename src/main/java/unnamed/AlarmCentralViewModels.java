package unnamed;

import android.view.View;

/**
 * Contract of the alarm central's settings menu (AlarmCentralSetting and its data binding): the
 * menu opens each setting or device list, and a BLE repeater's warning row opens its PIN-code
 * reset.
 */
public interface AlarmCentralViewModels {
    interface MenuView {
        void setPresenter(Controller controller);

        void goBack();

        void openDelayTimeSetting();

        void openZoneSetting();

        void openAlarmSetting();

        void openRemoteKeyList();

        void openLoginCheck();

        void openEmergencyPhoneSetting();

        void openMissingDevicesList();

        void openLowBatteryDevicesList();

        void openTemperedDevicesList();

        void openUnbindDevicesList();

        void openExecutionAlertTimeoutSetting();

        void openTriggeredDevicesList();

        void openGsmNotificationSetting();

        void openNotificationSetting();

        void openResetPinCode(int peripheralId);
    }

    interface Controller {
        void onClick(View view);

        void selectRepeater(int peripheralId);
    }
}
