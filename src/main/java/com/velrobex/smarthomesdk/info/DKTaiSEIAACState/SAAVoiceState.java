/*
 * Converts the SAA voice setting between integer codes and enum constants.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum SAAVoiceState {
    SAA_STATE_UNKNOWN(-1),
    /**
     * Here 0 means enabled and 1 means disabled, the reverse of the on/off enums beside it, so
     * codes must not be carried over between them.
     */
    SAA_ENABLE(0x0),
    SAA_DISABLE(0x1),;

    private int mValue;

    SAAVoiceState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static SAAVoiceState valueOf(int type) {
        switch (type) {
            case 0x0:
                return SAA_ENABLE;
            case 0x1:
                return SAA_DISABLE;
            default:
                return SAA_STATE_UNKNOWN;
        }
    }
}
