package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

/**
 * Both calls take only a peripheral id and report failure through JobFailedException.
 */
public interface PeripheralService {
    /**
     * Bind an alarm remote key to its gateway's alarm central.
     *
     * @param peripheralId peripheral ID
     */
    int addAlarmRemoteKey(int peripheralId) throws JobFailedException;

    /**
     * Unbind an alarm remote key from its alarm central.
     *
     * @param peripheralId peripheral ID
     */
    int removeAlarmRemoteKey(int peripheralId) throws JobFailedException;

}
