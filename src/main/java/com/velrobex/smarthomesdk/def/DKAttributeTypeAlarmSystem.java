/*
 * Lists alarm-system attribute codes as one of the DKAttributeType enums, decoding either from the
 * integer code through valueOf or from the constant's Java identifier through valueOfString. The
 * codes lie in 0x40 to 0x51, which do not overlap the 0x01 to 0x03 codes of the generic, IP cam
 * and TaiSEIA attribute enums, and both decoders fall back to UNKNOWN instead of throwing on an
 * unmatched input.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAttributeTypeAlarmSystem implements DKAttributeType {
    UNKNOWN(0x00),

    // Read / Write Attributes
    ALARM_SYSTEM_ARMING_MODE(0x40),
    ALARM_SYSTEM_ZONES_FOR_MODES(0x41),
    ALARM_SYSTEM_SABOTAGE_CONDITIONS(0x43),
    ALARM_SYSTEM_NORMAL_CONDITIONS(0x44),
    ALARM_SYSTEM_HOME_CONDITIONS(0x45),
    ALARM_SYSTEM_ALL_DAY_CONDITIONS(0x46),
    ALARM_SYSTEM_ALARM_EXECUTION(0x47),
    ALARM_SYSTEM_PIN_CODE_DISARM(0x48),
    ALARM_SYSTEM_ARMING_DELAY(0x49),
    ALARM_SYSTEM_EMERGENCY_PHONE(0x4D),

    // Read Only Attributes
    ALARM_SYSTEM_POWER_STATE(0x4E),

    // Write Only Attributes
    ALARM_SYSTEM_PIN_CODE_SILENT_ALERT(0x4F),
    ALARM_SYSTEM_PIN_CODE_ADMIN(0x50),
    ALARM_SYSTEM_GENERIC_CONFIG(0x51);

    private int mValue;

    private DKAttributeTypeAlarmSystem(int value) {
        mValue = value;
    }

    /**
     * Codes inside the range that have no constant, 0x42 and 0x4A to 0x4C, decode to UNKNOWN just
     * like codes outside it.
     */
    public static DKAttributeTypeAlarmSystem valueOf(int value) {
        switch (value) {
            case 0x40:
                return ALARM_SYSTEM_ARMING_MODE;
            case 0x41:
                return ALARM_SYSTEM_ZONES_FOR_MODES;
            case 0x43:
                return ALARM_SYSTEM_SABOTAGE_CONDITIONS;
            case 0x44:
                return ALARM_SYSTEM_NORMAL_CONDITIONS;
            case 0x45:
                return ALARM_SYSTEM_HOME_CONDITIONS;
            case 0x46:
                return ALARM_SYSTEM_ALL_DAY_CONDITIONS;
            case 0x47:
                return ALARM_SYSTEM_ALARM_EXECUTION;
            case 0x48:
                return ALARM_SYSTEM_PIN_CODE_DISARM;
            case 0x49:
                return ALARM_SYSTEM_ARMING_DELAY;
            case 0x4D:
                return ALARM_SYSTEM_EMERGENCY_PHONE;
            case 0x4E:
                return ALARM_SYSTEM_POWER_STATE;
            case 0x4F:
                return ALARM_SYSTEM_PIN_CODE_SILENT_ALERT;
            case 0x50:
                return ALARM_SYSTEM_PIN_CODE_ADMIN;
            case 0x51:
                return ALARM_SYSTEM_GENERIC_CONFIG;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Matches name exactly against name(), e.g. "ALARM_SYSTEM_ARMING_DELAY"; lowercase or unknown
     * strings return UNKNOWN, unlike the built-in valueOf(String), which throws, and a null name
     * throws NullPointerException from name.equals.
     */
    public static DKAttributeTypeAlarmSystem valueOfString(String name) {
        for (DKAttributeTypeAlarmSystem type : DKAttributeTypeAlarmSystem.values()) {
            if (name.equals(type.name())) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return mValue;
    }
}
