/*
 * Sends thermostat commands through the smart home API as tracked jobs. Every command follows one
 * sequence: reserve a task ID, build the job info for the target peripheral, issue the API call,
 * then register a pair of result callbacks under that task ID so the answer can be matched later.
 * The caller gets the task ID back to correlate results, and any failure along the way is logged
 * and raised as JobFailedException.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTime;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.List;

public class ThermostatController extends AbstractJobController implements ThermostatJobs {

    public ThermostatController(SmartHomeAPI api) {
        super(api);
    }

    @Override
    public int setTargetTemperature(DKPeripheralInfo targetPeripheral, double temperatureValue) throws JobFailedException {
        // Reserving the ID comes first because both the job info and the pending-callback entry
        // are keyed by it; if no ID can be had, nothing is sent.
        int taskId = 0;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, targetPeripheral);
        try {
            // The API takes a float, so the value is narrowed; 21.5 survives exactly, while any
            // precision beyond float is dropped.
            smartHomeApi.setThermostatTemperature(jobInfo, (float) temperatureValue);
            // Stored only after the API call returns, so a call that throws leaves no pending
            // entry; the pair is a data-result handler and a simple-result handler, both bound to
            // this task ID.
            putPendingJob(taskId, new JobCallbacks(
                    new DataResultSeventeen(taskId),
                    new SimpleResultTwenty(taskId)
            ));
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException e) {
            // All four SDK exceptions collapse into one JobFailedException, so callers cannot tell
            // them apart; the cause is only in the log.
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public int setThermostatTime(DKPeripheralInfo targetPeripheral, DKTime dkTime) throws JobFailedException {
        int taskId = 0;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, targetPeripheral);
        try {
            // Same flow as setTargetTemperature, with the clock value passed through unchanged.
            smartHomeApi.setThermostatRTCTime(jobInfo, dkTime);
            putPendingJob(taskId, new JobCallbacks(
                    new DataResultSeventeen(taskId),
                    new SimpleResultTwenty(taskId)
            ));
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public int setThermostatState(DKPeripheralInfo targetPeripheral, DKThermostatState dkThermostatState) throws JobFailedException {
        int taskId = 0;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, targetPeripheral);
        try {
            // Same flow again; the operation mode is passed straight to the API.
            smartHomeApi.setThermostatOperationMode(jobInfo, dkThermostatState);
            putPendingJob(taskId, new JobCallbacks(
                    new DataResultSeventeen(taskId),
                    new SimpleResultTwenty(taskId)
            ));
        } catch (InvalidParameterException | NotInitializedException | BluetoothNoEnableException | NetworkConnectionException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public int setSchedule(DKPeripheralInfo targetPeripheral, float lowTemperature, float highTemperature, List<DKThermostatScheduleInfo> scheduleList)
            throws JobFailedException {
        int taskId = 0;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, targetPeripheral);
        // The schedule is always sent enabled, carrying the low and high bounds and the list
        // exactly as given.
        DKExternalScheduleInfo dkExternalScheduleInfo = new DKExternalScheduleInfo();
        dkExternalScheduleInfo.setEnable(true);
        dkExternalScheduleInfo.setHighTemperature(highTemperature);
        dkExternalScheduleInfo.setLowTemperature(lowTemperature);
        dkExternalScheduleInfo.setThermostatScheduleList(scheduleList);

        try {
            smartHomeApi.setThermostatSchedule(jobInfo, dkExternalScheduleInfo);
            putPendingJob(taskId, new JobCallbacks(
                    new DataResultSeventeen(taskId),
                    new SimpleResultTwenty(taskId)
            ));
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

}
