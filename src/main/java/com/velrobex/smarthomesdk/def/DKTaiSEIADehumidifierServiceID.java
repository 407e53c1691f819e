/*
 * Maps a dehumidifier's integer service IDs to enum constants and back. Each constant stores its
 * ID, getValue returns it, and valueOf looks an ID up. The IDs are sparse: 4–6, 9, 11, 12, 20, 21
 * and 23 have no constant, and any ID without a case decodes to UNKNOWN.
 */
package com.velrobex.smarthomesdk.def;

public enum DKTaiSEIADehumidifierServiceID {
    UNKNOWN(-1),
    POWER_CONTROL(0),
    MODE_CONTROL(1),
    OPERATION_TIME_SETTING(2),
    RELATIVE_HUMIDITY_SETTING(3),

    INDOOR_HUMIDITY(7),
    WIND_SWINGABLE_CONTROL(8),
    WATER_FULL_WARNING(10),
    AIR_PURIFY_LEVEL_CONTROL(13),
    WIND_SPEED_CONTROL(14),
    SIDE_VENT(15),
    SOUND_CONTROL(16),
    DEFROST(17),
    ERROR_CODE(18),
    MOLD_PREVENT_CONTROL(19),
    KEY_LOCK_CONTROL(22),

    SAA_VOICE_CONTROL(24),
    ;

    /**
     * Set once by the constructor. UNKNOWN holds -1, and valueOf(-1) falls to default, so UNKNOWN
     * round-trips to itself.
     */
    private int mValue;

    DKTaiSEIADehumidifierServiceID(int value) {
        mValue = value;
    }

    /**
     * Switches on the ID rather than scanning values(). For example, valueOf(10) gives
     * WATER_FULL_WARNING, while valueOf(9) hits default and gives UNKNOWN. A new constant needs
     * its own case here as well.
     */
    public static DKTaiSEIADehumidifierServiceID valueOf(int value) {
        switch (value) {
            case 0: return POWER_CONTROL;
            case 1: return MODE_CONTROL;
            case 2: return OPERATION_TIME_SETTING;
            case 3: return RELATIVE_HUMIDITY_SETTING;

            case 7: return INDOOR_HUMIDITY;
            case 8: return WIND_SWINGABLE_CONTROL;
            case 10: return WATER_FULL_WARNING;
            case 13: return AIR_PURIFY_LEVEL_CONTROL;
            case 14: return WIND_SPEED_CONTROL;
            case 15: return SIDE_VENT;
            case 16: return SOUND_CONTROL;
            case 17: return DEFROST;
            case 18: return ERROR_CODE;
            case 19: return MOLD_PREVENT_CONTROL;
            case 22: return KEY_LOCK_CONTROL;

            case 24: return SAA_VOICE_CONTROL;

            default: return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
