/*
 * Reports indoor humidity support and the integer minimum and maximum readings that are supported.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface IndoorHumidity {
    public boolean isIndoorHumiditySupported();

    public int getIndoorHumidityMinimumSupported();

    public int getIndoorHumidityMaximumSupported();
}
