/*
 * Pairs a view that shows content or an error with a presenter that saves a notification config
 * for a peripheral.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;

public interface NotificationConfigContract {
    interface NotificationConfigView {
        void setPresenter(NotificationConfigPresenter presenter);

        void showContent();

        void showError();
    }

    interface NotificationConfigPresenter {
        /** Stops listening for job results. */
        void detach();

        void applyNotificationConfig(int peripheralId, DKAlarmNotificationConfigInfo info);
    }
}
