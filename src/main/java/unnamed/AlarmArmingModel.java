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
 * returns an int and signals failure by throwing JobFailedException. addAlarmCondition works on a
 * single zone, while addAlarmExecutionForLinks sets the execution links.
 */
public interface AlarmArmingModel {
    /**
     * Set alarm arming mode.
     */
    int setAlarmMode(int alarmId, DKAlarmMode alarmMode) throws JobFailedException;

    /**
     * Set alarm unlock mode.
     */
    int setPinCode(int alarmId, DKAlarmPinCodeMode pinCodeMode, String passcode) throws JobFailedException;

    /**
     * Update sensors in zone and its link.
     */
    int addAlarmCondition(int alarmId, DKAlarmZone zone, List<DKLinkInfo> link) throws JobFailedException;

    /**
     * Set arming delay for alarm.
     */
    int setArmingDelay(int alarmId, DKAlarmArmingDelayInfo alarmArmingDelay) throws JobFailedException;

    /**
     * Set alarm execution.
     */
    int addAlarmExecution(int alarmId, DKAlarmExecutionInfo execution) throws JobFailedException;

    /**
     * Set notification configuration of alarm.
     */
    int setAlarmNotificationConfig(int alarmId, DKAlarmNotificationConfigInfo config) throws JobFailedException;

    /**
     * Remove an emergency phone of alarm.
     */
    int removeEmergencyPhone(int alarmId, String contactPhone) throws JobFailedException;

    /**
     * Add an emergency phone (name and number) to alarm.
     */
    int addEmergencyPhone(int alarmId, String contactName, String contactPhone) throws JobFailedException;

    /**
     * Set the order of the alarm's emergency phones.
     */
    int editEmergencyPhoneSequence(int alarmId, List<DKBriefUserInfo> users) throws JobFailedException;

    /**
     * Set execution links of alarm.
     */
    int addAlarmExecutionForLinks(int alarmId, List<DKLinkInfo> link) throws JobFailedException;
}
