package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Two ways to register a peripheral with the server. The second also passes the MAC address of the
 * gateway the peripheral is connected to.
 */
public interface PeripheralJobs {
    /**
     * Register a peripheral to server.
     *
     * @param peripheralInfo DKPeripheralInfo
     */
    int registerPeripheral(DKPeripheralInfo peripheralInfo) throws JobFailedException;

    /**
     * Register a peripheral to server.
     *
     * @param peripheralInfo DKPeripheralInfo
     * @param macAddress     Mac address of gateway is connected with
     */
    int registerPeripheral(DKPeripheralInfo peripheralInfo, String macAddress) throws JobFailedException;

}
