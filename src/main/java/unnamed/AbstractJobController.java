/*
 * Base for controllers that send device commands as SDK jobs and report each job's outcome on the
 * EventBus. A subclass gets a task id from createTaskId, builds a DKJobInfo with buildJobInfo,
 * sends the command, then stores a JobCallbacks pair under that task id with putPendingJob. The
 * receiver registered in the constructor looks the id up in pendingJobs when the SDK reports a
 * result. It posts the success or failure event and then drops the entry, so each stored job
 * reports once.
 */
package unnamed;

import android.util.SparseArray;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public abstract class AbstractJobController {
    private static final String TAG = "apw";

    /**
     * Maps a task id to the events to post when that job finishes. An entry lives from
     * putPendingJob until a result or transfer failure for that id arrives.
     */
    private final SparseArray<JobCallbacks> pendingJobs = new SparseArray<>();
    final SmartHomeAPI smartHomeApi;

    /**
     * Field initializers run before the constructor body, so this receiver already exists when
     * registerJobReceiver hands it to the SDK.
     */
    private final DKJobDoneResultReceiver jobDoneReceiver = new DKJobDoneResultReceiver() {
        @Override
        public void onJobDoneResult(int jobId, DKJobStatus dkJobStatus) {
            // Results for ids never stored here, or already removed after an earlier result, are
            // ignored.
            JobCallbacks callbacks = getPendingJob(jobId);
            if (callbacks == null) {
                return;
            }

            // Every status other than JOB_SUCCESS counts as a failure.
            if (dkJobStatus.equals(DKJobStatus.JOB_SUCCESS)) {
                EventBus.INSTANCE.post(callbacks.getOnSuccess());
            } else {
                EventBus.INSTANCE.post(callbacks.getOnFailure());
            }

            pendingJobs.remove(jobId);
        }

        // A transfer failure ends the job the same way as a failed status. The resultCode is not
        // used.
        @Override
        public void onTransferFailed(int jobId, int resultCode) {
            JobCallbacks callbacks = getPendingJob(jobId);
            if (callbacks == null) {
                return;
            }

            EventBus.INSTANCE.post(callbacks.getOnFailure());
            pendingJobs.remove(jobId);
        }
    };

    public AbstractJobController(SmartHomeAPI smartHomeApi) {
        this.smartHomeApi = smartHomeApi;

        registerJobReceiver();
    }

    private void registerJobReceiver() {
        try {
            // The key joins the tag with this instance's hash code, so each controller instance
            // registers under its own name. A registration error is only logged, and construction
            // carries on.
            smartHomeApi.registerJobDoneReceiver(TAG + this.hashCode(), jobDoneReceiver);
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }
    }

    protected JobCallbacks getPendingJob(int jobId) {
        return pendingJobs.get(jobId);
    }

    /**
     * Any exception from the SDK's sequence id call becomes CreateTaskIdFailedException, which the
     * subclasses turn into JobFailedException.
     */
    int createTaskId() throws CreateTaskIdFailedException {
        try {
            return smartHomeApi.getSequenceTaskId();
        } catch (Exception e) {
            throw new CreateTaskIdFailedException();
        }
    }

    /**
     * Returns null for a null peripheral, and callers pass that null on to the SDK unchanged. The
     * gateway address is looked up in the device manager by the peripheral's group gateway id.
     */
    DKJobInfo buildJobInfo(int taskId, DKPeripheralInfo peripheral) {
        if (peripheral == null) {
            return null;
        }

        return new DKJobInfo
                .Builder()
                .setGatewayId(peripheral.getGroupGatewayId())
                .setTaskId(taskId)
                .setGatewayAddress(DKDeviceManager.getInstance().getGatewayAddressById(peripheral.getGroupGatewayId()))
                .setPeripheralAddress(peripheral.getMacAddress())
                .setPeripheralId(peripheral.getPeripheralId())
                .build();
    }

    void putPendingJob(int jobId, JobCallbacks jobCallbacks) {
        pendingJobs.put(jobId, jobCallbacks);
    }

    /**
     * Pairs the event posted on success with the one posted on failure. Subclasses build both with
     * the task id, so listeners can match events to the id returned to the caller.
     */
    static class JobCallbacks {
        private final DataResult onSuccess;
        private final SimpleResult onFailure;

        JobCallbacks(DataResult onSuccess, SimpleResult onFailure) {
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }

        DataResult getOnSuccess() {
            return onSuccess;
        }

        SimpleResult getOnFailure() {
            return onFailure;
        }
    }
}
