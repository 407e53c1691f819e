/*
 * Declares abstract int min and max queries for the humidity setting plus one boolean query.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface RelativeHumiditySetting {
    int getRelativeHumiditySettingMin();
    int getRelativeHumiditySettingMax();
    boolean isRelativeHumiditySettingSupported();
}
