/*
 * Pairs a schedule job with the listener to notify about it. Both are fixed at construction,
 * stored by reference without null checks, and exposed through getters.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;

public class ScheduleSetting {
    private DKScheduleJobInfo mSchedule;
    private DKScheduleListener mListener;

    public ScheduleSetting(DKScheduleJobInfo schedule, DKScheduleListener listener) {
        mSchedule = schedule;
        mListener = listener;
    }

    public DKScheduleJobInfo getSchedule() {
        return mSchedule;
    }

    public DKScheduleListener getListener() {
        return mListener;
    }
}
