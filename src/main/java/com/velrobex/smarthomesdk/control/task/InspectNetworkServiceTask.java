package com.velrobex.smarthomesdk.control.task;

import com.velrobex.smarthomesdk.control.EventHandler;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKNetworkUtils;

import java.util.TimerTask;

import unnamed.ErrorLogger;

/**
 * Polls network status on a timer and pushes an event only when the status differs from the last
 * one seen; mStatus starts as UNKNOWN, so an UNKNOWN reading is never reported.
 */
public class InspectNetworkServiceTask extends TimerTask {
    private static final String TAG = InspectNetworkServiceTask.class.getSimpleName();
    private EventType mStatus = EventType.UNKNOWN;

    @Override
    public void run() {
        EventType eventType = DKNetworkUtils.checkNetworkStatus();

        // Check if network status has changed
        if (eventType == mStatus) {
            return;
        }

        // Stored before pushing, so a failed push is not retried on the next run.
        mStatus = eventType;
        DKLog.V(TAG, "[InspectNetworkServiceTask] network status change : " + mStatus);
        // Push network status change event
        try {
            EventHandler.getInstance().pushEventQueue(mStatus, 0L, null);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }
}
