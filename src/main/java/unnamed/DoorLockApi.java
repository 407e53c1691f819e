package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Unlocks and locks a door lock. Each call returns the job's task id; the result is posted on the
 * EventBus as DoorLockSuccessCallback or DoorLockFailureCallback with that id.
 */
public interface DoorLockApi {
    int openDoorLock(DKPeripheralInfo doorLock) throws JobFailedException;

    int closeDoorLock(DKPeripheralInfo doorLock) throws JobFailedException;
}
