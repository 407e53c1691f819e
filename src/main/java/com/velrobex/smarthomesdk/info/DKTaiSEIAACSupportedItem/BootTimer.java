/*
 * Reports boot timer support and its largest minute value, with constants bounding minutes to one
 * day.
 */
package com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportedItem;

public interface BootTimer {
    public static final int MIN_MINUTE = 0;
    /**
     * 24 * 60 = 1440, the minutes in one full day.
     */
    public static final int MAX_MINUTE = 24 * 60;

    public boolean isBootTimerSupported();

    public int getBootTimerMaxMinuteSupported();
}
