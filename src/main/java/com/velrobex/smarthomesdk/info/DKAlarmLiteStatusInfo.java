/*
 * Lite variant of the alarm central status that reuses all parent fields and changes only the type
 * string and the peripheral type.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKAlarmLiteStatusInfo extends DKAlarmCentralStatusInfo {

    public DKAlarmLiteStatusInfo() {
        super();
        type = "AlarmLite";
        setDKPeripheralType(DKPeripheralType.ALARM_LITE);
    }

    /**
     * Reads through the inherited getters because the parent's fields are private. Unlike the
     * parent's toString, it leaves out the container list.
     */
    @Override
    public String toString() {
        return "DKAlarmLiteStatusInfo{" +
                "mCurrentMode=" + getCurrentMode() +
                ", mPinCode='" + getPinCode() + '\'' +
                ", mAdminPinCode='" + getAdminPinCode() + '\'' +
                ", mSilentAlertPinCode='" + getSilentAlertPinCode() + '\'' +
                "mState=" + getState() +
                '}';
    }
}
