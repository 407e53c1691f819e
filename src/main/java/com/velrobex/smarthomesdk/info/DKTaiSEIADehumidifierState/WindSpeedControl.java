/*
 * Converts wind speed codes 1 through 4 to SILENT, BREEZE, WEAK and STRONG, and any other code to
 * UNKNOWN.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState;

public enum WindSpeedControl {
    UNKNOWN(-1),
    SILENT(1),
    BREEZE(2),
    WEAK(3),
    STRONG(4);

    private int mValue;

    WindSpeedControl(int value) {
        mValue = value;
    }

    /**
     * These codes start at 1, not 0, so 0 falls to default and gives UNKNOWN, as does 5; for
     * example, 3 gives WEAK.
     */
    public static WindSpeedControl valueOf(int value) {
        switch (value) {
            case 1:
                return SILENT;
            case 2:
                return BREEZE;
            case 3:
                return WEAK;
            case 4:
                return STRONG;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
