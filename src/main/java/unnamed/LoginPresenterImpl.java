/*
 * Bridges the permission-edit presenter to LoginManager: it registers itself with the presenter on
 * construction, reset asks the presenter to load, and showUser shows a loading message before
 * starting login.
 */
package unnamed;

public class LoginPresenterImpl implements PermissionEditContract.PermissionEditView {
    private final PermissionEditContract.PermissionEditPresenter view;

    public LoginPresenterImpl(PermissionEditContract.PermissionEditPresenter view) {
        this.view = view;
        attach();
    }

    private void attach() {
        this.view.setView(this);
    }

    @Override
    public void reset() {
        this.view.load();
    }

    @Override
    public void showUser(String id, String password, boolean save) {
        MessageDialogManager.INSTANCE.showMessageNonCancelable(R.string.loading_data);
        LoginManager.INSTANCE.login(id, password, save);
    }
}
