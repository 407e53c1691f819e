/*
 * Declares whether a device supports an air-conditioning lowest-temperature setting and the
 * integer range it accepts.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface AirConLowestTemperatureSetting {
    public boolean isAirConLowestTemperatureSettingSupported();

    public int getAirConLowestTemperatureSettingMinimumSupported();

    public int getAirConLowestTemperatureSettingMaximumSupported();
}
