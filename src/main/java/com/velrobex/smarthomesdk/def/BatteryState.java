/*
 * Decodes and encodes battery charge-state codes.
 */
package com.velrobex.smarthomesdk.def;

public enum  BatteryState {
    FULL(    0),
    CHARGING(1),
    DISCHARGING(2),
    UNKNOWN(0xFF);

    private int mValue;

    private BatteryState(int value){
        mValue = value;
    }

    /**
     * Here 0 means FULL rather than unknown; every code except 0, 1 and 2, including 0xFF itself,
     * decodes to UNKNOWN.
     */
    public static BatteryState valueOf(int value){
        switch (value){
            case 0 : return FULL;
            case 1 : return CHARGING;
            case 2 : return DISCHARGING;
            default: return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
