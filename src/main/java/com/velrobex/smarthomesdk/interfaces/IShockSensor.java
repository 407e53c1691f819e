package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.ShockSensorThreshold;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;

/**
 * Shock sensor calls, each aimed at one accessory through a DKJobInfo. Only
 * setShockSensorThresholdConfig declares NetworkConnectionException and
 * BluetoothNoEnableException, so it is the only method here whose contract covers an offline
 * parent device or Bluetooth being off. The register and notify methods declare just
 * NotInitializedException and InvalidParameterException and take a DKScheduleListener for the job
 * result. setShockSensorNotifyOn takes a message string that setShockSensorNotifyOff does not, so
 * switching the notification off needs no text.
 */
public interface IShockSensor {
    /**
     * Configure the sensitivity of shock sensor.
     *
     * @param jobInfo
     * @param limit Shock sensing Level
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a shock sensor or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    public void setShockSensorThresholdConfig(DKJobInfo jobInfo, ShockSensorThreshold limit) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Register shock sensor event notify
     *
     * @param jobInfo
     * @param listener Schedule job result listening.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a shock sensor or parent device isn't online
     */
    public void registerShockSensorEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set shock sensor event notify ON.
     *
     * @param jobInfo
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a shock sensor or parent device isn't online
     */
    public void setShockSensorNotifyOn(DKJobInfo jobInfo, String message, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set shock sensor event notify OFF.
     *
     * @param jobInfo
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a shock sensor or parent device isn't online
     */
    public void setShockSensorNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;
}
