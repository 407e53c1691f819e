package unnamed;

/**
 * Contract between the alarm central card (arm, arm home, disarm) and its presenter. In the view,
 * showArmMode, showDisarmMode and showHomeMode redraw the central in ARM, DISARM and HOME mode,
 * showSetModePage opens the set-mode page, hideSetModePage closes it and showModeChangeLoading
 * shows the progress while a mode change is pending.
 */
public interface ArmingContract {
    interface ArmingView {
        void setPresenter(ArmingPresenterCallbacks presenter);

        void showAlarmCentral(AirDetectorView alarmSystem);

        void showArmMode();

        void showDisarmMode();

        void showHomeMode();

        void showSetModePage();

        void hideSetModePage();

        void showModeChangeLoading();

        void hideLoading();

        void showSettingPage();
    }

    interface ArmingPresenterCallbacks {
        /** Stops listening for job results. */
        void detach();

        void openSettings();

        void onChangeModeClick();

        void onArmClick(int peripheralId);

        void onDisarmClick(int peripheralId);

        void onHomeClick(int peripheralId);
    }
}
