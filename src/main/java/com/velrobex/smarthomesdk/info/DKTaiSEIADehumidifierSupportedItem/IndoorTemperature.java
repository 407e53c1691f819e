/*
 * Declares abstract int max and min queries beside one boolean query.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface IndoorTemperature {
    int getMax();
    int getMin();
    boolean isIndoorTemperatureSupported();
}
