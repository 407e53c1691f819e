/*
 * Sends dehumidifier commands to the SDK as asynchronous jobs, one method per control. Each method
 * gets a task id from the base class, finds the peripheral for deviceId through the injected
 * device manager, builds a DKJobInfo, makes one SDK call with the caller's value, then registers a
 * DataResultSixteen and SimpleResultNineteen pair under that task id and returns it. Shared state
 * is limited to the base class's smartHomeApi and the deviceManager field. Every failure, whether
 * creating the id, finding the device or one of the three checked SDK exceptions, surfaces as a
 * new JobFailedException with no cause, and nothing is registered.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

/**
 * Built the same way as the air-conditioner job class but with its own callback pair. Results for
 * these task ids go to DataResultSixteen and SimpleResultNineteen instead of the air-conditioner
 * handlers.
 */
public class DehumidifierControlJob extends AbstractJobController implements DehumidifierJobs {
    /**
     * Read by every job method to turn deviceId into the DKPeripheralInfo for the job; it is
     * assigned only in the constructor.
     */
    IDeviceManager deviceManager;
    public DehumidifierControlJob(SmartHomeAPI smartHomeApi, IDeviceManager deviceManager) {
        // Gives the SDK entry point to the base class, where the job methods read it as
        // smartHomeApi.
        super(smartHomeApi);
        this.deviceManager = deviceManager;
    }

    /**
     * Returns the task id used as the pending-job key; throws JobFailedException if any step
     * before registration fails.
     */
    @Override
    public int setDehumidPower(int deviceId, PowerControl state) throws JobFailedException {
        int taskId;
        try {
            // Taken first so it can go into the job info; an id obtained here is never registered
            // if the lookup or SDK call below throws.
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        // A deviceId the manager does not know gives null and ends the job before any SDK call.
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            // Passes the PowerControl unchanged; the caught SDK exceptions become
            // JobFailedException with the original dropped.
            smartHomeApi.setTaiSEIADHPowerControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        // Runs only after the SDK call returned normally, so failed requests leave no pending
        // entry. Both callback objects carry the same taskId as the key.
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence as setDehumidPower, passing a ModeControl to the SDK's mode setter.
     */
    @Override
    public int setDehumidMode(int deviceId, ModeControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            smartHomeApi.setTaiSEIADHModeControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a WindSpeedControl to the SDK's wind speed setter.
     */
    @Override
    public int setDehumidWindSpeed(int deviceId, WindSpeedControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            smartHomeApi.setTaiSEIADHWindSpeedControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * The only method here taking a raw int. The value is not bounded by a type or checked
     * locally.
     */
    @Override
    public int setDehumidifierValue(int deviceId, int state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            // The int goes unchanged to the SDK's relative-humidity setter. If the SDK throws
            // InvalidParameterException, the caller gets JobFailedException.
            smartHomeApi.setTaiSEIADHRelativeHumidity(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a WindSwingableControl to the SDK's swing setter.
     */
    @Override
    public int setDehumidWindSwing(int deviceId, WindSwingableControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            smartHomeApi.setTaiSEIADHWindSwingableControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing an AirPurifyLevelControl to the SDK's air-purify level setter.
     */
    @Override
    public int setAirPurify(int deviceId, AirPurifyLevelControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            smartHomeApi.setTaiSEIADHAirPurifyLevelControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a MoldPreventControl to the SDK's mold-prevent setter.
     */
    @Override
    public int setDehumidMoldPrevent(int deviceId, MoldPreventControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            smartHomeApi.setTaiSEIADHMoldPreventControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a KeyLockControl to the SDK's key-lock setter.
     */
    @Override
    public int setKeyLock(int deviceId, KeyLockControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            smartHomeApi.setTaiSEIADHKeyLockControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a SoundControl to the SDK's sound setter.
     */
    @Override
    public int setSound(int deviceId, SoundControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            smartHomeApi.setTaiSEIADHSoundControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a SAAVoiceControl to the SDK's voice setter.
     */
    @Override
    public int setDehumidSaaVoice(int deviceId, SAAVoiceControl state) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        if (device == null) throw new JobFailedException();

        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            // Only the three listed SDK exceptions are caught; an unchecked exception from this
            // call reaches the caller directly, and nothing is registered for the task id.
            smartHomeApi.setTaiSEIADHSaaVoiceControl(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        // Like every method in this class, it registers DataResultSixteen and SimpleResultNineteen
        // under the task id.
        putPendingJob(taskId, new JobCallbacks(
                new DataResultSixteen(taskId),
                new SimpleResultNineteen(taskId)));
        return taskId;
    }
}
