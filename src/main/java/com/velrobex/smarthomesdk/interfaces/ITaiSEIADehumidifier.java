package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportList;

public interface ITaiSEIADehumidifier {

    /**
     * Set dehumidifier target relative humidity
     *
     * @param jobInfo
     * @param humidity    target relative humidity
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHRelativeHumidity(DKJobInfo jobInfo, int humidity) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier water full notification On
     *
     * @param jobInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     */
    void setTaiSEIADHWaterFullNotifyOn(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set dehumidifier water full notification Off
     *
     * @param jobInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     */
    void setTaiSEIADHWaterFullNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set dehumidifier operation mode
     *
     * @param jobInfo
     * @param modeControl Operation Mode.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHModeControl(DKJobInfo jobInfo, ModeControl modeControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Air Purify Level Control
     *
     * @param jobInfo
     * @param airPurifyLevelControl Air Purify Level.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHAirPurifyLevelControl(DKJobInfo jobInfo, AirPurifyLevelControl airPurifyLevelControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Sound Control
     *
     * @param jobInfo
     * @param soundControl
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHSoundControl(DKJobInfo jobInfo, SoundControl soundControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Saa Voice Control
     *
     * @param jobInfo
     * @param saaVoiceControl
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHSaaVoiceControl(DKJobInfo jobInfo, SAAVoiceControl saaVoiceControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Key Lock Control
     *
     * @param jobInfo
     * @param keyLockControl Key Lock Control State.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHKeyLockControl(DKJobInfo jobInfo, KeyLockControl keyLockControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Wind Speed Control
     *
     * @param jobInfo
     * @param windSpeedControl Wind Speed Level.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHWindSpeedControl(DKJobInfo jobInfo, WindSpeedControl windSpeedControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Wind Swingable Control
     *
     * @param jobInfo
     * @param windSwingableControl : Wind   Swingable State.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHWindSwingableControl(DKJobInfo jobInfo, WindSwingableControl windSwingableControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Power Control
     *
     * @param jobInfo
     * @param powerControl Power State Indication Of The Dehumidifier
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHPowerControl(DKJobInfo jobInfo, PowerControl powerControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set dehumidifier Mold Prevent Control
     *
     * @param jobInfo
     * @param moldPreventControl : Mold Prevent State
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIADHMoldPreventControl(DKJobInfo jobInfo, MoldPreventControl moldPreventControl) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Schedule internal dehumidifier schedule
     *
     * @param dkPeriodicScheduleJobInfo
     * @param listener                  Schedule job result listener.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a dehumidifier or dehumidifier didn't support or parent device isn't online.
     */
    void setTaiSEIADHScheduleJob(DKPeriodicScheduleJobInfo dkPeriodicScheduleJobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;


    /**
     * Get dehumidifier state
     *
     * @param accessoryId accessory id of dehumidifier
     * @return A instance of dehumidifier state
     */
    DKTaiSEIADehumidifierCurrentState getTaiSEIADehumidifierCurrentState(int accessoryId);

    /**
     * Get dehumidifier support list
     *
     * @param accessoryId accessory id of dehumidifier
     * @return A TaiSEIADehumidifier Support List instance
     */
    DKTaiSEIADehumidifierSupportList getTaiSEIADehumidifierSupportList(int accessoryId);


    /**
     * Register dehumidifier power-on event notify
     *
     * @param listener             Execute on result listener
     * @exception DKLoginRequiredException        Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void registerTaiSEIADHOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Register dehumidifier power-off event notify
     *
     * @param listener             Execute on result listener
     * @exception DKLoginRequiredException        Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void registerTaiSEIADHOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

}
