/*
 * Every public method ends in write with an android.util.Log priority (DEBUG, INFO, WARN or ERROR)
 * under one fixed tag; debug and error run String.format only when arguments are given.
 */
package unnamed;

import android.util.Log;

/**
 * The app's message logger. A LogFilter, once set, decides which messages reach the log.
 */
public final class Logger {

    private static final String TAG = "SmartHome";
    /**
     * Volatile, so a filter set on one thread is seen by loggers on others; while it is null every
     * message goes through.
     */
    private static volatile LogFilter filter;

    private Logger() {
    }

    public static void setFilter(LogFilter logFilter) {
        filter = logFilter;
    }

    private static void write(int priority, String message) {
        // Read once into a local so that a setFilter(null) from another thread between the null
        // check and the isLoggable call cannot cause a null dereference.
        LogFilter f = filter;
        if (f == null || f.isLoggable(priority, message)) {
            Log.println(priority, TAG, String.valueOf(message));
        }
    }

    public static void debug(String message, Object... args) {
        // With arguments, debug("peer %d", 7) writes "peer 7"; with none, a message such as "100%"
        // is written unformatted.
        write(Log.DEBUG, args.length == 0 ? message : String.format(message, args));
    }

    public static void d(String message) {
        write(Log.DEBUG, message);
    }

    public static void logDebug(String message) {
        write(Log.DEBUG, message);
    }

    public static void log(String message) {
        write(Log.DEBUG, message);
    }

    public static void print(String message) {
        write(Log.DEBUG, message);
    }

    public static void info(String message) {
        write(Log.INFO, message);
    }

    public static void warn(String message) {
        write(Log.WARN, message);
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, args.length == 0 ? message : String.format(message, args));
    }

    public static void e(String message) {
        write(Log.ERROR, message);
    }

    public static void logError(String message) {
        write(Log.ERROR, message);
    }

    public static void logThrowable(String message, Throwable t) {
        write(Log.ERROR, message + '\n' + Log.getStackTraceString(t));
    }
}
