/*
 * Starts two peripheral actions, a blink and a rename, and returns a task id for each. Blink
 * follows the job flow of reserving an id, building job info and calling the SDK. It then
 * registers a pending job whose success and failure callbacks are ArmingEvent and DisarmingEvent.
 * Rename instead gives the SDK a result listener that posts those same event types straight to the
 * EventBus with the task id. It builds no job info and registers no pending job.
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
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class PeripheralJob extends AbstractJobController implements PeripheralJobs
{
    public PeripheralJob(SmartHomeAPI smartHomeApi)
    {
        super(smartHomeApi);
    }

    /**
     * update peripheral blink
     *
     * @param peripheralInfo peripheral ojbject
     * @return jobid
     * @throws JobFailedException
     */
    @Override
    public int blinkPeripheral(DKPeripheralInfo peripheralInfo) throws JobFailedException
    {

        int taskId;
        try
        {
            taskId = createTaskId();
        }
        catch (CreateTaskIdFailedException e)
        {
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            smartHomeApi.triggerPeripheralBlink(jobInfo);

            // Success is signalled with ArmingEvent and failure with DisarmingEvent, so
            // subscribers must match on the task id.
            putPendingJob(taskId, new JobCallbacks(new ArmingEvent(taskId),
                    new DisarmingEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NotInitializedException | NetworkConnectionException | BluetoothNoEnableException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int updatePeripheralName(DKPeripheralInfo peripheralInfo, String newName) throws JobFailedException
    {
        int taskId;

        try
        {
            taskId = createTaskId();
        }
        catch (CreateTaskIdFailedException e)
        {
            throw new JobFailedException();
        }

        try
        {
            // The SDK identifies the peripheral only by its id here. The anonymous listener
            // captures taskId, which works because taskId is assigned exactly once above.
            smartHomeApi.updatePeripheralName(peripheralInfo.getPeripheralId(), newName, new DKSimpleResultListener()
            {
                @Override
                public void onSuccess()
                {
                    EventBus.INSTANCE.post(new ArmingEvent(taskId));
                }

                @Override
                public void onFailed(int errorcode, String errorString)
                {
                    EventBus.INSTANCE.post(new DisarmingEvent(taskId));
                }
            });
            // The id is returned as soon as the SDK call returns; the outcome arrives later on the
            // bus as an event carrying this id.
            return taskId;
        }
        catch (InvalidParameterException | NotInitializedException e)
        {
            // Only these two exceptions need catching because the method declares no other checked
            // exception, unlike the blink call.
            throw new JobFailedException();
        }
    }
}
