/*
 * Asks for Android runtime permissions on behalf of an activity and routes the outcome to that
 * activity's Callbacks. requestPermissions records the asking activity in static state, shows a
 * rationale dialog first when the system advises one, then starts the system request. The activity
 * must pass its onRequestPermissionsResult into forwardPermissionsResult, which splits the
 * permissions into granted and denied lists and, when none were denied, also runs the activity's
 * methods annotated OnPermissionGranted for that request code. A lifecycle watcher keeps the
 * recorded activity current across recreation.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for an activity that implements Callbacks: asks for the missing ones (with a
 * rationale first where the system advises it) and hands the answer back to the last activity that
 * asked.
 */
public final class PermissionUtils {

    public interface Callbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * The activity that asked last; cleared when it is destroyed, and set again when a recreated
     * instance of the same class appears.
     */
    private static Activity requester;
    private static Class<?> requesterClass;
    /**
     * Ensures the lifecycle watcher is registered once per process, however many requests are
     * made.
     */
    private static boolean watching;

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        // Each request replaces the previous requester, so only the latest asker receives results.
        requester = activity;
        requesterClass = activity.getClass();
        watchRecreation(activity);
        // The rationale is shown if at least one of the permissions wants one.
        boolean explain = false;
        for (String perm : perms) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (explain) {
            // OK in the dialog starts the system request; Cancel reports every permission as
            // denied through forwardPermissionsResult without asking the system.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> forwardPermissionsResult(requestCode, perms, denied(perms.length)))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    private static void watchRecreation(Activity activity) {
        if (watching) {
            return;
        }
        watching = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                // After a configuration change the old instance is destroyed and requester cleared
                // while requesterClass stays, so a new instance of that class created from saved
                // state takes over as requester.
                if (requester == null && savedInstanceState != null && a.getClass() == requesterClass) {
                    requester = a;
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == requester) {
                    requester = null;
                    // A real finish, not a configuration change, also drops the class, so a later
                    // instance of it is not adopted.
                    if (!a.isChangingConfigurations()) {
                        requesterClass = null;
                    }
                }
            }
        });
    }

    /**
     * Builds a result array with every entry PERMISSION_DENIED, e.g. count 2 gives {DENIED,
     * DENIED}.
     */
    private static int[] denied(int count) {
        int[] results = new int[count];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    /** Called from onRequestPermissionsResult of the activity that asked. */
    public static void forwardPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Nothing is forwarded when no requester is recorded or it does not implement Callbacks.
        if (!(requester instanceof Callbacks)) {
            return;
        }
        Callbacks callbacks = (Callbacks) requester;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is indexed in step with permissions, so it needs at least as many entries.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        // With permissions {A, B} and results {GRANTED, DENIED}, both callbacks fire with [A] and
        // [B], and no annotated method runs; annotated methods run only when every permission was
        // granted.
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        } else {
            runGrantedMethods(callbacks, requestCode);
        }
    }

    private static void runGrantedMethods(Object target, int requestCode) {
        // getDeclaredMethods covers only the activity class's own methods, not inherited ones.
        for (Method method : target.getClass().getDeclaredMethods()) {
            OnPermissionGranted mark = method.getAnnotation(OnPermissionGranted.class);
            // Only no-argument methods whose annotation carries this request code are run.
            if (mark != null && mark.requestCode() == requestCode && method.getParameterTypes().length == 0) {
                try {
                    // setAccessible lets private annotated methods run; a failed call is logged
                    // and the loop carries on.
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (ReflectiveOperationException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /** True when the system will no longer ask the user for any of perms. */
    public static boolean isPermanentlyDenied(Activity activity, List<String> perms) {
        // Returns true as soon as one permission would show no rationale, false only when every
        // one would.
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }
}
