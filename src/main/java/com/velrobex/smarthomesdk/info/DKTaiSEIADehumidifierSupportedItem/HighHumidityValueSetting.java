/*
 * Declares abstract int min and max queries plus one boolean query.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface HighHumidityValueSetting {
    int getMin();
    int getMax();
    boolean isHighHumidityValueSettingSupported();
}
