/*
 * Translates the mold-prevention flag between integer codes, 0 for off and 1 for on, and enum
 * constants.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum MoldPreventState {
    MOLD_PREVENT_UNKNOWN(-1),
    MOLD_PREVENT_OFF(0x0),
    MOLD_PREVENT_ON(0x1),;

    private int mValue;

    MoldPreventState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Codes other than 0 or 1 give MOLD_PREVENT_UNKNOWN, so callers should test for that constant,
     * not for null.
     */
    public static MoldPreventState valueOf(int type) {
        switch (type) {
            case 0x0:
                return MOLD_PREVENT_OFF;
            case 0x1:
                return MOLD_PREVENT_ON;
            default:
                return MOLD_PREVENT_UNKNOWN;
        }
    }
}
