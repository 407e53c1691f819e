/*
 * Encodes a configuration option's support and on/off state as a small integer code, with UNKNOWN
 * at 0xFF.
 */
package com.velrobex.smarthomesdk.def;

public enum GeneralConfigOptionType {

    OPERATION_NOT_SUPPORTED(0x00),
    OPERATION_ENABLE(0x01),
    OPERATION_DISABLE(0x02),
    UNKNOWN(0xFF);

    private int mValue;

    GeneralConfigOptionType(int value) {
        mValue = value;
    }

    /**
     * Any code other than 0x00–0x02 maps to UNKNOWN. UNKNOWN's own 0xFF also reaches default and
     * maps back to it, so all four constants round-trip.
     */
    public static GeneralConfigOptionType valueOf(int value) {
        switch (value) {
            case 0x00: return OPERATION_NOT_SUPPORTED;
            case 0x01: return OPERATION_ENABLE;
            case 0x02: return OPERATION_DISABLE;

            default: return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }

}
