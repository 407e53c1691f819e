/*
 * Generic attribute codes, one of the DKAttributeType enums; its 0x01 is also used by the IP cam
 * and TaiSEIA attribute enums, so a raw code only has meaning together with the enum that decodes
 * it.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAttributeTypeGeneric implements DKAttributeType {
    UNKNOWN(0x00),

    // Read / Write Attributes
    GENERIC_ALERT_COUNT(0x01);

    private int mValue;

    private DKAttributeTypeGeneric(int value) {
        mValue = value;
    }

    public static DKAttributeTypeGeneric valueOf(int value) {
        switch (value) {
            case 0x01:
                return GENERIC_ALERT_COUNT;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
