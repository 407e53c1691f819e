/*
 * Sends tasks to a fixed pool of ten worker threads, created when the first task arrives. close
 * calls shutdownNow, which interrupts running tasks and drops queued ones; the next pushTask then
 * builds a fresh pool.
 */
package com.velrobex.smarthomesdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * thread pool
 */
public class DKThreadPool {

    private final static String TAG = DKThreadPool.class.getSimpleName();
    private static final int THREAD_SIZE = 10;
    /**
     * volatile lets the double-checked creation below publish a fully built instance.
     */
    private static volatile DKThreadPool mInstance = null;
    private ExecutorService mExecutor = null;

    private DKThreadPool() {
    }

    public static DKThreadPool getInstance() {
        if (mInstance == null) {
            synchronized (DKThreadPool.class) {
                if (mInstance == null) {
                    mInstance = new DKThreadPool();
                }
            }
        }
        return mInstance;
    }

    public synchronized void pushTask(Runnable runnable) {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(THREAD_SIZE);
        }

        mExecutor.execute(runnable);
    }

    public synchronized void close() {
        if (mExecutor != null) {
            // The list of tasks that never started, which shutdownNow returns, is not used here.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
