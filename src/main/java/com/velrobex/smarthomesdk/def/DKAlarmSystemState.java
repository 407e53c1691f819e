/*
 * Encodes the alarm system's overall state as the codes 0 to 5, with getValue and valueOf
 * converting in each direction.
 */
package com.velrobex.smarthomesdk.def;

public enum DKAlarmSystemState {
    /* Valid value range is 0~5 */
    DK_ALARM_SYSTEM_STATE_DISARM(0),
    DK_ALARM_SYSTEM_STATE_ARM(1),
    DK_ALARM_SYSTEM_STATE_HOME(2),
    DK_ALARM_SYSTEM_STATE_ALARM(3),
    DK_ALARM_SYSTEM_STATE_SOS(4),
    DK_ALARM_SYSTEM_STATE_SABOTAGE_ALARM(5);

    private int mValue;

    private DKAlarmSystemState(int value) {
        mValue = value;
    }

    /**
     * There is no unknown constant: any code outside 0 to 5, such as 6 or -1, decodes to
     * DK_ALARM_SYSTEM_STATE_DISARM, so the result alone does not show that the input was out of
     * range.
     */
    public static DKAlarmSystemState valueOf(int value) {
        switch (value) {
            case 0:
                return DK_ALARM_SYSTEM_STATE_DISARM;
            case 1:
                return DK_ALARM_SYSTEM_STATE_ARM;
            case 2:
                return DK_ALARM_SYSTEM_STATE_HOME;
            case 3:
                return DK_ALARM_SYSTEM_STATE_ALARM;
            case 4:
                return DK_ALARM_SYSTEM_STATE_SOS;
            case 5:
                return DK_ALARM_SYSTEM_STATE_SABOTAGE_ALARM;
            default:
                return DK_ALARM_SYSTEM_STATE_DISARM;
        }
    }

    public int getValue() {
        return mValue;
    }
}
