/*
 * Reports only whether the hours-used-after-filter-cleaning count is supported.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface HoursUsedAfterCleanFilter {
    public boolean isHoursUsedAfterCleanFilterSupported();
}
