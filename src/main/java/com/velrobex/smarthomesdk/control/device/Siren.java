/*
 * Sends immediate commands to a siren peripheral: trigger an alarm in a given mode, and set the
 * grace time for battery replacement. Each method first checks the job info. It then asks
 * DKDeviceControlUtils whether the peripheral is reached over Bluetooth LE, and in that case
 * writes a native-wrapped payload to a characteristic of the siren service. Otherwise it sends a
 * gateway command addressed by the gateway and peripheral MAC addresses. Both paths pass
 * DeviceController as the result callback, and the class is a lazily created singleton.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.ISiren;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * Siren device relative Command Control Object
 */
public class Siren implements ISiren {

    /**
     * Marked volatile for the double-checked locking in getInstance.
     */
    private static volatile ISiren mInstance;
    private final String TAG = Siren.class.getSimpleName();

    private Siren() {
    }

    /**
     * The lock is taken only while the instance is still null, and the check is repeated inside it
     * so racing threads build just one object.
     */
    public static ISiren getInstance() {
        if (mInstance == null) {
            synchronized (Siren.class) {
                if (mInstance == null) {
                    mInstance = new Siren();
                }
            }
        }
        return mInstance;
    }

    /**
     * The alarmMode int goes unchanged to the native wrappers, which handle its encoding.
     * Whichever branch runs, the method only hands off the command and returns.
     */
    @Override
    public void triggerSirenAlarm(DKJobInfo info, int alarmMode) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[triggerSirenAlarm] Entry");
        DKJobUtils.assertJobParameter(info);
        // The Bluetooth LE payload needs only the mode, while the gateway payload also needs both
        // MAC addresses to route the command.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(info.getPeripheralId())) {
            byte[] data = SmartHomeJni.wrapBleCommandSirenAlarm(alarmMode);
            DKBleAction action = new DKBleAction(info.getTaskId(),
                    DKUUID.DK_BLE_SIREN_SERVICE_UUID,
                    DKUUID.DK_BLE_SIREN_CONTROL_CHAR_UUID);
            action.setTransferData(data);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(info.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] data = SmartHomeJni.wrapCommandSirenAlarm(info.getGatewayMacAddress(),
                    info.getPeripheralMacAddress(), alarmMode);
            // A null gateway payload means the wrapper rejected the inputs, so nothing is sent.
            if (data == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, data, DeviceController.getInstance());
            }
        }
        DKLog.D(TAG, "[triggerSirenAlarm] Leave");
    }

    /**
     * Same pattern as triggerSirenAlarm, but the payload goes to the grace-time configuration
     * characteristic.
     */
    @Override
    public void setSirenBatteryReplaceGraceTime(DKJobInfo info, int graceTime) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setSirenBatteryReplaceGraceTime] Entry");
        DKJobUtils.assertJobParameter(info);
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(info.getPeripheralId())) {
            byte[] data = SmartHomeJni.wrapBleCommandSetSirenBatteryReplaceGraceTime(graceTime);
            DKBleAction action = new DKBleAction(info.getTaskId(), DKUUID.DK_BLE_SIREN_SERVICE_UUID, DKUUID.DK_BLE_SIREN_BATTERY_REPLACE_GRACE_TIME_CONFIG_UUI);
            action.setTransferData(data);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(info.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] data = SmartHomeJni.wrapCommandSetSirenBatteryReplaceGraceTime(info.getGatewayMacAddress(), info.getPeripheralMacAddress(), graceTime);
            // The null test is written the other way round from triggerSirenAlarm, with the same
            // outcome: send on non-null data, throw on null.
            if (data != null) {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, data, DeviceController.getInstance());
            } else {
                throw new InvalidParameterException();
            }
        }
        DKLog.D(TAG, "[setSirenBatteryReplaceGraceTime] Leave");
    }
}
