package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;

/**
 * Interface that offering basic peripheral operation
 */
public interface IPeripheral {

    /**
     * Renew the security key of a peripheral
     *
     * @param launchPeripheralInfo   Launch peripheral infomation
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void renewPeripheralSecurityKey(DKLaunchPeripheralInfo launchPeripheralInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Trigger the peripheral to blink
     *
     * @param jobInfo   The job info
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void triggerPeripheralBlink(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Update peripheral name
     *
     * @param id                    The peripheral id
     * @param name                  The new name of the peripheral
     * @param listener              The DKSimpleResultListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void updatePeripheralName(int id, String name, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Delete a peripheral from specifying gateway
     *
     * @param id               The peripheral id
     * @param isGateway        The peripheral is gateway
     * @param listener         The DKSimpleResultListener
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void deletePeripheral(int id, boolean isGateway, DKSimpleResultListener listener) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;
}
