package unnamed;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

/**
 * A gateway or peripheral was renamed or removed, or one peripheral's card needs a refresh. A
 * peripheral id of 0 and a null type mean no specific peripheral.
 */
public class DeviceDataModifiedEvent {

    public enum EventType2 {
        GATEWAY_RENAME,
        PERIPHERAL_RENAME,
        GATEWAY_REMOVE,
        PERIPHERAL_REMOVE,
        JUST_REFRESH_PERIPHERAL
    }

    private final EventType2 modifyType;
    private final int peripheralId;
    private final DKPeripheralType peripheralType;

    public DeviceDataModifiedEvent(EventType2 modifyType) {
        this(modifyType, 0, null);
    }

    public DeviceDataModifiedEvent(EventType2 modifyType, int peripheralId, DKPeripheralType peripheralType) {
        this.modifyType = modifyType;
        this.peripheralId = peripheralId;
        this.peripheralType = peripheralType;
    }

    public EventType2 getModifyType() {
        return modifyType;
    }

    public int getPeripheralId() {
        return peripheralId;
    }

    public DKPeripheralType getPeripheralType() {
        return peripheralType;
    }
}
