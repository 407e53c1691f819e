/*
 * Maps peripheral mode codes 0, 1, 2 and 4 to enum constants and back through getValue. Code 3 has
 * no constant.
 */
package com.velrobex.smarthomesdk.def;

/**
 * Generic enum of peripheral mode
 */
public enum PeripheralMode {
    UNDEFINE(-1),
    NORMAL(0),
    NO_SECURITY(1),
    UNKNOWN_DATA(2),
    FIRMWARE_UPDATING(4),
    ;

    private int mValue;

    PeripheralMode(int value) {
        mValue = value;
    }

    /**
     * Any unlisted code yields UNDEFINE, including 3 and UNDEFINE's own -1, so UNDEFINE
     * round-trips and the lookup never returns null.
     */
    public static PeripheralMode valueOf(int value) {
        switch (value) {
            case 0:
                return NORMAL;
            case 1:
                return NO_SECURITY;
            case 2:
                return UNKNOWN_DATA;
            case 4:
                return FIRMWARE_UPDATING;
            default:
                return UNDEFINE;
        }
    }

    public int getValue() {
        return mValue;
    }
}
