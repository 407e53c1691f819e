package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the certain virtual remote controller's status.
 */
public enum RemoteKeyStatus {
    /**
     * UNKNOWN is the default of valueOf; no case returns it directly.
     */
    UNKNOWN(0),
    /**
     * All key release status
     */
    ALL_KEY_RELEASE(1),
    /**
     * Up key pressed status of virtual remote controller
     */
    KEY_UP_PRESSED(2),
    /**
     * Down key pressed status of virtual remote controller
     */
    KEY_DOWN_PRESSED(3),
    /**
     * Left key pressed status of virtual remote controller
     */
    KEY_LEFT_PRESSED(4),
    /**
     * Right key pressed status of virtual remote controller
     */
    KEY_RIGHT_PRESSED(5),
    /**
     * Auxiliary key pressed status of virtual remote controller
     */
    KEY_AUX_PRESSED(6);

    private int mValue;

    private RemoteKeyStatus(int position) {
        mValue = position;
    }

    /**
     * Accepts 1 to 6. Zero, negative or larger values map to UNKNOWN rather than throwing. The
     * switch is written by hand, so a new constant needs its own case here.
     */
    public static RemoteKeyStatus valueOf(int position) {
        switch (position) {
            case 1:
                return ALL_KEY_RELEASE;
            case 2:
                return KEY_UP_PRESSED;
            case 3:
                return KEY_DOWN_PRESSED;
            case 4:
                return KEY_LEFT_PRESSED;
            case 5:
                return KEY_RIGHT_PRESSED;
            case 6:
                return KEY_AUX_PRESSED;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
