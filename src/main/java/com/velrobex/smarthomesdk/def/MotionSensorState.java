/*
 * Maps motion sensor codes 0–2 to sensor states and back through getValue.
 */
package com.velrobex.smarthomesdk.def;

public enum MotionSensorState {
    NORMAL(0),
    MOTION_DETECTED(1),
    SENSOR_DROPPED(2);

    private int mValue;

    MotionSensorState(int value) {
        mValue = value;
    }

    /**
     * Unlisted codes fall back to NORMAL rather than to a separate constant. As a result,
     * valueOf(5) cannot be told apart from a genuine 0.
     */
    public static MotionSensorState valueOf(int value) {
        switch (value) {
            case 0: return NORMAL;
            case 1: return MOTION_DETECTED;
            case 2: return SENSOR_DROPPED;

            default: return NORMAL;
        }
    }

    public int getValue() {
        return mValue;
    }
}
