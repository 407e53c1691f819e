package unnamed;

/**
 * TaiSEIA air conditioner humidifier setting: the humidifier's level.
 */
public interface HumidifierContract {
    interface HumidifierView {
        void attachPresenter(HumidifierPresenter presenter);

        /** Closes the loading dialog. */
        void showContent();

        void showProgress();
    }

    interface HumidifierPresenter {
        /** Stops listening for job results. */
        void detach();

        void setHumidifierHigh(int peripheralId);

        void setHumidifierLow(int peripheralId);

        void setHumidifierDisabled(int peripheralId);
    }
}
