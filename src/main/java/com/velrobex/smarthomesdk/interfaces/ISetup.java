package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;

/**
 * Interface that offering device setup operation
 */
public interface ISetup extends IDependentSetup, IIndependentSetup, IStandaloneSetup {

    /**
     * Redeclared from a parent setup interface. ISetup merges three of them, so a single
     * implementation of this method serves callers holding any of those types. It is the only
     * method declared in ISetup without NotInitializedException. An override cannot add checked
     * exceptions, so adding one here breaks compilation unless the parent declaration has it too.
     * getRemoteDeviceAddressViaBle, inspectPeripheralIsRegistered and inspectGatewayIsRegistered
     * return void, so their outcome never reaches the caller as a return value. startBleScanDevice
     * has two overloads: one takes a scan timeout and one does not.
     */
    @Override
    void setSetupListener(DKSetupListener listener);

    /**
     * Start to scan the specify Bluetooth peripheral type or not with a tiemout value
     *
     * @param peripheralType   The specify Bluetooth device type
     * @param timeout          The scan timeout value
     * @param listener         The scan result listener
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void startBleScanDevice(DKPeripheralType peripheralType, int timeout, DKBleScanListener listener) throws NotInitializedException;

    /**
     * Start to scan the specify Bluetooth peripheral type or not
     *
     * @param peripheralType   The specify Bluetooth device type
     * @param listener         The scan result listener
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void startBleScanDevice(DKPeripheralType peripheralType, DKBleScanListener listener) throws NotInitializedException;

    /**
     * Stop to scan Bluetooth peripheral
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void stopBleScanDevice() throws NotInitializedException;

    /**
     * Get that Bluetooth peripheral is enable or not
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    boolean isBleEnable() throws NotInitializedException;

    /**
     * Get that Bluetooth peripheral is scanning or not
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    boolean isBleScanning() throws NotInitializedException;

    /**
     * Connect to specify Bluetooth peripheral
     *
     * @param bleDeviceInfo    The Bluetooth peripheral information
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void connectBleDevice(DKBleDeviceInfo bleDeviceInfo) throws InvalidParameterException, NotInitializedException;

    /**
     * Disconnect connecting Bluetooth peripheral
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void disconnectBleDevice() throws NotInitializedException;

    /**
     * Get the remote device wifi address
     *
     * @throws NotInitializedException   The SDK controller is not yet initialized
     * @throws NotYetConnectedException  The new wifi device is not yet connected to this phone
     */
    void getRemoteDeviceAddressViaBle() throws NotInitializedException, NotYetConnectedException;

    /**
     * Use device address to check specify peripheral is registered at cloud server or not
     *
     * @param peripheralMacAddress The peripheral MAC address
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void inspectPeripheralIsRegistered(String peripheralMacAddress) throws InvalidParameterException, NotInitializedException;

    /**
     * Use device address to check specify gateway is registered at cloud server or not
     *
     * @param gatewayMacAddress The gateway MAC address
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void inspectGatewayIsRegistered(String gatewayMacAddress) throws InvalidParameterException, NotInitializedException;
}
