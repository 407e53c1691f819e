package unnamed;

import android.view.View;

/**
 * Routes menu clicks to view actions. It holds no state and has no bus subscription.
 */
public class MenuActionPresenter implements MenuContract.Controller {

    private final MenuContract.MenuView view;

    public MenuActionPresenter(MenuContract.MenuView view) {
        this.view = view;

        attachView();
    }

    private void attachView() {
        // The controller registers itself with the view during construction.
        view.setController(this);
    }

    @Override
    public void onClick(View view) {
        // View ids not listed are ignored.
        switch (view.getId()) {
            // Header and title both toggle the drawer.
            case R.id.view_header:
            case R.id.view_title:
                this.view.toggleDrawer();
                break;
            case R.id.view_close:
                this.view.close();
                break;
            case R.id.view_edit:
                this.view.edit();
                break;
            case R.id.view_save:
                this.view.save();
                break;
            case R.id.view_refresh:
                this.view.refresh();
                break;
            case R.id.view_help:
                this.view.openHelp();
                break;
            case R.id.view_share:
                this.view.share();
                break;
            case R.id.view_settings:
                this.view.openSettings();
                break;
            case R.id.view_about:
                this.view.openAbout();
                break;
            case R.id.view_login:
                this.view.login();
                break;
            case R.id.view_profile:
                this.view.openProfile();
                break;
            case R.id.view_menu_home:
                this.view.openHome();
                break;
            case R.id.view_logout:
                this.view.logout();
                break;
            case R.id.view_delete:
                this.view.delete();
                break;
            case R.id.view_menu_back:
                this.view.goBack();
                break;
        }
    }

    @Override
    public void onIndexChanged(int id) {

        // The index is passed through as an item id without any range check.
        this.view.selectItem(id);
    }
}
