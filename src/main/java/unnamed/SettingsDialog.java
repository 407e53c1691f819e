/*
 * The only way to get the dialog is Builder.build. The constructor creates the AlertDialog at
 * once, and show only displays it. The positive button opens this app's system details page; the
 * negative button just dismisses.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velrobex.smarthome.R;

/**
 * Tells the user that a permission was turned down for good and offers the app's system settings
 * page, where it can be granted.
 */
public class SettingsDialog {

    private final AlertDialog dialog;

    private SettingsDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_settings_title)
                .setMessage(R.string.permission_settings_message)
                .setPositiveButton(R.string.btn_open_settings, (d, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        /**
         * The builder holds only the activity; title, message and buttons are fixed in the
         * constructor.
         */
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public SettingsDialog build() {
            return new SettingsDialog(activity);
        }
    }
}
