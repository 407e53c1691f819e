package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Adds and removes peripherals by their full DKPeripheralInfo rather than by id. Failures throw
 * JobFailedException.
 */
public interface PeripheralManagementApi {
    /**
     * Adds peripheral
     *
     * @param peripheralInfo peripheral information
     */
    int addPeripheral(DKPeripheralInfo peripheralInfo) throws JobFailedException;

    /**
     * Removes peripheral
     *
     * @param peripheralInfo peripheral information
     */
    int removePeripheral(DKPeripheralInfo peripheralInfo) throws JobFailedException;
}
