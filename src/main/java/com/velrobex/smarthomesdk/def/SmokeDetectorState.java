package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define smoke detector's state
 */
public enum SmokeDetectorState {
    /**
     * normal smoke detector state
     */
    NORMAL(1),
    /**
     * smoke detected
     */
    SMOKE_DETECTED(2),
    /**
     * fire detected
     */
    FIRE_DETECTED(3),
    /**
     * detector dropped
     */
    DETECTOR_DROPPED(4),
    /**
     * detector malfunction
     */
    MALFUNCTION(5),
    /**
     * manual alarm
     */
    MANUAL_ALARM(6);

    private int mValue;

    private SmokeDetectorState(int position) {
        mValue = position;
    }

    /**
     * Codes 1 to 6 map one to one. Any other value yields NORMAL, so an unrecognised code reports
     * the normal state; no UNKNOWN constant exists.
     */
    public static SmokeDetectorState valueOf(int position) {
        switch (position) {
            case 1:
                return NORMAL;
            case 2:
                return SMOKE_DETECTED;
            case 3:
                return FIRE_DETECTED;
            case 4:
                return DETECTOR_DROPPED;
            case 5:
                return MALFUNCTION;
            case 6:
                return MANUAL_ALARM;
            default:
                return NORMAL;
        }
    }

    public int getValue() {
        return mValue;
    }
}
