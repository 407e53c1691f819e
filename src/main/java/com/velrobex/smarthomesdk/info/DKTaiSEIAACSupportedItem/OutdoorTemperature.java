/*
 * Reports outdoor temperature support and the integer minimum and maximum readings.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface OutdoorTemperature {
    public boolean isOutdoorTemperatureSupported();

    public int getOutdoorTemperatureMinimumSupported();

    public int getOutdoorTemperatureMaximumSupported();
}
