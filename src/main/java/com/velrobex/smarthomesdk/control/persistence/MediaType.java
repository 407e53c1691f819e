/*
 * Lists the kinds of media rows, each with the integer it is stored as in the type column.
 */
package com.velrobex.smarthomesdk.control.persistence;

public enum MediaType {
    StartTime(0),
    EndTime(1),
    ScreenShot(2),
    Video(3),
    None(4);

    private int mValue;

    MediaType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any value outside 0..3, e.g. 7 or -1, becomes None. Such values do not round-trip, since
     * None itself stores as 4.
     */
    public static MediaType valueOf(int value) {
        switch (value) {
            case 0:
                return StartTime;
            case 1:
                return EndTime;
            case 2:
                return ScreenShot;
            case 3:
                return Video;
            default:
                return None;
        }
    }
}
