package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the certain type power source.
 */
public enum PowerSource {
    /**
     * power source:power adapter
     */
    POWER_ADAPTER(0),
    /**
     * power source:battery mode
     */
    BATTERY(1),
    /**
     * power source:unknown state
     */
    UNKNOWN(0xff);

    private int mValue;

    private PowerSource(int position) {
        mValue = position;
    }

    /**
     * Only 0 and 1 are matched. Any other value maps to UNKNOWN, never null, and so does 0xff
     * (255) itself.
     */
    public static PowerSource valueOf(int position) {
        switch (position) {
            case 0:
                return POWER_ADAPTER;
            case 1:
                return BATTERY;
            default:
                return UNKNOWN;
        }
    }

    /**
     * UNKNOWN returns 255.
     */
    public int getValue() {
        return mValue;
    }
}
