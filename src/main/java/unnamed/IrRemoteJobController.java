/*
 * Runs infrared remote-control jobs for a given peripheral. Creating a remote and inserting,
 * updating or sending a key each take a task id, wrap it with the caller's peripheral info through
 * buildJobInfo, call the SDK, and register the same DataResultFour and SimpleResultSix pair under
 * that id before returning it. Renaming, removing and refreshing differ: they return nothing and
 * hand the caller's DKSimpleResultListener to the SDK, so no task id or pending-job entry is
 * involved.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.CreateTaskIdFailedException;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoveIRRemoteControlSetting;
import com.velrobex.smarthomesdk.info.UpdateIRRemoteControlNameSetting;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class IrRemoteJobController extends AbstractJobController implements IrRemoteJobs {
    public IrRemoteJobController(SmartHomeAPI smartHomeApi) {
        super(smartHomeApi);
    }

    @Override
    public int createRemoteControl(DKPeripheralInfo peripheralInfo, DKIRRemoteType remoteType, String remoteName, DKIRLearningKey key) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        // peripheralInfo is used as passed, with no DKDeviceManager lookup like the camera
        // controller's setters perform.
        DKJobInfo dkJobInfo = buildJobInfo(taskId, peripheralInfo);
        try {
            smartHomeApi.createNewIRRemoteControl(dkJobInfo, remoteType, remoteName, key);
            // Registered only once createNewIRRemoteControl returns without throwing; a caught
            // exception is logged and turned into JobFailedException with nothing registered.
            putPendingJob(taskId, new JobCallbacks(new DataResultFour(taskId), new SimpleResultSix(taskId)));
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public int insertRemoteKey(DKPeripheralInfo peripheralInfo, int remoteControllerId, DKIRLearningKey key) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        DKJobInfo dkJobInfo = buildJobInfo(taskId, peripheralInfo);
        try {
            // remoteControllerId picks the remote that receives the key; result events use the
            // same pair as creation, so the task id is what tells these jobs apart.
            smartHomeApi.insertNewKeyToIRRemoteControl(dkJobInfo, remoteControllerId, key);
            putPendingJob(taskId, new JobCallbacks(new DataResultFour(taskId), new SimpleResultSix(taskId)));
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public int updateRemoteKey(DKPeripheralInfo peripheralInfo, int remoteControllerId, int keyId, DKIRLearningKey key) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        DKJobInfo dkJobInfo = buildJobInfo(taskId, peripheralInfo);
        try {
            // Like insertion, but keyId names the existing key on that remote to update.
            smartHomeApi.updateExistKeyToIRRemoteControl(dkJobInfo, remoteControllerId, keyId, key);
            putPendingJob(taskId, new JobCallbacks(new DataResultFour(taskId), new SimpleResultSix(taskId)));
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public int sendRemoteKey(DKPeripheralInfo peripheralInfo, int remoteControllerId, int keyId) throws JobFailedException {
        int taskId;
        try {
            taskId = createTaskId();
        } catch (CreateTaskIdFailedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        DKJobInfo dkJobInfo = buildJobInfo(taskId, peripheralInfo);

        try {
            // The only one of the four task-id jobs that also catches NetworkConnectionException.
            smartHomeApi.sendIRRemoteControl(dkJobInfo, remoteControllerId, keyId);
            putPendingJob(taskId, new JobCallbacks(new DataResultFour(taskId), new SimpleResultSix(taskId)));
        } catch (InvalidParameterException | NetworkConnectionException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
        return taskId;
    }

    @Override
    public void renameRemoteControl(int peripheralId, int controllerId, String name, DKSimpleResultListener listener) throws JobFailedException {
        // The listener travels inside the built setting; an InvalidParameterException or
        // NotInitializedException from the SDK is logged and rethrown as JobFailedException.
        UpdateIRRemoteControlNameSetting setting = new UpdateIRRemoteControlNameSetting.Builder()
                .setPeripheralId(peripheralId)
                .setControllerId(controllerId)
                .setName(name)
                .setListener(listener)
                .build();
        try {
            smartHomeApi.updateRemoteControllerName(setting);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }

    @Override
    public void removeRemoteControl(int peripheralId, int controllerId, final DKSimpleResultListener listener) throws JobFailedException {
        // The setting is built by constructor rather than a builder; SDK exceptions map to
        // JobFailedException as in renameRemoteControl.
        DKRemoveIRRemoteControlSetting setting = new DKRemoveIRRemoteControlSetting(peripheralId, controllerId, listener);
        try {
            smartHomeApi.removeIRRemoteControl(setting);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            throw new JobFailedException();
        }
    }

    @Override
    public void refreshRemoteDevices(DKSimpleResultListener listener) {
        try {
            // Unlike the other methods, NotInitializedException is logged without rethrowing, so
            // this method, which declares no exception, always returns normally.
            smartHomeApi.refreshAllDeviceInformation(listener);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }
}
