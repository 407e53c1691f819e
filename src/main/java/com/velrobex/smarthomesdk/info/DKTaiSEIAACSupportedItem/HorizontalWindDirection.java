/*
 * Reports horizontal wind-direction support overall, then one flag for each fixed position from
 * leftmost through central to rightmost.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface HorizontalWindDirection {
    public boolean isHorizontalWindDirectionSupported();

    public boolean isHorizontalWindDirectionLeftMostSupported();

    public boolean isHorizontalWindDirectionMiddleLeftSupported();

    public boolean isHorizontalWindDirectionCentralSupported();

    public boolean isHorizontalWindDirectionMiddleRightSupported();

    public boolean isHorizontalWindDirectionRightMostSupported();

    /**
     * Auto has its own flag, apart from the five fixed positions.
     */
    public boolean isHorizontalWindDirectionAutoSupported();

}
