/*
 * Sends on, off, brightness and color commands to an RGB light chosen by peripheral id. Each
 * method looks up the peripheral through the device manager from SmartHomeHolder, creates a task
 * id, builds the job info and makes one SmartHomeAPI call. On success it stores DataResultTen and
 * SimpleResultTwelve callbacks under that id before returning it. A failure to create the id or to
 * send is logged and rethrown as JobFailedException.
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

public class RgbLightCommander extends AbstractJobController implements RemoteControlJobs {
    public RgbLightCommander(final SmartHomeAPI apiIn) {
        super(apiIn);
    }

    /**
     * Sends the RGB light on command. The returned task id is the key under which the pending
     * callbacks are stored.
     */
    @Override
    public int turnOn(final int peripheralIdIn) throws JobFailedException {
        final IDeviceManager manager = SmartHomeHolder.getDeviceManager();
        // The lookup runs before the task id exists, so it happens even when creating the id later
        // fails. Its result goes to buildJobInfo unchanged, with no check here for an unknown id.
        final DKPeripheralInfo peripheralInfo = manager.getPeripheralById(peripheralIdIn);
        final int taskId;

        try {
            taskId = this.createTaskId();
        } catch (CreateTaskIdFailedException ex) {
            ErrorLogger.log(ex);
            // The new JobFailedException carries no cause; the original exception reaches only
            // ErrorLogger.
            throw new JobFailedException();
        }

        final DKJobInfo jobInfo = this.buildJobInfo(taskId, peripheralInfo);

        try {
            this.smartHomeApi.setRGBLightOn(jobInfo);
            // The callbacks are stored only after the send call returns normally. If setRGBLightOn
            // throws, no pending entry exists for this id.
            this.putPendingJob(taskId, new JobCallbacks(new DataResultTen(taskId), new SimpleResultTwelve(taskId)));
            return taskId;
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException | BluetoothNoEnableException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }

    /**
     * Same flow as turnOn, but sends the off command.
     */
    @Override
    public int turnOff(final int peripheralIdIn) throws JobFailedException {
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
     * brightnessIn is forwarded unchanged. An InvalidParameterException from the SDK call is
     * turned into JobFailedException.
     */
    @Override
    public int setBrightness(final int peripheralIdIn, final int brightnessIn) throws JobFailedException {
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
            this.putPendingJob(taskId, new JobCallbacks(new DataResultTen(taskId), new SimpleResultTwelve(taskId)));
            return taskId;
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException | BluetoothNoEnableException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }

    /**
     * Sends the three channel values unchanged, in red, green, blue order. The same callback pair
     * as the other commands is stored, with the task id passed to each callback.
     */
    @Override
    public int setColor(final int peripheralIdIn, final int redIn, final int greenIn, final int blueIn) throws JobFailedException {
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
            this.smartHomeApi.setRGBLightRGB(jobInfo, redIn, greenIn, blueIn);
            this.putPendingJob(taskId, new JobCallbacks(new DataResultTen(taskId), new SimpleResultTwelve(taskId)));
            return taskId;
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException | BluetoothNoEnableException ex) {
            ErrorLogger.log(ex);
            throw new JobFailedException();
        }
    }
}
