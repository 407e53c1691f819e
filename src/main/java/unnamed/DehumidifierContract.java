package unnamed;

/**
 * TaiSEIA dehumidifier card (view) and the presenter that sends its commands by peripheral id.
 */
public interface DehumidifierContract {
    interface DehumidifierView {
        void showContent();

        void showLoading();
    }

    interface DehumidifierPresenter {
        /** A command was sent and its result has not arrived yet. */
        boolean isJobPending();

        void setDehumidifierPowerOn(int peripheralId);

        void setDehumidifierPowerOff(int peripheralId);

        void setEcoComfort(int peripheralId);

        void setMoldPrevent(int peripheralId);

        void setClothesDry(int peripheralId);

        void setLowHumidity(int peripheralId);

        void setProgrammedDehumidify(int peripheralId);

        void setWindSpeedSilent(int peripheralId);

        void setWindSpeedBreeze(int peripheralId);

        void setWindSpeedWeak(int peripheralId);

        void setWindSpeedStrong(int peripheralId);

        /** Target relative humidity in %. */
        void setDehumidifierValue(int peripheralId, int humidity);

        /** Stops listening for job results. */
        void detach();
    }
}
