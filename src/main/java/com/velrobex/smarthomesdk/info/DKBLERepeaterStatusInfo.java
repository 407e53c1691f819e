/*
 * Status record for a BLE repeater that adds two condition counters and a power adapter status to
 * the DKBaseStatus fields.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPowerAdapterStatus;

public class DKBLERepeaterStatusInfo extends DKBaseStatus {
    /**
     * Count of conditions that hold, reported alongside mNumberTotalConditions. No check keeps it
     * at or below the total.
     */
    private int mNumberConditionsHold;
    private int mNumberTotalConditions;
    private DKPowerAdapterStatus mDKPowerAdapterStatus;

    /**
     * Sets only the type string. Unlike the air detector, alarm central and remote key
     * constructors, it does not call setDKPeripheralType, so the peripheral type stays as
     * DKBaseStatus leaves it.
     */
    public DKBLERepeaterStatusInfo() {
        super();
        type = "BLERepeater";
    }

    public int getNumberConditionsHold() {
        return mNumberConditionsHold;
    }

    public void setNumberConditionsHold(int mNumberConditionsHold) {
        this.mNumberConditionsHold = mNumberConditionsHold;
    }

    public int getNumberTotalConditions() {
        return mNumberTotalConditions;
    }

    public void setNumberTotalConditions(int mNumberTotalConditions) {
        this.mNumberTotalConditions = mNumberTotalConditions;
    }

    public DKPowerAdapterStatus getDKPowerAdapterStatus() {
        return mDKPowerAdapterStatus;
    }

    public void setDKPowerAdapterStatus(DKPowerAdapterStatus DKPowerAdapterStatus) {
        this.mDKPowerAdapterStatus = DKPowerAdapterStatus;
    }

    @Override
    public String toString() {
        return "DKBLERepeaterStatusInfo{" +
                "mNumberConditionsHold=" + mNumberConditionsHold +
                ", mNumberTotalConditions=" + mNumberTotalConditions +
                ", mDKPowerAdapterStatus=" + mDKPowerAdapterStatus +
                '}';
    }
}
