/*
 * Maps message type codes, covering setup exit, Wi-Fi scan and configuration results, address
 * reports and a common transfer type, to constants and back; unrecognized codes are logged through
 * DKLog and decoded as UNKNOWN.
 */
package com.velrobex.smarthomesdk.def;

import com.velrobex.smarthomesdk.utils.DKLog;

public enum DKBleMessageType {
    /**
     * UNKNOWN has code 0x00, so it is both the real decode of 0 and the fallback for unlisted
     * codes.
     */
    UNKNOWN(0x00),
    GATEWAY_EXIT_SETUP_MODE(0x07),
    WIFI_SCAN_AP_NOT_POSSIBLE(0x08),
    WIFI_SCAN_AP_REPORT(0x09),
    WIFI_SCAN_AP_REPORT_DONE(0x0A),
    WIFI_CONFIG_SUCCESS(0x0B),
    WIFI_CONFIG_INVALID_PARAM(0x0C),
    WIFI_CONFIG_SSID_NOT_FOUND(0x0D),
    WIFI_CONFIG_FAILED(0x0E),
    WIFI_CONFIG_NOT_POSSIBLE_WHILE_CONNECTION_IS_UP(0x0F),
    WIFI_CONNECTION_DOWN(0x10),
    WIFI_CONNECTION_DOWN_NOT_POSSIBLE_AT_THIS_MOMENT(0x11),
    GATEWAY_ADDRESS_REPORT(0x12),
    GATEWAY_INFO_CONFIG_SUCCESS(0x13),
    USER_INFO_CONFIG_SUCCESS(0x14),
    USER_INFO_CONFIG_FAILED_INVALID_PARAM(0x15),

    /**
     * TRANSFER_COMMON at 0x16 is the highest code decoded.
     */
    TRANSFER_COMMON(0x16);

    private int mValue;

    private DKBleMessageType(int value) {
        mValue = value;
    }

    /**
     * Code 0x00 returns UNKNOWN silently through its own case, while codes 0x01 to 0x06 and
     * anything above 0x16 reach the default, which writes a warning with tag "DKBleMessageType"
     * before returning UNKNOWN; for example 0x05 logs "Undefine Type = 5", since the int is
     * appended in decimal.
     */
    public static DKBleMessageType valueOf(int value) {
        switch (value) {
            case 0x00:
                return UNKNOWN;
            case 0x07:
                return GATEWAY_EXIT_SETUP_MODE;
            case 0x08:
                return WIFI_SCAN_AP_NOT_POSSIBLE;
            case 0x09:
                return WIFI_SCAN_AP_REPORT;
            case 0x0A:
                return WIFI_SCAN_AP_REPORT_DONE;
            case 0x0B:
                return WIFI_CONFIG_SUCCESS;
            case 0x0C:
                return WIFI_CONFIG_INVALID_PARAM;
            case 0x0D:
                return WIFI_CONFIG_SSID_NOT_FOUND;
            case 0x0E:
                return WIFI_CONFIG_FAILED;
            case 0x0F:
                return WIFI_CONFIG_NOT_POSSIBLE_WHILE_CONNECTION_IS_UP;
            case 0x10:
                return WIFI_CONNECTION_DOWN;
            case 0x11:
                return WIFI_CONNECTION_DOWN_NOT_POSSIBLE_AT_THIS_MOMENT;
            case 0x12:
                return GATEWAY_ADDRESS_REPORT;
            case 0x13:
                return GATEWAY_INFO_CONFIG_SUCCESS;
            case 0x14:
                return USER_INFO_CONFIG_SUCCESS;
            case 0x15:
                return USER_INFO_CONFIG_FAILED_INVALID_PARAM;
            case 0x16:
                return TRANSFER_COMMON;
            default:
                DKLog.W("DKBleMessageType", "Undefine Type = " + value);
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
