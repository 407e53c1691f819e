/*
 * Maps the integer status codes of an advanced job to enum constants and back, with getValue
 * giving the code and valueOf decoding it.
 */
package com.velrobex.smarthomesdk.def;

public enum AdvancedJobStatus {
    UNKNOWN(0),
    CONDITION_FULFILLED(0x01),
    CONDITION_UNFULFILLED(0x02),
    JOB_DONE(0x03);

    private int mValue;

    private AdvancedJobStatus(int value) {
        mValue = value;
    }

    /**
     * Code 0 and any code other than 1 to 3 decode to UNKNOWN.
     */
    public static AdvancedJobStatus valueOf(int value) {
        switch (value) {
            case 0x01:
                return CONDITION_FULFILLED;
            case 0x02:
                return CONDITION_UNFULFILLED;
            case 0x03:
                return JOB_DONE;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
