package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;

/**
 * Interface that offering Power plug peripheral operation
 */
public interface IPowerPlug {

    /**
     * Set the Power plug control schedule job
     *
     * @param scheduleJobInfo  The schedule job information
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setPowerPlugScheduleJob(DKPeriodicScheduleJobInfo scheduleJobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Set the Power plug to on state
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setPowerPlugOn(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the Power plug to off state
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setPowerPlugOff(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set to get and update power plug power data info
     *
     * @param jobInfo          The job info
     * @param seconds          The seconds to update power data
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setPowerPlugUpdateHistoryOn(DKJobInfo jobInfo, int seconds, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Stop to get and update power plug power data info
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setPowerPlugUpdateHistoryOff(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Register on-status event notify
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void registerPowerPlugOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Register off-status event notify
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void registerPowerPlugOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;
}
