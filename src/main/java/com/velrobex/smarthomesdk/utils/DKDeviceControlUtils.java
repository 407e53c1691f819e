/*
 * Routes device control jobs over BLE, LAN UDP or the HTTP cloud channel, and reports each job's
 * outcome to the caller's JobExecuteListener. Each send method first delivers the job. It then
 * registers a timeout with DKTaskTimeoutPool and stores a TaskRecord with the task id, timeout id
 * and listener in mTaskList. Outcomes come back through onBleJobResult, onUdpSendJobResult, the
 * HTTP receiver mResultReceiver, or onTimeout. Each of these paths looks up the record, calls the
 * listener and removes the record. Edits to the list lock on the class object, while the public
 * send methods and handleJobResult lock on the singleton instance.
 */
package com.velrobex.smarthomesdk.utils;

import android.util.Base64;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.device.BleDeviceMonitor;
import com.velrobex.smarthomesdk.control.device.UpdateDeviceTask;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.TaskTimeoutListener;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.UpdateDeviceListener;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;
import com.velrobex.smarthomesdk.transmission.info.BaseResult;
import com.velrobex.smarthomesdk.transmission.info.CreateNewJobInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportResult;
import com.velrobex.smarthomesdk.transmission.udp.DKUdpMultiCastListener;
import com.velrobex.smarthomesdk.transmission.udp.DiscoveryException;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ErrorLogger;

/**
 * Use to handle sending device control command.
 */
public class DKDeviceControlUtils implements TaskTimeoutListener, DKBleJobListener, DKUdpMultiCastListener {

    private static final String TAG = DKDeviceControlUtils.class.getSimpleName();

    public static final boolean ForceDisableUDP = true;
    private static final int JOB_TIMEOUT = 20000; // 20 sec

    /**
     * The command IDs that mResultReceiver is registered for under TAG, so it receives replies to
     * job creation and to job-done report polls. The double-brace form builds an anonymous
     * ArrayList subclass holding these two entries.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>(){{
        add(CommandID.COMMAND_ID_CREATE_NEW_JOB);
        add(CommandID.COMMAND_ID_GET_JOB_DONE_REPORT);
    }};

    public interface JobExecuteListener {
        void onJobExecuteResult(int taskID, int errorCode);
    }

    /**
     * The singleton. release() sets it back to null, so the next getInstance() builds a new
     * instance with a fresh task list.
     */
    private static DKDeviceControlUtils mInstance;
    /**
     * The jobs still waiting for an outcome, one TaskRecord per send. It is null after release(),
     * and every reader checks for that before using it.
     */
    private List<TaskRecord> mTaskList = null;
    /**
     * A timer used to poll for job-done reports. Nothing is scheduled on it while it is null.
     */
    private Timer mTimer = null;

    private DKDeviceControlUtils() {
        mTaskList = new ArrayList<TaskRecord>();
    }

    /**
     * Double-checked creation: the outer check skips the class lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building one.
     */
    public static DKDeviceControlUtils getInstance() {
        if (mInstance == null) {
            synchronized (DKDeviceControlUtils.class) {
                if (mInstance == null) {
                    mInstance = new DKDeviceControlUtils();
                }
            }
        }

        return mInstance;
    }

    /**
     * Called by DKTaskTimeoutPool when a registered timeout expires. The timeout id is matched
     * against mTimeoutId, not the task id, and at most one record is failed with FAILED_TIMEOUT
     * and removed. The listener runs while the class lock is held.
     */
    @Override
    public void onTimeout(long timeoutID) {
        DKLog.D(TAG, "[onTimeout] timeout id = " + timeoutID);

        // The quick empty check runs without the lock. A record added concurrently is still found
        // on a later timeout.
        if (mTaskList == null || mTaskList.size() == 0)
            return;
        synchronized (DKDeviceControlUtils.class) {
            Iterator<TaskRecord> it = mTaskList.iterator();
            while (it.hasNext()) {
                TaskRecord task = it.next();
                if (task.mTimeoutId == timeoutID) {
                    if (task.mListener != null)
                        task.mListener.onJobExecuteResult(task.mTaskId, DKJobStatus.FAILED_TIMEOUT.getValue());
                    // The record is removed through the iterator, which avoids a
                    // ConcurrentModificationException while the loop is running.
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Receive UDP job done or failed result
     *
     * @param taskID JobID
     * @param jobError Job executed result
     */
    @Override
    public void onUdpSendJobResult(int taskID, int jobError) {
        DKLog.D(TAG, "[onUdpSendJobResult]");
        handleJobResult(taskID, jobError);
    }

    @Override
    public void onCompleted() {
        // do nothing
    }

    /**
     * Receive BLE job done or failed result
     *
     * @param macAddress Ble mac address
     * @param action BLE job action
     * @param result BLE Job done or failed result
     * @param extra Extra data
     */
    @Override
    public void onBleJobResult(String macAddress, DKBleAction action, int result, Object extra) {
        // The action id is used as the task key. It matches the single-action deviceControlViaBle,
        // which registers its record under bleAction.getActionId().
        handleJobResult(action.getActionId(), result);
    }

    /**
     * Stops the timer, detaches this object from UDP results and drops all pending records without
     * notifying their listeners. Later timeouts and results for those tasks find no list and
     * return early.
     */
    public void release() {
        if (mInstance != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            try {
                // If the transmission controller was never initialized, the
                // NotInitializedException is only logged, and the rest of the teardown still runs.
                DKTransmissionController.getInstance().setUdpJobListener(null);
            } catch (NotInitializedException e) {
                ErrorLogger.logException(e);
            }

            mTaskList = null;

            mInstance = null;
        }
    }

    /**
     * Checking the peripheral whether can be controlled via BLE.
     * @param deviceID peripheral ID
     * @return true => can be controlled via BLE
     */
    public boolean isPeripheralControlViaBle(int deviceID) {
        // checking if the peripheral ID is in the list
        List<Integer> bleControlList = InformationManager.getInstance().getBleControlList();

        if (bleControlList == null || bleControlList.size() == 0)
            return false;

        for (Integer id : bleControlList) {
            // Each Integer is unboxed for the comparison, so values are compared, not object
            // identity.
            if (id == deviceID)
                return true;
        }
        return false;
    }

    /**
     * Send BLE job
     * @param bleMac Target Ble mac address
     * @param bleAction BLE action
     * @param jobListener Task timeout listener
     *
     * @throws BluetoothNoEnableException Bluetooth is not on
     * @throws InvalidParameterException One of the parameters is invalid
     */
    public synchronized void deviceControlViaBle(String bleMac, DKBleAction bleAction, JobExecuteListener jobListener) throws BluetoothNoEnableException, InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[deviceControlViaBle] Entry");

        // Bluetooth is checked before the parameters, so a null action with Bluetooth off reports
        // BluetoothNoEnableException.
        if (!DKTransmissionController.getInstance().isBluetoothEnable()) {
            throw new BluetoothNoEnableException();
        }

        if (bleAction == null) {
            throw new InvalidParameterException();
        }

        DKLog.D(TAG, "[deviceControlViaBle] task id = " + bleAction.getActionId());

        DKPeripheralInfo device = DKDeviceManager.getInstance().getPeripheralByMacAddress(bleMac);
        // Shared peripherals are rejected for BLE control. The peripheral's security key is needed
        // to build the job below.
        if (device == null || device.isSharedDevice())
            throw new InvalidParameterException();

        DKBleDeviceInfo bleInfo = BleDeviceMonitor.getInstance().getBleDeviceInfo(bleMac);
        // The device must currently be known to BleDeviceMonitor. A peripheral that is registered
        // but has not been seen over BLE fails here.
        if (bleInfo == null)
            throw new InvalidParameterException();

        List<DKBleAction> bleActions = new ArrayList<DKBleAction>();
        bleActions.add(bleAction);

        DKBleJob bleJob = new DKBleJob(bleInfo, device.getSecurityKey(), bleActions, this);
        // The job is delivered before its record is added. handleJobResult locks on this same
        // instance, so a result arriving on another thread waits until the record below exists.
        DKTransmissionController.getInstance().deliverBleJob(bleJob);

        long timeoutID = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this, JOB_TIMEOUT);
        addTaskRecord(bleAction.getActionId(), timeoutID, jobListener);
        DKLog.D(TAG, "[deviceControlViaBle] Leave");
    }

    /**
     * Send BLE job list
     * @param jobInfo Target BLE info
     * @param bleActions BLE action
     * @param jobListener Task timeout listener
     *
     * @throws BluetoothNoEnableException Bluetooth is not on
     * @throws InvalidParameterException One of the parameters is invalid
     */
    public synchronized void deviceControlViaBle(DKJobInfo jobInfo, List<DKBleAction> bleActions, JobExecuteListener jobListener) throws BluetoothNoEnableException, InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[deviceControlViaBle] Entry");

        if (!DKTransmissionController.getInstance().isBluetoothEnable()) {
            throw new BluetoothNoEnableException();
        }

        // An empty bleActions list is not rejected here. Only null is.
        if (jobInfo == null || bleActions == null) {
            throw new InvalidParameterException();
        }

        DKLog.D(TAG, "[deviceControlViaBle] task id = " + jobInfo.getTaskId());

        DKPeripheralInfo device = DKDeviceManager.getInstance().getPeripheralByMacAddress(jobInfo.getPeripheralMacAddress());
        if (device == null || device.isSharedDevice())
            throw new InvalidParameterException();

        // The monitor is queried with the MAC address stored on the peripheral, not the one passed
        // in jobInfo.
        DKBleDeviceInfo bleInfo = BleDeviceMonitor.getInstance().getBleDeviceInfo(device.getMacAddress());
        if (bleInfo == null)
            throw new InvalidParameterException();

        DKBleJob bleJob = new DKBleJob(bleInfo, device.getSecurityKey(), bleActions, this);
        DKTransmissionController.getInstance().deliverBleJob(bleJob);

        long timeoutID = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this, JOB_TIMEOUT);
        addTaskRecord(jobInfo.getTaskId(), timeoutID, jobListener);
        DKLog.D(TAG, "[deviceControlViaBle] Leave");
    }

    /**
     * Send gateway Job
     * @param jobInfo Target gateway info
     * @param jobListener Task timeout listener
     *
     * @throws NetworkConnectionException Network error
     * @throws InvalidParameterException One of the parameters is invalid
     */
    public synchronized void sendGatewayControlCommand(DKJobInfo jobInfo, byte[] controlCommand, JobExecuteListener jobListener) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[sendGatewayControlCommand] Entry");

        if (!DKNetworkUtils.isNetworkConnected())
            throw new NetworkConnectionException();

        DKLog.D(TAG, "[sendGatewayControlCommand] task id = " + jobInfo.getTaskId());

        if (DKNetworkUtils.UseInternetViaWifi()) {
            DKLog.V(TAG, "[sendGatewayControlCommand] use wifi");
            boolean isExist = DKTransmissionController.getInstance().isAvailableGateway(jobInfo.getGatewayMacAddress());
            DKLog.D(TAG, "[sendGatewayControlCommand] is exist = " + isExist);
            if (isExist) {
                try {
                    sendCommandByUdp(jobInfo, controlCommand, jobListener);
                } catch (UnknownHostException | DiscoveryException e) {
                    ErrorLogger.logException(e);
                    throw new NetworkConnectionException();
                }
                // The UDP path returns here, so only the HTTP path logs "Leave".
                return;
            }
        }

        sendDeviceControlCommandByHttp(jobInfo, controlCommand, jobListener);
        DKLog.D(TAG, "[sendGatewayControlCommand] Leave");
    }

    /**
     * Send Device Job
     * @param jobInfo Target device info
     * @param controlCommand Job data
     * @param jobListener Task timeout listener
     *
     * @throws NetworkConnectionException Network error
     * @throws InvalidParameterException One of the parameters is invalid
     */
    public synchronized void sendDeviceControlCommand(DKJobInfo jobInfo, byte[] controlCommand, JobExecuteListener jobListener) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        sendDeviceControlCommand(jobInfo, controlCommand, jobListener, false);
    }

    /**
     * Send Device Job
     * @param jobInfo Target device info
     * @param controlCommand Job data
     * @param jobListener Task timeout listener
     * @param broadcastCommand When true, the command is always sent via HTTP
     *
     * @throws NetworkConnectionException Network error
     * @throws InvalidParameterException One of the parameters is invalid
     */
    public synchronized void sendDeviceControlCommand(DKJobInfo jobInfo, byte[] controlCommand, JobExecuteListener jobListener, boolean broadcastCommand) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[sendDeviceControlCommand] Entry");

        if (!DKNetworkUtils.isNetworkConnected())
            throw new NetworkConnectionException();

        DKLog.D(TAG, "[sendDeviceControlCommand] task id = " + jobInfo.getTaskId());

        if (DKNetworkUtils.UseInternetViaWifi()) {
            DKLog.V(TAG, "[sendDeviceControlCommand] use wifi");
            boolean isExist = DKTransmissionController.getInstance().isAvailableGateway(jobInfo.getGatewayMacAddress());
            // The peripheral is looked up only on the Wi-Fi path. Over mobile data an unknown
            // peripheral MAC address is not rejected and goes straight to HTTP.
            DKPeripheralInfo device = DKDeviceManager.getInstance().getPeripheralByMacAddress(jobInfo.getPeripheralMacAddress());
            if (device == null)
                throw new InvalidParameterException();

            boolean isSharedPeripheral = device.isSharedDevice();

            DKLog.D(TAG, "[sendDeviceControlCommand] is exist = " + isExist + " is shared peripheral = " + isSharedPeripheral);
            // Example: gateway available, peripheral owned, broadcastCommand false gives UDP. If
            // any one of these changes, the code falls through to HTTP.
            if (isExist && !isSharedPeripheral && !broadcastCommand) {
                try {
                    sendCommandByUdp(jobInfo, controlCommand, jobListener);
                } catch (UnknownHostException | DiscoveryException e) {
                    ErrorLogger.logException(e);
                    throw new NetworkConnectionException();
                }
                return;
            }
        }

        sendDeviceControlCommandByHttp(jobInfo, controlCommand, jobListener);
        DKLog.D(TAG, "[sendDeviceControlCommand] Leave");
    }

    /**
     * Send UDP Job
     * @param jobInfo Target device info
     * @param controlCommand Job data
     * @param jobListener Task timeout listener
     *
     * @throws UnknownHostException Network error
     * @throws InvalidParameterException One of the parameters is invalid
     */
    private synchronized void sendCommandByUdp(DKJobInfo jobInfo, byte[] controlCommand, JobExecuteListener jobListener) throws InvalidParameterException, NotInitializedException, DiscoveryException, UnknownHostException {
        DKLog.D(TAG, "[sendCommandByUdp] Entry");
        DKLog.D(TAG, "[sendCommandByUdp] data = " +  Arrays.toString(controlCommand));

        // This object is set as the UDP result listener on every send, because release() clears
        // it.
        DKTransmissionController.getInstance().setUdpJobListener(this);
        // The gateway's time token is read just before the packet is built, so the packet carries
        // the token that is current at send time.
        long deviceToken = DKTransmissionController.getInstance().getDeviceTimeToken(jobInfo.getGatewayMacAddress());
        // The native wrapper binds the packet to the gateway MAC address, this phone's mobile ID
        // and the task id. The task id is how the result is matched back to the record.
        byte[] udpPacket = SmartHomeJni.wrapCommandControlDeviceByUdp(jobInfo.getGatewayMacAddress(), controlCommand, DKJobUtils.getMobileID(), jobInfo.getTaskId(), deviceToken);

        DKLog.D(TAG, "[sendCommandByUdp] packet = " +  Arrays.toString(udpPacket));

        DKTransmissionController.getInstance().deliverUdpCommand(jobInfo.getTaskId(), udpPacket);

        long timeoutID = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this, JOB_TIMEOUT);
        addTaskRecord(jobInfo.getTaskId(), timeoutID, jobListener);

        DKLog.D(TAG, "[sendCommandByUdp] Leave");
    }

    /**
     * Send Http Job
     * @param jobInfo Target device info
     * @param controlCommand Job data
     * @param jobListener Task timeout listener
     *
     * @throws InvalidParameterException One of the parameters is invalid
     */
    public synchronized void sendDeviceControlCommandByHttp(DKJobInfo jobInfo, byte[] controlCommand, JobExecuteListener jobListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[sendDeviceControlCommandByHttp] Entry");

        // The receiver is registered on every HTTP send, and sendNotifyAndRemoveTaskRecord
        // unregisters it once the task list becomes empty.
        HttpCommandListener.getInstance().registerReceiver(TAG, mResultReceiver, mHttpCommandList);

        // NO_WRAP keeps the Base64 text on a single line, without the line breaks the default flag
        // inserts.
        String job = Base64.encodeToString(controlCommand, Base64.NO_WRAP);

        // A copy of the caller's jobInfo is built with the encoded command and with this phone's
        // mobile ID as the device ID. The caller's object is left as it was.
        DKJobInfo info = new DKJobInfo.Builder(jobInfo)
                .setJobInfo(job)
                .setDeviceId(DKJobUtils.getMobileID())
                .build();

        List<DKJobInfo> jobs = new ArrayList<DKJobInfo>();
        jobs.add(info);

        DKLog.D(TAG, "[sendDeviceControlCommandByHttp]" +
                "Gateway ID = " + info.getGatewayId() +
                " task id = " + info.getTaskId() +
                " gateway address = " + info.getGatewayMacAddress() +
                " peripheral address = " + info.getPeripheralMacAddress() +
                " Job = " + info.getJobInfo());

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_CREATE_NEW_JOB, HttpCommandListener.getInstance(), jobs);

        // timeout grows with the number of tasks already waiting in the pool
        long timeoutID = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this, JOB_TIMEOUT + JOB_TIMEOUT * DKTaskTimeoutPool.getInstance().getTaskListSize());
        addTaskRecord(jobInfo.getTaskId(), timeoutID, jobListener);
        DKLog.D(TAG, "[sendDeviceControlCommandByHttp] Leave");
    }

    /**
     * Http receive CreateNewJob
     * @param createNewJobInfo CreateNewJob result
     */
    private void handleCreateNewJob(CreateNewJobInfo createNewJobInfo) {
        DKLog.D(TAG, "[handleCreateNewJob] Entry");
        if (DKHttpUtils.isExecuteFailed(createNewJobInfo)) {
            List<BaseResult> list = createNewJobInfo.getResultList();
            for (BaseResult result : list) {
                sendNotifyAndRemoveTaskRecord(result.getObjectId(), createNewJobInfo.getStatus().getResponseCode());
            }
        }
        DKLog.D(TAG, "[handleCreateNewJob] Leave");
    }

    /**
     * Http receive GetJobDoneReport
     * @param jobDoneReportInfo GetJobDoneReport result
     */
    private void handleGetJobDoneReport(GetJobDoneReportInfo jobDoneReportInfo) {
        DKLog.D(TAG, "[handleGetJobDoneReport] Entry");
        if (DKHttpUtils.isExecuteFailed(jobDoneReportInfo)) {
            DKLog.E(TAG, "[handleGetJobDoneReport] Get Job done report failed");
            retryGetJobDoneReport();
            return;
        }

        if (mTaskList == null || mTaskList.size() == 0)
            return;

        // Reports for task ids with no record only log an error inside
        // sendNotifyAndRemoveTaskRecord, so stale or duplicate reports are harmless.
        List<GetJobDoneReportResult> jobDoneReportList = jobDoneReportInfo.getReportList();
        for (GetJobDoneReportResult result : jobDoneReportList) {
            sendNotifyAndRemoveTaskRecord(result.getTaskID(), result.getJobStatus());
        }

        if (mTaskList != null && mTaskList.size() > 0 && mTimer != null)
            mTimer.schedule(new GetJobDoneReportTask(), 1000);

        DKLog.D(TAG, "[handleGetJobDoneReport] Leave");
    }

    /**
     * Http Transmission Failed
     *
     * @param commandID CommandID
     * @param errorCode Error message
     * @param request Object data
     */
    private void handleTransmissionFailed(CommandID commandID, int errorCode, Object request) {
        DKLog.D(TAG, "[handleTransmissionFailed] Entry");
        if (mTaskList == null || mTaskList.size() == 0)
            return;

        switch (commandID) {
            case COMMAND_ID_CREATE_NEW_JOB: {
                List<DKJobInfo> list = (List<DKJobInfo>) request;
                if (list == null) {
                    DKLog.D(TAG, "[handleTransmissionFailed] request list is null");
                    return;
                }

                for (DKJobInfo jobInfo : list) {
                    sendNotifyAndRemoveTaskRecord(jobInfo.getTaskId(), errorCode);
                }
            }
        }

        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }

    /**
     * One pending job. It links the task id used by result callbacks to the timeout id used by
     * onTimeout, along with the listener that must be told the outcome.
     */
    class TaskRecord {
        int mTaskId;
        long mTimeoutId;
        JobExecuteListener mListener;

        TaskRecord(int taskId, long timeoutId, JobExecuteListener listener) {
            mTaskId = taskId;
            mTimeoutId = timeoutId;
            mListener = listener;
        }
    }

    /**
     * After release() the list is null, so the record is silently dropped and the caller is never
     * notified.
     */
    private void addTaskRecord(int taskId, long timeoutId, JobExecuteListener listener) {
        DKLog.D(TAG, "[addTaskRecord] Entry");

        if (mTaskList == null)
            return;

        synchronized (DKDeviceControlUtils.class) {
            mTaskList.add(new TaskRecord(taskId, timeoutId, listener));
        }

        DKLog.D(TAG, "[addTaskRecord] Task list size = " + mTaskList.size());
        DKLog.D(TAG, "[addTaskRecord] Leave");
    }

    /**
     * A linear search that returns the first record with this task id, so if an id is sent twice,
     * the older record is the one matched. The class lock is reentrant, so callers that already
     * hold it can call this.
     */
    private TaskRecord getTaskRecordById(int taskId) {
        if (mTaskList == null || mTaskList.size() == 0) {
            DKLog.D(TAG, "[getTaskRecordById] task list is empty");
            return null;
        }

        synchronized (DKDeviceControlUtils.class) {
            for (TaskRecord record : mTaskList) {
                DKLog.D(TAG, "task id = " + record.mTaskId);
                if (record.mTaskId == taskId) {
                    return record;
                }
            }
        }

        return null;
    }

    /**
     * List.remove(Object) uses equals, and TaskRecord does not override it, so only this exact
     * record is removed, even if another record has the same task id.
     */
    private void removeTask(TaskRecord record) {
        if (mTaskList == null || mTaskList.size() == 0)
            return;

        synchronized (DKDeviceControlUtils.class) {
            mTaskList.remove(record);
        }
    }

    /**
     * Sending transmission result and removing record from the list
     *
     * @param jobID JobID
     * @param result Transmission result
     */
    private void sendNotifyAndRemoveTaskRecord(int jobID, int result) {
        DKLog.D(TAG, "[sendNotifyAndRemoveTaskRecord] Entry");

        if (mTaskList == null || mTaskList.size() == 0)
            return;

        TaskRecord record;
        synchronized (DKDeviceControlUtils.class) {
            record = getTaskRecordById(jobID);
            if (record != null)
                removeTask(record);
        }
        if (record == null) {
            DKLog.E(TAG, "[sendNotifyAndRemoveTaskRecord] The task isn't exist : " + jobID);
            return;
        }

        // The pending timeout is cancelled so that onTimeout does not fire later for a task that
        // has already finished.
        DKTaskTimeoutPool.getInstance().cancelNotify(record.mTimeoutId);

        // The listener is called outside the class lock.
        if (record.mListener != null)
            record.mListener.onJobExecuteResult(jobID, result);

        DKLog.D(TAG, "[sendNotifyAndRemoveTaskRecord] task list size = " + mTaskList.size());

        // The HTTP receiver is unregistered only when no task of any transport is left. While BLE
        // or UDP jobs are pending, it stays registered.
        if (mTaskList == null || mTaskList.size() == 0)
            HttpCommandListener.getInstance().unregisterReceiver(TAG);

        DKLog.D(TAG, "[sendNotifyAndRemoveTaskRecord] Leave");
    }

    /**
     * Update Device list job
     */
    public void updateDevice() {
        DKLog.D(TAG, "[updateDevice] Entry ");
        DKThreadPool.getInstance().pushTask(new UpdateDeviceTask(new UpdateDeviceListener() {
            @Override
            public void onSuccess(List<Long> removedGatewayList) {
                DKLog.D(TAG, "[onSuccess] Update Device ");
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DKLog.E(TAG, "[onFailed] Update Device");
            }
        }));
        DKLog.D(TAG, "[updateDevice] Leave ");
    }

    /**
     * Retry GetJobDoneReport
     */
    private void retryGetJobDoneReport() {
        DKLog.D(TAG, "[retryGetJobDoneReport] Entry");
        try {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_JOB_DONE_REPORT, HttpCommandListener.getInstance(), DKJobUtils.getMobileID());
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.logException(e);
        }
        DKLog.D(TAG, "[retryGetJobDoneReport] Leave");
    }

    /**
     * Runs on the Timer thread. Only while tasks are pending does it refresh the device list and
     * then request the next job-done report, so an empty list stops the polling loop.
     */
    class GetJobDoneReportTask extends TimerTask {

        private GetJobDoneReportTask() {
        }

        @Override
        public void run() {
            try {
                if (mTaskList != null && mTaskList.size() > 0) {
                    updateDevice();

                    DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_JOB_DONE_REPORT, HttpCommandListener.getInstance(), DKJobUtils.getMobileID());
                }
            } catch (InvalidParameterException | NotInitializedException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Dispatches HTTP replies by command ID. For COMMAND_ID_FAILED, args holds the original
     * command ID, the error code and the original request, in that order.
     */
    private DKHttpResultReceiver mResultReceiver = new DKHttpResultReceiver() {
        @Override
        public void onReceive(CommandID commandID, Object... args) {
            switch (commandID) {
                case COMMAND_ID_CREATE_NEW_JOB: {
                    handleCreateNewJob((CreateNewJobInfo) args[0]);
                }
                break;
                case COMMAND_ID_GET_JOB_DONE_REPORT: {
                    handleGetJobDoneReport((GetJobDoneReportInfo) args[0]);
                }
                break;
                case COMMAND_ID_FAILED: {
                    handleTransmissionFailed((CommandID) args[0], (Integer) args[1], args[2]);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Handle BLE and UDP result
     *
     * @param jobID Job ID
     * @param result Job transmission result
     */
    private synchronized void handleJobResult(int jobID, int result) {
        DKLog.D(TAG, "[handleJobResult] Entry");

        TaskRecord record = getTaskRecordById(jobID);
        if (record == null) {
            DKLog.E(TAG, "[handleJobResult] The task isn't exist : " + jobID);
            return;
        }

        DKTaskTimeoutPool.getInstance().cancelNotify(record.mTimeoutId);

        if (record.mListener != null)
            record.mListener.onJobExecuteResult(jobID, result);
        removeTask(record);
        DKLog.D(TAG, "[handleJobResult] Leave");
    }
}
