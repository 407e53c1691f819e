/*
 * Holds a power socket's status, a safety-mode flag and a list of PowerSocketStatus entries,
 * tagged with "PowerSocket" and POWER_SOCKET at construction.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.PowerSocketStatus;

import java.util.List;

public class DKPowerSocketStatusInfo extends DKBaseStatus {

    private boolean mIsSafetyModeOn;
    private List<PowerSocketStatus> mStatusList;

    public DKPowerSocketStatusInfo() {
        super();
        type = "PowerSocket";
        setDKPeripheralType(DKPeripheralType.POWER_SOCKET);
    }

    public boolean isSafetyModeOn() {
        return mIsSafetyModeOn;
    }

    public void setSafetyModeOn(boolean isSafetyModeOn) {
        mIsSafetyModeOn = isSafetyModeOn;
    }

    public List<PowerSocketStatus> getStatusList() {
        return mStatusList;
    }

    /**
     * Keeps the caller's list itself, and getStatusList returns that same list, so edits made
     * through either side show up here; until set, the list is null.
     */
    public void setStatusList(List<PowerSocketStatus> statusList) {
        mStatusList = statusList;
    }

    @Override
    public String toString() {
        return "DKPowerSocketStatusInfo{" +
                "mIsSafetyModeOn=" + mIsSafetyModeOn +
                ", mStatusList=" + mStatusList +
                '}';
    }
}
