/*
 * Declares abstract int minimum and maximum queries plus one boolean query.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface IndoorHumidity {
    int getIndoorHumidityMin();
    int getIndoorHumidityMax();
    boolean isIndoorHumiditySupported();
}
