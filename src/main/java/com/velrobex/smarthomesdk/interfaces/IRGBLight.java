package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;

/**
 * Interface that offering RGB Light peripheral operation
 */
public interface IRGBLight {

    /**
     * Set the RGB Light control schedule job
     *
     * @param scheduleJobInfo  The schedule job information
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setRGBLightScheduleJob(DKPeriodicScheduleJobInfo scheduleJobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Set the RGB Light to on state
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setRGBLightOn(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the RGB Light to off state
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setRGBLightOff(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the RGB Light dimmer value
     *
     * @param jobInfo          The job info
     * @param bulbBrightness   The light bulb brightness value
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setRGBLightDimmer(DKJobInfo jobInfo, int bulbBrightness) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the RGB Light RGB value
     *
     * @param jobInfo          The job info
     * @param red              The red value
     * @param green            the green value
     * @param blue             the blue value
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setRGBLightRGB(DKJobInfo jobInfo, int red, int green, int blue) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Register on-status event notify
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void registerRGBLightOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Register off-status event notify
     *
     * @param jobInfo          The job info
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void registerRGBLightOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;
}
