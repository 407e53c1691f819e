package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the certain shock sensor's threshold setting.
 */
public enum ShockSensorThreshold {
    /**
     * Shock sensor sensitivity threshold:low
     */
    LOW(2500),
    /**
     * Shock sensor sensitivity threshold:medium
     */
    MEDIUM(1500),
    /**
     * Shock sensor sensitivity threshold:high
     */
    HIGH(150);

    /**
     * A smaller value is labelled the higher sensitivity.
     */
    private int mValue;

    private ShockSensorThreshold(int position) {
        mValue = position;
    }

    /**
     * This matches the stored number, not the declaration order: 2500 is LOW and 150 is HIGH. Any
     * unmatched value, such as 1000, returns HIGH.
     */
    public static ShockSensorThreshold valueOf(int position) {
        switch (position) {
            case 2500:
                return LOW;
            case 1500:
                return MEDIUM;
            case 150:
                return HIGH;
            default:
                return HIGH;
        }
    }

    public int getValue() {
        return mValue;
    }
}
