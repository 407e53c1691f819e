/*
 * Converts humidifier level codes (0 disabled, 1 low, 2 high) to and from enum constants.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum HumidifierLevel {
    HUMIDIFIER_UNKNOWN(-1),
    HUMIDIFIER_DISABLE(0x0),
    HUMIDIFIER_LOW(0x1),
    HUMIDIFIER_HIGH(0x2),;

    private int mValue;

    HumidifierLevel(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any other code, such as 3 or -1, returns HUMIDIFIER_UNKNOWN. This differs from the built-in
     * valueOf(String), which throws on an unknown name.
     */
    public static HumidifierLevel valueOf(int type) {
        switch (type) {
            case 0x0:
                return HUMIDIFIER_DISABLE;
            case 0x1:
                return HUMIDIFIER_LOW;
            case 0x2:
                return HUMIDIFIER_HIGH;
            default:
                return HUMIDIFIER_UNKNOWN;
        }
    }
}
