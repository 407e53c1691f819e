/*
 * Converts between the integer codes 0 to 5 and named constants for controller-prohibited items,
 * with CONTROLLER_PROHIBITED_UNKNOWN covering any other code. Each constant keeps its code, which
 * getValue reads back, and the static valueOf(int) does the reverse lookup.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum ControllerProhibitedBitMask {
    CONTROLLER_PROHIBITED_UNKNOWN(-1),
    CONTROLLER_PROHIBITED_POWER(0x0),
    CONTROLLER_PROHIBITED_OPERATION_MODE(0x1),
    CONTROLLER_PROHIBITED_TEMPERATURE(0x2),
    CONTROLLER_PROHIBITED_WIND_SPEED(0x3),
    CONTROLLER_PROHIBITED_WIND_DIRECTION(0x4),
    CONTROLLER_PROHIBITED_STOP_BUTTON(0x5),;

    private int mValue;

    ControllerProhibitedBitMask(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Overloads the enum's built-in valueOf(String). Any int outside 0 to 5, including -1, returns
     * CONTROLLER_PROHIBITED_UNKNOWN, so passing a constant's getValue result back through valueOf
     * returns that same constant for every constant.
     */
    public static ControllerProhibitedBitMask valueOf(int type) {
        switch (type) {
            case 0x0:
                return CONTROLLER_PROHIBITED_POWER;
            case 0x1:
                return CONTROLLER_PROHIBITED_OPERATION_MODE;
            case 0x2:
                return CONTROLLER_PROHIBITED_TEMPERATURE;
            case 0x3:
                return CONTROLLER_PROHIBITED_WIND_SPEED;
            case 0x4:
                return CONTROLLER_PROHIBITED_WIND_DIRECTION;
            case 0x5:
                return CONTROLLER_PROHIBITED_STOP_BUTTON;
            default:
                return CONTROLLER_PROHIBITED_UNKNOWN;
        }
    }
}
