package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the accessory's certain sim card state.
 *
 */
public enum SimCardState {
    /**
     * SimCard state:no data
     */
    NO_DATA(0),
    /**
     * SimCard state:not detected
     */
    NOT_DETECTED(1),
    /**
     * SimCard state:pin code needed
     */
    PINCODE_LOCKED(2),
    /**
     * SimCard state:pin code not needed
     */
    PINCODE_UNLOCKED(3),
    /**
     * SimCard state:PIN unlock key needed
     */
    PINCODE_PUK(4),
    /**
     * SimCard state:unknown
     */
    UNKNOWN(0xff);

    /**
     * UNKNOWN returns 255.
     */
    private int mValue;

    private SimCardState(int position) {
        mValue = position;
    }

    /**
     * Codes 0 to 4 map to their constants, and NO_DATA (0) is a real match here. Everything else,
     * 0xff included, falls to UNKNOWN, never null.
     */
    public static SimCardState valueOf(int position) {
        switch (position) {
            case 0:
                return NO_DATA;
            case 1:
                return NOT_DETECTED;
            case 2:
                return PINCODE_LOCKED;
            case 3:
                return PINCODE_UNLOCKED;
            case 4:
                return PINCODE_PUK;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
