/*
 * Energy aggregation record for a TaiSEIA air conditioner. It adds an int duration and a float
 * joule total to the base aggregation, and its constructor fixes the peripheral type.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKTaiSEIAACAggregation extends DKAggregation{
    private int mDuration;

    private float mJoules;

    public DKTaiSEIAACAggregation() {
        // Set in the constructor so every instance reports TAISEIA_AIR_CON without the caller
        // setting it.
        setPeripheralType(DKPeripheralType.TAISEIA_AIR_CON);
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public float getJoules() {
        return mJoules;
    }

    public void setJoules(float joules) {
        mJoules = joules;
    }

    @Override
    public String toString() {
        // The timestamp is read through the inherited getter because it is stored in the base
        // class.
        return "DKTaiSEIAACAggregation{" +
                "mDuration=" + mDuration +
                ", mTimeStamp=" + getTimeStamp() +
                ", mJoules=" + mJoules +
                '}';
    }
}
