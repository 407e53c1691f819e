package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;

/**
 * Smoke detector calls. The alarm count methods take a plain accessoryId, and update and remove
 * report through a DKSimpleResultListener. The trigger and notify methods take a DKJobInfo
 * instead. getSmokeDetectorAlarmCount is the only method here that declares no checked exception,
 * so callers need not handle NotInitializedException for it. triggerSmokeDetectorAlarm is
 * overloaded: the second form adds countDownSecond, in seconds by its name, and both forms declare
 * the same four exceptions. Alarm-state and pre-alarm (Warming) notifications are switched
 * separately; each On call takes a message and each Off call does not.
 */
public interface ISmokeDetector {
    /**
     * Interface constants are implicitly public, static and final, and a compile-time constant
     * like this is inlined into the code that uses it. Changing the value therefore means
     * recompiling every caller, or they keep the old number.
     */
    public static final int DEFAULT_ALARM_COUNT = 3;

    /**
     * Update remaining alarm count of smoke detector
     *
     * @param accessoryId  accessoryId of smoke detector
     * @param alarmCount Update alarm count
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a smoke detector
     */
    void updateSmokeDetectorAlarmCount(int accessoryId, int alarmCount, DKSimpleResultListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Check remaining alarm count of smoke detector.
     *
     * @param accessoryId accessoryId of smoke detector
     */
    int getSmokeDetectorAlarmCount(int accessoryId);

    /**
     * Remove remaining alarm count of smoke detector.
     *
     * @param accessoryId accessoryId of smoke detector
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     */
    void removeSmokeDetectorAlarmCount(int accessoryId, DKSimpleResultListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Trigger smoke detector to alarm.
     *
     * @param jobInfo
     * @body Smoke detectors can be trigger to alarm by nearby accessories. When smoke detector is triggered,
     * smoke detector will play alarm tone according to the configuration of each smoke detector.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a smoke detector or smoke detector didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    void triggerSmokeDetectorAlarm(DKJobInfo jobInfo) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Trigger smoke detector to alarm.
     *
     * @param jobInfo
     * @body Smoke detectors can be trigger to alarm by nearby accessories. When smoke detector is triggered,
     * smoke detector will play alarm tone according to the configuration of each smoke detector.
     * @exception DKLoginRequiredException        Trow when this function is called before login.
     * @exception NotInitializedException         User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException        The accessory which user provided is not a smoke detector or smoke detector didn't support or parent device isn't online
     * @exception NetworkConnectionException        Parent device is offline
     * @exception BluetoothNoEnableException        Bluetooth is not enable
     */
    void triggerSmokeDetectorAlarm(DKJobInfo jobInfo, int countDownSecond) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Set smoke detector alarm state notification ON.
     *
     * @param jobInfo
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a smoke detector or parent device isn't online
     */
    void setSmokeDetectorAlarmNotifyOn(DKJobInfo jobInfo, String message, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set smoke detector alarm state notification OFF.
     *
     * @param jobInfo
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a smoke detector or parent device isn't online
     */
    void setSmokeDetectorAlarmNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set smoke detector pre-alarm state notification ON.
     *
     * @param jobInfo
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a smoke detector or parent device isn't online
     */
    void setSmokeDetectorWarmingNotifyOn(DKJobInfo jobInfo, String message, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

    /**
     * Set smoke detector pre-alarm state notification OFF.
     *
     * @param jobInfo
     * @exception NotInitializedException User haven't call {@link com.velrobex.smarthomesdk.DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a smoke detector or parent device isn't online
     */
    void setSmokeDetectorWarmingNotifyOff(DKJobInfo jobInfo, DKScheduleListener listener) throws NotInitializedException, InvalidParameterException;

}
