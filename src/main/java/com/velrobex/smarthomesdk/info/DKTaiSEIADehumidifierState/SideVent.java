/*
 * Converts side-vent codes to constants: 0 maps to OFF, 1 maps to ON, and any other code maps to
 * UNKNOWN.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState;

public enum SideVent {
    UNKNOWN(-1),
    OFF(0),
    ON(1);

    private int mValue;

    SideVent(int value) {
        mValue = value;
    }

    /**
     * Any code other than 0 or 1 gives UNKNOWN, with getValue() returning -1.
     */
    public static SideVent valueOf(int value) {
        switch (value) {
            case 0:
                return OFF;
            case 1:
                return ON;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
