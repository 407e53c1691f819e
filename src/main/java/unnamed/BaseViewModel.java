package unnamed;

import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Base of the peripheral view models: the peripheral they describe, and the observable part a
 * binding registers with (notifyPropertyChanged tells the bound views which property changed).
 */
public class BaseViewModel extends ObservableDelegate {
    protected final int mPeripheralId;

    public BaseViewModel(int peripheralId) {
        mPeripheralId = peripheralId;
    }

    /** The peripheral's name as the SDK knows it now; empty when it does not know the peripheral. */
    public String getName() {
        DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(mPeripheralId);
        return peripheral == null || peripheral.getPeripheralName() == null ? "" : peripheral.getPeripheralName();
    }
}
