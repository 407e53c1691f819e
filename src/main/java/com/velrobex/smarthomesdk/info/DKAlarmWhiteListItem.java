/*
 * One whitelist entry pairing an alarm mode with a MAC address string, of the kind held in
 * DKAlarmArmingDelayInfo's list. Both fields are mutable and are stored without any check on
 * format or null.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKAlarmMode;

public class DKAlarmWhiteListItem {
    private DKAlarmMode mMode;
    private String mMacAddress;

    public DKAlarmWhiteListItem(DKAlarmMode mode, String macAddress) {
        this.mMode = mode;
        this.mMacAddress = macAddress;
    }

    public DKAlarmMode getMode() {
        return mMode;
    }

    public void setMode(DKAlarmMode mMode) {
        this.mMode = mMode;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        this.mMacAddress = macAddress;
    }

    @Override
    public String toString() {
        return "DKAlarmWhiteListItem{" +
                "mMode=" + mMode +
                ", mMacAddress='" + mMacAddress + '\'' +
                '}';
    }
}
