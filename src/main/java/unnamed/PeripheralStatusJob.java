/*
 * Declares a status query and a toggle on a DKPeripheralInfo, each returning an int or throwing
 * JobFailedException.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface PeripheralStatusJob {
    int getPeripheralStatus(DKPeripheralInfo peripheralInfo) throws JobFailedException;
    int togglePeripheral(DKPeripheralInfo peripheralInfo) throws JobFailedException;
}
