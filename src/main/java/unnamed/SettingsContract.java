/*
 * Pairs a view that can show the settings page with the listener it notifies.
 */
package unnamed;

public interface SettingsContract {

    interface SettingsListener {
        void onSettingsRequested();
    }

    interface SettingsView {
        void showSettingPage();
        void setListener(SettingsListener listener);
    }
}
