package com.velrobex.smarthomesdk.control;

import com.velrobex.smarthomesdk.control.task.InspectLocationServiceTask;
import com.velrobex.smarthomesdk.control.task.InspectNetworkServiceTask;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKNetworkUtils;

import java.util.Timer;

/**
 * StatusMonitor periodically inspects the network status and the location service status.
 */

@SuppressWarnings("ALL")
public class StatusMonitor {

    private static final String TAG = StatusMonitor.class.getSimpleName();

    /**
     * One static Timer runs both tasks on its single thread, so they never run at the same time.
     */
    private static Timer mTimer;

    /**
     * Whether the network and location status are being monitored.
     */
    private static boolean mIsMonitor = false;

    private static volatile StatusMonitor mInstance;

    private StatusMonitor() {
    }

    /**
     * The instance is created once, but every call also tries to start monitoring. That is a no-op
     * while monitoring is already on.
     */
    public static void initialize() {
        if (mInstance == null) {
            synchronized (StatusMonitor.class) {
                if (mInstance == null) {
                    mInstance = new StatusMonitor();
                }
            }
        }
        startMonitor();
    }

    /**
     * Stop monitor procedure and reset the monitor of the Status.
     */
    public static void release() {
        stopMonitor();
    }

    /**
     * Create two TimerTasks to poll the information, such as network status and location service status.
     */
    public static void startMonitor() {
        DKLog.D(TAG, "[startMonitor] Entry");
        if (mIsMonitor == false) {
            mIsMonitor = true;
            if (mTimer == null) {
                mTimer = new Timer();
            }
            DKNetworkUtils.isConnected();
            // Both tasks run at once and then every 3000 ms (3 s).
            mTimer.schedule(new InspectNetworkServiceTask(), 0, 3000);
            mTimer.schedule(new InspectLocationServiceTask(), 0, 3000);
        }
        DKLog.D(TAG, "[startMonitor] Leave");
    }

    /**
     * Reset the monitor status and cancel all TimerTasks.
     */
    public static void stopMonitor() {
        DKLog.D(TAG, "[stopMonitor] Entry");
        if (mIsMonitor == true) {
            if (mTimer != null) {
                mTimer.cancel();
                // A cancelled Timer cannot schedule new tasks, so it is dropped and the next
                // startMonitor creates a new one.
                mTimer = null;
            }
            mIsMonitor = false;
        }
        DKLog.D(TAG, "[stopMonitor] Leave");
    }
}
