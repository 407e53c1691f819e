package com.velrobex.smarthomesdk.def;

import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * The enumeration of DK Peripheral Signal Strength
 */
public enum DKPeripheralSignalStrength {
    /**
     * Represents nothing signal strength
     */
    NONE(0),

    /**
     * Represents very weak signal strength
     */
    VERY_WEAK(1),

    /**
     * Represents weak signal strength
     */
    WEAK(2),

    /**
     * Represents general signal strength
     */
    NORMAL(3),

    /**
     * Represents strong signal strength
     */
    STRONG(4),

    /**
     * Represents very strong signal strength
     */
    VERY_STRONG(5);

    /**
     * Strength rises with the code, from 0 (none) to 5 (very strong).
     */
    private int mValue;

    DKPeripheralSignalStrength(int value) {
        this.mValue = value;
    }

    public static DKPeripheralSignalStrength valueOf(int value) {
        switch (value) {
            case 0:
                return NONE;

            case 1:
                return VERY_WEAK;

            case 2:
                return WEAK;

            case 3:
                return NORMAL;

            case 4:
                return STRONG;

            case 5:
                return VERY_STRONG;

            // Codes outside 0 to 5, such as 6 or -1, are logged and read as NONE. So an
            // unexpectedly high reading also shows as no signal.
            default:
                DKLog.W( "DKPeripheralSignalStrength", "Undefine value = " + value );
                return NONE;
        }
    }

    public int getValue() {
        return mValue;
    }
}
