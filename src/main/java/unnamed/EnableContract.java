/*
 * Pairs a screen that enables or disables a peripheral with the listener that drives it. The view
 * shows loading, error, success or the setting page and supplies the peripheral; the listener
 * receives enable and disable actions and an int status result.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface EnableContract {
    interface EnableView {
        void showSettingPage();
        
        void showLoading();

        void showError();

        void showSuccess();

        DKPeripheralInfo getPeripheral();
        
        void setListener(EnableListener listener);
    }

    interface EnableListener {

        void onEnable();

        void onStatusResult(int permission);

        void onDisable();

        /** Stops listening for request results. */
        void detach();
    }
}
