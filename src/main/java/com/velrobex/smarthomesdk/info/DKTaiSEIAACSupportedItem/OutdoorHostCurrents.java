/*
 * Reports outdoor-host current support and the largest supported current, as a float.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface OutdoorHostCurrents {
    public boolean isOutdoorHostCurrentsSupported();

    public float getOutdoorHostCurrentsMaximumSupported();
}
