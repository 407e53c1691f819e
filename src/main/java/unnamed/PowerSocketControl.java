/*
 * Sends power socket commands through the inherited SmartHomeAPI: safety mode on and off, on with
 * a level, and off with a mode. Each command runs under a new task id, and a JobCallbacks pair is
 * stored for that id. The two safety-mode methods return nothing and only log a failure to create
 * the id or to send, so the caller gets no sign that the call failed. The level and mode methods
 * return the task id and turn the same failures into JobFailedException.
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
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class PowerSocketControl extends AbstractJobController implements PeripheralLevelJob {
    public PowerSocketControl(final SmartHomeAPI apiIn) {
        super(apiIn);
    }

    /**
     * Sends the safety-mode-on command. On success, SafetyModeOnJob and SafetyModeOnErrorJob are
     * stored as the pending callbacks for the new task id.
     */
    public void turnOnSafetyMode(final DKPeripheralInfo peripheralInfoIn) {
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            // No job info can be built without a task id, so the method stops here after logging.
            return;
        }

        DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfoIn);

        try {
            this.smartHomeApi.turnOnPowerSocketSafetyMode(jobInfo);
            // This is reached only if the send returned without an exception. A failed send leaves
            // no pending entry.
            this.putPendingJob(taskId, new JobCallbacks(new SafetyModeOnJob(taskId), new SafetyModeOnErrorJob(taskId)));
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Works like turnOnSafetyMode but sends the safety-mode-off command and stores its own
     * callback pair.
     */
    public void turnOffSafetyMode(final DKPeripheralInfo peripheralInfoIn) {
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            return;
        }

        DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfoIn);

        try {
            this.smartHomeApi.turnOffPowerSocketSafetyMode(jobInfo);
            this.putPendingJob(taskId, new JobCallbacks(new SafetyModeOffJob(taskId), new SafetyModeOffErrorJob(taskId)));
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Sends the socket-on command with levelIn exactly as given, with no range check here. Returns
     * the task id that results are stored under.
     */
    @Override
    public int setPeripheralLevel(final DKPeripheralInfo peripheralInfoIn, final int levelIn) throws JobFailedException {
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            // The new JobFailedException carries no cause; the original exception is only logged.
            throw new JobFailedException();
        }

        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfoIn);

        try {
            this.smartHomeApi.setPowerSocketOn(jobInfo, levelIn);
            this.putPendingJob(taskId, new JobCallbacks(new DataResultNine(taskId), new SimpleResultEleven(taskId)));
            return taskId;
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }

    /**
     * Sends the socket-off command with modeIn passed through unchanged. It uses the same
     * DataResultNine and SimpleResultEleven callbacks as setPeripheralLevel.
     */
    @Override
    public int setPeripheralMode(final DKPeripheralInfo peripheralInfoIn, final int modeIn) throws JobFailedException {
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }

        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfoIn);

        try {
            this.smartHomeApi.setPowerSocketOff(jobInfo, modeIn);
            this.putPendingJob(taskId, new JobCallbacks(new DataResultNine(taskId), new SimpleResultEleven(taskId)));
            return taskId;
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }
}
