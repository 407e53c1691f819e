package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Contract between the smoke detector's setting screen and its presenter: the alert and warning
 * notification switches and the alarm time (in minutes).
 */
public interface SmokeSettingContract {
    interface View {
        void setPresenter(Presenter presenter);

        void showContent();

        void showLoading();

        void hideLoading();

        DKPeripheralInfo getPeripheralInfo();
    }

    interface Presenter {
        void setAlertEnabled(boolean enabled);

        void setWarningEnabled(boolean enabled);

        int getAlarmTime(int peripheralId);

        void setAlarmTime(int peripheralId, int minutes);
    }
}
