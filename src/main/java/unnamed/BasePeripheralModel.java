package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;

/**
 * Base of the per-peripheral view models: the id of the peripheral the model shows, its name as
 * the SDK knows it now, and whether it is on line.
 */
public abstract class BasePeripheralModel {

    protected int peripheralId;

    public BasePeripheralModel(int peripheralId) {
        this.peripheralId = peripheralId;
    }

    public int getPeripheralId() {
        return peripheralId;
    }

    /** The peripheral's name; empty when the SDK does not know the peripheral. */
    public String getName() {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        return peripheral == null || peripheral.getPeripheralName() == null ? "" : peripheral.getPeripheralName();
    }

    /** The peripheral reports a battery level (above 0) and it is below 20 %. */
    public boolean isLowBattery() {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        return peripheral != null && peripheral.getBattery() > 0 && peripheral.getBattery() < 20;
    }

    /** The peripheral is on line: known to the SDK and reachable through its gateway or over BLE. */
    public boolean isOn() {
        IDeviceManager manager = SmartHomeHolder.getDeviceManager();
        DKPeripheralInfo peripheral = manager.getPeripheralById(peripheralId);
        return peripheral != null
                && PeripheralManager.INSTANCE.isGatewayConnected(manager.getGatewayById(peripheral.getGroupGatewayId()), peripheral);
    }
}
