/*
 * Holds the reported state of a siren peripheral as a single SirenStatus value, which stays null
 * until setSirenStatus is called. The constructor tags the object with the "Siren" type string and
 * the siren peripheral type through the base status class.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.SirenStatus;

public class DKSirenStatusInfo extends DKBaseStatus {

    private SirenStatus mSirenStatus;

    public DKSirenStatusInfo() {
        this.type = "Siren";
        this.setDKPeripheralType(DKPeripheralType.SIREN);
    }

    public SirenStatus getSirenStatus() {
        return mSirenStatus;
    }

    public void setSirenStatus(SirenStatus sirenStatus) {
        this.mSirenStatus = sirenStatus;
    }

    @Override
    public String toString() {
        return "DKSirenStatusInfo{" +
                "mSirenStatus=" + mSirenStatus +
                '}';
    }
}
