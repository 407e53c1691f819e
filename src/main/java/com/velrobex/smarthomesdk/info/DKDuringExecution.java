/*
 * Immutable pair of start and end DKTime values bounding a period; both are fixed by the
 * constructor.
 */
package com.velrobex.smarthomesdk.info;

public class DKDuringExecution {
    private DKTime mStartTime;
    private DKTime mEndTime;

    /**
     * Either value may be null, and no order between start and end is checked.
     */
    public DKDuringExecution(DKTime pStartTime, DKTime pEndTime) {
        mStartTime = pStartTime;
        mEndTime = pEndTime;
    }

    public DKTime getStartTime() {
        return mStartTime;
    }

    public DKTime getEndTime() {
        return mEndTime;
    }

    @Override
    public String toString() {
        return "DKDuringExecution{" +
                "mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                '}';
    }
}
