/*
 * Sends inlet switch on and off commands as SDK jobs through the shared job flow of
 * AbstractJobController. Both methods get a task id, build the job info, call the matching SDK
 * command, then register DataResultFive and SimpleResultSeven events under that id. They return
 * the id so the caller can match the later event. Every failure is logged and rethrown as
 * JobFailedException.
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

public class InletSwitchController extends AbstractJobController implements InletSwitchControl {
    public InletSwitchController(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    /**
     * If getting the id or the SDK call throws, no pending entry is stored, so no result event
     * will be posted for this task id.
     */
    @Override
    public int switchOn(DKPeripheralInfo peripheral) throws JobFailedException {
        int taskId;

        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheral);

        try {
            smartHomeApi.setInletSwitchOn(jobInfo);
            // Stored only after the SDK call returned without throwing. The receiver later posts
            // DataResultFive on success or SimpleResultSeven on failure, each built with this task
            // id.
            putPendingJob(taskId, new JobCallbacks(new DataResultFive(taskId), new SimpleResultSeven(taskId)));
            return taskId;
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }

    /**
     * Mirrors switchOn except for the SDK command sent.
     */
    @Override
    public int switchOff(DKPeripheralInfo peripheral) throws JobFailedException {
        int taskId;

        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheral);

        try {
            smartHomeApi.setInletSwitchOff(jobInfo);
            // Same callbacks as switchOn, so listeners cannot tell on from off by event type
            // alone.
            putPendingJob(taskId, new JobCallbacks(new DataResultFive(taskId), new SimpleResultSeven(taskId)));
            return taskId;
        } catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }
}
