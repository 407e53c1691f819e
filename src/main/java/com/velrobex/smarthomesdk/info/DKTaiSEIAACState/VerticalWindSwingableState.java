/*
 * Converts the vertical swing flag between codes, 0 for OFF and 1 for ON, and enum constants.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum VerticalWindSwingableState {
    UNKNOWN(-1),
    OFF(0),
    ON(1);

    private int mValue;

    VerticalWindSwingableState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Other codes, including -1, return UNKNOWN, so this lookup never returns null.
     */
    public static VerticalWindSwingableState valueOf(int type) {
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
