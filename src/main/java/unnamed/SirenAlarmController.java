/*
 * Sends siren commands through the SDK: trigger an alarm at an intensity, add an alarm execution,
 * add a sabotage alarm condition, and set the battery-replace grace time. Every method follows the
 * same sequence. It looks up the peripheral, gets a task id, wraps both in a DKJobInfo, and calls
 * the SDK. It then records a pending job that pairs a TypedEventResult of a given kind with a
 * SimpleResultSixteen. The task id is returned, and SDK exceptions become JobFailedException.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.List;

// Siren
public class SirenAlarmController extends AbstractJobController implements ValueJobs {
    public SirenAlarmController(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    @Override
    public int setValue(int peripheralId, int intensity) throws JobFailedException {
        IDeviceManager manager = DKDeviceManager.getInstance();
        final DKPeripheralInfo peripheral = manager.getPeripheralById(peripheralId);
        int jobId;

        try {
            jobId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo job = buildJobInfo(jobId, peripheral);
        try {
            smartHomeApi.triggerSirenAlarm(job, intensity);
            // The pending job is recorded only after the SDK call returns without throwing. A
            // failed call therefore leaves no callbacks registered for this id.
            putPendingJob(jobId, new JobCallbacks(new TypedEventResult(jobId, TypedEventResult.EventKind.ALARM)
                    , new SimpleResultSixteen(jobId)));
        } catch (InvalidParameterException | NetworkConnectionException
                | NotInitializedException | BluetoothNoEnableException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        return jobId;
    }

    public int addAlarmExecution(int peripheralId, List<DKLinkInfo> linkInfos) throws JobFailedException {
        IDeviceManager manager = DKDeviceManager.getInstance();
        final DKPeripheralInfo peripheral = manager.getPeripheralById(peripheralId);

        int jobId;
        try {
            jobId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo job = buildJobInfo(jobId, peripheral);
        try {
            // The execution's duration is the maximum alarm time that AlarmSystemManager reports
            // for this same peripheral.
            int duration = AlarmSystemManager.INSTANCE.getMaxAlarmTime(peripheralId);
            DKAlarmExecutionInfo executionInfo = new DKAlarmExecutionInfo(linkInfos, duration);

            smartHomeApi.addAlarmExecution(job, executionInfo);

            putPendingJob(jobId, new JobCallbacks(new TypedEventResult(jobId, TypedEventResult.EventKind.OTHER)
                    , new SimpleResultSixteen(jobId)));
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return jobId;
    }

    // Alarm condition
    public int addAlarmCondition(int peripheralId, List<DKLinkInfo> linkInfos) throws JobFailedException {
        // The condition always uses the SABOTAGE zone. Unlike the other methods, failures here are
        // rethrown without being logged.
        IDeviceManager manager = DKDeviceManager.getInstance();
        final DKPeripheralInfo peripheral = manager.getPeripheralById(peripheralId);

        int jobId;
        try {
            jobId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }

        DKJobInfo job = buildJobInfo(jobId, peripheral);
        try {
            smartHomeApi.addAlarmCondition(job, DKAlarmZone.SABOTAGE, linkInfos);

            putPendingJob(jobId, new JobCallbacks(new TypedEventResult(jobId, TypedEventResult.EventKind.OTHER)
                    , new SimpleResultSixteen(jobId)));
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e) {
            throw new JobFailedException();
        }
        return jobId;

    }

    /**
     * Does not read anything: it sets the siren's battery-replace grace time to a fixed 180 and
     * reports under the BATTERY_REPLACE_GRACE_TIME kind.
     */
    @Override
    public int queryValue(int peripheralId) throws JobFailedException {
        IDeviceManager manager = DKDeviceManager.getInstance();
        final DKPeripheralInfo peripheral = manager.getPeripheralById(peripheralId);
        final int jobId;

        try {
            jobId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo job = buildJobInfo(jobId, peripheral);

        try {
            smartHomeApi.setSirenBatteryReplaceGraceTime(job, 180);
            putPendingJob(jobId, new JobCallbacks(new TypedEventResult(jobId, TypedEventResult.EventKind.BATTERY_REPLACE_GRACE_TIME)
                    , new SimpleResultSixteen(jobId)));

        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException | BluetoothNoEnableException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        return jobId;
    }
}
