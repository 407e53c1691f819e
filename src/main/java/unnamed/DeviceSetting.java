package unnamed;

import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * What the unbound-device setting screen offers for one device. A sensor (door, motion, shock)
 * gets the zone and arming-delay rows; a siren or remote key gets find-me instead. The zone picked
 * on the screen is kept here (NORMAL until one is picked).
 */
public class DeviceSetting extends ObservableDelegate {
    private final String name;
    private final DKPeripheralType type;
    private DKAlarmZone zone = DKAlarmZone.NORMAL;

    public DeviceSetting(int peripheralId) {
        DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        name = info == null ? null : info.getPeripheralName();
        type = info == null ? null : info.getPeripheralType();
    }

    /** Find-me is offered: the device is a siren or a remote key. */
    public boolean isEnabled() {
        return type == DKPeripheralType.SIREN || type == DKPeripheralType.ALARM_REMOTE_KEY;
    }

    /** The name field's hint: the device's current name. */
    public String getHint() {
        return name;
    }

    private boolean isSensor() {
        return type == DKPeripheralType.HOME_DOOR || type == DKPeripheralType.MOTION_SENSOR
                || type == DKPeripheralType.SHOCK_DETECTOR;
    }

    public boolean hasTime() {
        return isSensor();
    }

    public boolean hasRepeat() {
        return isSensor();
    }

    public boolean hasSound() {
        return isSensor();
    }

    public boolean hasStop() {
        return isSensor();
    }

    public DKAlarmZone getZone() {
        return zone;
    }

    public void setZone(DKAlarmZone zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        return "DeviceSetting{name='" + name + "', type=" + type + ", zone=" + zone + '}';
    }
}
