/*
 * Converts dehumidifier mode codes 0 through 9 to mode constants in declaration order, with
 * UNKNOWN (-1) for anything else.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState;

public enum ModeControl {
    UNKNOWN(-1),
    AUTO_DEHUMIDIFY(0),
    PROGRAMED_DEHUMIDIFY(1),
    CONTINUOUS_DEHUMIDIFY(2),
    CLOTHES_DRY(3),
    AIR_PURIFY(4),
    MOLD_PREVENT(5),
    AIR_SUPPLY(6),
    HUMAN_COMFORT(7),
    LOW_HUMIDITY(8),
    ECO_COMFORT(9);

    /**
     * Holds the numeric code that getValue returns.
     */
    private int mValue;

    ModeControl(int value) {
        mValue = value;
    }

    /**
     * This is a switch, not an ordinal lookup, so each code is matched explicitly. For example, 4
     * gives AIR_PURIFY and getValue() returns 4 again, while 10 or -1 fall to default and give
     * UNKNOWN, with getValue() returning -1. A new mode needs both a constant and a case here.
     */
    public static ModeControl valueOf(int value) {
        switch (value) {
            case 0:
                return AUTO_DEHUMIDIFY;
            case 1:
                return PROGRAMED_DEHUMIDIFY;
            case 2:
                return CONTINUOUS_DEHUMIDIFY;
            case 3:
                return CLOTHES_DRY;
            case 4:
                return AIR_PURIFY;
            case 5:
                return MOLD_PREVENT;
            case 6:
                return AIR_SUPPLY;
            case 7:
                return HUMAN_COMFORT;
            case 8:
                return LOW_HUMIDITY;
            case 9:
                return ECO_COMFORT;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
