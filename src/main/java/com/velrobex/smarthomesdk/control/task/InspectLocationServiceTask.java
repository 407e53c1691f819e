/*
 * Polls DKGeoFenceController for whether the location service is enabled, and queues
 * LOCATION_SERVICE_ENABLE or LOCATION_SERVICE_DISABLE only when the state differs from the last
 * one pushed.
 */
package com.velrobex.smarthomesdk.control.task;

import com.velrobex.smarthomesdk.control.EventHandler;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.location.DKGeoFenceController;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.TimerTask;

import unnamed.ErrorLogger;

public class InspectLocationServiceTask extends TimerTask {

    private static final String TAG = InspectLocationServiceTask.class.getSimpleName();

    /**
     * Starts as UNKNOWN, so the first run always pushes the current state. It is updated only
     * after the push succeeds, so a failed push is retried on the next run.
     */
    private EventType mLocationServiceStatus = EventType.UNKNOWN;

    @Override
    public void run() {
        boolean isEnabled = false;
        // If the controller is not initialized, the error is logged and the state counts as
        // disabled.
        try {
            isEnabled = DKGeoFenceController.getInstance().isEnableLocationService();
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        EventType newLocationServiceStatus = isEnabled ? EventType.LOCATION_SERVICE_ENABLE
                : EventType.LOCATION_SERVICE_DISABLE;

        if (mLocationServiceStatus != newLocationServiceStatus) {
            DKLog.D(TAG, "location status change to : " + newLocationServiceStatus);
            try {
                EventHandler.getInstance().pushEventQueue(newLocationServiceStatus, 0L, null);
                mLocationServiceStatus = newLocationServiceStatus;
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
    }
}
