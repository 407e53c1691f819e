/*
 * Declares two peripheral jobs, level and mode, each taking DKPeripheralInfo and an int and
 * returning an int.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public interface PeripheralLevelJob {
    int setPeripheralLevel(DKPeripheralInfo peripheralInfo,int level) throws JobFailedException;
    int setPeripheralMode(DKPeripheralInfo peripheralInfo, int mode) throws JobFailedException;
}
