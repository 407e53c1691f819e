/*
 * Maps fan speed codes to constants: 0 is AUTO, and 1 to 4 run SILENT, BREEZE, WEAK and STRONG.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum WindSpeedLevel {
    UNKNOWN(-1),
    AUTO(0),
    SILENT(1),
    BREEZE(2),
    WEAK(3),
    STRONG(4),;

    private int mValue;

    WindSpeedLevel(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * For example, 3 gives WEAK. Codes above 4 or below 0 return UNKNOWN, whose value is -1.
     */
    public static WindSpeedLevel valueOf(int type) {
        switch (type) {
            case 0:
                return AUTO;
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
}
