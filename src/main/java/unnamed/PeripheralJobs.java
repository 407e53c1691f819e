package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Jobs on one peripheral: make it blink (find me) and give it a new name. Each returns the job's
 * task id.
 */
public interface PeripheralJobs {
    /**
     * Make a peripheral blink, so it can be found.
     *
     * @param peripheralInfo DKPeripheralInfo
     */
    int blinkPeripheral(DKPeripheralInfo peripheralInfo) throws JobFailedException;

    /**
     * Rename a peripheral.
     *
     * @param peripheralInfo DKPeripheralInfo
     * @param newName        its new name
     */
    int updatePeripheralName(DKPeripheralInfo peripheralInfo, String newName) throws JobFailedException;

}
