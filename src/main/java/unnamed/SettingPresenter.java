/*
 * Registers itself as the setting view's listener on construction and answers each setting click
 * by asking the same view to open its setting page.
 */
package unnamed;

public class SettingPresenter implements SettingContract.SettingListener {

    SettingContract.SettingView view;

    public SettingPresenter(SettingContract.SettingView settingView) {
        this.view = settingView;
        bindView();
    }

    private void bindView() {
        view.setListener(this);
    }

    @Override
    public void onSettingClick() {
        view.showSettingPage();
    }

}
