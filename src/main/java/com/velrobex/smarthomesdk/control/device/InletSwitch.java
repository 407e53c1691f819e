/*
 * Switches an inlet switch on or off and registers periodic schedules for it. For on and off, the
 * job is validated and the transport is chosen per peripheral. Over BLE, an encoded flag is
 * written to the inlet-switch service and characteristic at the peripheral MAC. Otherwise a
 * command built from the gateway and peripheral MAC addresses is sent. Either way,
 * DeviceController is passed as the result handler. A schedule reserves an id in the inlet-switch
 * range from ScheduleController, derives the job key from it, encodes the command, and hands
 * everything to addScheduleJob.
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
import com.velrobex.smarthomesdk.interfaces.IInletSwitch;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * The implementation class of interface IInletSwitch.
 *
 * @see IInletSwitch
 */
public class InletSwitch implements IInletSwitch {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Singleton created on demand by the double-checked lock in getInstance.
     */
    private static volatile IInletSwitch mInstance;

    private InletSwitch() {

    }

    /**
     * Get class instance.
     *
     * @return IInletSwitch instance
     */
    public static IInletSwitch getInstance() {

        if (mInstance == null) {
            synchronized (InletSwitch.class) {
                if (mInstance == null) {
                    mInstance = new InletSwitch();
                }
            }
        }

        return mInstance;
    }


    @Override
    public void setInletSwitchOn(DKJobInfo jobInfo) throws BluetoothNoEnableException,
            InvalidParameterException, NetworkConnectionException,
            NotInitializedException {

        DKLog.D(TAG, "[setInletSwitchOn] Entry");

        // Runs before any field of jobInfo is read, so a rejected job sends nothing.
        DKJobUtils.assertJobParameter(jobInfo);

        // The transport is chosen from the peripheral id alone; the on and off methods share this
        // branching.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {

            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId()
                    , DKUUID.DK_BLE_INLET_SWITCH_SERVICE_UUID
                    , DKUUID.DK_BLE_INLET_SWITCH_CONTROL_CHAR_UUID);
            // The BLE payload carries only the on flag; the device is selected by the MAC address
            // and the characteristic. Unlike the gateway path, this result is not checked for
            // null.
            byte[] encoded = SmartHomeJni.wrapBleCommandInletSwitchControl(true);
            bleAction.setTransferData(encoded);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress()
                    , bleAction, DeviceController.getInstance());
        } else {
            // A null encoding becomes InvalidParameterException before anything is sent.
            final byte[] data = SmartHomeJni.wrapCommandInletSwitchControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), true);
            if (data == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, data
                    , DeviceController.getInstance());
        }

        DKLog.D(TAG, "[setInletSwitchOn] Leave");
    }


    @Override
    public void setInletSwitchOff(DKJobInfo jobInfo) throws BluetoothNoEnableException,
            InvalidParameterException, NetworkConnectionException,
            NotInitializedException {

        DKLog.D(TAG, "[setInletSwitchOff] Entry");

        DKJobUtils.assertJobParameter(jobInfo);

        // Mirrors setInletSwitchOn with false as the encoded state on both transports.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {

            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId()
                    , DKUUID.DK_BLE_INLET_SWITCH_SERVICE_UUID
                    , DKUUID.DK_BLE_INLET_SWITCH_CONTROL_CHAR_UUID);
            byte[] encoded = SmartHomeJni.wrapBleCommandInletSwitchControl(false);
            bleAction.setTransferData(encoded);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress()
                    , bleAction, DeviceController.getInstance());
        } else {
            final byte[] data = SmartHomeJni.wrapCommandInletSwitchControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), false);
            if (data == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, data
                    , DeviceController.getInstance());
        }

        DKLog.D(TAG, "[setInletSwitchOff] Leave");
    }


    @Override
    public void setInletSwitchScheduleJob(DKPeriodicScheduleJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[setInletSwitchScheduleJob] Entry");

        // Only null is checked here; assertJobParameter is not applied to schedule jobs.
        if (jobInfo == null) {
            throw new InvalidParameterException();
        }

        // The id is requested for this peripheral within the inlet-switch min and max bounds; a
        // negative result is treated as failure.
        int scheduleUniqueId = ScheduleController.getInstance().produceScheduleUniqueId(jobInfo.getPeripheralId()
                , DKScheduleJobUniqueID.INLET_SWITCH_SCHEDULE_JOB_MIN.getValue()
                , DKScheduleJobUniqueID.INLET_SWITCH_SCHEDULE_JOB_MAX.getValue());
        if (scheduleUniqueId < 0) {
            throw new InvalidParameterException();
        }

        // The job key is derived from the peripheral id and the reserved unique id, and
        // ScheduleController stores the job under it.
        String jobKey = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), scheduleUniqueId);

        // The day-of-week enum is converted to the integer form that the schedule encoder takes.
        int pythonDayOfWeek = DKConverter.convertWeekEnumToInt(jobInfo.getDayOfWeek());

        final byte[] data = SmartHomeJni.wrapCommandInletSwitchPeriodicSchedule(jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(),
                jobInfo.getHour(), jobInfo.getMinute(), pythonDayOfWeek, scheduleUniqueId, jobInfo.getState());
        if (data == null) {
            throw new InvalidParameterException();
        }
        // Reached only after encoding succeeded; the listener is passed to ScheduleController to
        // report the job's outcome.
        ScheduleController.getInstance().addScheduleJob(jobInfo, jobKey, data, listener);

        DKLog.D(TAG, "[setInletSwitchScheduleJob] Leave");
    }

}
