/*
 * Converts sound codes 0, 1 and 2 to SILENT, BUTTON and BUTTON_AND_WATERFULL, and any other code
 * to UNKNOWN.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState;

public enum SoundControl {
    UNKNOWN(-1),
    SILENT(0),
    BUTTON(1),
    BUTTON_AND_WATERFULL(2);

    private int mValue;

    SoundControl(int value) {
        mValue = value;
    }

    /**
     * For example, 2 gives BUTTON_AND_WATERFULL, while 3 falls to default and gives UNKNOWN, whose
     * value is -1.
     */
    public static SoundControl valueOf(int value) {
        switch (value) {
            case 0:
                return SILENT;
            case 1:
                return BUTTON;
            case 2:
                return BUTTON_AND_WATERFULL;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
