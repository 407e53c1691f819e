/*
 * Runs delivered BLE jobs one at a time. deliverJob registers each job with DKTaskTimeoutPool,
 * stores it under the returned id, and starts a BleControlFlow if none is running. The flow's
 * completion, or the timeout of the running job, removes that entry; next then starts whichever
 * job is now first, or marks the deliverer idle. Action results pass straight through to the
 * listener of the job started last. After construction, every access to the job array is guarded
 * by the class-wide lock.
 */
package com.velrobex.smarthomesdk.transmission.bluetoothle;

import android.util.LongSparseArray;

import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.TaskTimeoutListener;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKTaskTimeoutPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DKBleJobDeliver implements TaskTimeoutListener, DKBleJobListener {

    private static final String TAG = DKBleJobDeliver.class.getSimpleName();
    /**
     * Listener of the job started most recently; all results go here, including timeouts reported
     * for any job.
     */
    private DKBleJobListener mJobListener = null;
    /**
     * True from the first startControlFlow until next finds no job left; deliverJob starts a flow
     * only while it is false.
     */
    private boolean mIsExecute = false;
    private ExecutorService mExecutor = null;
    /**
     * Jobs keyed by their timeout id; the flow works on the entry at index 0.
     */
    private LongSparseArray<DKBleJob> mTaskArray = null;

    /**
     *  [DKBleJobDeliver] Constructor
     */
    public DKBleJobDeliver() {
        mTaskArray = new LongSparseArray<>();
        mIsExecute = false;
        // Every flow is handed this one-thread executor, so their tasks run one after another.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /*************************** override TaskTimeoutListener method *******************************/

    @Override
    public void onTimeout(long id) {
        DKLog.D(TAG, "[onTimeout] timeout id = " + id);

        synchronized (DKBleJobDeliver.class) {
            if (mTaskArray == null || mTaskArray.size() == 0) {
                return;
            }
        }

        DKBleJob targetJob;
        boolean isRunningJob;

        synchronized (DKBleJobDeliver.class) {
            targetJob = mTaskArray.get(id);

            if (targetJob == null) {
                return;
            }
            // The running job is the entry at index 0.
            isRunningJob = mTaskArray.indexOfKey(id) == 0;
            // Removed under the lock, so onCompleted and next no longer see this job.
            mTaskArray.remove(id);
        }

        if (mJobListener != null) {

            // Reports a timeout for each action still in the job's list; for the running job, the
            // action the flow already took off is not in it.
            for (DKBleAction action : targetJob.getJobQueue()) {
                mJobListener.onBleJobResult(
                        targetJob.getDevice().getPeripheralMacAddress(),
                        action,
                        DKResultCode.TRANSFER_TIMEOUT.getValue(),
                        "");
            }
        }

        // Only the running job's timeout starts another flow; a queued job that times out is
        // simply dropped.
        if (isRunningJob) {
            next();
        }
    }

    @Override
    public void onBleJobResult(String peripheralId, DKBleAction action, int status, Object result) {
        DKLog.D(TAG, "[onBleJobResult] task id = " + action.getActionId() + " status = " + status);

        if (mJobListener != null) {
            mJobListener.onBleJobResult(peripheralId, action, status, result);
        }
    }

    @Override
    public void onCompleted() {

        synchronized (DKBleJobDeliver.class) {
            // The flow's listener calls this only while the finished job sits at index 0. Cancelling
            // its timeout keeps onTimeout from firing for it.
            long taskId = mTaskArray.keyAt(0);
            DKTaskTimeoutPool.getInstance().cancelNotify(taskId);
            mTaskArray.removeAt(0);
        }

        if (mJobListener != null) {
            mJobListener.onCompleted();
        }

        next();
    }

    public void deliverJob(DKBleJob job) {
        DKLog.D(TAG, "[deliverBleJob] Entry");

        // Registered before taking the lock; the returned id becomes the key, and onTimeout and
        // cancelNotify later use it to find this job.
        long id = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this);

        synchronized (DKBleJobDeliver.class) {
            mTaskArray.put(id, job);

            // A job that arrives while another is running waits in the array until next reaches
            // it.
            if (!mIsExecute) {
                startControlFlow(job);
            }
        }

        DKLog.D(TAG, "[deliverBleJob] Leave");
    }

    private void startControlFlow(final DKBleJob job) {
        mIsExecute = true;
        // Replaces the previous job's listener for all later results.
        mJobListener = job.getListener();
        // No action is passed in; BleControlFlow takes the first action from the job queue itself.
        // A flow that ends after its job timed out finds the job gone from index 0 and completes
        // nothing: the next job's entry and timeout stay, and no further job is started.
        new BleControlFlow().execute(mExecutor, job, null, new DKBleJobListener() {
            @Override
            public void onBleJobResult(String peripheralId, DKBleAction action, int status, Object result) {
                DKBleJobDeliver.this.onBleJobResult(peripheralId, action, status, result);
            }

            @Override
            public void onCompleted() {
                synchronized (DKBleJobDeliver.class) {
                    // Completion from a flow whose job is no longer at index 0 is ignored, so the
                    // job now running is not removed.
                    if (mTaskArray.size() == 0 || mTaskArray.valueAt(0) != job) {
                        return;
                    }
                }
                DKBleJobDeliver.this.onCompleted();
            }
        });
    }

    /**
     *  Get next job from mTaskArray and execute it
     */
    private void next() {

        synchronized (DKBleJobDeliver.class) {

            // Starts the job now at index 0; with none left the deliverer goes idle, and the next
            // deliverJob starts a flow directly.
            if (mTaskArray.size() > 0) {
                startControlFlow(mTaskArray.valueAt(0));

            } else {
                mIsExecute = false;
            }
        }
    }
}
