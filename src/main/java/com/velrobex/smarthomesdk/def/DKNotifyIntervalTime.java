package com.velrobex.smarthomesdk.def;

import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * The enumeration of Notify period time (Further define: every 15 sec = 1, one_min=4, five_min=20 ...etc)
 */
public enum DKNotifyIntervalTime {
    /**
     * Represents 15 seconds command interval
     */
    FIFTEEN_SECOND(0x01),

    /**
     * Represents 1 minutes command interval
     */
    ONE_MINUTE(0x04),

    /**
     * Represents 5 minutes command interval
     */
    FIVE_MINUTE(0x14),

    /**
     * Represents 10 minutes command interval
     */
    TEN_MINUTE(0x28),

    /**
     * Represents 15 minutes command interval
     */
    FIFTEEN_MINUTE(0x3C),

    /**
     * Represents 30 minutes command interval
     */
    THIRTY_MINUTE(0x78),

    /**
     * Represents 40 minutes command interval
     */
    FORTY_MINUTE(0xB4),

    /**
     * Represents 60 minutes command interval
     */
    ONE_HOUR(0xF0);

    /**
     * Counts 15-second units, that is minutes times 4. So 0x14 = 20 is five minutes, and 0xF0 =
     * 240 is one hour. Every code fits in one byte.
     */
    private int mValue;

    DKNotifyIntervalTime(int value) {
        this.mValue = value;
    }

    public static DKNotifyIntervalTime valueOf(int value) {
        switch (value) {
            case 0x01:
                return FIFTEEN_SECOND;

            case 0x04:
                return ONE_MINUTE;

            case 0x14:
                return FIVE_MINUTE;

            case 0x28:
                return TEN_MINUTE;

            case 0x3C:
                return FIFTEEN_MINUTE;

            case 0x78:
                return THIRTY_MINUTE;

            case 0xB4:
                return FORTY_MINUTE;

            case 0xF0:
                return ONE_HOUR;

            default:
                // An unknown code is logged and read as the shortest interval, 15 seconds, rather
                // than rejected.
                DKLog.W( "DKNotifyIntervalTime", "Undefined value = " + value );
                return FIFTEEN_SECOND;
        }
    }

    public int getValue() {
        return mValue;
    }
}
