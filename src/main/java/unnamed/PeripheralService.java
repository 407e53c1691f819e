package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

/**
 * Both calls take only a peripheral id and report failure through JobFailedException.
 */
public interface PeripheralService {
    /**
     * Request peripheral status
     *
     * @param peripheralId peripheral ID
     */
    int getPeripheralStatus(int peripheralId) throws JobFailedException;

    /**
     * Request peripherals status
     *
     * @param peripheralId peripheral ID
     */
    int refreshPeripheralStatus(int peripheralId) throws JobFailedException;

}
