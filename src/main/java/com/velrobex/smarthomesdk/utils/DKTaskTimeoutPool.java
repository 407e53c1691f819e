/*
 * Runs timeout callbacks for registered tasks. Each registration adds an entry to a shared list,
 * holding a listener, a new id, a start time and a duration. A background thread wakes about once
 * a second, moves the expired entries out of the list while holding the class lock, and then calls
 * their listeners on that same thread. Registering starts the thread when none is alive, and the
 * thread ends once the list is empty. Cancelling removes an entry by id before it expires.
 */
package com.velrobex.smarthomesdk.utils;

import com.velrobex.smarthomesdk.def.TaskTimeoutListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * task timeout notification manager
 */
public class DKTaskTimeoutPool {
    private final static String TAG = DKTaskTimeoutPool.class.getSimpleName();
    /**
     * Thirty seconds, used when the caller gives no duration.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;    // in ms
    private static DKTaskTimeoutPool mInstance = null;
    /**
     * Increases by one on each registration, so the first id handed out is 1.
     */
    private static long mTaskNumber;
    /**
     * The current checker thread, or null when none runs; the thread clears it itself when it
     * stops.
     */
    private TimeoutPoolThread mPool = null;
    /**
     * Static list of pending entries, guarded by the class lock when it is changed or iterated.
     */
    private static List<TimeoutNotify> mTaskList = new ArrayList<>();

    private DKTaskTimeoutPool() {

    }

    public static DKTaskTimeoutPool getInstance() {
        synchronized (DKTaskTimeoutPool.class) {
            if (mInstance == null) {
                mInstance = new DKTaskTimeoutPool();
            }
        }
        return mInstance;
    }

    /**
     * it will wait for DEFAULT_TIMEOUT milliseconds, if no cancel is called,
     * the onTimeout() in TaskTimeoutListener is called
     *
     * @param listener interface to be notify when timeout
     */
    public long registerTaskTimeoutNotify(TaskTimeoutListener listener) {
        return registerTaskTimeoutNotify(listener, DEFAULT_TIMEOUT);
    }

    /**
     * it will wait for specific milliseconds, if no cancel is called,
     * the onTimeout() in TaskTimeoutListener is called
     *
     * @param listener interface to be notify when timeout
     */
    public synchronized long registerTaskTimeoutNotify(TaskTimeoutListener listener, int timeout) {
        DKLog.D(TAG, "[registerTaskTimeoutNotify] Entry");
        // The method is synchronized on the single instance, so the id stored in the entry is the
        // same value returned at the end.
        mTaskNumber++;
        long startTime;
        synchronized (DKTaskTimeoutPool.class) {
            startTime = System.currentTimeMillis();
            mTaskList.add(new TimeoutNotify(listener, mTaskNumber, startTime, timeout));
        }
        synchronized (DKTaskTimeoutPool.class) {
            // The checker thread sets mPool to null under this same lock just before it exits on
            // an empty list, so an entry added after that check always gets a new thread.
            if (null == mPool || !mPool.isAlive()) {
                mPool = new TimeoutPoolThread();
                mPool.start();
            }
        }
        DKLog.D(TAG, "[registerTaskTimeoutNotify] list size = " + mTaskList.size());
        DKLog.D(TAG, "[registerTaskTimeoutNotify] Leave");
        return mTaskNumber;
    }

    /**
     * @param taskId the task ID from registerTaskTimeoutNotify
     * @return success to find the task ID or not
     */
    public boolean cancelNotify(long taskId) {
        DKLog.D(TAG, "[cancelNotify] Entry");
        // This quick empty check is read outside the lock and only skips the search.
        if (mTaskList == null || mTaskList.isEmpty()) {
            return false;
        }
        synchronized (DKTaskTimeoutPool.class) {
            for (TimeoutNotify listener : mTaskList) {
                if (listener.mTaskId == taskId) {
                    // Returning right after the removal stops the loop from going on over the
                    // changed list.
                    mTaskList.remove(listener);
                    return true;
                }
            }
        }
        DKLog.D(TAG, "[cancelNotify] Leave");
        // Reached when the id already fired, was cancelled, or was never issued.
        return false;
    }

    /**
     * cancel all timeout notify
     */
    public void cancelAllNotify() {
        DKLog.D(TAG, "[cancelAllNotify] Entry");
        if (mTaskList == null || mTaskList.isEmpty()) {
            return;
        }
        synchronized (DKTaskTimeoutPool.class) {
            mTaskList.clear();
        }
        DKLog.D(TAG, "[cancelAllNotify] Leave");
    }

    public int getTaskListSize() {
        return mTaskList.size();
    }

    class TimeoutPoolThread extends Thread {
        @Override
        public void run() {
            DKLog.D(TAG, "[TimeoutPoolThread] Entry");
            // Reused on every pass and cleared after the callbacks, so expired entries are
            // gathered without holding the lock while listeners run.
            List<TimeoutNotify> timeoutList = new ArrayList<>();
            while (keepRunning()) {

                try {
                    // Because of the one-second sleep, a callback can come up to about a second
                    // after its due time; an interrupt is logged and the loop carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                }

                long currentTime;
                synchronized (DKTaskTimeoutPool.class) {
                    currentTime = System.currentTimeMillis();
                    for (Iterator<TimeoutNotify> iterator = mTaskList.iterator(); iterator.hasNext(); ) {
                        TimeoutNotify value = iterator.next();
                        // Example: an entry started at 10000 ms with a 30000 ms timeout fires on
                        // the first pass where the current time is 40000 ms or later.
                        if (currentTime - value.mStartTime >= value.mTimeout) {
                            timeoutList.add(value);
                            iterator.remove();
                        }
                    }
                }

                // Listeners are called after the lock is released, so a slow listener does not
                // hold up registration or cancellation.
                if (timeoutList.size() > 0) {
                    for (TimeoutNotify timeoutNotify : timeoutList) {
                        timeoutNotify.mListener.onTimeout(timeoutNotify.mTaskId);
                    }
                    timeoutList.clear();
                }
            }
            DKLog.D(TAG, "[TimeoutPoolThread] Leave");
        }

        /**
         * Checks for emptiness and clears mPool in one locked step, and only clears it when it
         * still refers to this thread. A newer thread started meanwhile is left in place.
         */
        private boolean keepRunning() {
            synchronized (DKTaskTimeoutPool.class) {
                if (mTaskList.isEmpty()) {
                    if (mPool == this) {
                        mPool = null;
                    }
                    return false;
                }
                return true;
            }
        }
    }

    class TimeoutNotify {

        TaskTimeoutListener mListener;
        long mTaskId;
        int mTimeout;
        long mStartTime;

        public TimeoutNotify(TaskTimeoutListener listener, long taskId, long startTime, int timeout) {
            mListener = listener;
            mTaskId = taskId;
            mTimeout = timeout;
            mStartTime = startTime;
        }
    }
}
