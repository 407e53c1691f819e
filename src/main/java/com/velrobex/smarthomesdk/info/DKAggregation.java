/*
 * Carries one aggregation entry: a timestamp, the peripheral type it belongs to and a flag telling
 * whether it holds data.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKAggregation {
    private long mTimeStamp;
    /**
     * Defaults to false, so an instance counts as non-empty until setIsEmpty(true) is called.
     */
    private boolean mIsEmpty;
    private DKPeripheralType mPeripheralType;

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    public void setPeripheralType(DKPeripheralType mPeripheralType) {
        this.mPeripheralType = mPeripheralType;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setIsEmpty(boolean mIsEmpty) {
        this.mIsEmpty = mIsEmpty;
    }

    @Override
    public String toString() {
        return "DKAggregation{" +
                "mTimeStamp=" + mTimeStamp +
                ", mIsEmpty=" + mIsEmpty +
                ", mPeripheralType=" + mPeripheralType +
                '}';
    }
}
