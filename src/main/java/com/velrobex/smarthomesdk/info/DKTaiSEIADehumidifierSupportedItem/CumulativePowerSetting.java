/*
 * Declares an abstract int minimum query beside one boolean query; no maximum.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface CumulativePowerSetting {
    int getMin();
    boolean isCumulativePowerSettingSupported();
}
