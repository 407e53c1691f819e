package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAlarmPinCodeMode;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.PowerStateInfo;

import java.util.List;

/**
 * Interface for controlling the alarm central.
 */
public interface IAlarmCentral {

    /**
     * Change the alarm central mode.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     *  @see             {@link DKJobInfo}
     */
    void changeAlarmMode(DKJobInfo jobInfo, DKAlarmMode alarmMode) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Add the emergency phone.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid or phone is null or empty.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void addEmergencyPhone(DKJobInfo jobInfo, String username, String phone) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Remove the emergency phone.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid or phone is null or empty.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void removeEmergencyPhone(DKJobInfo jobInfo, String phone) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Edit the emergency phone sequence.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid or email not exist or username is null or empty.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void editEmergencyPhoneSequence(DKJobInfo jobInfo, List<DKBriefUserInfo> phoneList) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get the emergency phone list.
     *
     * @param gatewayId The gateway ID.
     * @see             {@link com.velrobex.smarthomesdk.info.DKBriefUserInfo}
     * @return List of brief Emergency phone information.
     */
    List<DKBriefUserInfo> getEmergencyPhoneList(int gatewayId);

    /**
     * The alarm central notification configuration.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid or notifyAll is null.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void setAlarmNotificationConfigInfo(DKJobInfo jobInfo, DKAlarmNotificationConfigInfo notify) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get the alarm central notification configuration.
     *
     * @param gatewayId The gateway ID.
     * @see             {@link com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo}
     * @return successful return the notification configuration. Otherwise return null;
     */
    DKAlarmNotificationConfigInfo getAlarmNotificationConfigInfo(int gatewayId);

    /**
     * Set the alarm central arming delay configuration.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid or armingDelayInfo is empty.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void setArmingDelay(DKJobInfo jobInfo, DKAlarmArmingDelayInfo armingDelayInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get the alarm central arming delay configuration.
     *
     * @param gatewayId The gateway ID.
     * @see             {@link com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo}
     */
    DKAlarmArmingDelayInfo getArmingDelay(int gatewayId);

    /**
     * Set the alarm central PIN code mode.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid or code is null or empty.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void setPinCode(DKJobInfo jobInfo, DKAlarmPinCodeMode pinCodeMode, String oldCode) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Add the alarm central condition link.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid or alarmConditionZone is null or empty or linkList is null or empty.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void addAlarmCondition(DKJobInfo jobInfo, DKAlarmZone alarmConditionZone, List<DKLinkInfo> linkList) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get the alarm central condition list.
     *
     * @param gatewayId The gateway ID.
     * @param alarmConditionZone zone for alarm central
     * @return successful return the alarm central condition. Otherwise return null;
     */
    List<DKLinkInfo> getAlarmConditionList(int gatewayId, DKAlarmZone alarmConditionZone);

    /**
     * Add the alarm central execution to IAP.
     *
     * @param jobInfo The information of job.
     * @throws NotInitializedException      Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException    Occurs when gatewayId is invalid.
     * @throws NetworkConnectionException   Occurs when no internet connection.
     * @see             {@link DKJobInfo}
     */
    void addAlarmExecution(DKJobInfo jobInfo, DKAlarmExecutionInfo executionInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException;

    /**
     * Get the alarm central execution info from IAP.
     *
     * @param gatewayId The gateway ID.
     * @see             {@link com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo}
     * @return successful return the alarm central execution info. Otherwise return null;
     */
    DKAlarmExecutionInfo getAlarmExecutionInfo(int gatewayId);

    /**
     * Get the alarm central power state from IAP.
     *
     * @param gatewayId The gateway ID.
     * @see             {@link com.velrobex.smarthomesdk.info.PowerStateInfo}
     * @return successful return the alarm central power state. Otherwise return null;
     */
    PowerStateInfo getAlarmPowerState(int gatewayId);
}
