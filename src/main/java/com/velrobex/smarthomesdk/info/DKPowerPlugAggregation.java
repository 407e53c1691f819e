/*
 * Records aggregated power-plug usage as a duration and an energy figure in joules alongside the
 * time stamp held by DKAggregation; the constructor sets the peripheral type to POWER_PLUG.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class DKPowerPlugAggregation extends DKAggregation {

    private int mDuration;
    private float mJoules;

    public DKPowerPlugAggregation() {
        setPeripheralType(DKPeripheralType.POWER_PLUG);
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
        // Reads the time stamp through getTimeStamp() because it is held by the superclass.
        return "DKPowerPlugAggregation{" +
                "mDuration=" + mDuration +
                ", mTimeStamp=" + getTimeStamp() +
                ", mJoules=" + mJoules +
                '}';
    }
}
