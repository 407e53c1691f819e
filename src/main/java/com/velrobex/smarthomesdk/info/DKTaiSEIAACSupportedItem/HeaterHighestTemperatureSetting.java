/*
 * Reports heater highest-temperature support and the integer minimum and maximum that the setting
 * may take.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface HeaterHighestTemperatureSetting {
    public boolean isHeaterHighestTemperatureSettingSupported();

    public int getHighestTemperatureSettingMinimumSupported();

    public int getHighestTemperatureSettingMaximumSupported();
}
