/*
 * Gives each weekday one bit of a seven-bit mask, from Sunday at 0x40 down to Saturday at 0x01,
 * with None as 0.
 */
package com.velrobex.smarthomesdk.def;

public enum DKWeek {
    Sunday(1 << 6),
    Monday(1 << 5),
    Tuesday(1 << 4),
    Wednesday(1 << 3),
    Thursday(1 << 2),
    Friday(1 << 1),
    Saturday(1),
    None(0);

    private int mValue = 0;

    DKWeek(int value) {
        mValue = value;
    }

    /**
     * Decodes only a value with exactly one bit set. For example, valueOf(0x22), which is Monday
     * and Friday together, returns None, as do 0 and 0x80.
     */
    public static DKWeek valueOf(int value) {
        switch (value) {
            case 0x01: return Saturday;
            case 0x02: return Friday;
            case 0x04:return Thursday;
            case 0x08:return Wednesday;
            case 0x10:return Tuesday;
            case 0x20:return Monday;
            case 0x40:return Sunday;

            default:return None;
        }
    }

    public int getValue(){
        return mValue;
    }
}
