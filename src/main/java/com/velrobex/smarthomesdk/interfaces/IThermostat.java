package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTime;

import java.util.List;

/**
 * Thermostat calls. Every setter declares BluetoothNoEnableException as well as
 * NetworkConnectionException, so a thermostat command can fail because Bluetooth is off even when
 * the parent device is reachable. The three register calls declare only NotInitializedException
 * and InvalidParameterException and report through a DKScheduleListener. Temperatures are floats,
 * so fractional set points such as 21.5 can be passed, unlike the int temperature of the air
 * conditioner interface. setThermostatTemperatureRange takes the lower set point first and the
 * upper second. There are two schedule setters with different inputs: setThermostatSchedule takes
 * one DKExternalScheduleInfo, and setThermostatScheduleTime takes a list of
 * DKThermostatScheduleInfo. getThermostatSchedule returns the DKExternalScheduleInfo the cube
 * received from the thermostat, takes a bare accessoryId and declares no checked exception.
 */
public interface IThermostat {
    /**
     * Set thermostat operation mode.
     *
     * @param jobInfo
     * @param thermostatState The operation mode to set
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a thermostat or thermostat didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    void setThermostatOperationMode(DKJobInfo jobInfo, DKThermostatState thermostatState) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;


    /**
     * Set thermostat real time clock.
     *
     * @param jobInfo
     * @param time The data of date and time
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a thermostat or thermostat didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    void setThermostatRTCTime(DKJobInfo jobInfo, DKTime time) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Set thermostat schedule
     *
     * @param jobInfo
     * @param scheduleInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a thermostat or thermostat didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    void setThermostatSchedule(DKJobInfo jobInfo, DKExternalScheduleInfo scheduleInfo) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Get thermostat schedule
     *
     * @return Schedule information which cube has received from the thermostat.
     * @param accessoryId
     */
    DKExternalScheduleInfo getThermostatSchedule(int accessoryId);

    /**
     * Set thermostat temperature range.
     *
     * @param jobInfo
     * @param minTemperature The lower set point of temperature range value
     * @param maxTemperature The upper set point of temperature range value
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a thermostat or thermostat didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    void setThermostatTemperatureRange(DKJobInfo jobInfo, float minTemperature, float maxTemperature) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Set thermostat temperature.
     *
     * @param jobInfo
     * @param temperature
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a thermostat or thermostat didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    void setThermostatTemperature(DKJobInfo jobInfo, float temperature) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Set thermostat schedule information.
     *
     * @param jobInfo
     * @param scheduleList
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a thermostat or thermostat didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    void setThermostatScheduleTime(DKJobInfo jobInfo, List<DKThermostatScheduleInfo> scheduleList) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Configure manual run event listener for thermostat.
     *
     * @param jobInfo
     * @param listener Execute on result listener
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void registerThermostatManualEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Configure auto run event listener for thermostat.
     *
     * @param jobInfo
     * @param listener Execute on result listener
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void registerThermostatAutoEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Configure shutdown event listener for thermostat.
     *
     * @param jobInfo
     * @param listener Execute on result listener
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void registerThermostatShutdownEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;
}
