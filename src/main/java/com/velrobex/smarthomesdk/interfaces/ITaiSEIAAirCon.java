package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeriodicScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.DisplayBrightnessLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.EnergySavingState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.FastOperationState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HorizontalWindDirection;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HumidifierLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.MoldPreventState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.OperationMode;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.SAAVoiceState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.VerticalWindSwingableState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.WindSpeedLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportList;

public interface ITaiSEIAAirCon {
    /**
     * Set air conditioner target temperature.
     *
     * @param jobInfo
     * @param temperature : Target Temperature
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACTargetTemperature(DKJobInfo jobInfo, int temperature) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner furnace shutdown countdown timer
     *
     * @param jobInfo
     * @param minute : countdown in minutes
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACShutdownHostCountdownTimer(DKJobInfo jobInfo, int minute) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner furnace boot up countdown timer
     *
     * @param jobInfo
     * @param minute : countdown in minutes
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACBootHostCountdownTimer(DKJobInfo jobInfo, int minute) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner cleaning filter notification ON
     *
     * @param jobInfo
     * @param hours : hours before each notification
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     */
    void setTaiSEIAACCleanFilterNotifyOn(DKJobInfo jobInfo, int hours, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set air conditioner cleaning filter notification  OFF
     *
     * @param jobInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     */
    void setTaiSEIAACCleanFilterNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set air conditioner operation mode.
     *
     * @param jobInfo
     * @param operationMode : Operation Mode
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACOperation(DKJobInfo jobInfo, OperationMode operationMode) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner Horizontal wind direction
     *
     * @param jobInfo
     * @param windDirection : Horizontal wind direction
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACHorizontalWindDirection(DKJobInfo jobInfo, HorizontalWindDirection windDirection) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air con power state.
     *
     * @param jobInfo
     * @param powerState : Power State Indication Of The Air Conditioner
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACPowerState(DKJobInfo jobInfo, PowerState powerState) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Reset air con used hours to 0 after maintance.
     *
     * @param jobInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void resetTaiSEIAACAUsedHourAfterMaintance(DKJobInfo jobInfo) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Reset air con used hours to 0 after cleaning filter.
     *
     * @param jobInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void resetTaiSEIAACAUsedHourAfterCleanFilter(DKJobInfo jobInfo) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air con after maintenance, reset to 0 kWh
     *
     * @param jobInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void resetTaiSEIAACAccumulationkWhAfterMaintance(DKJobInfo jobInfo) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner sleep mode count down timer
     *
     * @param jobInfo
     * @param minute countdown in minutes
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACSleepModeCountDownTimer(DKJobInfo jobInfo, int minute) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner Mold Prevent State
     *
     * @param jobInfo
     * @param moldPrevent : Mold Prevent State
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACMoldPreventState(DKJobInfo jobInfo, MoldPreventState moldPrevent) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner Wind Speed Level
     *
     * @param jobInfo
     * @param windSpeedLevel : Wind Speed Level
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACWindSpeedLevel(DKJobInfo jobInfo, WindSpeedLevel windSpeedLevel) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner Vertical Wind Swingable
     *
     * @param jobInfo
     * @param verticalWindSwingableState : Vertical Wind Swingable State
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     */
    void setTaiSEIAACVerticalSwingable(DKJobInfo jobInfo, VerticalWindSwingableState verticalWindSwingableState) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Schedule internal air conditioner schedule
     *
     * @param dkPeriodicScheduleJobInfo
     * @param listener                  Schedule job result listener.
     * @exception DKLoginRequiredException         Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException         The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     */
    void setTaiSEIAACScheduleJob(DKPeriodicScheduleJobInfo dkPeriodicScheduleJobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;


    /**
     * Get air conditioner current state
     *
     * @param accessoryId accessory id of air conditioner
     * @return A instance of air conditioner current state
     */
    DKTaiSEIAACCurrentState getTaiSEIAACCurrentState(int accessoryId);

    /**
     * Get air conditioner support list
     *
     * @param accessoryId accessory id of air conditioner
     * @return A TaiSEIAAC Support List instance
     */
    DKTaiSEIAACSupportList getTaiSEIAACSupportListModel(int accessoryId);


    /**
     * Register air conditioner power-on event notify
     *
     * @param listener             Execute on result listener
     * @exception DKLoginRequiredException        Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void registerTaiSEIAACOnEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException,InvalidParameterException;

    /**
     * Register air conditioner power-off event notify
     *
     * @param listener             Execute on result listener
     * @exception DKLoginRequiredException        Trow when this function is called before login.
     * @exception NotInitializedException          User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void registerTaiSEIAACOffEventNotify(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set air conditioner Display Brightness Level
     *
     * @param jobInfo
     * @param display
     * @exception DKLoginRequiredException       Trow when this function is called before login.
     * @exception NotInitializedException        User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException        The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException      Nerwork Connection Exception occors
     */
    void setTaiSEIAACDisplayBrightnessLevel(DKJobInfo jobInfo, DisplayBrightnessLevel display) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner Fast Operation State
     *
     * @param jobInfo
     * @param fastoperation
     * @exception DKLoginRequiredException       Trow when this function is called before login.
     * @exception NotInitializedException        User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException      The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException     Nerwork Connection Exception occors
     */
    void setTaiSEIAACFastOperationState(DKJobInfo jobInfo, FastOperationState fastoperation) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner Energy Saving State
     *
     * @param jobInfo
     * @param energy
     * @exception DKLoginRequiredException       Trow when this function is called before login.
     * @exception NotInitializedException        User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException      The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException      Nerwork Connection Exception occors
     */
    void setTaiSEIAACEnergySavingState(DKJobInfo jobInfo, EnergySavingState energy) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner SAA Voice State
     *
     * @param jobInfo
     * @param voice
     * @exception DKLoginRequiredException       Trow when this function is called before login.
     * @exception NotInitializedException        User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException      The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException      Nerwork Connection Exception occors
     */
    void setTaiSEIAACSAAVoiceState(DKJobInfo jobInfo, SAAVoiceState voice) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

    /**
     * Set air conditioner Setting Humidifier Level
     *
     * @param jobInfo
     * @param humidifier
     * @exception DKLoginRequiredException       Trow when this function is called before login.
     * @exception NotInitializedException        User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException      The accessory which user provided is not a air conditioner or air conditioner didn't support or parent device isn't online
     * @exception NetworkConnectionException      Nerwork Connection Exception occors
     */
    void setTaiSEIAACHumidifierLevel(DKJobInfo jobInfo, HumidifierLevel humidifier) throws NotInitializedException, InvalidParameterException, NetworkConnectionException;

}
