package unnamed;

/**
 * TaiSEIA dehumidifier settings screen: swing, air purification, mold prevention, key lock, button
 * sound and SAA voice switches. The presenter's method names are the ones DehumidifierControlPresenter
 * carries; each sends one switch's on or off value (see there).
 */
public interface DehumidifierFeatureContract {
    interface DehumidifierFeatureView {
        /** false while a command waits for its result. */
        void setControlsEnabled(boolean enabled);

        void showProgress();

        void hideProgress();
    }

    interface DehumidifierFeaturePresenter {
        void setPowerOn(int peripheralId);

        void setPowerOff(int peripheralId);

        void setDehumidifyMode(int peripheralId);

        void setClothesDryMode(int peripheralId);

        void setMoldPreventMode(int peripheralId);

        void setLowHumidityMode(int peripheralId);

        void setEcoComfortMode(int peripheralId);

        void setSilentWindSpeed(int peripheralId);

        void setBreezeWindSpeed(int peripheralId);

        void setWeakWindSpeed(int peripheralId);

        void setStrongWindSpeed(int peripheralId);

        void setAutoWindSpeed(int peripheralId);

        /** Stops listening for job results. */
        void detach();
    }
}
