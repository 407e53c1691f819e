package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;

/**
 * Interface that offering Inlet switch peripheral operation
 */
public interface IInletSwitch {

    /**
     * Set the switch to on state
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setInletSwitchOn(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the switch to off state
     *
     * @param jobInfo          The job info
     * @throws InvalidParameterException The parameter is invalid
     * @throws NetworkConnectionException   Currently, SDK can't connect to the server
     * @throws BluetoothNoEnableException   Currently, the Bluetooth function is not yet enabled
     * @throws NotInitializedException      The SDK controller is not yet initialized
     */
    void setInletSwitchOff(DKJobInfo jobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set the Inlet switch control schedule job
     *
     * @param scheduleJobInfo  The schedule job information
     * @param listener         The DKScheduleListener
     * @throws InvalidParameterException The parameter is invalid
     * @throws NotInitializedException   The SDK controller is not yet initialized
     */
    void setInletSwitchScheduleJob(DKPeriodicScheduleJobInfo scheduleJobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;
}
