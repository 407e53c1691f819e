package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;

/**
 * Interface that offering Power socket peripheral operation
 */
public interface IPowerSocket {

    /**
     * Set the PowerSocket control schedule job
     *
     * @param scheduleJobInfo   The schedule job information
     * @param listener          The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setPowerSocketScheduleJob(DKPeriodicScheduleJobInfo scheduleJobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Turn off the PowerSocket safety mode
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void turnOffPowerSocketSafetyMode(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Turn on the PowerSocket safety mode
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void turnOnPowerSocketSafetyMode(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the PowerSocket to on state
     *
     * @param jobInfo          The job info
     * @param socketIndex      The index of a socket
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setPowerSocketOn(DKJobInfo jobInfo, int socketIndex) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the PowerSocket to off state
     *
     * @param jobInfo          The job info
     * @param socketIndex      The index of a socket
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setPowerSocketOff(DKJobInfo jobInfo, int socketIndex) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Register on-status event notify
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void registerPowerSocketOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Register off-status event notify
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void registerPowerSocketOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;
}
