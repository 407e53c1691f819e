/*
 * Tracks the stages of a connection as integer codes, from disconnected through connecting,
 * connected and service discovery to disconnecting, converting codes to constants through valueOf
 * and back through getValue.
 */
package com.velrobex.smarthomesdk.def;

public enum DKBleConnectStatus {
    UNKNOWN(-1),
    DISCONNECTED(0),
    CONNECTED(1),
    CONNECTING(2),
    SERVICE_DISCOVERED(3),
    DISCONNECTING(4);

    /**
     * The code getValue returns; valueOf(getValue()) yields the same constant for every member,
     * UNKNOWN included, since -1 reaches the default branch.
     */
    private int value;

    private DKBleConnectStatus(int value) {
        this.value = value;
    }

    /**
     * UNKNOWN uses -1 because 0 is taken by DISCONNECTED. Any code outside 0..4 returns UNKNOWN.
     */
    public static DKBleConnectStatus valueOf(int value) {
        switch (value) {
            case 0:
                return DISCONNECTED;
            case 1:
                return CONNECTED;
            case 2:
                return CONNECTING;
            case 3:
                return SERVICE_DISCOVERED;
            case 4:
                return DISCONNECTING;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return value;
    }
}
