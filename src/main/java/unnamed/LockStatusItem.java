/*
 * Fixes a door lock's display at construction. The lock flag from the status info selects the
 * locked or unlocked icon and status string, and the getters return these stored values.
 */
package unnamed;

import com.velrobex.smarthomesdk.info.DKDoorLockStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

public class LockStatusItem extends BasePeripheralModel implements LockStatus {
    private boolean locked;
    private int iconRes;
    private int statusTextRes;

    public LockStatusItem(DKPeripheralInfo info, DKDoorLockStatusInfo lockStatus) {
        super(info.getPeripheralId());
        
        // info supplies only the id; the lock state comes from lockStatus alone.
        this.locked = lockStatus.isLock();
        if (this.locked) {
            iconRes = R.drawable.status_door_lock_locked;
            statusTextRes = R.string.connected_accessory_door_lock_status_locked;
        } else {
            iconRes = R.drawable.status_door_lock_unlocked;
            statusTextRes = R.string.connected_accessory_door_lock_status_unlock;
        }
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getStatusTextRes() {
        return statusTextRes;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }
}
