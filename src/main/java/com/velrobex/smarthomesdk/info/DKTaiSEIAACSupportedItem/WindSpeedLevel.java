/*
 * Reports wind speed support overall, then whether the silent, breeze, weak, strong and auto
 * levels are each offered.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface WindSpeedLevel {
    public boolean isWindSpeedLevelSupported();

    public boolean isWindSpeedLevelSilentSupported();

    public boolean isWindSpeedLevelBreezeSupported();

    public boolean isWindSpeedLevelWeakSupported();

    public boolean isWindSpeedLevelStrongSupported();

    public boolean isWindSpeedLevelAutoSupported();
}
