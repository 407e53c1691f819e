package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;

/**
 * Interface that offering Light bulb peripheral operation
 */
public interface ILightBulb {

    /**
     * Set the Light bulb control schedule job
     *
     * @param scheduleJobInfo  The schedule job information
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setLightBulbScheduleJob(DKPeriodicScheduleJobInfo scheduleJobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Set the Light bulb to on state and the light bulb brightness value
     *
     * @param jobInfo          The job info
     * @param bulbBrightness   The light bulb brightness value
     * @throws InvalidParameterException    The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setLightBulbOn(DKJobInfo jobInfo, int bulbBrightness) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the Light bulb to off state
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setLightBulbOff(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;
}
