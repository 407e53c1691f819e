/*
 * Sends on/off, brightness and color commands to an RGB light and registers its timed and
 * event-driven jobs. Each direct command first validates the job, then takes one of two paths:
 * when the peripheral is marked for Bluetooth LE control, a native-packed payload is written to a
 * characteristic of the light's BLE service; otherwise a native-packed gateway frame addressed by
 * gateway and peripheral MAC is sent through the device-control utility. Both paths hand
 * DeviceController's singleton over as the callback target. Schedule and event registrations skip
 * the direct send and instead give a packed frame plus an id string to ScheduleController.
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
import com.velrobex.smarthomesdk.interfaces.IRGBLight;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.Arrays;

/**
 * Process-wide singleton with no instance state beyond the log tag, so every caller shares one
 * stateless object reached through getInstance.
 */
public class RGBLight implements IRGBLight {
    /**
     * Booleans passed to the native packers to choose the switch state; the same pair is reused
     * for the historic-event registration.
     */
    private static final boolean SWITCH_OFF = false;
    private static final boolean SWITCH_ON = true;

    private final String TAG = getClass().getSimpleName();

    /**
     * volatile is what makes the double-checked locking in getInstance valid: without it, a second
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile IRGBLight mInstance;

    private RGBLight() {
        //Do nothing
    }

    /**
     * The first check avoids taking the class lock on every call once the instance exists; the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static IRGBLight getInstance() {
        if (mInstance == null) {
            synchronized (RGBLight.class) {
                if (mInstance == null) {
                    mInstance = new RGBLight();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setRGBLightOn(DKJobInfo jobInfo) throws BluetoothNoEnableException,
            InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightOn] Entry");
        // Runs before any routing decision, so an invalid job fails here regardless of transport.
        DKJobUtils.assertJobParameter(jobInfo);
        // The transport is chosen per peripheral id on every call, so the same light can switch
        // between BLE and gateway control without any change here.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            /**
             * BLE on button command
             */
            final DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_RGB_LIGHT_SERVICE_UUID, DKUUID.DK_BLE_RGB_LIGHT_SWITCH_CONTROL_CHAR_UUID);
            // The BLE switch payload comes from a generic switch packer, not an RGB-specific one;
            // only the service and characteristic UUIDs above tie it to this device.
            final byte[] bleDataBuffer = SmartHomeJni.wrapBleCommandGeneralSwitchControl(SWITCH_ON);
            bleAction.setTransferData(bleDataBuffer);
            // The BLE write is addressed by the peripheral's own MAC, whereas the gateway path
            // below also needs the gateway MAC.
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            // The native packer builds the full gateway frame from both MAC addresses and the
            // switch flag.
            final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightSwitchControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), SWITCH_ON);
            // A null frame from the native packer is the only failure signal on this path, and it
            // is surfaced to the caller as an invalid-parameter error before anything is sent.
            if (dataBuffer == null) {
                throw new InvalidParameterException();
            }
            // The whole job is passed, not just the frame, so the utility can use its fields (task
            // id, addresses) when dispatching and reporting back through DeviceController.
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, dataBuffer, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setRGBLightOn] Leave");
    }

    @Override
    public void setRGBLightOff(DKJobInfo jobInfo) throws BluetoothNoEnableException,
            InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightOff] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            /**
             * BLE off button command
             */
            final DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_RGB_LIGHT_SERVICE_UUID, DKUUID.DK_BLE_RGB_LIGHT_SWITCH_CONTROL_CHAR_UUID);
            // The same switch characteristic and packer as setRGBLightOn; the only difference is
            // the false flag.
            final byte[] bleDataBuffer = SmartHomeJni.wrapBleCommandGeneralSwitchControl(SWITCH_OFF);
            bleAction.setTransferData(bleDataBuffer);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightSwitchControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), SWITCH_OFF);
            if (dataBuffer == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, dataBuffer, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setRGBLightOff] Leave");
    }

    @Override
    public void setRGBLightDimmer(DKJobInfo jobInfo, int dimmer) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightDimmer] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            /**
             * BLE dimmer command
             */
            final DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_RGB_LIGHT_SERVICE_UUID, DKUUID.DK_BLE_RGB_LIGHT_DIMMER_CONTROL_CHAR_UUID);
            // The dimmer value is passed to the native packer without any range check here, so
            // range rules are left to the packer and the device.
            final byte[] bleDataBuffer = SmartHomeJni.wrapBleCommandLightDimmerControl(dimmer);
            bleAction.setTransferData(bleDataBuffer);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            // The dimmer value goes unchanged into the gateway frame; a null result for an
            // unacceptable value leads to the exception below.
            final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightDimmerControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), dimmer);
            if (dataBuffer == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, dataBuffer, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setRGBLightDimmer] Leave");
    }

    @Override
    public void setRGBLightRGB(DKJobInfo jobInfo, int r, int g, int b) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightRGB] Entry");
        DKJobUtils.assertJobParameter(jobInfo);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            /**
             * BLE RGB color command
             */
            final DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_RGB_LIGHT_SERVICE_UUID, DKUUID.DK_BLE_RGB_LIGHT_RGB_CONTROL_CHAR_UUID);
            // The three channel values are handed to the packer unchanged, with no clamping to a
            // byte range here.
            final byte[] bleData = SmartHomeJni.wrapBleCommandRGBLightRGBControl(r, g, b);
            // The packed bytes are logged so the exact BLE payload can be checked when colors come
            // out wrong.
            DKLog.D(TAG, "[setRGBLightRGB] BLE DATA " + Arrays.toString(bleData));
            bleAction.setTransferData(bleData);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightRGBControl(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), r, g, b);
            if (dataBuffer == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, dataBuffer, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setRGBLightRGB] Leave");
    }

    @Override
    public void setRGBLightScheduleJob(DKPeriodicScheduleJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setRGBLightScheduleJob] Entry");
        // A null job is rejected explicitly, because this path does not go through
        // DKJobUtils.assertJobParameter.
        if (jobInfo == null) {
            throw new InvalidParameterException();
        }

        // Draws a per-peripheral sequence index from the range set aside for RGB light schedules,
        // so schedules for this light type get indices apart from other job kinds.
        final int seqIdx = ScheduleController.getInstance().produceScheduleUniqueId(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.RGB_LIGHT_SCHEDULE_JOB_MIN.getValue(), DKScheduleJobUniqueID.RGB_LIGHT_SCHEDULE_JOB_MAX.getValue());
        // A negative index is treated as failure, so no frame is built and nothing is registered.
        if (seqIdx < 0) {
            throw new InvalidParameterException();
        }
        // The same index yields two things: this id string, which ScheduleController keys the job
        // by, and the raw index, which is also packed into the frame below so device and SDK refer
        // to the same slot.
        final String uniqueScheduleJobId = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), seqIdx);

        DKLog.D(TAG, "[setRGBLightScheduleJob] Schedule Job = " + jobInfo.toString());
        // The native packer takes the weekday as an integer, so the enum is converted first.
        final int dayOfWeek = DKConverter.convertWeekEnumToInt(jobInfo.getDayOfWeek());
        final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightPeriodicSchedule(jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(),
                jobInfo.getHour(), jobInfo.getMinute(), dayOfWeek, seqIdx, jobInfo.getState());

        if (dataBuffer == null) {
            throw new InvalidParameterException();
        }
        // Registration happens only after the frame has been built successfully, so a failed
        // packing leaves nothing added.
        ScheduleController.getInstance().addScheduleJob(jobInfo, uniqueScheduleJobId, dataBuffer, listener);
        DKLog.D(TAG, "[setRGBLightScheduleJob] Leave");
    }

    @Override
    public void registerRGBLightOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerRGBLightOnEventNotify] Entry");
        // Event notifications use one fixed reserved index per switch direction instead of one
        // drawn from the schedule range, so on and off notifications get separate ids.
        final String seqIdx = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.RGB_LIGHT_ON_HISTORIC_EVENT_UPDATE.getValue());
        // Unlike the direct commands and the schedule path, this frame is not checked for null
        // before it is registered.
        final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), SWITCH_ON);
        // The frame and id go to ScheduleController with the listener, which is the route by which
        // on-events are reported back.
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqIdx, dataBuffer, listener);
        DKLog.D(TAG, "[registerRGBLightOnEventNotify] Leave");
    }

    @Override
    public void registerRGBLightOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerRGBLightOffEventNotify] Entry");
        // Same as the on-event registration, but uses the off-event reserved index and the false
        // flag.
        final String seqIdx = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.RGB_LIGHT_OFF_HISTORIC_EVENT_UPDATE.getValue());
        final byte[] dataBuffer = SmartHomeJni.wrapCommandRGBLightHistoricEvent(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(), SWITCH_OFF);
        ScheduleController.getInstance().addScheduleJob(jobInfo, seqIdx, dataBuffer, listener);
        DKLog.D(TAG, "[registerRGBLightOffEventNotify] Leave");
    }
}
