/*
 * Reports display brightness support overall, then whether the bright, dark, off and all-off
 * levels are each offered as separate flags.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface DisplayBrightnessLevel {
    public boolean isDisplayBrightnessLevelSupported();

    public boolean isDisplayBrightnessLevelBrightSupported();

    public boolean isDisplayBrightnessLevelDarkSupported();

    public boolean isDisplayBrightnessLevelOffSupported();

    public boolean isDisplayBrightnessLevelAllOffSupported();
}
