/*
 * Maps display brightness codes 0 to 3 to named levels and back, using DISPLAY_BRIGHTNESS_UNKNOWN,
 * with value -1, for any other code.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum DisplayBrightnessLevel {
    DISPLAY_BRIGHTNESS_UNKNOWN(-1),
    DISPLAY_BRIGHTNESS_BRIGHT(0x0),
    DISPLAY_BRIGHTNESS_DARK(0x1),
    DISPLAY_BRIGHTNESS_OFF(0x2),
    DISPLAY_BRIGHTNESS_ALL_OFF(0x3),;

    private int mValue;

    DisplayBrightnessLevel(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Looks up by code rather than by name. For example, 2 gives DISPLAY_BRIGHTNESS_OFF, while 4
     * or -1 falls to the default branch and gives DISPLAY_BRIGHTNESS_UNKNOWN.
     */
    public static DisplayBrightnessLevel valueOf(int type) {
        switch (type) {
            case 0x0:
                return DISPLAY_BRIGHTNESS_BRIGHT;
            case 0x1:
                return DISPLAY_BRIGHTNESS_DARK;
            case 0x2:
                return DISPLAY_BRIGHTNESS_OFF;
            case 0x3:
                return DISPLAY_BRIGHTNESS_ALL_OFF;
            default:
                return DISPLAY_BRIGHTNESS_UNKNOWN;
        }
    }
}
