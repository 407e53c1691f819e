package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

/**
 * One call covers both directions: isOn true switches on, false switches off.
 */
public interface PeripheralSwitching {
    /**
     * Set switch on/off
     *
     * @param peripheralId peripheral ID
     * @param isOn         switching state
     */
    int setState(int peripheralId, boolean isOn) throws JobFailedException;
}
