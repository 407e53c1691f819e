/*
 * Maps PIN code modes to the integer codes 0 to 2 and back.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAlarmPinCodeMode {
    UNKNOWN(-1),
    DISARM(0x00),
    ADMIN(0x01),
    SILENT_ALERT(0x02);

    private int mValue;

    private DKAlarmPinCodeMode(int value) {
        mValue = value;
    }

    /**
     * UNKNOWN carries -1, apart from DISARM's 0; any code but 0, 1 or 2 decodes to it.
     */
    public static DKAlarmPinCodeMode valueOf(int value) {
        switch (value) {
            case 0x00:
                return DISARM;
            case 0x01:
                return ADMIN;
            case 0x02:
                return SILENT_ALERT;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
