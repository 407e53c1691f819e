package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Turns the given light bulb on at a brightness, or off; failures surface as JobFailedException.
 */
public interface PeripheralQueryJob {
    int turnOff(DKPeripheralInfo peripheralInfo) throws JobFailedException;
    int turnOn(DKPeripheralInfo peripheralInfo, int brightness) throws JobFailedException;
}
