package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the certain device's RTC status.
 */
public enum RTCStatus {
    /**
     * UNKNOWN (0) is only reached as the fallback.
     */
    UNKNOWN(0),
    /**
     * Gateway values for RTC module initialization state
     **/
    NOT_CONFIGURED(1),
    CONFIGURED(2);

    private int mValue;

    private RTCStatus(int position) {
        mValue = position;
    }

    /**
     * Values other than 1 and 2, such as 0, fall back to UNKNOWN, so callers never receive null.
     */
    public static RTCStatus valueOf(int position) {
        switch (position) {
            case 1:
                return NOT_CONFIGURED;
            case 2:
                return CONFIGURED;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
