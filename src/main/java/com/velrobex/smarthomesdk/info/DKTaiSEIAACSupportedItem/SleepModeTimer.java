/*
 * Reports sleep-mode timer support and its largest minute value, bounded by constants.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface SleepModeTimer {
    public static final int MIN_MINUTE = 0;
    /**
     * 24 * 60 = 1440, one full day of minutes.
     */
    public static final int MAX_MINUTE = 24 * 60;

    public boolean isSleepModeTimerSupported();

    public int getSleepModeTimerMaxMinuteSupported();
}
