package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * The interface Peripheral setting contract.
 */
public interface PeripheralSettingContract {

    /**
     * The interface Peripheral setting view.
     */
    interface PeripheralSettingView {
        /**
         * Gets peripheral info.
         *
         * @return the peripheral info
         */
        DKPeripheralInfo getPeripheralInfo();

        /**
         * Show setting page.
         */
        void showSettingPage();

        /**
         * Show loading.
         */
        void showLoading();

        /**
         * Show error.
         */
        void showError();

        /**
         * Sets listener.
         *
         * @param listener the listener
         */
        void setListener(PeripheralSettingListener listener);
    }

    /**
     * The interface Peripheral setting listener.
     */
    interface PeripheralSettingListener {
        /**
         * On setting clicked.
         */
        void onSettingClicked();

        /**
         * On updated.
         */
        void onUpdated();

        /**
         * Stops listening for job results.
         */
        void detach();
    }
}
