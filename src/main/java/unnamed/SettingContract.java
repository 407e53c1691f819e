/*
 * Pairs a view that can open its setting page with a listener for the setting click.
 */
package unnamed;

public interface SettingContract {
    interface SettingView {
        void showSettingPage();

        void setListener(SettingListener listener);
    }

    interface SettingListener {
        void onSettingClick();
    }
}
