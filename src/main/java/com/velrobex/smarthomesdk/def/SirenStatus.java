package com.velrobex.smarthomesdk.def;

/**
 * The enum class is used to define the certain siren's status.
 **/
public enum SirenStatus {
    /**
     * UNKNOWN (0) is the fallback of valueOf.
     */
    UNKNOWN(0),
    /**
     * normal status of siren
     */
    NORMAL(1),
    /**
     * anti theft switch is active
     */
    ANTI_THEFT_SWITCH_ACTIVE(2),
    /**
     * trigger the alarm of siren
     */
    ALARM_TRIGGERED(3);

    private int mValue;

    private SirenStatus(int position) {
        mValue = position;
    }

    /**
     * Only 1 to 3 are matched. Zero and any other value return UNKNOWN, so the result is never
     * null.
     */
    public static SirenStatus valueOf(int position) {
        switch (position) {
            case 1:
                return NORMAL;
            case 2:
                return ANTI_THEFT_SWITCH_ACTIVE;
            case 3:
                return ALARM_TRIGGERED;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
