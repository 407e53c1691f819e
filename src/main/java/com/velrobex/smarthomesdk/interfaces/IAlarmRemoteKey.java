package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTime;

import java.util.List;

/**
 * Operations on alarm remote keys attached to an alarm central, each addressed through a
 * DKJobInfo. The on/off pairs (add/remove to the central, RTC update on/off, auto renew security
 * on/off) take a DKScheduleListener and declare only parameter and initialization errors, so their
 * outcome comes back through the listener. setAlarmRemoteKeyRTCTime is the one call with no
 * listener, and it also declares Bluetooth-off and no-connection failures, so callers must handle
 * those two exceptions there. getAssignedAlarmRemoteKey takes no gateway or job argument and
 * declares no exception, so it cannot be narrowed to one central.
 */
public interface IAlarmRemoteKey {

    /**
     * Add remote key to alarm central
     *
     * @param jobInfo  The information of job.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when context is null or invalid MAC address.
     * @see              {@link DKJobInfo}
     */
    void addAlarmRemoteKeyToAlarmCentral(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Remove remote key from alarm central
     *
     * @param jobInfo  The information of job.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when context is null or invalid MAC address.
     * @see              {@link DKJobInfo}
     */
    void removeAlarmRemoteKeyFromAlarmCentral(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Update RTC time
     *
     * @param jobInfo  The information of job.
     * @param time  The current local time.
     * @throws BluetoothNoEnableException Occurs when Bluetooth is turned off.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when context is null or invalid time.
     * @see              {@link DKJobInfo}
     */
    void setAlarmRemoteKeyRTCTime(DKJobInfo jobInfo, DKTime time) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Set alarm remote key update RTC on
     *
     * @param jobInfo  The information of job.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when context is null or invalid MAC address.
     * @see              {@link DKJobInfo}
     */
    void setAlarmRemoteKeyUpdateRTC(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Set alarm remote key update RTC off
     *
     * @param jobInfo  The information of job.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when context is null or invalid MAC address.
     * @see              {@link DKJobInfo}
     */
    void removeAlarmRemoteKeyUpdateRTC(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Set alarm remote key auto renew security on
     *
     * @param jobInfo  The information of job.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when context is null or invalid MAC address.
     * @see              {@link DKJobInfo}
     */
    void setAlarmRemoteKeyAutoRenewSecurity(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Set alarm remote key auto renew security off
     *
     * @param jobInfo  The information of job.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when context is null or invalid MAC address.
     * @see              {@link DKJobInfo}
     */
    void removeAlarmRemoteKeyAutoRenewSecurity(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Get all assign alarm remote key from IAP
     */
    List<DKPeripheralInfo> getAssignedAlarmRemoteKey();
}
