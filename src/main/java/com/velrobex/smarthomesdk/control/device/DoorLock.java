/*
 * Sends door-lock commands for the peripheral described by a DKJobInfo, as a lazily created
 * singleton. Open and close first validate the job and check control permission, then either build
 * a BLE write to the door-lock service and characteristic or wrap a command for the gateway, both
 * encoded by SmartHomeJni. DeviceController is passed as the job listener, so the outcome reaches
 * its registered job-done receivers. The notification and history methods instead encode a
 * command, derive a schedule id from the peripheral id and a job kind, and hand both to
 * ScheduleController.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.VerifyPermissionFailedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IDoorLock;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKVerifyPermissionUtils;

/**
 * Encapsulate the sub-api, it use for control jni layer.
 * <p/>
 * Notice that: this class is singleton
 */
public class DoorLock implements IDoorLock {

    private static final String TAG = "DoorLock";

    /**
     * Typed as the interface and created on the first getInstance call by double-checked locking,
     * so unlike DeviceController it needs no separate init call.
     */
    private static volatile IDoorLock mInstance = null;

    private DoorLock() {
    }

    public static IDoorLock getInstance() {

        if (mInstance == null) {
            synchronized (DoorLock.class) {
                if (mInstance == null) {
                    mInstance = new DoorLock();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void openDoorLock(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException,
            NotInitializedException, VerifyPermissionFailedException {

        DKLog.D(TAG, "[openDoorLock] Entry");

        // Job validation runs before any peripheral lookup or command encoding.
        DKJobUtils.assertJobParameter(jobInfo);

        // An unknown peripheral MAC makes isPermitControl throw InvalidParameterException; a false
        // result means a shared device whose permission check failed.
        if (!isPermitControl(jobInfo.getPeripheralMacAddress())) {
            throw new VerifyPermissionFailedException();
        }

        // The peripheral id decides the route: a BLE write from the app, or a command through the
        // gateway named in the job.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {

            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_DOOR_LOCK_SERVICE_UUID,
                    DKUUID.DK_BLE_DOOR_LOCK_CONFIG_CHAR_UUID);

            // true encodes the open action; closeDoorLock passes false to the same encoder.
            byte[] data = SmartHomeJni.wrapBleCommandDoorLockControl(true);

            bleAction.setTransferData(data);

            // ask deviceControlUtils to control this ble device via app.
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            // The gateway MAC is the first encoder argument, followed by the peripheral MAC and
            // the open flag.
            String commandData = jobInfo.getGatewayMacAddress();

            byte[] data = SmartHomeJni.wrapCommandDoorLockControl(commandData,
                    jobInfo.getPeripheralMacAddress(), true);

            // A null encoding is reported as a parameter error before anything is sent.
            if (data == null) {
                throw new InvalidParameterException();
            }

            // DeviceController.getInstance() throws NotInitializedException here if the controller
            // was not initialized; otherwise that controller receives the job result and
            // broadcasts it.
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, data, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[openDoorLock] Leave");
    }

    @Override
    public void closeDoorLock(DKJobInfo jobInfo)
            throws BluetoothNoEnableException, InvalidParameterException,
            NetworkConnectionException, NotInitializedException, VerifyPermissionFailedException {

        DKLog.D(TAG, "[closeDoorLock] Entry");

        DKJobUtils.assertJobParameter(jobInfo);

        if (!isPermitControl(jobInfo.getPeripheralMacAddress())) {
            throw new VerifyPermissionFailedException();
        }

        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {

            DKBleAction bleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_DOOR_LOCK_SERVICE_UUID,
                    DKUUID.DK_BLE_DOOR_LOCK_CONFIG_CHAR_UUID);

            // false selects the close action; the rest of the flow matches openDoorLock.
            byte[] data = SmartHomeJni.wrapBleCommandDoorLockControl(false);

            bleAction.setTransferData(data);

            // ask deviceControlUtils to control this ble device via app.
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {

            String commandData = jobInfo.getGatewayMacAddress();

            byte[] data = SmartHomeJni.wrapCommandDoorLockControl(commandData,
                    jobInfo.getPeripheralMacAddress(), false);
            if (data == null) {
                throw new InvalidParameterException();
            }

            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, data, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[closeDoorLock] Leave");
    }

    @Override
    public void setDoorLockNotification(DKJobInfo jobInfo,
                                        String contactName, DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[setDoorLockNotification] Entry");

        // Unlike open and close, this method does no job validation and no permission check. The
        // schedule id is derived from the peripheral id and the unlocked-notification job kind.
        String scheduleUid = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(),
                DKScheduleJobUniqueID.DOOR_LOCK_UNLOCKED_NOTIFICATION.getValue());

        // contactName is encoded into the command together with both MAC addresses and the
        // peripheral id.
        byte[] data = SmartHomeJni.wrapCommandSetupDoorLockNotification(jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(), contactName, jobInfo.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleUid, data, listener);

        DKLog.D(TAG, "[setDoorLockNotification] Leave");
    }

    @Override
    public void registerDoorLockUpdateHistoryOn(DKJobInfo jobInfo,
                                                DKScheduleListener listener)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[registerDoorLockUpdateHistoryOn] Entry");

        String scheduleUid = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(),
                DKScheduleJobUniqueID.DOOR_LOCK_UNLOCKED_HISTORIC_EVENT_UPDATE.getValue());

        // The final true turns historic-event updates on, and the schedule id above uses the
        // historic-event job kind rather than the notification one.
        byte[] data = SmartHomeJni.wrapCommandDoorLockHistoricEvent(jobInfo.getGatewayMacAddress(),
                jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId(),
                true);

        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleUid, data, listener);

        DKLog.D(TAG, "[registerDoorLockUpdateHistoryOn] Leave");
    }

    /**
     * check via the peripheral mac address whether the peripheral may be controlled;
     * a shared device needs a successful permission verification
     *
     * @param peripheralMacAddress peripheral Mac Address
     * @return true if control is permitted
     * @throws InvalidParameterException if no peripheral has this mac address
     */
    private boolean isPermitControl(String peripheralMacAddress) throws InvalidParameterException {

        DKLog.D(TAG, "[isPermitControl] Entry");

        DKPeripheralInfo peripheral = DKDeviceManager.getInstance()
                .getPeripheralByMacAddress(peripheralMacAddress);

        // An unknown MAC is an error rather than a refusal, so callers see
        // InvalidParameterException instead of a permission failure.
        if (peripheral == null) {
            throw new InvalidParameterException();
        }

        // Non-shared peripherals are always permitted.
        boolean result = true;

        if (peripheral.isSharedDevice()) {

            result = DKVerifyPermissionUtils.getInstance()
                    .isVerifyPermissionSucceed(peripheral.getPeripheralId());

            // On a failed check, device data is refreshed through updateDevice before false is
            // returned; the caller then throws VerifyPermissionFailedException.
            if (!result) {
                DKDeviceControlUtils.getInstance().updateDevice();
            }
        }

        DKLog.D(TAG, "[isPermitControl] Leave result = " + result);

        return result;
    }
}
