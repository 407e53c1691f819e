/*
 * Maps gateway state codes to enum constants and back. valueOf treats any code other than 1 or 2
 * as OFFLINE, not just 0, so valueOf(7) also gives OFFLINE.
 */
package com.velrobex.smarthomesdk.def;

public enum GatewayState {
    OFFLINE(0),
    READY(1),
    FIRMWARE_UPDATE(2);

    private int value;

    GatewayState(int value) {
        this.value = value;
    }

    public static GatewayState valueOf(int value) {
        switch (value) {
            case 1:
                return READY;
            case 2:
                return FIRMWARE_UPDATE;
            default:
                return OFFLINE;
        }
    }

    public int getValue() {
        return this.value;
    }
}
