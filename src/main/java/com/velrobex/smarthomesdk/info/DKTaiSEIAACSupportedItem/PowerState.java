/*
 * Reports power state support and whether on and off are each offered.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface PowerState {
    public boolean isPowerStateSupported();

    public boolean isPowerOnSupported();

    public boolean isPowerOffSupported();
}
