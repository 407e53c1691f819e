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

        DKLog.V(TAG, "[InspectNetworkServiceTask] network status change : " + eventType);
        // Push network status change event; stored only once pushed, so a failed push is retried
        // on the next run.
        try {
            EventHandler.getInstance().pushEventQueue(eventType, 0L, null);
            mStatus = eventType;
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }
}
