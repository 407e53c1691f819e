package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.VerifyPermissionFailedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;

/**
 * Door lock history, notification setup and open/close triggers. History and notification calls
 * report through a DKScheduleListener and declare only parameter and initialization errors.
 * openDoorLock and closeDoorLock take no listener but declare five failures: Bluetooth off, not
 * initialized, bad parameters, missing permission and no connection. Callers must handle each of
 * these at the call site.
 */
public interface IDoorLock {

    /**
     * Turn on door lock history update.
     *
     * @param jobInfo  The information of job.
     * @param listener A DKScheduleListener object that calls when job is done.
     * @throws InvalidParameterException Occurs when one of parameters invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void registerDoorLockUpdateHistoryOn(DKJobInfo jobInfo, final DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Set door lock notification.
     *
     * @param jobInfo  The information of job.
     * @param pushName The push notification name.
     * @param listener A DKScheduleListener object that calls when job is done.
     * @throws InvalidParameterException Occurs when one of parameters invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void setDoorLockNotification(DKJobInfo jobInfo, String pushName, final DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Trigger door lock to open status.
     *
     * @param jobInfo The information of job.
     * @throws BluetoothNoEnableException        Occurs when Bluetooth is turned off.
     * @throws NotInitializedException           Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException         Occurs when context is null or invalid MAC address.
     * @throws VerifyPermissionFailedException   Occurs when the user does not have permission.
     * @throws NetworkConnectionException        Occurs when no internet connection.
     * @see DKJobInfo
     */
    void openDoorLock(DKJobInfo jobInfo) throws BluetoothNoEnableException, NotInitializedException, InvalidParameterException, VerifyPermissionFailedException, NetworkConnectionException;

    /**
     * Trigger door lock to close status.
     *
     * @param jobInfo The information of job.
     * @throws BluetoothNoEnableException        Occurs when Bluetooth is turned off.
     * @throws NotInitializedException           Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException         Occurs when context is null or invalid MAC address.
     * @throws VerifyPermissionFailedException   Occurs when the user does not have permission.
     * @throws NetworkConnectionException        Occurs when no internet connection.
     * @see DKJobInfo
     */
    void closeDoorLock(DKJobInfo jobInfo) throws BluetoothNoEnableException, NotInitializedException, InvalidParameterException, VerifyPermissionFailedException, NetworkConnectionException;
}
