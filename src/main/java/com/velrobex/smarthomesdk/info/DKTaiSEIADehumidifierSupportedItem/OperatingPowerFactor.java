/*
 * Declares an abstract int maximum query and one boolean query; no minimum.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface OperatingPowerFactor {
    int getMax();
    boolean isOperatingPowerFactorSupported();
}
