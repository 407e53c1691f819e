/*
 * Sends power plug commands through the SmartHomeAPI held by AbstractJobController. Both methods
 * follow the same order: create a task id, build the job info for the peripheral with that id,
 * send the command, store a JobCallbacks pair under the id, and return the id. The caller uses
 * that id to match later results. A failure to create the id or to send the command is logged and
 * rethrown as JobFailedException.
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

public class PowerPlugControl extends AbstractJobController implements PeripheralStatusJob {
    public PowerPlugControl(final SmartHomeAPI apiIn) {
        super(apiIn);
    }

    /**
     * Sends the plug-on command for the given peripheral. The int it returns is the new task id,
     * not a value read from the device.
     */
    @Override
    public int getPeripheralStatus(final DKPeripheralInfo peripheralInfoIn) throws JobFailedException {
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            // The new JobFailedException carries no cause, so the original exception reaches only
            // ErrorLogger.
            throw new JobFailedException();
        }

        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfoIn);

        try {
            this.smartHomeApi.setPowerPlugOn(jobInfo);
            // The callbacks are stored only after the send call returns normally. A command that
            // throws leaves no pending entry for its id.
            this.putPendingJob(taskId, new JobCallbacks(new DataResultEight(taskId), new SimpleResultTen(taskId)));
            return taskId;
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }

    /**
     * Sends the plug-off command, with the same callback pair and error handling as
     * getPeripheralStatus.
     */
    @Override
    public int togglePeripheral(final DKPeripheralInfo peripheralInfoIn) throws JobFailedException {
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfoIn);

        try {
            this.smartHomeApi.setPowerPlugOff(jobInfo);
            this.putPendingJob(taskId, new JobCallbacks(new DataResultEight(taskId), new SimpleResultTen(taskId)));
            return taskId;
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }
}
