/*
 * Holds one aggregation request for a single peripheral: its address, peripheral type and
 * category, plus two time ranges, a requested one and a real one. All fields are set by the
 * constructor and can be replaced later through setters. Nothing here checks that a start comes
 * before its end, or that the real range lies inside the requested one. toString prints every
 * field and is the only derived output.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.AggregationCategory;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class AggregationDataTask {
    private String mPeripheralAddress;
    private DKPeripheralType mPeripheralType;
    private AggregationCategory mCategory;
    /**
     * Bounds of the requested range, stored as given with no unit conversion or ordering check.
     */
    private long mRequestRangeStartTime;
    private long mRequestRangeEndTime;
    /**
     * Bounds of the real range, kept apart from the requested bounds so both pairs can be read and
     * logged side by side.
     */
    private long mRealRangeStartTime;
    private long mRealRangeEndTime;

    /**
     * Argument order differs from field order, because the real range comes before the requested
     * range. Swapping the two pairs at a call site still compiles, and it stores each range in the
     * other's fields.
     */
    public AggregationDataTask(String mPeripheralAddress, DKPeripheralType mPeripheralType, AggregationCategory mCategory,
                               long mRealRangeStartTime, long mRealRangeEndTime, long mRequestRangeStartTime, long mRequestRangeEndTime) {
        this.mPeripheralAddress = mPeripheralAddress;
        this.mPeripheralType = mPeripheralType;
        this.mCategory = mCategory;
        this.mRealRangeStartTime = mRealRangeStartTime;
        this.mRealRangeEndTime = mRealRangeEndTime;
        this.mRequestRangeStartTime = mRequestRangeStartTime;
        this.mRequestRangeEndTime = mRequestRangeEndTime;
    }

    public String getPeripheralAddress() {
        return mPeripheralAddress;
    }

    public void setPeripheralAddress(String mPeripheralAddress) {
        this.mPeripheralAddress = mPeripheralAddress;
    }

    public AggregationCategory getCategory() {
        return mCategory;
    }

    public void setCategory(AggregationCategory mCategory) {
        this.mCategory = mCategory;
    }

    public long getRequestRangeStartTime() {
        return mRequestRangeStartTime;
    }

    public void setRequestRangeStartTime(long mRequestRangeStartTime) {
        this.mRequestRangeStartTime = mRequestRangeStartTime;
    }

    public long getRequestRangeEndTime() {
        return mRequestRangeEndTime;
    }

    public void setRequestRangeEndTime(long mRequestRangeEndTime) {
        this.mRequestRangeEndTime = mRequestRangeEndTime;
    }

    public long getRealRangeStartTime() {
        return mRealRangeStartTime;
    }

    public void setRealRangeStartTime(long mRealRangeStartTime) {
        this.mRealRangeStartTime = mRealRangeStartTime;
    }

    public long getRealRangeEndTime() {
        return mRealRangeEndTime;
    }

    public void setRealRangeEndTime(long mRealRangeEndTime) {
        this.mRealRangeEndTime = mRealRangeEndTime;
    }

    public DKPeripheralType getPeripheralType() {
        return mPeripheralType;
    }

    public void setPeripheralType(DKPeripheralType mPeripheralType) {
        this.mPeripheralType = mPeripheralType;
    }

    @Override
    public String toString() {
        return "AggregationDataTask{" +
                "mPeripheralAddress='" + mPeripheralAddress + '\'' +
                ", mPeripheralType=" + mPeripheralType +
                ", mCategory=" + mCategory +
                ", mRequestRangeStartTime=" + mRequestRangeStartTime +
                ", mRequestRangeEndTime=" + mRequestRangeEndTime +
                ", mRealRangeStartTime=" + mRealRangeStartTime +
                ", mRealRangeEndTime=" + mRealRangeEndTime +
                '}';
    }
}
