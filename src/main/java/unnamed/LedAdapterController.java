/*
 * Switches an LED adapter on or off by peripheral id, using the job flow of AbstractJobController.
 * It returns the task id so callers can match the later DataResultSix or SimpleResultEight event.
 * Failures become JobFailedException without being logged.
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

public class LedAdapterController extends AbstractJobController implements PeripheralSwitching {
    public LedAdapterController(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    @Override
    public int setState(int peripheralId, boolean on) throws JobFailedException {
        // The peripheral is looked up before a task id is taken. If the lookup yields null,
        // buildJobInfo also returns null, and that null job info is sent to the SDK.
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);

        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheral);

        try {
            // Both directions register the same event pair, so only the caller's own record of the
            // on flag tells which command a result belongs to.
            if (on) {
                smartHomeApi.setLedAdapterOn(jobInfo);
            } else {
                smartHomeApi.setLedAdapterOff(jobInfo);
            }

            putPendingJob(taskId, new JobCallbacks(new DataResultSix(taskId), new SimpleResultEight(taskId)));
            return taskId;
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException e) {
            throw new JobFailedException();
        }
    }
}
