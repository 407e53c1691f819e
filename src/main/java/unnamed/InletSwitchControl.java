package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Turns the given peripheral's inlet switch on or off. Failures throw JobFailedException.
 */
public interface InletSwitchControl {
    /**
     * Turn inlet switch on.
     */
    int switchOn(DKPeripheralInfo peripheral) throws JobFailedException;

    /**
     * Turn inlet switch off.
     */
    int switchOff(DKPeripheralInfo peripheral) throws JobFailedException;
}
