/*
 * Maps integer role codes 0x01–0x04 to user roles, and getValue returns the stored code. For any
 * other code, including 0x00, valueOf yields UNKNOWN.
 */
package com.velrobex.smarthomesdk.def;

public enum DKUserRole {

    UNKNOWN(0x00),
    HOST_USER(0x01),
    SUB_USER(0x02),
    GUEST_USER(0x03),
    SHARER(0x04),
    ;

    private int mValue;

    DKUserRole(int value) {
        mValue = value;
    }

    public static DKUserRole valueOf(int value) {
        switch (value) {
            case 0x01: return HOST_USER;
            case 0x02: return SUB_USER;
            case 0x03: return GUEST_USER;
            case 0x04: return SHARER;

            default: return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }

}
