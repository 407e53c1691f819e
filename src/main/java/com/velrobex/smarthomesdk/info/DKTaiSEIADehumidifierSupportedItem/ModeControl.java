/*
 * Declares eleven abstract boolean queries: ten named after individual modes and one for mode
 * control overall, none with a default body, so implementers answer every one.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface ModeControl {
    boolean isAutoDehumidifySupported();
    boolean isContinuousDehumidifySupported();
    boolean isProgramedDehumidifySupported();
    boolean isAirPurifySupported();
    boolean isClothesDrySupported();
    boolean isAirSupplySupported();
    boolean isMoldPreventSupported();
    boolean isHumanComfortSupported();
    boolean isEconomizeComfortableSupported();
    boolean isLowHumiditySupported();
    boolean isModeControlSupported();
}
