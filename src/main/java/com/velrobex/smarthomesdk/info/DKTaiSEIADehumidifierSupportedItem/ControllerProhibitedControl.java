/*
 * Declares seven abstract boolean queries: six named after individual settings or controls, and
 * one for the whole group, all without default bodies.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportedItem;

public interface ControllerProhibitedControl {
    boolean isWindSpeedSettingSupported();
    boolean isWindDirectionSettingSupported();
    boolean isHumiditySettingSupported();
    boolean isPowerControlSupported();
    boolean isOperationControlSupported();
    boolean isStopButtonEnableSupported();
    boolean isControllerProhibitedControlSupported();
}
