/*
 * Turns a light bulb on at a given brightness, or off, as SDK jobs built with
 * AbstractJobController's helpers. Each method takes a fresh task id, builds job info for the
 * peripheral and sends the command. Only then does it store the DataResultSeven and
 * SimpleResultNine pair for that id, so the shared job receiver can post the outcome. The task id
 * is returned, and any failure to get an id or send the command is rethrown as JobFailedException
 * without logging.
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

public class LightBulbController extends AbstractJobController implements PeripheralQueryJob {
    public LightBulbController(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    /**
     * A failed id request or SDK call leaves nothing pending, so no result event follows a call
     * that threw.
     */
    @Override
    public int turnOn(DKPeripheralInfo peripheral, int brightness) throws JobFailedException {

        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheral);

        try {
            // The brightness is passed to the SDK unchanged. No range check happens here.
            smartHomeApi.setLightBulbOn(jobInfo, brightness);
            // Shares result types with turnOff, so events from both are matched only by
            // task id.
            putPendingJob(taskId, new JobCallbacks(new DataResultSeven(taskId), new SimpleResultNine(taskId)));
            return taskId;
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException e) {
            throw new JobFailedException();
        }
    }

    /**
     * Takes no brightness; otherwise the steps match turnOn.
     */
    @Override
    public int turnOff(DKPeripheralInfo peripheral) throws JobFailedException {
        int taskId;

        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheral);

        try {
            // This sends the light bulb off command through the same job flow as
            // turnOn.
            smartHomeApi.setLightBulbOff(jobInfo);
            // Same callbacks as turnOn.
            putPendingJob(taskId, new JobCallbacks(new DataResultSeven(taskId), new SimpleResultNine(taskId)));
            return taskId;
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException e) {
            throw new JobFailedException();
        }
    }
}
