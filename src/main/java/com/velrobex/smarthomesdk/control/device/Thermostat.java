package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKThermostatState;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKDuringExecution;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTime;
import com.velrobex.smarthomesdk.interfaces.DKJobDoneResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.IThermostat;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.List;

public class Thermostat implements DKJobDoneResultReceiver, IThermostat{
    private static final String TAG = Thermostat.class.getSimpleName();
    private static volatile IThermostat mInstance = null;

    private DKJobInfo mSetScheduleJob = null;
    private DKExternalScheduleInfo mScheduleInfo = null;

    /**
     * Slot count per day in the encoded schedule string. Every scheduled day emits exactly this
     * many start:end pairs.
     */
    private final static int MAX_THERMOSTAT_SCHEDULE_PER_DAY = 3;

    /*package*/ Thermostat(){
    }

    public static IThermostat getInstance() {
        if (mInstance == null){
            synchronized (Thermostat.class) {
                if (mInstance == null) {
                    mInstance = new Thermostat();
                }
            }
        }
        return mInstance;
    }



    /**
     * Set Thermostat Temperature
     *
     * @param job         See {link DKJobInfo}
     * @param temperature target temperature
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     * @throws NetworkConnectionException throw when Network connection failed
     * @throws BluetoothNoEnableException throw when Bluetooth connection failed
     */
    @Override
    public void setThermostatTemperature(DKJobInfo job, float temperature) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setThermostatTemperature] Entry");

        DKJobUtils.assertJobParameter(job);

        // Each call picks the transport per peripheral: a direct BLE write, or a command routed
        // through the gateway identified by the job's gateway MAC address.
        boolean bIsControlViaBle = DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(job.getPeripheralId());
        if (bIsControlViaBle) {
            DKBleAction action = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_SET_TEMPERATURE_CHAR_UUID);
            action.setTransferData(SmartHomeJni.wrapBleCommandThermostatTemperatureControl(temperature));

            DKDeviceControlUtils.getInstance().deviceControlViaBle(job.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] command = SmartHomeJni.wrapCommandThermostatTemperatureControl(job.getGatewayMacAddress(), job.getPeripheralMacAddress(), temperature);
            // The native wrapper returning null means the parameters could not be encoded. This is
            // reported as InvalidParameterException and nothing is sent.
            if (command == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(job, command, DeviceController.getInstance());
            }
        }

        DKLog.D(TAG, "[setThermostatTemperature] Leave");
    }

    /**
     * Set Thermostat RTC time
     *
     * @param job  See {link DKJobInfo}
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     * @throws NetworkConnectionException throw when Network connection failed
     * @throws BluetoothNoEnableException throw when Bluetooth connection failed
     */
    @Override
    public void setThermostatRTCTime(DKJobInfo job, DKTime time) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setThermostatRTCTime] Entry");

        DKJobUtils.assertJobParameter(job);

        boolean bIsControlViaBle = DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(job.getPeripheralId());
        if (bIsControlViaBle) {
            DKBleAction action = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_GENERAL_CONFIG_CHAR_UUID);
            // time must be non-null. Its year, month, day, hour and minute are read on both paths.
            action.setTransferData(SmartHomeJni.wrapBleCommandSetThermostatRTCTime(time.getYear(), time.getMonth(), time.getDay(), time.getHour(), time.getMinute()));

            DKDeviceControlUtils.getInstance().deviceControlViaBle(job.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] command = SmartHomeJni.wrapCommandSetThermostatRTCTime(
                    job.getGatewayMacAddress(),
                    job.getPeripheralMacAddress(),
                    time.getYear(),
                    time.getMonth(),
                    time.getDay(),
                    time.getHour(),
                    time.getMinute());

            if (command == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(job, command, DeviceController.getInstance());
            }
        }

        DKLog.D(TAG, "[setThermostatRTCTime] Leave");
    }

    /**
     *  Set temperature range of Thermostat
     *
     * @param job  See {link DKJobInfo}
     * @param low first temperature of the range
     * @param high second temperature of the range
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     * @throws NetworkConnectionException throw when Network connection failed
     * @throws BluetoothNoEnableException throw when Bluetooth connection failed
     */
    @Override
    public void setThermostatTemperatureRange(DKJobInfo job, final float low, final float high) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setThermostatTemperatureRange] Entry");

        DKJobUtils.assertJobParameter(job);

        boolean bIsControlViaBle = DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(job.getPeripheralId());
        if (bIsControlViaBle) {
            DKBleAction action = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_SET_TEMPERATURE_CHAR_UUID);
            action.setTransferData(SmartHomeJni.wrapBleCommandSetThermostatTemperatureRange(low, high));

            DKDeviceControlUtils.getInstance().deviceControlViaBle(job.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] command = SmartHomeJni.wrapCommandSetThermostatTemperatureRange(
                    job.getGatewayMacAddress(),
                    job.getPeripheralMacAddress(),
                    low,
                    high);

            if (command == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(job, command, DeviceController.getInstance());
            }
        }

        DKLog.D(TAG, "[setThermostatTemperatureRange] Leave");
    }

    /**
     *  Change Thermostat operation mode
     *
     * @param job  See {link DKJobInfo}
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     * @throws NetworkConnectionException throw when Network connection failed
     * @throws BluetoothNoEnableException throw when Bluetooth connection failed
     */
    @Override
    public void setThermostatOperationMode(DKJobInfo job, DKThermostatState state) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setThermostatOperationMode] Entry");

        DKJobUtils.assertJobParameter(job);

        // The mode is validated before any transport work, so an unsupported state sends nothing.
        int mode = convertThermostatMode(state);
        if (mode < 0)
            throw new InvalidParameterException("It's not supported mode");

        boolean bIsControlViaBle = DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(job.getPeripheralId());
        if (bIsControlViaBle) {
            DKBleAction action = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_GENERAL_CONFIG_CHAR_UUID);
            action.setTransferData(SmartHomeJni.wrapBleCommandChangeThermostatOperationMode(mode));

            DKDeviceControlUtils.getInstance().deviceControlViaBle(job.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] command = SmartHomeJni.wrapCommandChangeThermostatOperationMode(
                    job.getGatewayMacAddress(),
                    job.getPeripheralMacAddress(),
                    mode);

            if (command == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(job, command, DeviceController.getInstance());
            }
        }

        DKLog.D(TAG, "[setThermostatOperationMode] Leave");
    }

    /**
     *  Set Thermostat Schedule Time
     *
     * @param job  See {link DKJobInfo}
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     * @throws NetworkConnectionException throw when Network connection failed
     * @throws BluetoothNoEnableException throw when Bluetooth connection failed
     */
    @Override
    public void setThermostatScheduleTime(DKJobInfo job, final List<DKThermostatScheduleInfo> scheduleList) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setThermostatScheduleTime] Entry");

        DKJobUtils.assertJobParameter(job);

        // The schedule is encoded before transport routing, so a malformed list fails here before
        // anything is sent.
        String schedule = convertScheduleToString(scheduleList);
        DKLog.D(TAG, "[setThermostatScheduleTime] schedule = " + schedule);

        boolean bIsControlViaBle = DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(job.getPeripheralId());
        if (bIsControlViaBle) {
            DKBleAction action = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_SET_SCHEDULE_CHAR_UUID);
            action.setTransferData(SmartHomeJni.wrapBleCommandSetThermostatSchedule(schedule));

            DKDeviceControlUtils.getInstance().deviceControlViaBle(job.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] command = SmartHomeJni.wrapCommandSetThermostatSchedule(
                    job.getGatewayMacAddress(),
                    job.getPeripheralMacAddress(),
                    schedule);

            if (command == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(job, command, DeviceController.getInstance());
            }
        }

        // The receiver is registered on every call. mSetScheduleJob holds a single pending job, so
        // a second call replaces the first, and the first job's result is then ignored.
        DeviceController.getInstance().registerJobDoneReceiver(TAG, this);

        mSetScheduleJob = job;
        mScheduleInfo = new DKExternalScheduleInfo();
        mScheduleInfo.setPeripheralId(job.getPeripheralId());
        mScheduleInfo.setThermostatScheduleList(scheduleList);

        DKLog.D(TAG, "[setThermostatScheduleTime] Leave");
    }

    @Override
    public DKExternalScheduleInfo getThermostatSchedule(int scheduleIndex){
        // Reads the schedule held by InformationManager; no device command is sent.
        return InformationManager.getInstance().getExternalSchedule(scheduleIndex);
    }

    /**
     *  Set Thermostat schedule: temperature range, operation mode and weekly schedule
     *
     * @param job  See {link DKJobInfo}
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     * @throws NetworkConnectionException throw when Network connection failed
     * @throws BluetoothNoEnableException throw when Bluetooth connection failed
     */
    @Override
    public void setThermostatSchedule( DKJobInfo job, DKExternalScheduleInfo scheduleInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[setThermostatSchedule] Entry");

        DKJobUtils.assertJobParameter(job);

        // The schedule string is built once before the transport is chosen, so both paths send the
        // same encoding.
        String scheduleString = convertScheduleToString(scheduleInfo.getThermostatScheduleList());

        boolean bIsControlViaBle = DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(job.getPeripheralId());
        if (bIsControlViaBle) {
            // Over BLE, one job carries three writes in this order: temperature range, operation
            // mode, then the weekly schedule. All three share the job's task id.
            List<DKBleAction> bleActionList = new ArrayList<>();

            DKBleAction temperatureRangeAction = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_SET_TEMPERATURE_CHAR_UUID);
            temperatureRangeAction.setTransferData(SmartHomeJni.wrapBleCommandSetThermostatTemperatureRange(scheduleInfo.getLowTemperature(), scheduleInfo.getHighTemperature()));
            bleActionList.add(temperatureRangeAction);

            DKBleAction operationModeAction = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_GENERAL_CONFIG_CHAR_UUID);
            // A disabled schedule puts the device in manual mode (1) and an enabled one puts it in
            // schedule mode (2). These are the same codes that convertThermostatMode produces.
            int opMode = !scheduleInfo.isEnable() ? 1 : 2;  // 1 is manual mode, 2 is schedule or auto mode
            operationModeAction.setTransferData(SmartHomeJni.wrapBleCommandChangeThermostatOperationMode(opMode));
            bleActionList.add(operationModeAction);

            DKBleAction scheduleAction = new DKBleAction(
                    job.getTaskId(),
                    DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                    DKUUID.DK_BLE_THERMOSTAT_CB_SET_SCHEDULE_CHAR_UUID);
            scheduleAction.setTransferData(SmartHomeJni.wrapBleCommandSetThermostatSchedule(scheduleString));
            bleActionList.add(scheduleAction);

            DKDeviceControlUtils.getInstance().deviceControlViaBle(job, bleActionList, DeviceController.getInstance());
        } else {
            // The gateway path sends enable flag, temperatures and schedule as a single command
            // instead of three separate writes.
            byte[] command = SmartHomeJni.wrapCommandThermostatAutoSchedule(
                    job.getGatewayMacAddress(),
                    job.getPeripheralMacAddress(),
                    scheduleInfo.isEnable(),
                    scheduleInfo.getHighTemperature(),
                    scheduleInfo.getLowTemperature(),
                    scheduleString);
            if (command == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(job, command, DeviceController.getInstance());
            }
        }

        DKLog.D(TAG, "[setThermostatSchedule] Leave");
    }

    /**
     * Register a schedule job that notifies Thermostat shutdown historic events.
     *
     * @param scheduleJob See {link DKJobInfo}
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     */
    @Override
    public void registerThermostatShutdownEventNotify(DKJobInfo scheduleJob, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerThermostatShutdownEventNotify] Entry");

        // 1. Calculate schedule job sequence number
        final String seqNumber = SmartHomeJni.getScheduleSeqNumber(scheduleJob.getPeripheralId(), DKScheduleJobUniqueID.THERMOSTAT_SHUTDOWN_HISTORIC_EVENT_UPDATE.getValue());

        // 2. Add schedule job to schedule manager.
        byte[] bytesCommand = SmartHomeJni.wrapCommandThermostatShutdownHistoricEventUpdate(
                scheduleJob.getGatewayMacAddress(),
                scheduleJob.getPeripheralMacAddress(),
                scheduleJob.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(scheduleJob, seqNumber, bytesCommand, listener);

        DKLog.D(TAG, "[registerThermostatShutdownEventNotify] Leave");
    }

    /**
     * Register a schedule job that notifies Thermostat manual historic events.
     *
     * @param scheduleJob See {link DKJobInfo}
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     */
    @Override
    public void registerThermostatManualEventNotify(final DKJobInfo scheduleJob, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerThermostatManualEventNotify] Entry");

        // 1. Calculate schedule job sequence number
        final String seqNumber = SmartHomeJni.getScheduleSeqNumber(scheduleJob.getPeripheralId(), DKScheduleJobUniqueID.THERMOSTAT_MANUAL_HISTORIC_EVENT_UPDATE.getValue());

        // 2. Add schedule job to schedule manager.
        byte[] bytesCommand = SmartHomeJni.wrapCommandThermostatManualHistoricEventUpdate(
                scheduleJob.getGatewayMacAddress(),
                scheduleJob.getPeripheralMacAddress(),
                scheduleJob.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(scheduleJob, seqNumber, bytesCommand, listener);

        DKLog.D(TAG, "[registerThermostatManualEventNotify] Leave");
    }

    /**
     * Register a schedule job that notifies Thermostat auto (schedule) historic events.
     *
     * @param scheduleJob See {link DKJobInfo}
     *
     * @throws InvalidParameterException throw when input is null or invalid
     * @throws NotInitializedException throw when SDK not been initialized
     */
    @Override
    public void registerThermostatAutoEventNotify(final DKJobInfo scheduleJob, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[registerThermostatAutoEventNotify] Entry");

        // 1. Calculate schedule job sequence number
        final String seqNumber = SmartHomeJni.getScheduleSeqNumber(scheduleJob.getPeripheralId(), DKScheduleJobUniqueID.THERMOSTAT_AUTO_HISTORIC_EVENT_UPDATE.getValue());

        // 2. Add schedule job to schedule manager.
        byte[] bytesCommand = SmartHomeJni.wrapCommandThermostatScheduleHistoricEventUpdate(
                scheduleJob.getGatewayMacAddress(),
                scheduleJob.getPeripheralMacAddress(),
                scheduleJob.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(scheduleJob, seqNumber, bytesCommand, listener);

        DKLog.D(TAG, "[registerThermostatAutoEventNotify] Leave");
    }

    /**
     * Returns -1 for any state other than MANUAL_MODE or AUTOMATIC_OR_SCHEDULE_MODE. Callers must
     * treat a negative value as unsupported. A null state throws NullPointerException from the
     * switch.
     */
    private int convertThermostatMode(DKThermostatState state) {
        int mode = -1;

        switch (state){
            case MANUAL_MODE:
                mode = 1;
                break;
            case AUTOMATIC_OR_SCHEDULE_MODE:
                mode = 2;
                break;
            default:
                break;
        }
        return mode;
    }

    @Override
    public void onJobDoneResult(int taskId, DKJobStatus status) {
        // Only the completion of the job most recently passed to setThermostatScheduleTime is
        // handled. Results for any other task id are ignored.
        if (mSetScheduleJob == null) {
            return;
        }

        if (taskId != mSetScheduleJob.getTaskId()) {
            return;
        }

        DKLog.D(TAG, "[onJobDoneResult]taskId = " + taskId + " status = " + status);

        if (status == DKJobStatus.JOB_SUCCESS) {
            InformationManager.getInstance().addExternalSchedule(mScheduleInfo);
        }

        // State is cleared on every status, so only the first result for this task id has any
        // effect.
        mSetScheduleJob = null;
        mScheduleInfo = null;
    }

    @Override
    public void onTransferFailed(int taskId,int reason) {
        if (mSetScheduleJob == null) {
            return;
        }

        // A transfer failure drops the pending schedule state without adding anything to
        // InformationManager.
        if (taskId != mSetScheduleJob.getTaskId()) {
            return;
        }
        mSetScheduleJob = null;
        mScheduleInfo = null;
    }


    private DKThermostatScheduleInfo findTargetSchedule(int weekDay, List<DKThermostatScheduleInfo> scheduleList){
        if (scheduleList == null || scheduleList.size() == 0){
            return null;
        }

        DKWeek dkWeek = convertWeekDay(weekDay);

        DKThermostatScheduleInfo dkDeviceScheduleInfo = null;
        boolean isFound = false;
        // The first entry for a weekday wins. Later entries for the same day are ignored.
        for(DKThermostatScheduleInfo info: scheduleList){
            if (info.getWeekDay() == dkWeek) {
                dkDeviceScheduleInfo = info;
                isFound = true;
                break;
            }
        }
        return isFound ? dkDeviceScheduleInfo: null;
    }

    /**
     0: Monday,
     1: Tuesday,
     2: Wednesday,
     3: Thursday,
     4: Friday,
     5: Saturday,
     6: Sunday,
     */
    private DKWeek convertWeekDay(int weekday){
        // Values outside 0..6 map to DKWeek.None. The caller only passes 0..6.
        DKWeek dkWeek = DKWeek.None;
        switch (weekday){
            case 0:
                dkWeek = DKWeek.Monday;
                break;
            case 1:
                dkWeek = DKWeek.Tuesday;
                break;
            case 2:
                dkWeek = DKWeek.Wednesday;
                break;
            case 3:
                dkWeek = DKWeek.Thursday;
                break;
            case 4:
                dkWeek = DKWeek.Friday;
                break;
            case 5:
                dkWeek = DKWeek.Saturday;
                break;
            case 6:
                dkWeek = DKWeek.Sunday;
                break;
        }
        return dkWeek;
    }

    /**
     *
     * Monday Schedule | Tuesday Schedule | Wednesday Schedule | Thursday Schedule | Friday Schedule | Saturday Schedule | Sunday Schedule |
     * Each day with a schedule: start1:end1:start2:end2:start3:end3 in minutes of the day, "-1:-1" for an unused slot
     *
     */
    private String convertScheduleToString(final List<DKThermostatScheduleInfo> scheduleList) {
        // Example: Monday 08:00-09:30 as the only entry gives "480:570:-1:-1:-1:-1|" followed by
        // six bare "|" for the other days. The result always holds exactly seven "|" separators,
        // one per day from Monday to Sunday, and a day with no schedule contributes only its "|".
        String scheduleInfo = "";
        for (int i = 0; i < 7; i++) {
            // Index i maps to a weekday through convertWeekDay (0 = Monday ... 6 = Sunday). A null
            // or empty list makes every day empty, so the result is seven "|" characters.
            DKThermostatScheduleInfo tmp = findTargetSchedule(i, scheduleList);


            if (tmp != null) {
                // Every scheduled day always emits exactly MAX_THERMOSTAT_SCHEDULE_PER_DAY pairs.
                // Missing slots are padded with "-1:-1", and entries beyond the third are dropped.
                for (int j = 0; j < MAX_THERMOSTAT_SCHEDULE_PER_DAY; j++) {
                    String item;
                    if (tmp.getExecutionList() == null || tmp.getExecutionList().size() <= j) {
                        item = "-1:-1";
                    } else {
                        // The cast throws ClassCastException if the execution list holds anything
                        // other than DKDuringExecution.
                        DKDuringExecution duringTime = (DKDuringExecution) tmp.getExecutionList().get(j);
                        // Times are encoded as minutes since midnight; for example 13:45 becomes
                        // 13 * 60 + 45 = 825.
                        int triggerTime = duringTime.getStartTime().getHour() * 60 + duringTime.getStartTime().getMinute();
                        int shutdownTime = duringTime.getEndTime().getHour() * 60 + duringTime.getEndTime().getMinute();
                        item = triggerTime + ":" + shutdownTime;
                    }

                    // Items are joined with ":" inside a day, and the first item follows the
                    // previous "|" directly, so each day's part reads
                    // start1:end1:start2:end2:start3:end3.
                    scheduleInfo = j == 0 ? scheduleInfo + item : scheduleInfo + ":" + item;

                }
            }

            scheduleInfo += "|";
        }

        return scheduleInfo;
    }
}
