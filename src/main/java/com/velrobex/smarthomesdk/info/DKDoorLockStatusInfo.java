/*
 * Door lock status report: the base status fields plus one locked flag, with the type label and
 * peripheral type preset for a door lock.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKDoorLockStatusInfo extends DKBaseStatus {
    /**
     * Unlocked until setLock is called.
     */
    private boolean mIsLock = false;

    public DKDoorLockStatusInfo() {
        type = "DoorLock";
        setDKPeripheralType(DKPeripheralType.DOOR_LOCK);
    }

    public boolean isLock() {
        return mIsLock;
    }

    public void setLock(boolean pIsLock) {
        mIsLock = pIsLock;
    }

    @Override
    public String toString() {
        // Prints only the lock flag and none of the base fields.
        return "DKDoorLockStatusInfo{" +
                "mIsLock=" + mIsLock +
                '}';
    }
}
