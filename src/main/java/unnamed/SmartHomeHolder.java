/*
 * Lazily obtains the SDK's central controller and device manager and caches them in static fields
 * for reuse.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

public class SmartHomeHolder {

    static DKCentralController centralController;

    static DKDeviceManager deviceManager;

    public static SmartHomeAPI getCentralController() {
        // Initializes the SDK with the app context before asking for the instance; if either step
        // fails it is logged, the field stays null, null is returned, and the next call tries
        // again.
        if (centralController == null) {
            try {
                DKCentralController.initDKCentralController(AppContext.get());
            } catch (InvalidParameterException e) {
                ErrorLogger.log(e);
            }
            try {
                centralController = (DKCentralController) DKCentralController.getInstance();
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
        return centralController;
    }

    public static IDeviceManager getDeviceManager() {
        // Fetched on the first call and reused for every later one.
        if (deviceManager == null) {
            deviceManager = (DKDeviceManager) DKDeviceManager.getInstance();
        }
        return deviceManager;
    }

}
