/*
 * Controls an RGB light strip the same way as the RGB light: on/off and dimmer commands go either
 * to the peripheral over Bluetooth LE or, otherwise, as a native-packed frame through the gateway,
 * with DeviceController as the callback. Over BLE it reuses the RGB light's service and
 * characteristic UUIDs and the generic switch and dimmer packers. Only the gateway frames, the
 * schedule index range and the event ids are strip-specific. Periodic schedules and on/off event
 * notifications are registered with ScheduleController rather than sent directly, and there is no
 * color command.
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
import com.velrobex.smarthomesdk.interfaces.IRGBLightStrip;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * Lazily built singleton holding no per-call state, so every method works only from its arguments.
 */
public class RGBLightStrip implements IRGBLightStrip {
    private static final boolean SWITCH_OFF = false;
    private static final boolean SWITCH_ON = true;

    private final String TAG = getClass().getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile IRGBLightStrip mInstance;

    private RGBLightStrip() {
        //Do nothing
    }

    public static IRGBLightStrip getInstance() {
        if (mInstance == null) {
            synchronized (RGBLightStrip.class) {
                if (mInstance == null) {
                    mInstance = new RGBLightStrip();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setRGBLightStripOn(DKJobInfo jobInfo) throws BluetoothNoEnableException,
            InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightStripOn] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        // The transport is decided from the peripheral id each call; BLE-marked strips never reach
        // the gateway packer.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            // The strip is written through the RGB light's BLE service and switch characteristic,
            // so the strip firmware must expose the same GATT layout.
            final DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_RGB_LIGHT_SERVICE_UUID, DKUUID.DK_BLE_RGB_LIGHT_SWITCH_CONTROL_CHAR_UUID);
            final byte[] bleDataBuffer = SmartHomeJni.wrapBleCommandGeneralSwitchControl(SWITCH_ON);
            bleAction.setTransferData(bleDataBuffer);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            // Only the gateway path uses strip-specific packing; the flag is the same true value
            // used by the RGB light.
            final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightStripSwitchControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), SWITCH_ON);
            // A null frame means the native side refused to pack the request, reported as an
            // invalid parameter before sending.
            if (dataBuffer == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, dataBuffer, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setRGBLightStripOn] Leave");
    }

    @Override
    public void setRGBLightStripOff(DKJobInfo jobInfo) throws BluetoothNoEnableException,
            InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightStripOff] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            final DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_RGB_LIGHT_SERVICE_UUID, DKUUID.DK_BLE_RGB_LIGHT_SWITCH_CONTROL_CHAR_UUID);
            // Identical to setRGBLightStripOn except for the false flag.
            final byte[] bleDataBuffer = SmartHomeJni.wrapBleCommandGeneralSwitchControl(SWITCH_OFF);
            bleAction.setTransferData(bleDataBuffer);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightStripSwitchControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), SWITCH_OFF);

            if (dataBuffer == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, dataBuffer, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setRGBLightStripOff] Leave");
    }

    @Override
    public void setRGBLightStripDimmer(DKJobInfo jobInfo, int dimmer) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightStripDimmer] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            // Brightness goes to the RGB light's dimmer characteristic; the value is not
            // range-checked on this side.
            final DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_RGB_LIGHT_SERVICE_UUID, DKUUID.DK_BLE_RGB_LIGHT_DIMMER_CONTROL_CHAR_UUID);
            final byte[] bleDataBuffer = SmartHomeJni.wrapBleCommandLightDimmerControl(dimmer);
            bleAction.setTransferData(bleDataBuffer);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            // The dimmer value is packed unchanged; a null frame triggers the exception below.
            final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightStripDimmerControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), dimmer);
            if (dataBuffer == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, dataBuffer, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setRGBLightStripDimmer] Leave");
    }

    @Override
    public void setRGBLightStripScheduleJob(DKPeriodicScheduleJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightStripScheduleJob] Entry");
        // Explicit null guard, since schedule jobs do not pass through
        // DKJobUtils.assertJobParameter.
        if (jobInfo == null) {
            throw new InvalidParameterException();
        }

        // Reserves an index from the strip's own schedule range for this peripheral; a negative
        // result is treated as failure.
        final int seqIdx = ScheduleController.getInstance().produceScheduleUniqueId(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.RGB_LIGHT_STRIP_SCHEDULE_JOB_MIN.getValue(), DKScheduleJobUniqueID.RGB_LIGHT_STRIP_SCHEDULE_JOB_MAX.getValue());
        if (seqIdx < 0) {
            throw new InvalidParameterException();
        }
        // The id string and the raw index describe the same slot: the string keys the job in
        // ScheduleController and the index is packed into the device frame.
        final String uniqueScheduleJobId = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), seqIdx);

        // Converts the weekday enum into the integer form the native packer takes.
        final int dayOfWeek = DKConverter.convertWeekEnumToInt(jobInfo.getDayOfWeek());
        final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightStripPeriodicSchedule(jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(),
                jobInfo.getHour(), jobInfo.getMinute(), dayOfWeek, seqIdx, jobInfo.getState());

        // Checked before registration so a packing failure leaves no half-registered schedule.
        if (dataBuffer == null) {
            throw new InvalidParameterException();
        }

        // Hands the job, id, frame and listener to ScheduleController, which owns delivery and
        // listener callbacks for scheduled jobs.
        ScheduleController.getInstance().addScheduleJob(jobInfo, uniqueScheduleJobId, dataBuffer, listener);
        DKLog.D(TAG, "[setRGBLightStripScheduleJob] Leave");
    }

    @Override
    public void registerRGBLightStripOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerRGBLightStripOnEventNotify] Entry");
        // A fixed reserved index for strip on-events, apart from both the schedule range and the
        // off-event index.
        final String seqIdx = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.RGB_LIGHT_STRIP_ON_HISTORIC_EVENT_UPDATE.getValue());
        // This frame is not null-checked before being registered, unlike the command and schedule
        // paths.
        final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightStripHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), SWITCH_ON);
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqIdx, dataBuffer, listener);
        DKLog.D(TAG, "[registerRGBLightStripOnEventNotify] Leave");
    }

    @Override
    public void registerRGBLightStripOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerRGBLightStripOffEventNotify] Entry");
        // Mirrors the on-event registration with the off-event reserved index and the false flag.
        final String seqIdx = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.RGB_LIGHT_STRIP_OFF_HISTORIC_EVENT_UPDATE.getValue());
        final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightStripHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), SWITCH_OFF);
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqIdx, dataBuffer, listener);
        DKLog.D(TAG, "[registerRGBLightStripOffEventNotify] Leave");
    }
}
