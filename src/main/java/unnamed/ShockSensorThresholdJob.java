/*
 * Sends a shock sensor threshold setting to one peripheral as a tracked job and returns the
 * internal task id that its results are matched under. A task id is created, job info is built
 * from it and the peripheral found by id, and the request goes through the API. Only after the
 * send returns are the result callbacks stored as a pending job. Any failure is logged and
 * rethrown as JobFailedException.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class ShockSensorThresholdJob extends AbstractJobController {

    public ShockSensorThresholdJob(SmartHomeAPI api){
        super(api);
    }
    
    public int createShockSensorThresholdJob(int peripheralId, ShockSensorThreshold threshold) throws JobFailedException {
        int taskId;
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        // create a task id for internal use
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        // gen jobinfo
        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);
        try {
            smartHomeApi.setShockSensorThresholdConfig(jobInfo, threshold);
            // Registration follows the send, so a request that throws leaves no pending entry for
            // its task id.
            putPendingJob(taskId, new JobCallbacks(new DataResultTwelve(taskId), new SimpleResultFourteen(taskId)));
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException | BluetoothNoEnableException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }
}
