/*
 * Sends air-conditioner commands to the SDK as asynchronous jobs, one public method per setting.
 * Every method follows one order: get a task id from the base class, find the peripheral for the
 * caller's deviceId through the injected device manager, build a DKJobInfo from the two, make one
 * SDK call, then register a DataResultFifteen and SimpleResultEighteen pair under the same task id
 * and return that id. The only state involved is smartHomeApi from the base class and the
 * deviceManager field. Any failure along the way ends the call with a new JobFailedException,
 * before anything is registered.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.DisplayBrightnessLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.EnergySavingState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.FastOperationState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HorizontalWindDirection;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HumidifierLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.MoldPreventState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.OperationMode;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.SAAVoiceState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.VerticalWindSwingableState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.WindSpeedLevel;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

/**
 * The overrides differ only in the SDK method they call and the value type they pass on. All of
 * them register the same callback pair, so a change to how air-conditioner results are handled
 * affects every operation in this class.
 */
public class AacControlJob extends AbstractJobController implements AirConditionerJobs {
    /**
     * Set once by the constructor and read by every job method to turn an integer device id into
     * the DKPeripheralInfo the SDK call needs; it is not checked for null here.
     */
    IDeviceManager deviceManager;

    public AacControlJob(SmartHomeAPI smartHomeApi, IDeviceManager deviceManager) {
        // Hands the SDK entry point to the base class, where the methods below reach it as
        // smartHomeApi.
        super(smartHomeApi);
        this.deviceManager = deviceManager;
    }

    /**
     * Returns the task id that keys the pending job; throws JobFailedException if creating the id,
     * finding the device or the SDK call fails.
     */
    @Override
    public int setPowerState(int deviceId, PowerState state) throws JobFailedException {
        int taskId;
        try {
            // The id is taken before the device lookup so it can go into the job info; if a later
            // step throws, this id never reaches putPendingJob.
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            // The CreateTaskIdFailedException is dropped, and the new JobFailedException has no
            // cause or message, so callers cannot tell this failure from the later ones.
            throw new JobFailedException();
        }
        DKPeripheralInfo device = deviceManager.getPeripheralById(deviceId);
        // An unknown deviceId gives null here and stops the job before anything is sent to the
        // SDK.
        if (device == null) throw new JobFailedException();

        // Both the task id and the peripheral go into the job info passed to the SDK call below.
        DKJobInfo info = buildJobInfo(taskId, device);
        try {
            // Passes the PowerState unchanged. A bad parameter, an uninitialised SDK or a network
            // failure from this call is turned into JobFailedException.
            smartHomeApi.setTaiSEIAACPowerState(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        // Registration comes only after the SDK call returned without throwing, so a request that
        // was never sent leaves no pending entry. Both callback objects are built with the same
        // taskId used as the key.
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        // The caller gets back the same value that was used as the pending-job key.
        return taskId;
    }

    /**
     * Same sequence as setPowerState; the OperationMode goes to the SDK's operation setter.
     */
    @Override
    public int setOperationMode(int deviceId, OperationMode state) throws JobFailedException {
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
            // call passes straight through to the caller, and nothing is registered.
            smartHomeApi.setTaiSEIAACOperation(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence as setPowerState, passing a WindSpeedLevel to the SDK's wind speed setter.
     */
    @Override
    public int setWindSpeed(int deviceId, WindSpeedLevel state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACWindSpeedLevel(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Takes a raw int instead of an enum, so the value has no type-level limit on its range.
     */
    @Override
    public int setAirValue(int deviceId, int state) throws JobFailedException {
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
            // The int goes unchanged to the SDK's target-temperature setter, with no range check
            // here. If the SDK rejects it with InvalidParameterException, the caller sees
            // JobFailedException.
            smartHomeApi.setTaiSEIAACTargetTemperature(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Takes a raw int, handled like setAirValue apart from the SDK method it calls.
     */
    @Override
    public int setAirTemperature(int deviceId, int state) throws JobFailedException {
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
            // The int is passed unchanged to the SDK's sleep-mode countdown-timer setter, with no
            // conversion or range check here.
            smartHomeApi.setTaiSEIAACSleepModeCountDownTimer(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence as setPowerState, passing a VerticalWindSwingableState to the SDK's vertical
     * swing setter.
     */
    @Override
    public int setVerticalWind(int deviceId, VerticalWindSwingableState state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACVerticalSwingable(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a HorizontalWindDirection to the SDK's horizontal wind direction
     * setter.
     */
    @Override
    public int setHorizontalWind(int deviceId, HorizontalWindDirection state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACHorizontalWindDirection(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a MoldPreventState to the SDK's mold-prevent setter.
     */
    @Override
    public int setMoldPrevent(int deviceId, MoldPreventState state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACMoldPreventState(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a FastOperationState to the SDK's fast-operation setter.
     */
    @Override
    public int setFastOperation(int deviceId, FastOperationState state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACFastOperationState(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing an EnergySavingState to the SDK's energy-saving setter.
     */
    @Override
    public int setEnergySaving(int deviceId, EnergySavingState state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACEnergySavingState(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a SAAVoiceState to the SDK's voice-state setter.
     */
    @Override
    public int setSaaVoice(int deviceId, SAAVoiceState state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACSAAVoiceState(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a DisplayBrightnessLevel to the SDK's display brightness setter.
     */
    @Override
    public int setDisplayBrightness(int deviceId, DisplayBrightnessLevel state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACDisplayBrightnessLevel(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Same sequence, passing a HumidifierLevel to the SDK's humidifier level setter.
     */
    @Override
    public int setHumidifierLevel(int deviceId, HumidifierLevel state) throws JobFailedException {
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
            smartHomeApi.setTaiSEIAACHumidifierLevel(info, state);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }

    /**
     * Takes only the device id. It gets a task id, finds the device and builds job info just like
     * the setters, and returns a task id in the same way.
     */
    @Override
    public int getAirState(int deviceId) throws JobFailedException {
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
            // The only SDK call made is resetTaiSEIAACAUsedHourAfterCleanFilter, with the job info
            // and no value. Nothing is read back directly here.
            smartHomeApi.resetTaiSEIAACAUsedHourAfterCleanFilter(info);
        } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
            throw new JobFailedException();
        }
        // Registers the same callback pair as the setters, so whatever comes back for this task id
        // goes through the same result handlers.
        putPendingJob(taskId, new JobCallbacks(
                new DataResultFifteen(taskId),
                new SimpleResultEighteen(taskId)));
        return taskId;
    }
}
