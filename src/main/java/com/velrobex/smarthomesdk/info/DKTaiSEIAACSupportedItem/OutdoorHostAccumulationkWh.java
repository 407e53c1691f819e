/*
 * Reports whether accumulated outdoor-host kWh is available and its largest supported value, as a
 * float.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface OutdoorHostAccumulationkWh {
    public boolean isOutdoorHostAccumulationkWhSupported();

    public float getOutdoorHostAccumulationkWhMaximumSupported();
}
