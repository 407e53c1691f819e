/*
 * Turns alarm-central configuration requests into asynchronous SDK jobs and returns a task id that
 * later events are matched against. Every public method follows the same sequence. It looks the
 * peripheral up in the device manager, reserves a task id, wraps the id and peripheral in job
 * info, and calls the matching SDK method. Only after that call returns does it register a pending
 * job, whose success callback is an AlarmTriggeredEvent and whose failure callback is an
 * ActionFailedEvent, both keyed by that id. A lookup miss, a failed id allocation or an SDK
 * exception reaches the caller as a JobFailedException with no cause attached.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAlarmPinCodeMode;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.List;

/**
 * Declares no fields of its own. It relies on createTaskId, buildJobInfo, putPendingJob and
 * smartHomeApi, all inherited from AbstractJobController.
 */
public class AlarmSettingsJob extends AbstractJobController implements AlarmArmingModel
{
    public AlarmSettingsJob(SmartHomeAPI smartHomeApi)
    {
        super(smartHomeApi);
    }

    @Override
    public int setAlarmMode(int peripheralId, DKAlarmMode alarmMode) throws JobFailedException
    {
        // Peripherals are resolved by id through the device manager singleton rather than passed
        // in, so an id the manager does not know yields null and the request fails before a task
        // id is spent.
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
        {
            throw new JobFailedException();
        }

        // The peripheral's current status is read as alarm-central status. The request is refused
        // when that status or its current mode is missing, or when the mode already equals the
        // requested one. For example, asking for the mode the central is already in throws instead
        // of sending a no-op command.
        DKAlarmCentralStatusInfo alarmCentralStatusInfo =
                (DKAlarmCentralStatusInfo)peripheralInfo.getCurrentStatus();
        if (alarmCentralStatusInfo == null ||
            alarmCentralStatusInfo.getCurrentMode() == null ||
            alarmCentralStatusInfo.getCurrentMode().equals(alarmMode))
        {
            throw new JobFailedException();
        }

        int taskId;
        // A task id is reserved only after the checks above pass, so a rejected request never
        // consumes one.
        try
        {
            taskId = createTaskId();
        }
        catch (CreateTaskIdFailedException e)
        {
            throw new JobFailedException();
        }

        // The job info ties the reserved id to the peripheral, and it is this id that the SDK
        // reports back with.
        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // The pending job is registered only after the SDK call returns without throwing. If
            // the call throws, no callbacks are left waiting for an id that will never be
            // reported.
            smartHomeApi.changeAlarmMode(jobInfo, alarmMode);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            // Three different SDK exceptions collapse into one JobFailedException here. Callers
            // therefore cannot tell a bad parameter from a lost connection or an uninitialised
            // SDK.
            throw new JobFailedException();
        }
    }

    @Override
    public int setPinCode(int peripheralId, DKAlarmPinCodeMode pinCodeMode,
                          String currentPinCode) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
        {
            throw new JobFailedException();
        }

        int taskId;
        try
        {
            // Unlike setAlarmMode, there is no status check before the id is reserved; only the
            // peripheral's existence is verified.
            taskId = createTaskId();
        }
        catch (CreateTaskIdFailedException e)
        {
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // The current PIN is passed to the SDK as given; this method does not inspect it or
            // the requested PIN mode.
            smartHomeApi.setPinCode(jobInfo, pinCodeMode, currentPinCode);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int setArmingDelay(int peripheralId, DKAlarmArmingDelayInfo delayInfo) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        // Unlike the other setters, this one also rejects a null delay before a task id is
        // reserved.
        if (peripheralInfo == null || delayInfo == null)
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
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // On success the caller is notified through AlarmTriggeredEvent, the same event type
            // used by every other setter in this class.
            smartHomeApi.setArmingDelay(jobInfo, delayInfo);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int addEmergencyPhone(int peripheralId, String contactName,
                                 String contactPhone) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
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
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // Contact name and phone are forwarded without any check here; whether empty values
            // are accepted is left to the SDK call.
            smartHomeApi.addEmergencyPhone(jobInfo, contactName, contactPhone);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int editEmergencyPhoneSequence(int peripheralId, List<DKBriefUserInfo> emergencyList) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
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
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // The list is forwarded as given, and this method does not check it for null or
            // emptiness.
            smartHomeApi.editEmergencyPhoneSequence(jobInfo, emergencyList);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int removeEmergencyPhone(int peripheralId, String contactPhone) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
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
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // Removal is keyed by the phone number alone; no contact name is sent.
            smartHomeApi.removeEmergencyPhone(jobInfo, contactPhone);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int addAlarmCondition(int peripheralId, DKAlarmZone alarmZone,
                                 List<DKLinkInfo> linkList) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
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
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // Both the zone and the link list go to the SDK unchecked; only the peripheral lookup
            // can fail locally.
            smartHomeApi.addAlarmCondition(jobInfo, alarmZone, linkList);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int addAlarmExecutionForLinks(int peripheralId, List<DKLinkInfo> linkList) throws JobFailedException
    {
        // Builds an execution entry from the links and the maximum alarm time that the alarm
        // system manager reports for this peripheral, then delegates to addAlarmExecution. That
        // value is therefore also subject to the 60/120/180 normalisation there.
        DKAlarmExecutionInfo alarmExecution = new DKAlarmExecutionInfo(linkList,
                AlarmSystemManager.INSTANCE.getMaxAlarmTime(peripheralId));
        return addAlarmExecution(peripheralId, alarmExecution);
    }

    @Override
    public int addAlarmExecution(int peripheralId, DKAlarmExecutionInfo alarmExecution) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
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
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);
        // Only 60, 120 and 180 pass unchanged; any other value, such as 90 or 0, is overwritten
        // with 180. This writes into the caller's alarmExecution object after the task id has been
        // reserved, so the caller sees the adjusted value afterwards.
        switch (alarmExecution.getMaxAlarmTime())
        {
        case 60:
        case 120:
        case 180:
            break;
        default:
            alarmExecution.setMaxAlarmTime(180);
        }

        try
        {
            // The SDK receives the execution with its normalised maximum time.
            smartHomeApi.addAlarmExecution(jobInfo, alarmExecution);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }

    @Override
    public int setAlarmNotificationConfig(int peripheralId,
                                          DKAlarmNotificationConfigInfo configInfo) throws JobFailedException
    {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null)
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
            throw new JobFailedException();
        }

        DKJobInfo jobInfo = buildJobInfo(taskId, peripheralInfo);

        try
        {
            // This uses the same job flow and the same AlarmTriggeredEvent/ActionFailedEvent pair
            // as the other setters, although the SDK method carries an Info suffix.
            smartHomeApi.setAlarmNotificationConfigInfo(jobInfo, configInfo);

            putPendingJob(taskId, new JobCallbacks(new AlarmTriggeredEvent(taskId),
                    new ActionFailedEvent(taskId)));
            return taskId;
        }
        catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e)
        {
            throw new JobFailedException();
        }
    }
}
