package unnamed;

import android.util.Log;

/**
 * Reports a caught Throwable with its stack trace. Every name below does the same; callers use
 * several of them.
 */
public final class ErrorLogger {

    private static final String TAG = "SmartHome";

    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        log(t);
    }

    public static void logError(Throwable t) {
        log(t);
    }

    public static void record(Throwable t) {
        log(t);
    }

    public static void report(Throwable t) {
        log(t);
    }
}
