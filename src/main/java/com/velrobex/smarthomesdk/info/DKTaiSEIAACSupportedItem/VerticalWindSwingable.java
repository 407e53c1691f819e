package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

/**
 * On and off are separate flags, so an implementation may report just one.
 */
public interface VerticalWindSwingable {
    public boolean isVerticalWindSwingableSupported();

    public boolean isVerticalWindSwingableOnSupported();

    public boolean isVerticalWindSwingableOffSupported();
}
