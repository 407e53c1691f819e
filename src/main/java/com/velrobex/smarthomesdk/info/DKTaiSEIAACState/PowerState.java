/*
 * Converts the power flag between codes, 0 for OFF and 1 for ON, and enum constants.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum PowerState {
    UNKNOWN(-1),
    OFF(0),
    ON(1);

    private int mValue;

    PowerState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Anything other than 0 or 1 returns UNKNOWN, whose value is -1.
     */
    public static PowerState valueOf(int type) {
        switch (type) {
            case 0:
                return OFF;
            case 1:
                return ON;
            default:
                return UNKNOWN;
        }
    }
}
