package unnamed;

/**
 * Contract between the alarm central card (arm, arm home, disarm) and its presenter. The view's
 * method names are the card's own: showContent, showLoading and getCameraId redraw the central in
 * ARM, DISARM and HOME mode, getPeripheralId opens the set-mode page, hideSetModePage closes it
 * and showLoading2 shows the progress while a mode change is pending.
 */
public interface ArmingContract {
    interface ArmingView {
        void setPresenter(ArmingPresenterCallbacks presenter);

        void showAlarmCentral(AirDetectorView alarmSystem);

        void showContent();

        void showLoading();

        void getCameraId();

        void getPeripheralId();

        void hideSetModePage();

        void showLoading2();

        void hideLoading();

        void showSettingPage();
    }

    interface ArmingPresenterCallbacks {
        void openSettings();

        void onCancelClick();

        void onArmClick(int peripheralId);

        void onDisarmClick(int peripheralId);

        void onHomeClick(int peripheralId);
    }
}
