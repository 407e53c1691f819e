package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.def.exceptions.NotYetConnectedException;
import com.velrobex.smarthomesdk.info.DKNewDeviceSetupInfo;

/**
 * Interface that offering independent device setup operation
 */
public interface IIndependentSetup {

    /**
     * Launch a new wifi info to a new gateway device
     *
     * @param setupInfo        New device launch info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     * @throws NotYetConnectedException  The new wifi device is not yet connected to this phone
     */
    void launchNewDevice(DKNewDeviceSetupInfo setupInfo) throws InvalidParameterException, NotInitializedException, NotYetConnectedException;

    /**
     * Let remote wifi device connect to a specify wifi gateway
     *
     * @param wifiSsid         The Wi-Fi SSID
     * @param wifiPsk          The Wi-Fi password
     * @param isSecurity       The Wi-Fi password has been configured
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     * @throws NotYetConnectedException  The new wifi device is not yet connected to this phone
     */
    void callRemoteDeviceConnectToSpecificWifi(String wifiSsid, String wifiPsk, boolean isSecurity) throws InvalidParameterException, NotInitializedException, NotYetConnectedException;

    /**
     * Call remote wifi device to start scan wifi gateways
     *
     * @throws NotInitializedException   The SDK controller is not yet initialized
     * @throws NotYetConnectedException  The new wifi device is not yet connected to this phone
     */
    void callRemoteDeviceStartWifiScan() throws NotInitializedException, NotYetConnectedException;

    /**
     * Call remote wifi device to disconnect current connected wifi gateway
     *
     * @throws NotInitializedException   The SDK controller is not yet initialized
     * @throws NotYetConnectedException  The new wifi device is not yet connected to this phone
     */
    void callRemoteDeviceDisconnectWifi() throws NotInitializedException, NotYetConnectedException;

    /**
     * Notify remote wifi device exit the setup mode
     *
     * @throws NotInitializedException   The SDK controller is not yet initialized
     * @throws NotYetConnectedException  The new wifi device is not yet connected to this phone
     */
    void letDeviceExitSetupMode() throws NotInitializedException, NotYetConnectedException;

    /**
     * Add a specify device to the white list
     *
     * @param deviceMacAddress The specify device's MAC address
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void addDeviceToWhiteList(String deviceMacAddress) throws InvalidParameterException, NotInitializedException;

    /**
     * Remove a specify device from the white list
     *
     * @param deviceMacAddress The specify device's MAC address
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void deleteDeviceFromWhiteList(String deviceMacAddress) throws InvalidParameterException, NotInitializedException;
}
