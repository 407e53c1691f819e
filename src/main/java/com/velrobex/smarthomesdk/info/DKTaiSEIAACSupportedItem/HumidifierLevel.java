/*
 * Reports humidifier level support overall and whether the low, high and disable levels each
 * exist.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface HumidifierLevel {
    public boolean isHumidifierLevelSupported();

    public boolean isHumidifierLevelLowSupported();

    public boolean isHumidifierLevelHighSupported();

    public boolean isHumidifierLevelDisableSupported();
}
