/*
 * Converts SAA voice codes to constants: 0 maps to ENABLE, 1 maps to DISABLE, and any other code
 * maps to UNKNOWN.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState;

public enum SAAVoiceControl {
    UNKNOWN(-1),
    /**
     * ENABLE is 0 and DISABLE is 1, the reverse of the OFF-0, ON-1 order in the other enums.
     */
    ENABLE(0),
    DISABLE(1);

    private int mValue;

    SAAVoiceControl(int value) {
        mValue = value;
    }

    public static SAAVoiceControl valueOf(int value) {
        switch (value) {
            case 0:
                return ENABLE;
            case 1:
                return DISABLE;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
