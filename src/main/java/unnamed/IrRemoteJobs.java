package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

/**
 * The key and remote calls take the whole peripheral and return an int. removeRemoteControl and renameRemoteControl
 * instead take the peripheral id, return nothing and report their outcome through the
 * DKSimpleResultListener.
 */
public interface IrRemoteJobs {
    /**
     * Send key in remote
     */
    int sendRemoteKey(DKPeripheralInfo peripheral, int remoteId, int keyId) throws JobFailedException;

    /**
     * Learn infrared code and update to remote key.
     */
    int updateRemoteKey(DKPeripheralInfo peripheral, int remoteId, int keyId, DKIRLearningKey learningKey) throws JobFailedException;

    /**
     * Add IR remote.
     */
    int createRemoteControl(DKPeripheralInfo peripheral, DKIRRemoteType type, String name, DKIRLearningKey firstKey) throws JobFailedException;

    /**
     * Remove IR remote
     */
    void removeRemoteControl(int peripheralId, int remoteId, DKSimpleResultListener listener) throws JobFailedException;

    /**
     * Rename IR remote
     */
    void renameRemoteControl(int peripheralId, int remoteId, String newName, DKSimpleResultListener listener) throws JobFailedException;

    /**
     * Learn infrared code as a new key of the remote.
     */
    int insertRemoteKey(DKPeripheralInfo peripheral, int remoteId, DKIRLearningKey learningKey) throws JobFailedException;

    /**
     * Fetch every device's information again, the remotes' keys with it.
     */
    void refreshRemoteDevices(DKSimpleResultListener listener) throws JobFailedException;
}
