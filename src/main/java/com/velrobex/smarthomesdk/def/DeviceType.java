/*
 * Maps integer device-type codes 0–5 to enum constants and back through getValue.
 */
package com.velrobex.smarthomesdk.def;

public enum DeviceType {
    DEVICE_GATEWAY(0),
    DEVICE_IOS(1),
    DEVICE_ANDROID(2),
    DEVICE_IOS_SANDBOX(3),
    DEVICE_PERIPHERAL(4),
    DEVICE_STAND_ALONE_PERIPHERAL(5)
    ;

    private int value = 0;

    DeviceType(int value) {
        this.value = value;
    }

    /**
     * Unlike the other lookups here, this returns null for a code outside 0–5 instead of a
     * fallback constant. For example, valueOf(6) yields null, and calling getValue on that result
     * throws NullPointerException, so callers must check for null.
     */
    public static DeviceType valueOf(int value) {
        switch (value) {
            case 0:
                return DEVICE_GATEWAY;
            case 1:
                return DEVICE_IOS;
            case 2:
                return DEVICE_ANDROID;
            case 3:
                return DEVICE_IOS_SANDBOX;
            case 4:
                return DEVICE_PERIPHERAL;
            case 5:
                return DEVICE_STAND_ALONE_PERIPHERAL;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}
