/*
 * Reports only whether the controller-prohibited item is supported; it has no range or levels.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface ControllerProhibited {
    public boolean isControllerProhibitedSupported();
}
