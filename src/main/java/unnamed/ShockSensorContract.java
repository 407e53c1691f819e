package unnamed;

/**
 * The interface Shock sensor contract.
 */
public interface ShockSensorContract {

    /**
     * The interface Shock sensor view.
     */
    interface ShockSensorView {

        /**
         * Gets peripheral id.
         *
         * @return the peripheral id
         */
        int getPeripheralId();

        /**
         * Show loading.
         */
        void showLoading();

        /**
         * Show content.
         */
        void showContent();

        /**
         * Called after a job has been submitted.
         */
        void onJobSubmitted();

        /**
         * Show setting page.
         */
        void showSettingPage();

        /**
         * Sets listener.
         *
         * @param listener the listener
         */
        void setListener(ShockSensorListener listener);
    }

    /**
     * The interface Shock sensor listener.
     */
    interface ShockSensorListener {

        /**
         * On setting clicked.
         */
        void onSettingClicked();

        /**
         * On enable clicked.
         */
        void onEnableClicked();

        /**
         * On disable clicked.
         */
        void onDisableClicked();

        /**
         * Stops listening for job results.
         */
        void detach();

    }

}
