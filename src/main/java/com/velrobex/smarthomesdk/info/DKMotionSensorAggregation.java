package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

/**
 * This class is used to return aggregation for motion sensor.
 */
public class DKMotionSensorAggregation extends DKAggregation {

    /**
     * Both durations are plain totals with no unit or range applied here. They default to 0 and
     * are set independently, so neither one bounds the other.
     */
    private long mActivityDuration;
    private long mDetectionDuration;

    /**
     * Fixes the peripheral type, so consumers of this aggregation see MOTION_SENSOR without a
     * setter call.
     */
    public DKMotionSensorAggregation() {
        setPeripheralType(DKPeripheralType.MOTION_SENSOR);
    }

    /**
     * Get the total activity duration of this motion sensor.
     *
     * @return the total activity duration of this motion sensor
     */
    public long getActivityDuration() {
        return mActivityDuration;
    }

    /**
     * Set the total activity duration of this motion sensor.
     */
    public void setActivityDuration(long activityDuration) {
        mActivityDuration = activityDuration;
    }

    /**
     * Get the total detection duration of this motion sensor.
     *
     * @return the total detection duration of this motion sensor
     */
    public long getDetectionDuration() {
        return mDetectionDuration;
    }

    /**
     * Set the total detection duration of this motion sensor.
     */
    public void setDetectionDuration(long detectionDuration) {
        mDetectionDuration = detectionDuration;
    }

    @Override
    public String toString() {
        return "DKMotionSensorAggregation{" +
                "mTimeStamp=" + getTimeStamp() +
                ", mActivityDuration=" + mActivityDuration +
                ", mDetectionDuration=" + mDetectionDuration +
                '}';
    }
}
