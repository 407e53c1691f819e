/*
 * Reports shutdown timer support and its largest supported minute value.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface ShutdownTimer {
    public boolean isShutdownTimerSupported();

    public int getShutdownTimerMaxMinuteSupported();
}
