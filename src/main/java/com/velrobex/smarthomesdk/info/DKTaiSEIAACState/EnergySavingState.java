/*
 * Translates the energy-saving flag between its integer code, 0 for off and 1 for on, and enum
 * constants.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACState;

public enum EnergySavingState {
    ENERGY_SAVING_UNKNOWN(-1),
    ENERGY_SAVING_OFF(0x0),
    ENERGY_SAVING_ON(0x1),;

    private int mValue;

    EnergySavingState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any code other than 0 or 1 yields ENERGY_SAVING_UNKNOWN, whose own value is -1.
     */
    public static EnergySavingState valueOf(int type) {
        switch (type) {
            case 0x0:
                return ENERGY_SAVING_OFF;
            case 0x1:
                return ENERGY_SAVING_ON;
            default:
                return ENERGY_SAVING_UNKNOWN;
        }
    }
}
