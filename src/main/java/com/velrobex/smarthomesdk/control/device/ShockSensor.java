/*
 * Sends commands to a shock sensor peripheral in two ways: as schedule jobs on the gateway, or as
 * immediate writes of a threshold setting. The notify and event methods build a schedule sequence
 * number from the peripheral id and a DKScheduleJobUniqueID, then wrap a native command payload
 * and hand both to ScheduleController. The notify-off method deletes the job by that same unique
 * id. Threshold writes pick Bluetooth LE or gateway transport through DKDeviceControlUtils, and
 * each path reports back through DeviceController. One shared instance is created lazily.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IShockSensor;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * Shock Sensor device relative Command Control Object
 */
public class ShockSensor implements IShockSensor {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built object to another thread.
     */
    private static volatile IShockSensor mInstance;
    private final String TAG = ShockSensor.class.getSimpleName();

    private ShockSensor() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static IShockSensor getInstance() {
        if (mInstance == null) {
            synchronized (ShockSensor.class) {
                if (mInstance == null) {
                    mInstance = new ShockSensor();
                }
            }
        }
        return mInstance;
    }

    /**
     * The same alert-notification unique id is used here and in setShockSensorNotifyOff, which is
     * how the off call finds this job. The info argument is dereferenced without
     * assertJobParameter, so it must be non-null.
     */
    @Override
    public void setShockSensorNotifyOn(DKJobInfo info, String notifyTarget, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setShockSensorNotifyOn] Entry");
        String scheduleSeqNumber = SmartHomeJni.getScheduleSeqNumber(info.getPeripheralId(),
                DKScheduleJobUniqueID.SHOCK_SENSOR_DETECT_ALERT_NOTIFICATION.getValue());
        byte[] data = SmartHomeJni.wrapCommandSetupShockSensorNotification(info.getGatewayMacAddress(), info.getPeripheralMacAddress(),
                notifyTarget, info.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(info, scheduleSeqNumber, data, listener);
        DKLog.D(TAG, "[setShockSensorNotifyOn] Leave");
    }

    @Override
    public void setShockSensorNotifyOff(DKJobInfo info, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        ScheduleController.getInstance().deleteScheduleJob(info, DKScheduleJobUniqueID.SHOCK_SENSOR_DETECT_ALERT_NOTIFICATION, listener);
    }

    /**
     * Uses the event-update unique id rather than the alert one, so this job gets its own sequence
     * number and can exist alongside the alert notification job.
     */
    @Override
    public void registerShockSensorEventNotify(DKJobInfo info, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerShockSensorEventNotify] Entry");
        String scheduleSeqNumber = SmartHomeJni.getScheduleSeqNumber(info.getPeripheralId(),
                DKScheduleJobUniqueID.SHOCK_SENSOR_DETECT_EVENT_UPDATE.getValue());
        byte[] data = SmartHomeJni.wrapCommandShockSensorHistoricEventUpdate(info.getGatewayMacAddress(), info.getPeripheralMacAddress(),
                info.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(info, scheduleSeqNumber, data, listener);
        DKLog.D(TAG, "[registerShockSensorEventNotify] Leave");
    }

    /**
     * assertJobParameter runs before any transport choice, so a bad info is rejected before any
     * command is built. The threshold enum is reduced to its value before the native wrapper packs
     * it.
     */
    @Override
    public void setShockSensorThresholdConfig(DKJobInfo info, ShockSensorThreshold threshold) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setShockSensorOn] Entry");
        DKJobUtils.assertJobParameter(info);
        // Bluetooth LE sends straight to the peripheral's threshold characteristic by MAC address;
        // the other branch routes through the gateway named in info.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(info.getPeripheralId())) {
            DKBleAction action = new DKBleAction(info.getTaskId(),
                    DKUUID.DK_BLE_SHOCK_SENSOR_SERVICE_UUID,
                    DKUUID.DK_BLE_SHOCK_THRESHOLD_CONTROL_CHAR_UUID);
            action.setTransferData(SmartHomeJni.wrapBleCommandShockSensorThresholdConfig(threshold.getValue()));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(info.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] data = SmartHomeJni.wrapCommandShockSensorThresholdConfig(info.getGatewayMacAddress(),
                    info.getPeripheralMacAddress(), threshold.getValue());
            // A null from the native wrapper means it could not build a gateway command from these
            // arguments, and that is reported as InvalidParameterException.
            if (data == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, data, DeviceController.getInstance());
            }
        }
        DKLog.D(TAG, "[setShockSensorOn] Leave");
    }
}
