/*
 * Sends on, dim and off commands to a light bulb and registers periodic schedule jobs for it,
 * using native wrappers to build each command. The on and off calls first validate the job. They
 * then pick a route by peripheral id: BLE bulbs get the dimmer command wrapped in a BLE action for
 * the bulb service and dimmer characteristic, sent to the peripheral MAC. All other bulbs get a
 * gateway command built from the gateway and peripheral MACs. Scheduling reserves an id from the
 * bulb's id range and hands the command to the shared schedule controller.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.ILightBulb;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

public class LightBulb implements ILightBulb {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Volatile so that a thread reading this field outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile ILightBulb mInstance;

    private LightBulb() {
    }

    /**
     * Lazy double-checked locking: the inner null check stops two threads that both passed the
     * outer check from each creating an instance.
     */
    public static ILightBulb getInstance() {
        if (mInstance == null) {
            synchronized (LightBulb.class) {
                if (mInstance == null)
                    mInstance = new LightBulb();
            }
        }
        return mInstance;
    }

    /**
     * The same lightLevel value goes into whichever command the route below builds; this method
     * does no range check on it.
     */
    @Override
    public void setLightBulbOn(DKJobInfo jobInfo, int lightLevel)
            throws BluetoothNoEnableException, InvalidParameterException,
            NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setLightBulbOn] Entry");
        DKJobUtils.assertJobParameter(jobInfo);

        // The route is chosen per call from the peripheral id, so one bulb can switch between BLE
        // and gateway control between calls.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_LIGHT_BULB_SERVICE_UUID, DKUUID.DK_BLE_LIGHT_BULB_DIMMER_CHAR_UUID);
            byte[] cmd = SmartHomeJni.wrapBleCommandLightDimmerControl(lightLevel);
            bleAction.setTransferData(cmd);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            byte[] cmd = SmartHomeJni.wrapCommandLightControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), lightLevel);
            // A null from the native wrapper means the inputs could not be encoded, so nothing is
            // sent and the caller gets InvalidParameterException.
            if (cmd == null)
                throw new InvalidParameterException();

            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, cmd, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setLightBulbOn] Leave");
    }

    /**
     * Mirrors setLightBulbOn with the level fixed at 0, so off is a dimmer setting of zero on both
     * routes.
     */
    @Override
    public void setLightBulbOff(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException,
            NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setLightBulbOff] Entry");
        DKJobUtils.assertJobParameter(jobInfo);

        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_LIGHT_BULB_SERVICE_UUID, DKUUID.DK_BLE_LIGHT_BULB_DIMMER_CHAR_UUID);
            byte[] cmd = SmartHomeJni.wrapBleCommandLightDimmerControl(0);
            bleAction.setTransferData(cmd);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            // Level 0 here matches the BLE branch above.
            byte[] cmd = SmartHomeJni.wrapCommandLightControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), 0);
            if (cmd == null)
                throw new InvalidParameterException();

            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, cmd, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setLightBulbOff] Leave");
    }

    /**
     * Only the gateway form of the command is built here; there is no BLE branch for schedule
     * jobs.
     */
    @Override
    public void setLightBulbScheduleJob(final DKPeriodicScheduleJobInfo jobInfo, DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setLightBulbScheduleJob] Entry");
        if (jobInfo == null)
            throw new InvalidParameterException();

        // The id is drawn from the bulb's reserved min to max range for this peripheral; a
        // negative result means none was available and the job is rejected.
        int scheduleUniqueId = ScheduleController.getInstance().produceScheduleUniqueId(jobInfo.getPeripheralId(),
                DKScheduleJobUniqueID.LIGHT_BULB_SCHEDULE_JOB_MIN.getValue(),
                DKScheduleJobUniqueID.LIGHT_BULB_SCHEDULE_JOB_MAX.getValue());
        if (scheduleUniqueId < 0)
            throw new InvalidParameterException();

        // The sequence number is derived from the same peripheral id and unique id, so the id must
        // be produced first.
        String scheduleJobSeqNumber = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), scheduleUniqueId);

        DKLog.D(TAG, "[setLightBulbScheduleJob] Schedule Job = " + jobInfo.toString());
        // The native wrapper takes the day of week as an int, so the enum is converted here.
        int dayOfWeekValue = DKConverter.convertWeekEnumToInt(jobInfo.getDayOfWeek());
        byte[] cmd = SmartHomeJni.wrapCommandSetLightActualScheduleJob(jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(),
                jobInfo.getHour(), jobInfo.getMinute(), dayOfWeekValue,
                scheduleUniqueId, jobInfo.getState());
        if (cmd == null)
            throw new InvalidParameterException();

        // The job, its sequence number, the command and the listener are passed together to the
        // shared schedule controller.
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleJobSeqNumber, cmd, listener);
        DKLog.D(TAG, "[setLightBulbScheduleJob] Leave");
    }
}
