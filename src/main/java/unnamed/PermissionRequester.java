/*
 * Checks an Android runtime permission and, if it is missing, asks the user for it at most once
 * per process run. setActivity must be called first, because the static activity is used for both
 * the check and the request.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashSet;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public enum PermissionRequester {
    INSTANCE;

    private static Activity activity;
    private static HashSet<String> requestedPermissions = new HashSet<>();

    public void setActivity(Activity activity) {
        PermissionRequester.activity = activity;
    }

    /**
     * Returns true only when the permission is already granted. After a request, the answer
     * arrives later through the activity's onRequestPermissionsResult with this request code, so
     * this call itself returns false.
     */
    public boolean ensurePermission(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // each permission is requested at most once
            if (requestedPermissions.contains(permission)) {
                return false;
            }
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 123581321);
            // The set is static and never cleared, so a permission that was asked for is not
            // requested again until the process restarts.
            requestedPermissions.add(permission);
            return false;
        }
    }
}
