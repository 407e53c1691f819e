/*
 * Decodes thermostat status codes 0x01–0x0C into enum constants and encodes them back through
 * getValue. The codes are contiguous, and anything outside that range, including 0x00, yields
 * UNKNOWN.
 */
package com.velrobex.smarthomesdk.def;

public enum DKThermostatState {
    UNKNOWN(0x00),

    MODULE_NEED_RESET(0x01),
    ADAPTATION_NOT_POSSIBLE(0x02),
    VALVE_MOVEMENT_TOO_LOW_OR_LOW_BATTERY(0x03),
    VALVE_NOT_MOVING(0x04),

    RE_ADAPTATION_IN_PROCESS(0x05),
    VALVE_IN_MOUNTING_AWAITING_FOR_BUTTON(0x06),
    MANUAL_MODE(0x07),
    REAL_TIME_CLOCK_INVALID(0x08),

    HOLIDAY_MODE(0x09),
    WINDOW_OPEN_IN_MANUAL_MODE(0x0A),
    AUTOMATIC_OR_SCHEDULE_MODE(0x0B),
    WINDOW_OPEN_IN_AUTOMATIC_MODE(0x0C),

    ;

    /**
     * Holds the wire code. UNKNOWN stores 0x00, which has no case in valueOf and falls to default,
     * so it still maps back to UNKNOWN.
     */
    private int mValue;

    DKThermostatState(int value) {
        mValue = value;
    }

    /**
     * Lookup by switch. For example, valueOf(0x0A) gives WINDOW_OPEN_IN_MANUAL_MODE, while
     * valueOf(0x0D) or any negative value gives UNKNOWN, so the result is never null.
     */
    public static DKThermostatState valueOf(int value) {
        switch (value) {
            case 0x01: return MODULE_NEED_RESET;
            case 0x02: return ADAPTATION_NOT_POSSIBLE;
            case 0x03: return VALVE_MOVEMENT_TOO_LOW_OR_LOW_BATTERY;
            case 0x04: return VALVE_NOT_MOVING;

            case 0x05: return RE_ADAPTATION_IN_PROCESS;
            case 0x06: return VALVE_IN_MOUNTING_AWAITING_FOR_BUTTON;
            case 0x07: return MANUAL_MODE;
            case 0x08: return REAL_TIME_CLOCK_INVALID;

            case 0x09: return HOLIDAY_MODE;
            case 0x0A: return WINDOW_OPEN_IN_MANUAL_MODE;
            case 0x0B: return AUTOMATIC_OR_SCHEDULE_MODE;
            case 0x0C: return WINDOW_OPEN_IN_AUTOMATIC_MODE;

            default: return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
