/*
 * Reports a single support flag for this hours-used item, with no range or levels.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface HoursUsedAfterMaintance {
    public boolean isHoursUsedAfterMaintainceSupported();
}
