package unnamed;

/**
 * TaiSEIA air conditioner settings screen: SAA voice, mold prevention, fast operation and energy
 * saving switches.
 */
public interface FeatureSettingsContract {
    interface FeatureSettingsView {
        void attachPresenter(FeatureSettingsPresenter presenter);

        void showContent();

        /** false while a command waits for its result. */
        void setControlsEnabled(boolean enabled);

        void showProgress();

        void hideProgress();
    }

    interface FeatureSettingsPresenter {
        /** Stops listening for job results. */
        void detach();

        void enableSaaVoice(int peripheralId);

        void disableSaaVoice(int peripheralId);

        void enableMoldPrevent(int peripheralId);

        void disableMoldPrevent(int peripheralId);

        void enableFastOperation(int peripheralId);

        void disableFastOperation(int peripheralId);

        void enableEnergySaving(int peripheralId);

        void disableEnergySaving(int peripheralId);
    }
}
