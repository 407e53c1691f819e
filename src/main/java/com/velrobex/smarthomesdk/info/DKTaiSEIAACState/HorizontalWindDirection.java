/*
 * Maps horizontal airflow direction codes to constants: 0 is AUTO, and 1 to 5 step from LEFTMOST
 * through CENTRAL at 3 to RIGHTMOST.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum HorizontalWindDirection {
    UNKNOWN(-1),
    AUTO(0),
    LEFTMOST(1),
    MIDDLELEFT(2),
    CENTRAL(3),
    MIDDLERIGHT(4),
    RIGHTMOST(5),;

    private int mValue;

    HorizontalWindDirection(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Codes outside 0 to 5 return UNKNOWN. Its own value, -1, also maps back to UNKNOWN through
     * the default branch.
     */
    public static HorizontalWindDirection valueOf(int type) {
        switch (type) {
            case 0:
                return AUTO;
            case 1:
                return LEFTMOST;
            case 2:
                return MIDDLELEFT;
            case 3:
                return CENTRAL;
            case 4:
                return MIDDLERIGHT;
            case 5:
                return RIGHTMOST;
            default:
                return UNKNOWN;
        }
    }
}
