/*
 * Chooses the on or off quick-state icon once, in the constructor, from whether the peripheral's
 * MAC address is assigned to an alarm. getIconResId and isActive only return that stored choice.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

/**
 * Picks the quick-state icon by whether the peripheral is assigned to an alarm.
 */
public class DeviceStatusIndicator extends BasePeripheralModel implements StatusIndicator {
    private int iconResId;
    private boolean active;

    public DeviceStatusIndicator(int peripheralId) {
        super(peripheralId);
        DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        // An unknown peripheral id takes the off branch instead of failing.
        if (info != null && AlarmSystemManager.INSTANCE.isAssignedToAlarm(info.getMacAddress())) {
            iconResId = R.drawable.alarm_quick_on_state;
            active = true;
        } else {
            iconResId = R.drawable.alarm_quick_off_state;
            active = false;
        }
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
