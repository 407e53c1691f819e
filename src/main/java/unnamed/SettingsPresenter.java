/*
 * Registers itself as the view's listener on construction and answers each settings request by
 * telling the view, if still set, to show the settings page.
 */
package unnamed;

public class SettingsPresenter implements SettingsContract.SettingsListener {
    SettingsContract.SettingsView view;

    public SettingsPresenter(SettingsContract.SettingsView view) {
        this.view = view;
        registerListener();
    }

    private void registerListener() {
        view.setListener(this);
    }

    @Override
    public void onSettingsRequested() {
        if (view != null) {
            view.showSettingPage();
        }
    }
}
