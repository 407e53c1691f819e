package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;

/**
 * Setup of stand-alone accessories. configureStandAlonePeripheral is the configuration step, and
 * addStandalonePeripheral is meant to follow once that configuration has completed. Neither of
 * them takes a listener, so their outcome reaches the app only through the DKSetupListener given
 * to setSetupListener, which should be set beforehand. setSetupListener declares no checked
 * exception. deleteStandalonePeripheral addresses the accessory by int ID and reports through a
 * DKSimpleResultListener.
 */
public interface IStandaloneSetup {

    /**
     * Set built-in SetupListener callback to get the notification about configuration
     * stand alone accessories updated.
     *
     * @param listener callback
     */
    void setSetupListener(DKSetupListener listener);

    /**
     * @param devInfo Contains all information about this accessory.
     *                SSID : For WiFi device, key in an AP SSID and its password to indicate AP BT device which WiFi network this accessory should connect to.
     * @param password
     *                           Password : For WiFi device, key in an AP SSID and its password to indicate AP BT device which WiFi network this accessory should connect to.
     * @exception NotInitializedException   User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void configureStandAlonePeripheral(DKBleDeviceInfo devInfo, String password) throws NotInitializedException;

    /**
     * Add a stand alone accessory at the same time when user configured it complete at setup phase {@link #configureStandAlonePeripheral(DKBleDeviceInfo, String)}.
     *
     * @param peripheralInfo
     * @exception DKLoginRequiredException Throw when this function is called before login.
     * @exception NotInitializedException  User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void addStandalonePeripheral(DKLaunchStandAlonePeripheralInfo peripheralInfo) throws NotInitializedException,InvalidParameterException;

    /**
     * Delete a stand alone Peripheral from appliance list.
     *
     * @param peripheralId
     * @param listener   Listening for delete job result.
     * @exception DKLoginRequiredException Throw when this function is called before login.
     * @exception NotInitializedException  User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void deleteStandalonePeripheral(int peripheralId, DKSimpleResultListener listener) throws NotInitializedException,InvalidParameterException;


}
