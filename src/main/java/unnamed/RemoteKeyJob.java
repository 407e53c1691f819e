/*
 * Manages remote keys paired with an alarm central: adding and removing a key, setting or
 * refreshing its real-time clock, and enabling automatic security renewal. Each method looks the
 * key up by id, reserves a task id and builds job info. It then calls the SDK and registers a
 * pending job whose callbacks are PeripheralAddedEvent and PeripheralRemovedEvent for that id.
 * Four of the five calls also pass the SDK the scheduleListener inherited from ScheduledJobBase,
 * and the explicit RTC time setter is the exception.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTime;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

/**
 * The ScheduledJobBase parent supplies scheduleListener as well as the task-id and pending-job
 * helpers.
 */
public class RemoteKeyJob extends ScheduledJobBase implements PeripheralService
{
    public RemoteKeyJob(SmartHomeAPI smartHomeApi)
    {
        super(smartHomeApi);
    }

    @Override
    public int addAlarmRemoteKey(int peripheralId) throws JobFailedException
    {
        DKPeripheralInfo item = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        // An unknown id fails at once and, unlike the failures further down, is not logged.
        if (item == null)
        {
            throw new JobFailedException();
        }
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

        DKJobInfo jobInfo = buildJobInfo(taskId, item);
        try
        {
            // The same inherited scheduleListener goes to the add, remove, RTC update and
            // auto-renew calls, while completion is also tracked through the pending job
            // registered next.
            smartHomeApi.addAlarmRemoteKeyToAlarmCentral(jobInfo, scheduleListener);
            putPendingJob(taskId, new JobCallbacks(new PeripheralAddedEvent(taskId),
                    new PeripheralRemovedEvent(taskId)));
            return taskId;
        }
        catch (NotInitializedException | InvalidParameterException e)
        {
            // Only these two exceptions are caught because the listener-taking SDK calls declare
            // no network or Bluetooth exceptions, as the method's throws clause shows.
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }

    @Override
    public int removeAlarmRemoteKey(int peripheralId) throws JobFailedException
    {
        DKPeripheralInfo item = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (item == null)
        {
            throw new JobFailedException();
        }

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

        DKJobInfo jobInfo = buildJobInfo(taskId, item);
        try
        {
            smartHomeApi.removeAlarmRemoteKeyFromAlarmCentral(jobInfo, scheduleListener);
            // Even for removal, success is signalled with PeripheralAddedEvent and failure with
            // PeripheralRemovedEvent, so subscribers must rely on the task id rather than the
            // event name.
            putPendingJob(taskId, new JobCallbacks(new PeripheralAddedEvent(taskId),
                    new PeripheralRemovedEvent(taskId)));
            return taskId;
        }
        catch (NotInitializedException | InvalidParameterException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }

    /**
     * Set alarm remote key rtc time
     *
     * @param peripheralId Device ID
     * @param time         setting time
     * @return Job Id
     * @throws JobFailedException
     */
    public int setAlarmRemoteKeyRtcTime(int peripheralId, DKTime time) throws
            JobFailedException
    {
        DKPeripheralInfo item = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (item == null)
        {
            throw new JobFailedException();
        }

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

        DKJobInfo jobInfo = buildJobInfo(taskId, item);
        try
        {
            // This variant supplies the time explicitly and no listener. Its SDK call can also
            // fail with Bluetooth or network exceptions, which are caught below.
            smartHomeApi.setAlarmRemoteKeyRTCTime(jobInfo, time);
            putPendingJob(taskId, new JobCallbacks(new PeripheralAddedEvent(taskId),
                    new PeripheralRemovedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | BluetoothNoEnableException | NetworkConnectionException |
                NotInitializedException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }

    /**
     * Update the setting time of alarm remote key
     *
     * @param peripheralId Device ID
     * @return Job Id
     * @throws JobFailedException
     */
    public int updateAlarmRemoteKeyRtc(int peripheralId) throws JobFailedException
    {
        DKPeripheralInfo item = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (item == null)
        {
            throw new JobFailedException();
        }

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

        DKJobInfo jobInfo = buildJobInfo(taskId, item);

        try
        {
            // Asks the SDK to refresh the key's clock itself, with no time value supplied, unlike
            // setAlarmRemoteKeyRtcTime.
            smartHomeApi.setAlarmRemoteKeyUpdateRTC(jobInfo, scheduleListener);
            putPendingJob(taskId, new JobCallbacks(new PeripheralAddedEvent(taskId),
                    new PeripheralRemovedEvent(taskId)));
            return taskId;
        }
        catch (NotInitializedException | InvalidParameterException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }

    public int setAlarmRemoteKeyAutoRenewSecurity(int peripheralId) throws JobFailedException
    {
        DKPeripheralInfo item = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (item == null)
        {
            throw new JobFailedException();
        }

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

        DKJobInfo jobInfo = buildJobInfo(taskId, item);

        try
        {
            // Auto-renewal is requested with nothing beyond the job info and the shared listener.
            // The result comes back through the same added/removed event pair.
            smartHomeApi.setAlarmRemoteKeyAutoRenewSecurity(jobInfo, scheduleListener);
            putPendingJob(taskId, new JobCallbacks(new PeripheralAddedEvent(taskId),
                    new PeripheralRemovedEvent(taskId)));
            return taskId;
        }
        catch (NotInitializedException | InvalidParameterException e)
        {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }
}
