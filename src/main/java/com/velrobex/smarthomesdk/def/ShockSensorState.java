package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the certain shock sensor's state.
 */
public enum ShockSensorState {
    /**
     * Shock sensor state:normal
     */
    NORMAL(1),
    /**
     * Shock sensor state:shock detected
     */
    SHOCK_DETECTED(2);

    private int mValue;

    private ShockSensorState(int position) {
        mValue = position;
    }

    /**
     * Any value other than 2 returns NORMAL, so an unrecognised code reads as no shock. There is
     * no UNKNOWN state.
     */
    public static ShockSensorState valueOf(int position) {
        switch (position) {
            case 1:
                return NORMAL;
            case 2:
                return SHOCK_DETECTED;
            default:
                return NORMAL;
        }
    }

    public int getValue() {
        return mValue;
    }
}
