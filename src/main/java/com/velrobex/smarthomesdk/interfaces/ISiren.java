package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;

/**
 * Siren commands, each aimed at one accessory through a DKJobInfo. Both methods declare the same
 * four checked exceptions, so a caller handles an uninitialised manager, a wrong or unsupported
 * accessory, an offline parent and disabled Bluetooth the same way for either call. The int
 * arguments carry units only by name: durationSeconds is in seconds, while graceTime gives no unit
 * in its name or signature.
 */
public interface ISiren {
    /**
     * Trigger siren to alarm.
     * Sirens can be trigger to alarm by nearby accessories. When siren is triggered,
     * siren will play alarm tone according to the configuration of each siren.
     *
     * @param jobInfo
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a siren or siren didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    public void triggerSirenAlarm(DKJobInfo jobInfo, int durationSeconds) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

    /**
     * Setup wireless siren battery grace time.
     * When set battery grace time on sirens, sirens can trigger buzzer sound when their battery level is near zero.
     *
     * @param jobInfo
     * @param graceTime How long for trigger buzzer alarm sound before battery can not power sirens.
     * @exception DKLoginRequiredException Trow when this function is called before login.
     * @exception NotInitializedException User haven't call {@link DKSmartHomeManager#initManager(Context, String, String)} before use this function.
     * @exception InvalidParameterException The accessory which user provided is not a siren or siren didn't support or parent device isn't online
     * @exception NetworkConnectionException Parent device is offline
     * @exception BluetoothNoEnableException Bluetooth is not enable
     */
    public void setSirenBatteryReplaceGraceTime(DKJobInfo jobInfo, int graceTime) throws NotInitializedException, InvalidParameterException, NetworkConnectionException, BluetoothNoEnableException;

}
