/*
 * Turns door status-change notifications on and off for a peripheral by adding or deleting a
 * schedule job with ScheduleController. To turn them on, it builds a job key from the peripheral
 * id and the door-notification unique id, has the native layer wrap the switch-notification
 * command, and hands both to the scheduler. To turn them off, it passes the same unique id to
 * deleteScheduleJob. Results go to the DKScheduleListener.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IDoor;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKLog;

public class HomeDoor implements IDoor {

    private final String TAG = HomeDoor.class.getSimpleName();
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HomeDoor mInstance;

    private HomeDoor() {
    }

    /**
     * The first call creates the instance; every later call returns the same object.
     */
    public static IDoor getInstance() {
        if (mInstance == null) {
            synchronized (HomeDoor.class) {
                if (mInstance == null) {
                    mInstance = new HomeDoor();
                }
            }
        }
        return mInstance;
    }

    /**
     * jobInfo must not be null; the payload goes to addScheduleJob exactly as the native wrapper
     * returns it, with no null check here.
     */
    @Override
    public void setDoorStatusChangeNotifyOn(DKJobInfo jobInfo, String userId, DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setDoorStatusChangeNotifyOn] Entry");

        // 1. Build schedule job key
        String jobKey = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.DOOR_NOTIFICATION.getValue());

        // 2. Wrap command
        byte[] payload = SmartHomeJni.wrapCommandSetupSwitchNotification(
                jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(),
                jobInfo.getPeripheralId(),
                userId
        );

        // 3. Add schedule job
        ScheduleController.getInstance().addScheduleJob(jobInfo, jobKey, payload, listener);
        DKLog.D(TAG, "[setDoorStatusChangeNotifyOn] Leave");
    }

    /**
     * Takes no userId or job key; the scheduler gets the job info and the DOOR_NOTIFICATION id,
     * the same id used to build the key in setDoorStatusChangeNotifyOn.
     */
    @Override
    public void setDoorStatusChangeNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {
        ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.DOOR_NOTIFICATION, listener);
    }
}
