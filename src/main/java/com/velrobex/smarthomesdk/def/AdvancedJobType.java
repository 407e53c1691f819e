/*
 * Two-way mapping between the integer kind of an advanced job and its constant; valueOf turns 0
 * and any unlisted code into UNKNOWN, whose own code is 0x00.
 */
package com.velrobex.smarthomesdk.def;

public enum AdvancedJobType {
    UNKNOWN(0x00),
    PERIPHERAL(0x01),
    MOBILE_DEVICE(0x02);

    private int mValue;

    private AdvancedJobType(int value) {
        mValue = value;
    }

    public static AdvancedJobType valueOf(int value) {
        switch (value) {
            case 0x01:
                return PERIPHERAL;
            case 0x02:
                return MOBILE_DEVICE;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
