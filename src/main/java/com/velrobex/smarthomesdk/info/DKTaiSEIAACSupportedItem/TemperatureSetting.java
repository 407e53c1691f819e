/*
 * Reports temperature-setting support and the integer minimum and maximum it accepts.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface TemperatureSetting {
    /**
     * MINIMUM and MAXIMUM give a fixed outer range of 0 to 35; each device reports its own range
     * through the getters below.
     */
    public static final int MINIMUM = 0;
    public static final int MAXIMUM = 35;

    public boolean isTemperatureSettingSupported();

    public int getTemperatureSettingMinimumSupported();

    public int getTemperatureSettingMaximumSupported();
}
