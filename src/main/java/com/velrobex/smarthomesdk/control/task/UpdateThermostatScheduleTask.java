/*
 * Fetches a thermostat's weekly schedule and stores it with InformationManager as an external
 * schedule for the peripheral. run picks the transport: Bluetooth LE when the gateway is offline
 * or the peripheral is marked as BLE-controlled, otherwise an HTTP job addressed to the gateway.
 * The BLE path collects chunks in mBuffer through onBleJobResult, and onCompleted strips the
 * framing with parseBleHeader. The HTTP path registers mReceiver, creates a job tagged with
 * mTaskId and decodes the base64 report whose task id matches. Both paths end in parseSchedule,
 * which turns the JNI text result into seven days of up to three periods each.
 */
package com.velrobex.smarthomesdk.control.task;

import android.util.Base64;

import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.device.BleDeviceMonitor;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKDuringExecution;
import com.velrobex.smarthomesdk.info.DKExternalScheduleInfo;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKThermostatScheduleInfo;
import com.velrobex.smarthomesdk.info.DKTime;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;
import com.velrobex.smarthomesdk.transmission.info.CreateNewJobInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportResult;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * This class requests the schedule of a thermostat, either through the
 * gateway server or directly via Bluetooth LE, and stores the parsed result.
 */
public class UpdateThermostatScheduleTask implements DKBleJobListener, Runnable {

    private static final String TAG = UpdateThermostatScheduleTask.class.getSimpleName();

    /**
     * Both command ids are registered with HttpCommandListener so mReceiver gets the create-job
     * reply and, later, the job-done report.
     */
    private final static List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {
        {
            add(CommandID.COMMAND_ID_CREATE_NEW_JOB);
            add(CommandID.COMMAND_ID_GET_JOB_DONE_REPORT);
        }
    };

    private DKGatewayInfo mGateway;
    private DKPeripheralInfo mPeripheral;
    /**
     * Holds every successful BLE chunk received so far, joined in arrival order; null until the
     * first one arrives.
     */
    private ByteBuffer mBuffer;
    /**
     * Set by run before either transport starts; it tags the BLE actions and the HTTP job, and
     * handleJobDoneReport skips reports with any other task id.
     */
    private int mTaskId = 0;
    /**
     * Routes HTTP replies by command id; each handler casts params[0] to its own response type.
     */
    private DKHttpResultReceiver mReceiver = new DKHttpResultReceiver() {

        @Override
        public void onReceive(CommandID serviceName, Object... params) {
            switch (serviceName) {
                case COMMAND_ID_CREATE_NEW_JOB:
                    handleCreateNewJob((CreateNewJobInfo) params[0]);
                    break;

                case COMMAND_ID_GET_JOB_DONE_REPORT:
                    handleJobDoneReport((GetJobDoneReportInfo) params[0]);
                    break;

                default:
                    DKLog.E(TAG, "[onReceive] Undefined behavior  command id = " + serviceName);
                    break;
            }
        }
    };

    /**
     * Create Struct to execute schedule task.
     */
    public UpdateThermostatScheduleTask(DKGatewayInfo dkGatewayInfo, DKPeripheralInfo dkPeripheralInfo) {
        // Either argument may be null here; run checks both before doing anything.
        mPeripheral = dkPeripheralInfo;
        mGateway = dkGatewayInfo;
    }

    @Override
    public void run() {
        // Check if gateway is null
        if (mGateway == null || mPeripheral == null) {
            DKLog.E(TAG, "[run] The gateway is null, return");
            return;
        }

        // Taken before the transport is chosen so both paths use the same id.
        mTaskId = DKJobUtils.getSequenceTaskId();

        // Use Bluetooth LE if the gateway is offline or the peripheral is controlled via BLE
        if (mGateway.getGatewayState() == GatewayState.OFFLINE ||
            DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(mPeripheral.getPeripheralId())) {
            DKBleDeviceInfo deviceInfo = BleDeviceMonitor.getInstance().getBleDeviceInfo(mPeripheral.getMacAddress());
            // Without a known BLE device for this MAC the task ends with no result and nothing
            // stored.
            if (deviceInfo == null) {
                return;
            }
            List<DKBleAction> actionList = new ArrayList<>();

            // Four identical actions on the schedule characteristic; each successful result is
            // appended to mBuffer, so the schedule can arrive as up to four framed chunks.
            for (int i = 0; i < 4; i++) {
                actionList.add(new DKBleAction(mTaskId, 1, DKUUID.DK_BLE_THERMOSTAT_CB_SERVICE_UUID,
                        DKUUID.DK_BLE_THERMOSTAT_CB_SET_SCHEDULE_CHAR_UUID));
            }
            String securityKey = mPeripheral.getSecurityKey();
            DKBleJob job = new DKBleJob(deviceInfo, securityKey, actionList, this);
            try {
                DKTransmissionController.getInstance().deliverBleJob(job);
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
            // The BLE path returns here and never registers the HTTP receiver.
            return;
        }

        // Register HTTP command receiver
        HttpCommandListener.getInstance().registerReceiver(TAG, mReceiver, mHttpCommandList);

        // Create job list
        List<DKJobInfo> jobList = new ArrayList<>();

        // Wrap the get-schedule command for the thermostat into the job payload
        byte[] sub = SmartHomeJni.wrapCommandGetThermostatScheduleTime(mGateway.getMacAddress(),
                mPeripheral.getMacAddress());
        // NO_WRAP keeps the base64 command free of line breaks inside the job payload.
        String command = Base64.encodeToString(sub, Base64.NO_WRAP);

        // Add job info to list
        jobList.add(new DKJobInfo.Builder().setGatewayId(mGateway.getGatewayId())
                .setTaskId(mTaskId)
                .setDeviceId(DKJobUtils.getMobileID())
                .setJobInfo(command).build());

        // Deliver command
        try {
            // Replies come to mReceiver through HttpCommandListener; if delivery throws, no reply
            // will follow, so the receiver is unregistered right away.
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_CREATE_NEW_JOB,
                HttpCommandListener.getInstance(), jobList);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
        }
    }
    /**
     * A successful create-job reply keeps the receiver registered so the later job-done report can
     * reach it; only a failed reply unregisters it here.
     */
    private void handleCreateNewJob(CreateNewJobInfo response) {
        DKLog.D(TAG, "[handleCreateNewJob] Entry");

        // Check if the result is successful or not
        if (!DKHttpUtils.isExecuteFailed(response)) {
            return;
        }

        // Unregister receiver
        HttpCommandListener.getInstance().unregisterReceiver(TAG);
        DKLog.D(TAG, "[handleCreateNewJob] Leave");
    }

    private void handleJobDoneReport(GetJobDoneReportInfo response) {
        DKLog.D(TAG, "[handleJobDoneReport] Entry");

        // Check if the result is successful or not
        if (DKHttpUtils.isExecuteFailed(response)) {
            return;
        }

        // Check that a report list is present
        if (response == null || response.getReportList() == null) {
            DKLog.E(TAG, "[handleJobDoneReport] Can't get report list, return");
            return;
        }

        // A report list can hold several tasks; only entries whose task id equals mTaskId are
        // handled, and the receiver is unregistered once one matches.
        for (GetJobDoneReportResult result : response.getReportList()) {
            if (result.getTaskID() != mTaskId) {
                continue;
            }

            // Unregister receiver
            HttpCommandListener.getInstance().unregisterReceiver(TAG);

            // On success the reported data is base64; a null or empty payload ends the loop with
            // nothing stored, while a non-success status stores nothing but lets the loop go on.
            if (DKJobStatus.valueOf(result.getJobStatus()) == DKJobStatus.JOB_SUCCESS) {
                if (result.getReportedData() == null || result.getReportedData().length() == 0) {
                    break;
                }
                byte[] parsedData = DKConverter.decodeBase64DataToString(result.getReportedData());
                parseSchedule(parsedData);
            }
        }

        DKLog.D(TAG, "[handleJobDoneReport] Leave");
    }

    /**
     * Rebuilds the payload from frames of sync byte 0xc2, a part byte with the current index in
     * the high nibble and the total in the low nibble, a length byte, one skipped byte, then that
     * many payload bytes. Example: c2 11 03 00 aa bb cc gives current 1, total 1 and length 3,
     * copies aa bb cc, and stops because current reached total. A bad sync byte, short header or
     * bad length stops reading and keeps what was already copied.
     */
    private byte[] parseBleHeader(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            DKLog.E(TAG, "[parseBleHeader] The input data is null, return");
            return null;
        }

        ByteBuffer buffer = ByteBuffer.allocate(128);
        int seek = 0;
        while (seek < bytes.length) {
            if (bytes[seek] != (byte) 0xc2) {
                DKLog.E(TAG, "[parseBleHeader] sync byte incorrect");
                break;
            }
            seek++;
            // Three header bytes must follow the sync byte, the last at seek + 2.
            if (seek + 2 >= bytes.length) {
                DKLog.E(TAG, "[parseBleHeader] header incomplete");
                break;
            }
            int current = bytes[seek] >> 4;
            int total = bytes[seek] & 0x0f;
            DKLog.D(TAG, "[parseBleHeader] current = " + current + " total = " + total);
            seek++;
            int length = bytes[seek];
            seek++;
            seek++;
            // The length byte is signed, so values above 127 come out negative and are rejected;
            // the payload must also fit in the rest of the input and in the 128-byte buffer.
            if (length < 0 || length > bytes.length - seek || length > buffer.remaining()) {
                DKLog.E(TAG, "[parseBleHeader] payload length incorrect");
                break;
            }
            buffer.put(Arrays.copyOfRange(bytes, seek, seek + length));
            seek += length;
            // Reading ends at the last part even if input bytes remain; for example part byte 0x22
            // ends after the second frame.
            if (current >= total) {
                break;
            }
            DKLog.D(TAG, "[parseBleHeader] payload length = " + length);
        }
        DKLog.D(TAG, "[parseBleHeader] result length = " + buffer.position());
        // Returns the whole 128-byte backing array, not just the filled part, so bytes past the
        // position are zero; a bad first frame yields an all-zero array.
        return buffer.array();
    }

    /**
     * Expects the JNI text as at least seven '|'-separated day groups, Monday first, each with at
     * least six ':'-separated numbers that form three start/end pairs. A missing group, short
     * group or non-numeric value aborts the whole parse and nothing is stored.
     */
    private void parseSchedule(byte[] rawData) {
        DKLog.D(TAG, "[parseSchedule] Entry");

        // Call JNI to parse schedule
        String parsedData = SmartHomeJni.parseThermostatSchedule(rawData.length, rawData);
        DKLog.D(TAG, "[parseSchedule] parsedData = " + parsedData);
        if (parsedData == null)
            return;

        // Split 7 groups
        String[] list = parsedData.split("\\|", -1);
        if (list.length < 7) {
            DKLog.E(TAG, "[parseSchedule] Not enough day groups, return");
            return;
        }
        List<DKThermostatScheduleInfo> scheduleList = new ArrayList<>();

        // Parsing each day
        for (int i = 0; i < 7; i++) {
            final int HALF_HOUR_UNIT = 10;
            DKThermostatScheduleInfo scheduleInfo = new DKThermostatScheduleInfo();
            scheduleInfo.setWeekDay(convertWeekDay(i));
            String[] duration = list[i].split(":", -1);
            if (duration.length < 6) {
                DKLog.E(TAG, "[parseSchedule] Not enough values in day group, return");
                return;
            }
            List<DKDuringExecution> executionList = new ArrayList<>();

            for (int dur = 0; dur < 3; dur++) {
                int startTime;
                int endTime;
                try {
                    // Each value is multiplied by HALF_HOUR_UNIT to get minutes from midnight; for
                    // example 45 becomes 450, stored as hour 7 and minute 30.
                    startTime = Integer.parseInt(duration[dur * 2]) * HALF_HOUR_UNIT;
                    endTime = Integer.parseInt(duration[dur * 2 + 1]) * HALF_HOUR_UNIT;
                } catch (NumberFormatException e) {
                    DKLog.E(TAG, "[parseSchedule] Malformed value, return");
                    return;
                }
                // Periods past 1440 minutes, meaning raw values above 144, are skipped rather than
                // stored, so a day can hold fewer than three periods; exactly 1440 is kept as
                // 24:00.
                if (startTime > 24 * 60 || endTime > 24 * 60) {
                    continue;
                }

                DKTime startTimeInfo = new DKTime();
                startTimeInfo.setHour(startTime / 60);
                startTimeInfo.setMinute(startTime % 60);
                DKTime endTimeInfo = new DKTime();
                endTimeInfo.setHour(endTime / 60);
                endTimeInfo.setMinute(endTime % 60);
                executionList.add(new DKDuringExecution(startTimeInfo, endTimeInfo));
            }
            scheduleInfo.setExecutionList(executionList);
            scheduleList.add(scheduleInfo);
        }

        // Add schedule to InformationManager
        DKExternalScheduleInfo externalScheduleInfo = new DKExternalScheduleInfo();
        externalScheduleInfo.setPeripheralId(mPeripheral.getPeripheralId());
        externalScheduleInfo.setThermostatScheduleList(scheduleList);
        // Stored as one DKExternalScheduleInfo for this peripheral, whichever transport produced
        // the data.
        InformationManager.getInstance().addExternalSchedule(externalScheduleInfo);

        DKLog.D(TAG, "[parseSchedule] Thermostat : " + mPeripheral.getPeripheralId() + " schedule = " + externalScheduleInfo);
        DKLog.D(TAG, "[parseSchedule] Leave");
    }

    /**
     * Maps the loop index to a day, 0 to Monday through 6 to Sunday; parseSchedule only passes 0
     * to 6, so None is not returned from there.
     */
    private DKWeek convertWeekDay(int index) {
        switch (index) {
            case 0:
                return DKWeek.Monday;
            case 1:
                return DKWeek.Tuesday;
            case 2:
                return DKWeek.Wednesday;
            case 3:
                return DKWeek.Thursday;
            case 4:
                return DKWeek.Friday;
            case 5:
                return DKWeek.Saturday;
            case 6:
                return DKWeek.Sunday;
            default:
                return DKWeek.None;
        }
    }

    @Override
    public void onBleJobResult(String deviceAddress, DKBleAction dkBleAction, int status, Object result) {
        DKLog.D(TAG, "[onBleJobResult] status = " + status);
        // Only successful results are kept; results with any other status are ignored.
        if (status == DKResultCode.RESULT_OK.getValue()) {
            byte[] schedule = (byte[]) result;
            if (schedule == null) {
                return;
            }
            // Appends by copying into a new buffer as large as both; the old buffer is full after
            // its puts, so its backing array holds only data. Example: chunks of 20 then 18 bytes
            // give a 38-byte buffer.
            if (mBuffer == null) {
                mBuffer = ByteBuffer.allocate(schedule.length);
                mBuffer.put(schedule, 0, schedule.length);
            } else {
                ByteBuffer buffer = ByteBuffer.allocate(mBuffer.capacity() + schedule.length);
                buffer.put(mBuffer.array());
                buffer.put(schedule, 0, schedule.length);
                mBuffer = buffer;
            }
        }
    }

    @Override
    public void onCompleted() {
        DKLog.D(TAG, "[onCompleted]");
        // No chunk arrived successfully, so there is nothing to parse.
        if (mBuffer == null) {
            return;
        }
        // The joined chunks are still framed; parseBleHeader strips the frame headers before the
        // schedule is decoded.
        byte[] bytes = parseBleHeader(mBuffer.array());
        if (bytes == null) {
            return;
        }
        parseSchedule(bytes);
    }
}
