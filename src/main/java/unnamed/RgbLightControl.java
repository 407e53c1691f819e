/*
 * Serves DeviceStateJobs for an RGB light, with the same flow as RgbLightCommander. Each method
 * resolves the peripheral by id, creates a task id, builds the job info and sends one command. It
 * then stores DataResultTen and SimpleResultTwelve callbacks under the id and returns it.
 * getDeviceState sends the light-on command, resetDevice sends the light-off command, and
 * setDeviceState sends the dimmer command with the given level. Failures are logged and rethrown
 * as JobFailedException.
 */
package unnamed;

import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class RgbLightControl extends AbstractJobController implements DeviceStateJobs {
    public RgbLightControl(final SmartHomeAPI apiIn) {
        super(apiIn);
    }

    /**
     * The return value is the task id, so any result has to be matched through the callbacks
     * stored under it.
     */
    @Override
    public int getDeviceState(final int peripheralIdIn) throws JobFailedException {
        final IDeviceManager manager = SmartHomeHolder.getDeviceManager();
        // Looked up before the task id is created. The result goes to buildJobInfo without a
        // check.
        final DKPeripheralInfo peripheralInfo = manager.getPeripheralById(peripheralIdIn);
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            // The thrown exception carries no cause; the original is only logged.
            throw new JobFailedException();
        }

        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfo);

        try {
            this.smartHomeApi.setRGBLightOn(jobInfo);
            // Stored only after setRGBLightOn returned normally.
            this.putPendingJob(taskId, new JobCallbacks(new DataResultTen(taskId), new SimpleResultTwelve(taskId)));
            return taskId;
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException |BluetoothNoEnableException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }

    /**
     * Sends the light-off command for the peripheral and returns its new task id.
     */
    @Override
    public int resetDevice(final int peripheralIdIn) throws JobFailedException {
        final IDeviceManager manager = SmartHomeHolder.getDeviceManager();
        final DKPeripheralInfo peripheralInfo = manager.getPeripheralById(peripheralIdIn);
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfo);

        try {
            this.smartHomeApi.setRGBLightOff(jobInfo);
            this.putPendingJob(taskId, new JobCallbacks(new DataResultTen(taskId), new SimpleResultTwelve(taskId)));
            return taskId;
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException | BluetoothNoEnableException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }

    /**
     * The second argument goes to setRGBLightDimmer unchanged, as the brightness level.
     */
    @Override
    public int setDeviceState(final int peripheralIdIn, final int brightnessIn) throws JobFailedException {
        final IDeviceManager manager = SmartHomeHolder.getDeviceManager();
        final DKPeripheralInfo peripheralInfo = manager.getPeripheralById(peripheralIdIn);
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfo);

        try {
            this.smartHomeApi.setRGBLightDimmer(jobInfo, brightnessIn);
            // Uses the same callback types as the other two methods and as RgbLightCommander. The
            // task id passed to each callback is what ties a result to this call.
            this.putPendingJob(taskId, new JobCallbacks(new DataResultTen(taskId), new SimpleResultTwelve(taskId)));
            return taskId;
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException | BluetoothNoEnableException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }
}
