/*
 * Maps operation mode codes 0 to 4 (air conditioning, dehumidification, air supply, auto, heater)
 * to enum constants and back.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum OperationMode {
    UNKNOWN(-1),
    AIR_CONDITION(0),
    DEHUMIDIFICATION(1),
    AIR_SUPPLY(2),
    AUTO(3),
    HEATER(4);

    private int mValue;

    OperationMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * A constant's getValue result maps back to the same constant here. A code of 5 or more, or
     * any negative code, returns UNKNOWN.
     */
    public static OperationMode valueOf(int type) {
        switch (type) {
            case 0:
                return AIR_CONDITION;
            case 1:
                return DEHUMIDIFICATION;
            case 2:
                return AIR_SUPPLY;
            case 3:
                return AUTO;
            case 4:
                return HEATER;
            default:
                return UNKNOWN;
        }
    }
}
