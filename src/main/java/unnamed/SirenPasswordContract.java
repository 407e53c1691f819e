package unnamed;

/**
 * The interface Siren password contract.
 */
public interface SirenPasswordContract {

    /**
     * The interface Siren password view.
     */
    interface SirenPasswordView {

        /**
         * Show progress.
         */
        void showProgress();

        /**
         * Hide progress.
         */
        void hideProgress();

        /**
         * Cancel.
         */
        void cancel();

        /**
         * Sets presenter.
         *
         * @param presenter the presenter
         */
        void setPresenter(SirenPasswordListener presenter);
    }

    /**
     * The interface Siren password listener.
     */
    interface SirenPasswordListener {
        /** Stops listening for job results. */
        void detach();

        /**
         * On confirm enable.
         *
         * @param peripheralId the peripheral id
         * @param password     the password
         */
        void onConfirmEnable(int peripheralId, String password);

        /**
         * On confirm disable.
         *
         * @param peripheralId the peripheral id
         * @param password     the password
         */
        void onConfirmDisable(int peripheralId, String password);
    }
}
