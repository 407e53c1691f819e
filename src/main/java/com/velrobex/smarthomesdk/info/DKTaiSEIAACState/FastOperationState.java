/*
 * Converts the fast-operation flag between integer codes, 0 for off and 1 for on, and enum
 * constants, using FAST_OPERATION_STATE_UNKNOWN (-1) for unmatched codes.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum FastOperationState {
    FAST_OPERATION_STATE_UNKNOWN(-1),
    FAST_OPERATION_STATE_OFF(0x0),
    FAST_OPERATION_STATE_ON(0x1),;

    private int mValue;

    FastOperationState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * For example, valueOf(1) gives FAST_OPERATION_STATE_ON, while 2 or any other code gives the
     * unknown constant.
     */
    public static FastOperationState valueOf(int type) {
        switch (type) {
            case 0x0:
                return FAST_OPERATION_STATE_OFF;
            case 0x1:
                return FAST_OPERATION_STATE_ON;
            default:
                return FAST_OPERATION_STATE_UNKNOWN;
        }
    }
}
