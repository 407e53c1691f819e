/*
 * Manages an alarm remote key through one lazily created shared instance: it adds and removes
 * gateway schedule jobs, sets the key's real-time clock, and lists keys that have a press-report
 * schedule. Each add method gets a schedule name and a command payload from SmartHomeJni for one
 * schedule unique ID and passes both to ScheduleController. Each remove method passes only that
 * unique ID. Setting the clock sends one payload, either over BLE or through the gateway depending
 * on the peripheral, with DeviceController as the handler. The listing reads InformationManager's
 * schedule list and resolves each match through DKDeviceManager.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKScheduleJobInfo;
import com.velrobex.smarthomesdk.info.DKTime;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IAlarmRemoteKey;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implement remote key of Alarm device control here.
 */
public class AlarmRemoteKey implements IAlarmRemoteKey {
    private final String TAG = AlarmRemoteKey.class.getSimpleName();
    /**
     * Volatile is required for the double-checked locking below, so another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile IAlarmRemoteKey mInstance;

    private AlarmRemoteKey() {
    }

    public static IAlarmRemoteKey getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (AlarmRemoteKey.class) {
                if (mInstance == null) {
                    mInstance = new AlarmRemoteKey();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void addAlarmRemoteKeyToAlarmCentral(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[addAlarmRemoteKeyToAlarmCentral] Entry");
        // The name combines the peripheral ID with the press-report unique ID.
        // getAssignedAlarmRemoteKey matches that same ID when it lists keys, and the remove method
        // deletes by it.
        String scheduleName = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.ALARM_REMOTE_KEY_PRESS_REPORT.getValue());
        byte[] data = SmartHomeJni.wrapCommandAlarmRemoteKeyPressReportSchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleName, data, listener);
        DKLog.D(TAG, "[addAlarmRemoteKeyToAlarmCentral] Leave");
    }

    @Override
    public void removeAlarmRemoteKeyFromAlarmCentral(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[addAlarmRemoteKeyToAlarmCentral] Entry");
        // The job is found by its unique ID rather than by the sequence name built when it was
        // added.
        ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.ALARM_REMOTE_KEY_PRESS_REPORT, listener);
        DKLog.D(TAG, "[addAlarmRemoteKeyToAlarmCentral] Leave");
    }

    @Override
    public void setAlarmRemoteKeyRTCTime(DKJobInfo jobInfo, DKTime dkTime) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setAlarmRemoteKeyRTCTime] Entry");
        // This validates jobInfo before any of its fields are read on either route.
        DKJobUtils.assertJobParameter(jobInfo);
        // The week is reduced to a single 0–6 number once here, so the BLE and gateway payloads
        // carry the same value.
        int week = convertWeekToInt(dkTime.getDaysOfWeek());

        // The route is chosen per peripheral ID. Only one of the two branches sends anything.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(jobInfo.getPeripheralId())) {
            // The action targets the RTC config characteristic of the remote key service and
            // carries the job's task ID.
            DKBleAction dkBleAction = new DKBleAction(jobInfo.getTaskId(), DKUUID.DK_BLE_ALARM_REMOTE_KEY_SERVICE_UUID, DKUUID.DK_BLE_ALARM_REMOTE_KEY_RTC_CONFIG_CHAR_UUID);
            dkBleAction.setTransferData(SmartHomeJni.wrapBleCommandSetAlarmRemoteKeyRTCTime(dkTime.getYear(), dkTime.getMonth(), dkTime.getDay(), week, dkTime.getHour(), dkTime.getMinute(), dkTime.getSecond()));
            DKDeviceControlUtils.getInstance().deviceControlViaBle(jobInfo.getPeripheralMacAddress(), dkBleAction, DeviceController.getInstance());
        } else {
            byte[] data = SmartHomeJni.wrapCommandSetAlarmRemoteKeyRTCTime(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), dkTime.getYear(), dkTime.getMonth(), dkTime.getDay(), week, dkTime.getHour(), dkTime.getMinute(), dkTime.getSecond());
            // A null payload from the native wrapper ends the call with InvalidParameterException
            // before anything is sent.
            if (data == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, data, DeviceController.getInstance());
        }
        DKLog.D(TAG, "[setAlarmRemoteKeyRTCTime] Leave");
    }

    @Override
    public List<DKPeripheralInfo> getAssignedAlarmRemoteKey() {
        // The result is never null. It is empty when there is no schedule list or no match. Null
        // entries and peripherals unknown to DKDeviceManager are skipped.
        List<DKScheduleJobInfo> scheduleInfoList = InformationManager.getInstance().getScheduleList();
        List<DKPeripheralInfo> peripheralInfoList = new ArrayList<>();
        if (scheduleInfoList != null) {
            if (scheduleInfoList.size() != 0) {
                for (DKScheduleJobInfo scheduleJobInfo : scheduleInfoList) {
                    if (scheduleJobInfo != null && scheduleJobInfo.getScheduleUniqueId() == DKScheduleJobUniqueID.ALARM_REMOTE_KEY_PRESS_REPORT.getValue()) {
                        DKPeripheralInfo dkPeripheralInfo = DKDeviceManager.getInstance().getPeripheralById(scheduleJobInfo.getPeripheralId());
                        if (dkPeripheralInfo != null) {
                            peripheralInfoList.add(dkPeripheralInfo);
                        }
                    }
                }

            }
        }

        return peripheralInfoList;
    }

    @Override
    public void setAlarmRemoteKeyUpdateRTC(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setAlarmRemoteKeyUpdateRTC] Entry");
        // This follows the same pattern as adding the press-report job, but uses the update-RTC
        // unique ID. removeAlarmRemoteKeyUpdateRTC deletes by that ID.
        String scheduleName = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.ALARM_REMOTE_KEY_UPDATE_RTC.getValue());
        byte[] data = SmartHomeJni.wrapCommandAlarmRemoteKeySetRTCTimeSchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleName, data, listener);
        DKLog.D(TAG, "[setAlarmRemoteKeyUpdateRTC] Leave");
    }

    @Override
    public void removeAlarmRemoteKeyUpdateRTC(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[removeAlarmRemoteKeyUpdateRTC] Entry");
        ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.ALARM_REMOTE_KEY_UPDATE_RTC, listener);
        DKLog.D(TAG, "[removeAlarmRemoteKeyUpdateRTC] Leave");
    }

    @Override
    public void setAlarmRemoteKeyAutoRenewSecurity(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setAlarmRemoteKeyUpdateRTC] Entry");
        // This uses the auto-renew-security unique ID, which removeAlarmRemoteKeyAutoRenewSecurity
        // later deletes by.
        String scheduleName = SmartHomeJni.getScheduleSeqNumber(jobInfo.getPeripheralId(), DKScheduleJobUniqueID.ALARM_REMOTE_KEY_AUTO_RENEW_SECURITY.getValue());
        byte[] data = SmartHomeJni.wrapCommandAlarmRemoteKeyAutoRenewSecuritySchedule(jobInfo.getGatewayMacAddress(), jobInfo.getPeripheralMacAddress(), jobInfo.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(jobInfo, scheduleName, data, listener);
        DKLog.D(TAG, "[setAlarmRemoteKeyUpdateRTC] Leave");
    }

    @Override
    public void removeAlarmRemoteKeyAutoRenewSecurity(DKJobInfo jobInfo, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[removeAlarmRemoteKeyAutoRenewSecurity] Entry");
        ScheduleController.getInstance().deleteScheduleJob(jobInfo, DKScheduleJobUniqueID.ALARM_REMOTE_KEY_AUTO_RENEW_SECURITY, listener);
        DKLog.D(TAG, "[removeAlarmRemoteKeyAutoRenewSecurity] Leave");
    }

    /**
     * The result is 6 minus the position of the highest set bit among bits 1–6 of the DKWeek
     * value, or 6 when none of those bits is set. For example, 0x04 gives 4, 0x40 gives 0, and
     * 0x01 or 0 gives 6.
     */
    private int convertWeekToInt(DKWeek dkWeek) {
        int value = dkWeek.getValue();
        DKLog.D(TAG, "value =" + value);
        int result = 6;
        while (value > 0) {
            // Masking with 0x7E drops bit 0 and every bit above 6 before the shift. Each pass that
            // leaves a nonzero value lowers the result by one. Tracing 0x04: the first pass gives
            // 2 and the result becomes 5, the second gives 1 and the result becomes 4, and the
            // third gives 0, which ends the loop.
            value = (value & 0x7E) >> 1;
            if (value > 0) {
                result--;
            }
        }
        DKLog.D(TAG, "[convertWeekToInt] result = " + result);
        return result;
    }

}
