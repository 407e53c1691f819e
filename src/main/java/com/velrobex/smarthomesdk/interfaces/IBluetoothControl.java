package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;

/**
 * Bluetooth LE scanning, connection and GATT data transfer. Message receivers are keyed by name:
 * registering under a name already in use replaces the earlier receiver, and unregistering by that
 * name removes whichever receiver holds it. Only transferDataToPeripheral,
 * acquireDataFromPeripheral and setCharacteristicChangeNotification declare
 * NotYetConnectedException, so connectBleDevice must have succeeded before any of them is called.
 * disconnectBleDevice and closeBleDevice take no device argument, so the interface serves one
 * connected device at a time. Disconnecting and releasing the GATT resource are separate steps,
 * and only closeBleDevice claims to release it. The timed startBleScan counts its time in seconds,
 * so a value of 10 scans for ten seconds. stopBleScan takes the listener that was passed when the
 * scan started.
 */
public interface IBluetoothControl {

    /**
     * Register a receiver to receive message from device.
     *
     * @param name     The name of the receiver. Assign unique name to avoid overwrite.
     * @param receiver A DKMessageReceiver object that receives data from remote device.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void registerMessageReceiver(String name, DKBleMessageReceiver receiver) throws NotInitializedException;

    /**
     * Unregister a receiver that receives message from device.
     *
     * @param name The name of the receiver.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void unregisterMessageReceiver(String name) throws NotInitializedException;

    /**
     * Unregister all of receivers that receive message from device.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void unregisterAllMessageReceiver() throws NotInitializedException;

    /**
     * Check if Bluetooth LE is enabled.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     * @return If Bluetooth LE is enabled.
     */
    boolean isBluetoothEnable() throws NotInitializedException;

    /**
     * Start to scan Bluetooth LE device.
     *
     * @param listener     A {@link DKBleScanListener}.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void startBleScan(DKBleScanListener listener) throws NotInitializedException;

    /**
     * Start to scan Bluetooth LE device for specific time.
     *
     * @param time     The time set by second for Bluetooth LE device scanning.
     * @param listener A {@link DKBleScanListener}.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void startBleScan(int time, final DKBleScanListener listener) throws NotInitializedException;

    /**
     * Check Bluetooth LE device is scanning.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     * @return The status of Bluetooth LE device is scanning.
     */
    boolean isBleScanning() throws NotInitializedException;

    /**
     * Stop to scan Bluetooth LE device.
     *
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void stopBleScan(DKBleScanListener listener) throws NotInitializedException;

    /**
     * Connect to a specific Bluetooth LE device.
     *
     * @param deviceInfo A DKBleDeviceInfo including information of Bluetooth LE device.
     * @param listener   A {@link DKBleConnectListener}.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void connectBleDevice(DKBleDeviceInfo deviceInfo, DKBleConnectListener listener) throws NotInitializedException;

    /**
     * Disconnect the Bluetooth LE device you connecting.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void disconnectBleDevice() throws NotInitializedException;

    /**
     * Close the Bluetooth LE GATT resource.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void closeBleDevice() throws NotInitializedException;

    /**
     * Check if the Bluetooth Generic Attribute Profile (GATT) client is connected, disconnected or connecting.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     * @return   The status of the Bluetooth Generic Attribute Profile (GATT) client is connected.
     */
    boolean isBleDeviceConnected() throws NotInitializedException;

    /**
     * Deliver a Bluetooth LE Job.
     *
     * @param job           A {@link DKBleJob}.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void deliverBleJob(DKBleJob job) throws NotInitializedException;

    /**
     * Transfer data to peripheral.
     *
     * @param bleAction The data for transferred.
     * @param listener  A {@link DKBleTransmitListener}.
     * @throws NotYetConnectedException   Occurs when Bluetooth LE client is not connected.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void transferDataToPeripheral(DKBleAction bleAction, DKBleTransmitListener listener) throws NotYetConnectedException, NotInitializedException;

    /**
     * Acquire Bluetooth LE characteristic data from peripheral Bluetooth Generic Attribute Profile (GATT) server.
     *
     * @param bleAction The data for acquired.
     * @param listener  A {@link DKBleTransmitListener}.
     * @throws NotYetConnectedException   Occurs when Bluetooth LE client is not connected.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void acquireDataFromPeripheral(final DKBleAction bleAction, DKBleTransmitListener listener) throws NotYetConnectedException, NotInitializedException;

    /**
     * Sets characteristic change notification on or off.
     *
     * @param bleAction    The data for setting characteristic change notification.
     * @param enable       Enable or disable characteristic change for True or False assignments.
     * @param listener     A {@link DKBleTransmitListener}.
     * @throws NotYetConnectedException   Occurs when Bluetooth LE client is not connected.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     */
    void setCharacteristicChangeNotification(DKBleAction bleAction, boolean enable, DKBleTransmitListener listener) throws NotYetConnectedException, NotInitializedException;
}
