package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.List;

/**
 * Registration of BLE control peripherals and of job-done result receivers. Job-done receivers are
 * keyed by name, and unregistering takes only that name, so two callers using the same name
 * replace and remove each other's receiver. Peripherals are registered as full DKPeripheralInfo
 * objects but unregistered singly by peripheral ID only. Bulk removal is available by list or all
 * at once. refreshAllDeviceInformation reports its result through DKSimpleResultListener, not
 * through a return value.
 */
public interface IDevice {

    /**
     * Get BLE control peripheral's information.
     *
     * @return BLE control peripheral's information.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    List<DKPeripheralInfo> getBleControlList() throws NotInitializedException;

    /**
     * Register job done result receiver.
     *
     * @param name     The name of the receiver. Assign unique name to avoid overwrite.
     * @param receiver A DKJobDoneResultReceiver object that receives remote job result.
     * @throws InvalidParameterException Occurs when one of parameters invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void registerJobDoneReceiver(String name, DKJobDoneResultReceiver receiver) throws InvalidParameterException, NotInitializedException;

    /**
     * Unregister job done result receiver.
     *
     * @param name The name of the receiver.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void unregisterJobDoneReceiver(String name) throws NotInitializedException;

    /**
     * Register peripheral that getting push notification upon data incoming.
     *
     * @param peripheral The peripheral information for control.
     * @throws InvalidParameterException Occurs when one of parameters invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void registerBleControlPeripheral(DKPeripheralInfo peripheral) throws InvalidParameterException, NotInitializedException;

    /**
     * Register list of peripheral that getting push notification upon data incoming.
     *
     * @param peripheral The peripheral list information for control.
     * @throws InvalidParameterException Occurs when one of parameters invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void registerBleControlList(List<DKPeripheralInfo> peripheral) throws InvalidParameterException, NotInitializedException;

    /**
     * Unregister peripheral that push notification upon data incoming.
     *
     * @param peripheralId The peripheral ID.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void unregisterBleControlPeripheral(int peripheralId) throws NotInitializedException;

    /**
     * Unregister all peripheral that push notification upon data incoming.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void unregisterAllBleControlPeripheral() throws NotInitializedException;

    /**
     * Remove list of peripheral that push notification upon data incoming.
     *
     * @param peripheral The peripheral list information.
     * @throws InvalidParameterException Occurs when paramaters are invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void unregisterBleControlList(List<DKPeripheralInfo> peripheral) throws InvalidParameterException, NotInitializedException;

    /**
     * Refresh all existing devices' status and identification.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void refreshAllDeviceInformation(DKSimpleResultListener listener) throws NotInitializedException;
}
