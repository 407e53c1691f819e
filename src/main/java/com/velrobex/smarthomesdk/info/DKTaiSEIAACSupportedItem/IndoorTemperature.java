/*
 * Reports indoor temperature support and its supported reading range, with constants giving the
 * widest bounds.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface IndoorTemperature {
    /**
     * -128 through 127 is exactly the range of a signed byte.
     */
    public static final int MINIMUM = -128;
    public static final int MAXIMUM = 127;

    public boolean isIndoorTemperatureSupported();

    public int getIndoorTemperatureMinimumSupported();

    public int getIndoorTemperatureMaximumSupported();
}
