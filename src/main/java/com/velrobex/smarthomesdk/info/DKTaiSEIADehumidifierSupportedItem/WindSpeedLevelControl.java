/*
 * Declares five abstract boolean queries: four for the named speeds weak, strong, silent and
 * breeze, and one for the speed control overall.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface WindSpeedLevelControl {
    boolean isWindSpeedLevelControlWeakSupported();
    boolean isWindSpeedLevelControlStrongSupported();
    boolean isWindSpeedLevelControlSilentSupported();
    boolean isWindSpeedLevelControlBreezeSupported();
    boolean isWindSpeedLevelControlSupported();
}
