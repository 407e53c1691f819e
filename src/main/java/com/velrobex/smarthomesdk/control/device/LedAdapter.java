/*
 * Switches an LED adapter on or off and registers periodic schedules for it, using the same
 * structure as the inlet switch. On and off validate the job and pick BLE or gateway transport per
 * peripheral. Over BLE, the general switch encoder writes to the LED adapter service and
 * characteristic. Otherwise an LED adapter command addressed by gateway and peripheral MAC is
 * sent. Both routes pass DeviceController as the result handler. Schedules reserve an id in the
 * LED adapter range, build a job key and command from it, and hand them to
 * ScheduleController.addScheduleJob.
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
import com.velrobex.smarthomesdk.interfaces.ILedAdapter;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

public class LedAdapter implements ILedAdapter {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Singleton created on demand by the double-checked lock in getInstance.
     */
    private static volatile ILedAdapter mInstance;

    private LedAdapter() {

    }

    /**
     * Get class instance.
     *
     * @return ILedAdapter instance
     */
    public static ILedAdapter getInstance() {

        if (mInstance == null) {
            synchronized (LedAdapter.class) {
                if (mInstance == null) {
                    mInstance = new LedAdapter();
                }
            }
        }

        return mInstance;
    }


    @Override
    public void setLedAdapterOn(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException
            , NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[setLedAdapterOn] Entry");

        // Validation comes first, so no jobInfo field is read for a rejected job.
        DKJobUtils.assertJobParameter(jobInfo);

        // The transport decision depends only on the peripheral id.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {

            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId()
                    , DKUUID.DK_BLE_LED_ADAPTER_SERVICE_UUID
                    , DKUUID.DK_BLE_LED_ADAPTER_CONTROL_CHAR_UUID);
            // The BLE payload comes from the general switch encoder rather than an LED-specific
            // one; the LED adapter UUIDs select the target. The result is not null-checked.
            byte[] encoded = SmartHomeJni.wrapBleCommandGeneralSwitchControl(true);
            bleAction.setTransferData(encoded);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress()
                    , bleAction, DeviceController.getInstance());
        } else {
            // The gateway command needs both MAC addresses; a null encoding becomes
            // InvalidParameterException before sending.
            final byte[] data = SmartHomeJni.wrapCommandLedAdapterControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), true);
            if (data == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, data, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[setLedAdapterOn] Leave");
    }


    @Override
    public void setLedAdapterOff(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException
            , NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[setLedAdapterOff] Entry");

        DKJobUtils.assertJobParameter(jobInfo);

        // Mirrors setLedAdapterOn with false as the encoded state on both transports.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {

            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId()
                    , DKUUID.DK_BLE_LED_ADAPTER_SERVICE_UUID
                    , DKUUID.DK_BLE_LED_ADAPTER_CONTROL_CHAR_UUID);
            byte[] encoded = SmartHomeJni.wrapBleCommandGeneralSwitchControl(false);
            bleAction.setTransferData(encoded);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress()
                    , bleAction, DeviceController.getInstance());
        } else {
            final byte[] data = SmartHomeJni.wrapCommandLedAdapterControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), false);
            if (data == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, data, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[setLedAdapterOff] Leave");
    }


    @Override
    public void setLedAdapterScheduleJob(DKPeriodicScheduleJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[setLedAdapterScheduleJob] Entry");

        // Only null is rejected here; assertJobParameter is not applied to schedule jobs.
        if (jobInfo == null) {
            throw new InvalidParameterException();
        }

        // The id is requested within the LED adapter min and max bounds for this peripheral; a
        // negative value means none could be produced.
        int scheduleUniqueId = ScheduleController.getInstance().produceScheduleUniqueId(jobInfo.getPeripheralId()
                , DKScheduleJobUniqueID.LED_ADAPTER_SCHEDULE_JOB_MIN.getValue()
                , DKScheduleJobUniqueID.LED_ADAPTER_SCHEDULE_JOB_MAX.getValue());
        if (scheduleUniqueId < 0) {
            throw new InvalidParameterException();
        }

        // The job key combines the peripheral id with the reserved id, and ScheduleController
        // stores the job under it.
        String jobKey = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), scheduleUniqueId);

        // The enum day is converted to the integer the encoder expects.
        int pythonDayOfWeek = DKConverter.convertWeekEnumToInt(jobInfo.getDayOfWeek());

        final byte[] data = SmartHomeJni.wrapCommandLedAdapterPeriodicSchedule(jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(),
                jobInfo.getHour(), jobInfo.getMinute(), pythonDayOfWeek, scheduleUniqueId, jobInfo.getState());
        if (data == null) {
            throw new InvalidParameterException();
        }
        // Reached only after encoding succeeded; the caller's listener travels with the job into
        // ScheduleController.
        ScheduleController.getInstance().addScheduleJob(jobInfo, jobKey, data, listener);

        DKLog.D(TAG, "[setLedAdapterScheduleJob] Leave");
    }

}
