/*
 * Home door status report: the base status fields plus an open flag, with the type label and
 * peripheral type preset for a home door.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKHomeDoorStatusInfo extends DKBaseStatus {
    /**
     * False until setIsDoorOpen is called.
     */
    private boolean mIsDoorOpen;

    public DKHomeDoorStatusInfo() {
        type = "HomeDoor";
        setDKPeripheralType(DKPeripheralType.HOME_DOOR);
    }

    public boolean isDoorOpen() {
        return mIsDoorOpen;
    }

    public void setIsDoorOpen(boolean mIsDoorOpen) {
        this.mIsDoorOpen = mIsDoorOpen;
    }

    @Override
    public String toString() {
        // Prints only the open flag and none of the base fields.
        return "DKHomeDoorStatusInfo{" +
                "mIsDoorOpen=" + mIsDoorOpen +
                '}';
    }
}
