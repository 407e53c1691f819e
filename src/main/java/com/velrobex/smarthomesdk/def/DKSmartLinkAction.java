/*
 * Maps integer smart-link action codes to named constants and back. Each constant carries its code
 * in mValue, which getValue returns. valueOf(int) goes the other way through an explicit switch
 * rather than by position or a lookup table. Codes run without gaps from 1 to 61, and any code the
 * switch does not list, including 0, falls to UNKNOWN. Encoding and decoding only agree while
 * every constant has both a constructor argument and a matching case.
 */
package com.velrobex.smarthomesdk.def;

import com.velrobex.smarthomesdk.utils.DKLog;

public enum DKSmartLinkAction {
    /**
     * UNKNOWN holds code 0, yet valueOf(0) reaches it only through the default branch, so decoding
     * 0 also runs the DKLog.W call.
     */
    UNKNOWN(0),
    WEATHER_HUMIDITY_GREATER_THAN(1),
    WEATHER_HUMIDITY_LESS_THAN(2),
    WEATHER_TEMPERATURE_GREATER_THAN(3),
    WEATHER_TEMPERATURE_LESS_THAN(4),
    POWER_PLUG_ON(5),
    POWER_PLUG_OFF(6),
    LIGHT_BULB_ON(7),
    LIGHT_BULB_OFF(8),
    HOME_DOOR_OPEN(9),
    HOME_DOOR_CLOSE(10),
    SMOKE_DETECTOR_SMOKE_DETECTED(11),
    SMOKE_DETECTOR_FIRE_DETECTED(12),
    SMOKE_DETECTOR_DROP(13),
    SMOKE_DETECTOR_MALFUNCTION(14),
    SMOKE_DETECTOR_TRIGGER_ALARM(15),
    SHOCK_SENSOR_SHOCK_DETECTED(16),
    INLET_SWITCH_ON(17),
    INLET_SWITCH_OFF(18),
    USER_ARRIVAL(19),
    USER_LEAVE(20),
    MOTION_SENSOR_MOTION_DETECTED(21),
    MOTION_SENSOR_SELF_MOTION_DETECTED(22),
    POWER_SOCKET_ON(23),
    POWER_SOCKET_OFF(24),
    AIR_DETECTOR_PM25_GREATER_THAN(25),
    AIR_DETECTOR_PM25_LESS_THAN(26),
    AIR_DETECTOR_VOC_GREATER_THAN(27),
    AIR_DETECTOR_VOC_LESS_THAN(28),
    DOOR_LOCK_OPEN(29),
    DOOR_LOCK_CLOSE(30),
    IR_REMOTE_LAUNCH(31),
    THERMOSTAT_ADJUST_TEMPERATURE(32),
    THERMOSTAT_AUTOMATIC_MODE(33),
    THERMOSTAT_SHUTDOWN(34),
    SIREN_TRIGGER_ALARM(35),
    SIREN_STOP_ALARM(36),
    SIREN_DROP(37),
    LED_ADAPTER_ON(38),
    LED_ADAPTER_OFF(39),
    RGB_LIGHT_ON(40),
    RGB_LIGHT_OFF(41),
    IP_CAM_VIDEO_EVENT(42),
    IP_CAM_JPEG_EVENT(43),
    IP_CAM_BOTH_EVENT(44),
    ALARM_SYSTEM_STATE_DISARM(45),
    ALARM_SYSTEM_STATE_ARM(46),
    ALARM_SYSTEM_STATE_HOME(47),
    ALARM_SYSTEM_STATE_ALARM(48),
    ALARM_SYSTEM_STATE_SOS(49),
    ALARM_SYSTEM_STATE_SABOTAGE_ALARM(50),
    RGB_LIGHT_DIMMER_CONTROL(51),
    RGB_LIGHT_RGB_CONTROL(52),
    TAISEIA_AC_ON(53),
    TAISEIA_AC_OFF(54),
    TAISEIA_AC_TEMPERATURE_GREATER_THAN(55),
    TAISEIA_AC_TEMPERATURE_LESS_THAN(56),


    RGB_LIGHT_STRIP_ON(57),
    RGB_LIGHT_STRIP_OFF(58),
    IP_CAM_MOTION_DETECTED(59),
    TAISEIA_DH_ON(60),
    TAISEIA_DH_OFF(61);

    /**
     * Numeric code for this action, set once by the constructor. It happens to equal the ordinal
     * for every constant here, but nothing in the code reads the ordinal, so reordering constants
     * changes ordinals without changing any code returned by getValue or accepted by valueOf.
     */
    private int mValue;

    DKSmartLinkAction(int value) {
        mValue = value;
    }

    /**
     * Decodes a code by listing each one explicitly and never throws or returns null. It overloads
     * the compiler-generated valueOf(String), so valueOf("POWER_PLUG_ON") still resolves by name
     * while valueOf(5) resolves by code to the same constant.
     */
    public static DKSmartLinkAction valueOf(int value) {
        // A new constant needs its own case here; without one, its code decodes to UNKNOWN even
        // though getValue on that constant returns the code.
        switch (value) {
            case 1:
                return WEATHER_HUMIDITY_GREATER_THAN;
            case 2:
                return WEATHER_HUMIDITY_LESS_THAN;
            case 3:
                return WEATHER_TEMPERATURE_GREATER_THAN;
            case 4:
                return WEATHER_TEMPERATURE_LESS_THAN;
            case 5:
                return POWER_PLUG_ON;
            case 6:
                return POWER_PLUG_OFF;
            case 7:
                return LIGHT_BULB_ON;
            case 8:
                return LIGHT_BULB_OFF;
            case 9:
                return HOME_DOOR_OPEN;
            case 10:
                return HOME_DOOR_CLOSE;
            case 11:
                return SMOKE_DETECTOR_SMOKE_DETECTED;
            case 12:
                return SMOKE_DETECTOR_FIRE_DETECTED;
            case 13:
                return SMOKE_DETECTOR_DROP;
            case 14:
                return SMOKE_DETECTOR_MALFUNCTION;
            case 15:
                return SMOKE_DETECTOR_TRIGGER_ALARM;
            case 16:
                return SHOCK_SENSOR_SHOCK_DETECTED;
            case 17:
                return INLET_SWITCH_ON;
            case 18:
                return INLET_SWITCH_OFF;
            case 19:
                return USER_ARRIVAL;
            case 20:
                return USER_LEAVE;
            case 21:
                return MOTION_SENSOR_MOTION_DETECTED;
            case 22:
                return MOTION_SENSOR_SELF_MOTION_DETECTED;
            case 23:
                return POWER_SOCKET_ON;
            case 24:
                return POWER_SOCKET_OFF;
            case 25:
                return AIR_DETECTOR_PM25_GREATER_THAN;
            case 26:
                return AIR_DETECTOR_PM25_LESS_THAN;
            case 27:
                return AIR_DETECTOR_VOC_GREATER_THAN;
            case 28:
                return AIR_DETECTOR_VOC_LESS_THAN;
            case 29:
                return DOOR_LOCK_OPEN;
            case 30:
                return DOOR_LOCK_CLOSE;
            case 31:
                return IR_REMOTE_LAUNCH;
            case 32:
                return THERMOSTAT_ADJUST_TEMPERATURE;
            case 33:
                return THERMOSTAT_AUTOMATIC_MODE;
            case 34:
                return THERMOSTAT_SHUTDOWN;
            case 35:
                return SIREN_TRIGGER_ALARM;
            case 36:
                return SIREN_STOP_ALARM;
            case 37:
                return SIREN_DROP;
            case 38:
                return LED_ADAPTER_ON;
            case 39:
                return LED_ADAPTER_OFF;
            case 40:
                return RGB_LIGHT_ON;
            case 41:
                return RGB_LIGHT_OFF;
            case 42:
                return IP_CAM_VIDEO_EVENT;
            case 43:
                return IP_CAM_JPEG_EVENT;
            case 44:
                return IP_CAM_BOTH_EVENT;
            case 45:
                return ALARM_SYSTEM_STATE_DISARM;
            case 46:
                return ALARM_SYSTEM_STATE_ARM;
            case 47:
                return ALARM_SYSTEM_STATE_HOME;
            case 48:
                return ALARM_SYSTEM_STATE_ALARM;
            case 49:
                return ALARM_SYSTEM_STATE_SOS;
            case 50:
                return ALARM_SYSTEM_STATE_SABOTAGE_ALARM;
            case 51:
                return RGB_LIGHT_DIMMER_CONTROL;
            case 52:
                return RGB_LIGHT_RGB_CONTROL;
            case 53:
                return TAISEIA_AC_ON;
            case 54:
                return TAISEIA_AC_OFF;
            case 55:
                return TAISEIA_AC_TEMPERATURE_GREATER_THAN;
            case 56:
                return TAISEIA_AC_TEMPERATURE_LESS_THAN;

            // Codes 57 to 61 continue the same contiguous range; for example, valueOf(59) returns
            // IP_CAM_MOTION_DETECTED.
            case 57:
                return RGB_LIGHT_STRIP_ON;
            case 58:
                return RGB_LIGHT_STRIP_OFF;
            case 59:
                return IP_CAM_MOTION_DETECTED;
            case 60:
                return TAISEIA_DH_ON;
            case 61:
                return TAISEIA_DH_OFF;

            // Reached by 0, negative numbers and anything above 61: for example, valueOf(62)
            // passes the tag and the text "Undefined type = 62" to DKLog.W and then returns
            // UNKNOWN rather than throwing.
            default:
                DKLog.W("DKSmartLinkAction", "Undefined type = " + value);
                return UNKNOWN;
        }

    }

    /**
     * Returns the code fixed at construction, so valueOf(x.getValue()) gives back x for every
     * constant; for UNKNOWN that round trip goes through the default branch.
     */
    public int getValue() {
        return mValue;
    }


}
