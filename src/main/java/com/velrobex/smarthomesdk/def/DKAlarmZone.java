/*
 * Names alarm zones by the single-bit codes 0x01, 0x02, 0x04 and 0x08.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAlarmZone {
    NORMAL(0x01),
    HOME(0x02),
    ALL_DAY(0x04),
    SABOTAGE(0x08);

    private int mValue;

    private DKAlarmZone(int zone) {
        mValue = zone;
    }

    /**
     * Only one exact code is decoded at a time; 0x08, combined masks such as 0x03, and 0 all fall
     * to SABOTAGE.
     */
    public static DKAlarmZone valueOf(int zone) {
        switch (zone) {
            case 0x01:
                return NORMAL;
            case 0x02:
                return HOME;
            case 0x04:
                return ALL_DAY;
            default:
                return SABOTAGE;
        }
    }

    public int getValue() {
        return mValue;
    }
}
