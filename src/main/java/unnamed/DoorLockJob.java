/*
 * Sends open and close commands for a door lock to the SDK as asynchronous jobs and returns the
 * task id the later callbacks are keyed by. Both methods reserve an id, build job info from the
 * peripheral they are given, and call the SDK. Only then do they register DoorLockSuccessCallback
 * and DoorLockFailureCallback under that id. Failures are logged and rethrown as
 * JobFailedException, and a permission failure also shows an alert on the current activity.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.VerifyPermissionFailedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class DoorLockJob extends AbstractJobController implements DoorLockApi
{

    public DoorLockJob(SmartHomeAPI smartHomeApi)
    {
        super(smartHomeApi);
    }

    @Override
    public int openDoorLock(DKPeripheralInfo doorLock) throws JobFailedException
    {
        int taskId;

        try
        {
            taskId = createTaskId();
        }
        catch (CreateTaskIdFailedException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, doorLock);

        try
        {
            smartHomeApi.openDoorLock(jobInfo);
            // This is registered only after the SDK accepts the command, so a thrown exception
            // leaves no pending entry for the id.
            putPendingJob(taskId, new JobCallbacks(
                    new DoorLockSuccessCallback(taskId), new DoorLockFailureCallback(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        catch (VerifyPermissionFailedException e)
        {
            // A permission failure is shown to the user as an alert on the current activity. It
            // still surfaces as the same JobFailedException as other failures.
            AlertDialogHelper.showAlertMessageRes(MainActivity
                    .getCurrentActivity(), R.string.common_msg_no_permission);
            throw new JobFailedException();
        }
    }

    @Override
    public int closeDoorLock(DKPeripheralInfo doorLock) throws JobFailedException
    {
        int taskId;

        try
        {
            taskId = createTaskId();
        }
        catch (CreateTaskIdFailedException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, doorLock);

        try
        {
            // This method has the same flow as openDoorLock and shares its callback pair, so
            // subscribers tell open from close only by the task id each call returned.
            smartHomeApi.closeDoorLock(jobInfo);
            putPendingJob(taskId, new JobCallbacks(
                    new DoorLockSuccessCallback(taskId), new DoorLockFailureCallback(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException | NotInitializedException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        catch (VerifyPermissionFailedException e)
        {
            AlertDialogHelper.showAlertMessageRes(MainActivity
                    .getCurrentActivity(), R.string.common_msg_no_permission);
            throw new JobFailedException();
        }
    }
}
