package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Reads or writes a value on the given peripheral; failures surface as JobFailedException.
 */
public interface PeripheralQueryJob {
    int queryPeripheral(DKPeripheralInfo peripheralInfo) throws JobFailedException;
    int setPeripheralValue(DKPeripheralInfo peripheralInfo, int value) throws JobFailedException;
}
