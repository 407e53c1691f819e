package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;

/**
 * Weather cube threshold notifications. Humidity and temperature each have a greater-than and a
 * less-than variant taking a float threshold and a message. The temperature variants also take a
 * preferUnit string that the humidity variants lack. Each quantity has only one cancel method,
 * taking a bare accessoryId rather than a DKJobInfo, so a single cancel call covers both
 * directions for that quantity. History upload is switched with setWeatherCubeUpdateHistoryOn,
 * whose int interval has no unit given in its signature, and with setWeatherCubeUpdateHistoryOff,
 * which takes no interval. Every method here reports through a DKScheduleListener and declares
 * only NotInitializedException and InvalidParameterException, not NetworkConnectionException.
 */
public interface IWeather {


    /**
     * Add notify to Cube when a weather cube's humidity is great than assigned value
     *
     * @param jobInfo
     * @param message               Notification message
     * @param thresholdHumidity     Trigger threshold humidity value
     * @param listener            execute on result listener
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException         User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a weather cube or weather cube didn't support parent device isn't online
     */
    void setWeatherCubeHumidityGreatThanNotify(DKJobInfo jobInfo,String message, float thresholdHumidity, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Add notify to Cube when a weather cube's humidity is less than assigned value
     *
     * @param jobInfo
     * @param message               Notification message
     * @param thresholdHumidity     the threshold of trigger threshold humidity value
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a weather cube or weather cube didn't support parent device isn't online
     */
    void setWeatherCubeHumidityLessThanNotify(DKJobInfo jobInfo,String message, float thresholdHumidity, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Add notify to Cube when a weather cube's temperature is great than assigned value
     *
     * @param jobInfo
     * @param message               Notification message
     * @param thresholdTemperature  Trigger Threshold temperature value
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a weather cube or weather cube didn't support parent device isn't online
     */
    void setWeatherCubeTemperatureGreatThanNotify(DKJobInfo jobInfo,String message, String preferUnit, float thresholdTemperature, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Add notify to Cube when a weather cube's temperature is less than assigned value
     *
     * @param jobInfo
     * @param message              Notification message
     * @param thresholdTemperature Trigger Threshold temperature value
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call
     * {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)}
     * before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a
     * weather cube or weather cube didn't support parent device isn't online
     */
    void setWeatherCubeTemperatureLessThanNotify(DKJobInfo jobInfo,String message, String preferUnit, float thresholdTemperature, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;
    /**
     * Set weather cube to update history information to Cloud
     *
     * @param  jobInfo
     * @param interval     History update interval
     * @param listener     execute on result listener
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException           User haven't call
     * {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)}
     * before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a weather cube or weather cube didn't support parent device isn't online
     */
    void setWeatherCubeUpdateHistoryOn(DKJobInfo jobInfo,int interval, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Set weather cube to NOT update history information to Cloud
     *
     * @param  jobInfo
     * @param listener     execute on result listener
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException           User haven't call
     * {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)}
     * before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a weather cube or weather cube didn't support parent device isn't online
     */
    void setWeatherCubeUpdateHistoryOff(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Cancel humidity notify of a weather cube
     *
     * @param accessoryId            The ID of weather cube
     * @param listener           execute on result listener
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException         User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a weather cube or weather cube didn't support parent device isn't online
     */
    void cancelWeatherCubeHumidityNotify(int accessoryId, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Cancel temperature notify of a weather cube
     *
     * @param accessoryId            The ID of weather cube
     * @param listener           execute on result listener
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException         User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException         The Accessory which user provided is not a weather cube or weather cube didn't support parent device isn't online
     */
    void cancelWeatherCubeTemperatureNotify(int accessoryId, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;
}
