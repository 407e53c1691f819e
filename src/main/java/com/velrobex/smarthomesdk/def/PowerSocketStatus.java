package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the certain power socket's status.
 */
public enum PowerSocketStatus {
    /**
     * NONE (0) has no case of its own; it is the fallback of valueOf.
     */
    NONE(0),
    /**
     * power socket: power on and not use
     */
    POWER_ON_AND_NOT_USE(1),
    /**
     * power socket: power on and in use
     */
    POWER_ON_AND_IN_USE(2),
    /**
     * power socket: power off and not use
     */
    POWER_OFF_AND_NOT_USE(3),
    /**
     * power socket: power off and in use
     */
    POWER_OFF_AND_IN_USE(4);

    private int mValue;

    private PowerSocketStatus(int position) {
        mValue = position;
    }

    /**
     * Overloads the enum's built-in valueOf(String). Codes 1 to 4 map one to one; 0, negative or
     * larger values all return NONE, never null.
     */
    public static PowerSocketStatus valueOf(int position) {
        switch (position) {
            case 1:
                return POWER_ON_AND_NOT_USE;
            case 2:
                return POWER_ON_AND_IN_USE;
            case 3:
                return POWER_OFF_AND_NOT_USE;
            case 4:
                return POWER_OFF_AND_IN_USE;
            default:
                return NONE;
        }
    }

    public int getValue() {
        return mValue;
    }
}
