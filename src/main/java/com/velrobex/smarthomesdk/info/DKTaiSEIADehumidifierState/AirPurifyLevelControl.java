/*
 * Converts air-purify level codes to constants: 0 maps to OFF, 1 maps to ON, and any other code
 * maps to UNKNOWN.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState;

public enum AirPurifyLevelControl {
    UNKNOWN(-1),
    OFF(0),
    ON(1);

    private int mValue;

    AirPurifyLevelControl(int value) {
        mValue = value;
    }

    /**
     * This overloads the built-in valueOf(String). For example, 2 falls to default and gives
     * UNKNOWN, whose getValue() is -1.
     */
    public static AirPurifyLevelControl valueOf(int value) {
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
