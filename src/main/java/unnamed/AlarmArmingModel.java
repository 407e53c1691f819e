package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAlarmPinCodeMode;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;

import java.util.List;

/**
 * Alarm configuration calls. Each takes the alarm id first, changes one part of that alarm,
 * returns an int and signals failure by throwing JobFailedException. setAlarmInfo sets name and
 * description together, while setAlarmName changes only the name. setZoneLinks works on a single
 * zone, while setLinks works on the alarm's sharing links.
 */
public interface AlarmArmingModel {
    /**
     * Set alarm arming mode.
     */
    int setAlarmMode(int alarmId, DKAlarmMode alarmMode) throws JobFailedException;

    /**
     * Set alarm unlock mode.
     */
    int setPinCodeMode(int alarmId, DKAlarmPinCodeMode pinCodeMode, String passcode) throws JobFailedException;

    /**
     * Update sensors in zone and its link.
     */
    int setZoneLinks(int alarmId, DKAlarmZone zone, List<DKLinkInfo> link) throws JobFailedException;

    /**
     * Set arming delay for alarm.
     */
    int setArmingDelay(int alarmId, DKAlarmArmingDelayInfo alarmArmingDelay) throws JobFailedException;

    /**
     * Set alarm execution.
     */
    int setExecution(int alarmId, DKAlarmExecutionInfo execution) throws JobFailedException;

    /**
     * Set notification configuration of alarm.
     */
    int setNotificationConfig(int alarmId, DKAlarmNotificationConfigInfo config) throws JobFailedException;

    /**
     * Set name of alarm.
     */
    int setAlarmName(int alarmId, String alarmName) throws JobFailedException;

    /**
     * Set name and desc of alarm.
     */
    int setAlarmInfo(int alarmId, String alarmName, String alarmDescription) throws JobFailedException;

    /**
     * Set alarm sharing users.
     */
    int setUsers(int alarmId, List<DKBriefUserInfo> users) throws JobFailedException;

    /**
     * Set sharing links of alarm.
     */
    int setLinks(int alarmId, List<DKLinkInfo> link) throws JobFailedException;
}
