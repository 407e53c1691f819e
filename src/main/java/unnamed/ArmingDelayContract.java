package unnamed;

/**
 * Defines the interfaces for the Alarm Arming Delay screen.
 */
public interface ArmingDelayContract {

    interface View2 {

        /**
         * Receives the presenter's pending action code to tell a siren request from a sensor
         * request.
         */
        void showError(int action);

        void setPresenter(Presenter presenter);

        void showProgress();

        void hideProgress();

        void showDialog();

        void dismissDialog();
    }

    interface Presenter {
        /** Stops listening for job results. */
        void detach();

        void onPeripheralSelectedWithName(int id, String name);

        void onPeripheralSelected(int id);

        void onWhiteListChanged(int peripheralId, int addressNo, boolean arm, boolean disarm, boolean away);
    }
}
