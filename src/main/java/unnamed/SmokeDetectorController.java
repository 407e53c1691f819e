/*
 * Handles smoke detector operations. getPeripheralState triggers the alarm using the stored alarm
 * count and records DataResultFourteen and SimpleResultSeventeen callbacks under a new task id.
 * setValueWithListener updates the stored count and reports through the caller's listener, with no
 * task id. getStatusValue reads the count directly. SDK exceptions are rethrown as
 * JobFailedException without logging.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class SmokeDetectorController extends AbstractJobController implements ResultValueJobs {
    public SmokeDetectorController(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    /**
     * Requires a non-null peripheral, which is dereferenced after the task id has already been
     * taken. Returns the task id that the pending callbacks use.
     */
    @Override
    public int getPeripheralState(DKPeripheralInfo peripheral) throws JobFailedException {
        final int jobId;
        try {
            jobId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }

        DKJobInfo job = buildJobInfo(jobId, peripheral);

        int alarmCount;

        // The SDK gives its default count (3) when the detector has none stored.
        alarmCount = smartHomeApi.getSmokeDetectorAlarmCount(peripheral.getPeripheralId());

        try {
            smartHomeApi.triggerSmokeDetectorAlarm(job, alarmCount);
            putPendingJob(jobId, new JobCallbacks(new DataResultFourteen(jobId)
                    , new SimpleResultSeventeen(jobId)));
        } catch (InvalidParameterException | NotInitializedException
                | NetworkConnectionException | BluetoothNoEnableException e) {
            throw new JobFailedException();
        }

        return jobId;
    }

    /**
     * No task id or pending job is created; the outcome reaches the caller only through the given
     * listener.
     */
    @Override
    public void setValueWithListener(int peripheralId, int value, DKSimpleResultListener callback) throws JobFailedException {
        try {
            smartHomeApi.updateSmokeDetectorAlarmCount(peripheralId, value, callback);
        } catch (NotInitializedException | InvalidParameterException e) {
            throw new JobFailedException();
        }
    }

    /**
     * A synchronous read of the stored alarm count that creates no job; nothing here actually
     * throws JobFailedException.
     */
    @Override
    public int getStatusValue(int peripheralId) throws JobFailedException {

        return smartHomeApi.getSmokeDetectorAlarmCount(peripheralId);
    }
}
