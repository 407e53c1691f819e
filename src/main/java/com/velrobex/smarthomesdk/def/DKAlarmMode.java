/*
 * Translates alarm mode codes to constants and back; each of DISARMING, HOMING and ARMING has the
 * code of DISARM, HOME or ARM plus 0x80, for example 0x02 + 0x80 = 0x82.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAlarmMode {
    UNKNOWN(0xff),
    DISARM(0x00),
    HOME(0x01),
    ARM(0x02),
    ALERT(0x10),
    SYSTEM_SABOTAGED(0x20),
    DISARMING(0x80),
    HOMING(0x81),
    ARMING(0x82),
    SENSOR_DETECT(0x90);

    private int mValue;

    private DKAlarmMode(int value) {
        mValue = value;
    }

    /**
     * Codes outside the nine listed, and 0xFF itself, come back as UNKNOWN.
     */
    public static DKAlarmMode valueOf(int value) {
        switch (value) {
            case 0x00:
                return DISARM;
            case 0x01:
                return HOME;
            case 0x02:
                return ARM;
            case 0x10:
                return ALERT;
            case 0x20:
                return SYSTEM_SABOTAGED;
            case 0x80:
                return DISARMING;
            case 0x81:
                return HOMING;
            case 0x82:
                return ARMING;
            case 0x90:
                return SENSOR_DETECT;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
