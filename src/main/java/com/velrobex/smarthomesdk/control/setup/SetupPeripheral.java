/*
 * Finds unpaired peripherals through the user's gateways and pairs one of them, using server jobs
 * sent over HTTP. searchUnpairPeripheral starts a Timer with two repeating tasks. One posts a scan
 * job for each non-shared gateway and records its task id in mTaskIdList. The other polls the
 * server's peripheral collection. Results come back through mReceiver, which initialize registers,
 * and it passes them to the handle methods. addPeripheralToGateway stops any scan, keeps the
 * request in mLaunchPeripheralInfo, sends a pair job and arms a timeout. The first of a job-done
 * report, a send failure or the timeout reports to the listener and clears the pending request.
 */
package com.velrobex.smarthomesdk.control.setup;

import android.text.TextUtils;
import android.util.Base64;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.device.UpdateDeviceTask;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.TaskTimeoutListener;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NoGatewayException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSetupListener;
import com.velrobex.smarthomesdk.interfaces.IDependentSetup;
import com.velrobex.smarthomesdk.interfaces.UpdateDeviceListener;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.CreateNewJobInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportInfo;
import com.velrobex.smarthomesdk.transmission.info.GetJobDoneReportResult;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralCollectionInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralCollectionResult;
import com.velrobex.smarthomesdk.transmission.info.PeripheralInfo;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKTaskTimeoutPool;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ErrorLogger;

/**
 * The setup listener is a static field, so every instance shares one listener, and release on any
 * instance clears it for all of them.
 */
public class SetupPeripheral implements IDependentSetup {

    private static final String TAG = SetupPeripheral.class.getSimpleName();

    /**
     * Created lazily when a search starts and set to null when stopped, because a cancelled
     * java.util.Timer rejects any further schedule call.
     */
    private Timer mTimer = null;

    private static DKSetupListener mSetupListener = null;
    /**
     * Non-null while a pair request is waiting for its result; handleJobDoneReport uses it to
     * route reports to add confirmation instead of scan confirmation.
     */
    private DKLaunchPeripheralInfo mLaunchPeripheralInfo = null;

    /**
     * Passed as the timeout to the task timeout pool for each add request.
     */
    private static int PARING_TIMEOUT = 40000;
    /**
     * Timer period in milliseconds, so each non-shared gateway gets a fresh scan job every 15
     * seconds while a search runs.
     */
    private static int SCAN_UNPAIR_PERIPHERAL_PERIOD = 15000;

    /**
     * Handle from the timeout pool, kept so the notify can be cancelled once a result arrives; 0
     * means no timeout is armed.
     */
    private long mAddPeripheralApiTimeoutId = 0L;
    /**
     * Task ids of scan jobs still waiting for a result. A copy-on-write list lets the timer thread
     * add ids while the handlers iterate it, and lets ids be removed inside a for-each loop
     * without a ConcurrentModificationException.
     */
    private List<Integer> mTaskIdList = null;

    /**
     * Number of gateways that get a scan job, compared with the count of capacity-reached reports.
     */
    private int mScanGatewayNum = 0;

    /**
     * Commands this class subscribes to; handleTransmissionFailed also uses this list to ignore
     * failures of other commands.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_CREATE_NEW_JOB);
        add(CommandID.COMMAND_ID_GET_PERIPHERAL_COLLECTION);
        add(CommandID.COMMAND_ID_GET_JOB_DONE_REPORT);
    }};

    private DKHttpResultReceiver mReceiver = new DKHttpResultReceiver() {

        @Override
        public void onReceive(CommandID commandID, Object... output) {
            // For a normal command, output[0] is the parsed result; for COMMAND_ID_FAILED, output
            // holds the failed command id, the error code and the request parameter that was sent.
            switch (commandID) {
                case COMMAND_ID_CREATE_NEW_JOB:
                    handleCreateNewJob((CreateNewJobInfo) output[0]);
                    break;
                case COMMAND_ID_GET_PERIPHERAL_COLLECTION:
                    handleGetPeripheralCollection((GetPeripheralCollectionInfo) output[0]);
                    break;
                case COMMAND_ID_GET_JOB_DONE_REPORT:
                    handleJobDoneReport((GetJobDoneReportInfo) output[0]);
                    break;
                case COMMAND_ID_FAILED:
                    handleTransmissionFailed((CommandID) output[0], (Integer) output[1], output[2]);
                    break;

                default:
                    DKLog.E(TAG, "[onReceive] Undefined behavior  command id = " + commandID);
                    break;
            }
        }
    };

    /**
     * Must run before a search starts, because ScanUnpairPeripheralTask adds to mTaskIdList
     * without a null check.
     */
    public void initialize() {
        HttpCommandListener.getInstance().registerReceiver(TAG, mReceiver, mHttpCommandList);
        mTaskIdList = new CopyOnWriteArrayList<>();
    }

    /**
     * Unregisters by the same TAG key used at registration, so results that arrive later are no
     * longer delivered here.
     */
    public void release() {
        HttpCommandListener.getInstance().unregisterReceiver(TAG);
        mSetupListener = null;

        if (mTaskIdList != null) {
            mTaskIdList.clear();
            mTaskIdList = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * To set the Setup Listener which implement DKSetupListener.java
     * @param listener - setup listener for this module
     */
    @Override
    public void setSetupListener(DKSetupListener listener) {
        mSetupListener = listener;
    }

    /**
     * Begin to search unpaired peripherals
     * @throws InvalidParameterException
     * @throws NoGatewayException
     */
    @Override
    public void searchUnpairPeripheral() throws InvalidParameterException, NoGatewayException {

        DKLog.D(TAG, "[searchUnpairPeripheral] Entry");

        // Delegates with every gateway the device manager knows; shared gateways are filtered out
        // later.
        List<DKGatewayInfo> gatewayList = DKDeviceManager.getInstance().getGatewayList();
        if (gatewayList == null || gatewayList.size() <= 0) {
            throw new NoGatewayException();
        }

        searchUnpairPeripheral(gatewayList);

        DKLog.D(TAG, "[searchUnpairPeripheral] Leave");
    }

    @Override
    public void searchUnpairPeripheral(List<DKGatewayInfo> gatewayInfoList)
            throws InvalidParameterException {

        DKLog.D(TAG, "[searchUnpairPeripheral] Entry");

        if (gatewayInfoList == null || gatewayInfoList.size() == 0) {
            throw new InvalidParameterException();
        }

        // A call made while a search is already running reuses the timer and schedules another
        // pair of tasks on it.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        // Counts the gateways that get a scan job; confirmScanUnpairPeripheralResult compares it
        // with the capacity reports.
        mScanGatewayNum = 0;
        // Shared devices are skipped here just as ScanUnpairPeripheralTask skips them; with three
        // gateways of which one is shared, the count is 2.
        for (DKGatewayInfo info : gatewayInfoList) {
            if (!info.isSharedDevice()) {
                mScanGatewayNum++;
            }
        }
        // The scan job is posted at once and then every 15 s; the collection poll starts 2 s later
        // and repeats every 3 s, so the first poll comes after the first scan request.
        mTimer.schedule(new ScanUnpairPeripheralTask(gatewayInfoList),
                0, SCAN_UNPAIR_PERIPHERAL_PERIOD);
        mTimer.schedule(new GetGatewayCollectUnpairPeripheralsTask(), 2000, 3000);

        DKLog.D(TAG, "[searchUnpairPeripheral] Leave");
    }

    /**
     * Stop to search unpaired peripherals
     */
    @Override
    public void stopSearchUnpairPeripheral() {

        DKLog.D(TAG, "[stopSearchUnpairPeripheral] Entry");

        // Does nothing when no search is running. Clearing the ids below means later failures and
        // reports for those scan jobs no longer match and are ignored.
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
        mTimer = null;

        if (mTaskIdList != null) {
            mTaskIdList.clear();
        }

        DKLog.D(TAG, "[stopSearchUnpairPeripheral] Leave");
    }

    /**
     * Add peripheral to the gateway
     * @param launchPeripheralInfo the info include gateway mac address, peripheral mac address and pin code
     * @throws InvalidParameterException
     * @throws NotInitializedException
     */
    @Override
    public void addPeripheralToGateway(DKLaunchPeripheralInfo launchPeripheralInfo)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[addPeripheralToGateway] Entry");
        // Rejects a null request or an empty gateway address, peripheral address or pin code
        // before anything is sent.
        checkAddPeripheralParameter(launchPeripheralInfo);
        DKLog.D(TAG, "[addPeripheralToGateway] peripheral type = " +
                launchPeripheralInfo.getPeripheralType());

        DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayByMacAddress(
                launchPeripheralInfo.getGatewayMacAddress());

        if (gatewayInfo == null) {
            throw new InvalidParameterException();
        }

        // The pin code goes to the native wrapper as UTF-8 bytes; a null result means no command
        // could be built, and that is reported as an invalid parameter.
        byte[] pinCode = launchPeripheralInfo.getPinCode().getBytes(Charset.forName("UTF-8"));
        byte[] data = SmartHomeJni.wrapCommandPairPeripheral(
                launchPeripheralInfo.getGatewayMacAddress(),
                launchPeripheralInfo.getPeripheralMacAddress(),
                launchPeripheralInfo.getPeripheralType().getValue(),
                pinCode);

        if (data == null) {
            throw new InvalidParameterException();
        }

        // The scan is stopped before the request is stored, so its timer tasks end and its task
        // ids are cleared; reports are then routed to add confirmation only.
        stopSearchUnpairPeripheral();
        mLaunchPeripheralInfo = launchPeripheralInfo;
        // The job carries the caller's task id, which the failure and report handlers match
        // against mLaunchPeripheralInfo.getTaskId().
        DKJobInfo jobInfo = new DKJobInfo.Builder()
                .setGatewayAddress(launchPeripheralInfo.getGatewayMacAddress())
                .setPeripheralAddress(launchPeripheralInfo.getPeripheralMacAddress())
                .setGatewayId(gatewayInfo.getGatewayId())
                .setTaskId(launchPeripheralInfo.getTaskId())
                .build();

        DKJobUtils.sendNewJob(jobInfo, data);
        // Fallback in case no job-done report or failure arrives in time; the handlers that
        // deliver a result cancel this notify through the stored id.
        mAddPeripheralApiTimeoutId = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(
                new TaskTimeoutListener() {
                    @Override
                    public void onTimeout(long taskID) {

                        DKLog.W(TAG, "[addPeripheralToGateway] Timeout");
                        // Null means a job-done report or a failed send already delivered the
                        // result and cleared the pending add.
                        if (mLaunchPeripheralInfo == null) {
                            return;
                        }
                        if (mSetupListener == null) {
                            mLaunchPeripheralInfo = null;
                            return;
                        }

                        // A timed-out add still reports RESULT_OK if the device manager already
                        // lists the peripheral; otherwise it reports UNKNOWN with no address.
                        if (DKDeviceManager.getInstance().isPeripheralExist(
                                mLaunchPeripheralInfo.getPeripheralMacAddress())) {
                            mSetupListener.onAddPeripheralToGateway(
                                    DKResultCode.RESULT_OK.getValue(),
                                    mLaunchPeripheralInfo.getPeripheralMacAddress());
                        } else {
                            mSetupListener.onAddPeripheralToGateway(
                                    DKResultCode.UNKNOWN.getValue(), null);
                        }
                        mLaunchPeripheralInfo = null;
                    }
                }, PARING_TIMEOUT);
        DKLog.D(TAG, "[addPeripheralToGateway] Leave");
    }

    /**
     * Acts only on failed create-job responses. Each outstanding scan id found in the failed
     * request's job list causes one listener call and is then removed. With ids [5, 6] both in one
     * failed request, the listener is called twice.
     */
    private void handleCreateNewJob(CreateNewJobInfo output) {

        DKLog.D(TAG, "[handleCreateNewJob] Entry");

        // Successful job creation is not reported here; scan results come from the collection poll
        // and job-done reports.
        if (!DKHttpUtils.isExecuteFailed(output)) {
            return;
        }

        if (mTaskIdList == null) {
            return;
        }

        if (mTaskIdList.size() == 0) {
            return;
        }

        if (output.getRequestParameter() == null) {
            return;
        }

        // The request parameter is the job list that was passed to deliverHttpCommand.
        List<DKJobInfo> jobInfoList = (List) output.getRequestParameter();
        for (Integer taskId : mTaskIdList) {
            for (DKJobInfo jobInfo : jobInfoList) {
                // The Integer unboxes here, so task ids are compared by value.
                if (jobInfo.getTaskId() == taskId) {
                    if (mSetupListener != null) {
                        mSetupListener.onSearchUnpairPeripheral(output.getStatus().getResponseCode(),
                                null);
                    }
                    //if it's one of task id list, then delete it to avoid unnecessary response
                    mTaskIdList.remove(taskId);
                    break;
                }
            }
        }

        DKLog.D(TAG, "[handleCreateNewJob] Leave");
    }

    private void handleJobDoneReport(GetJobDoneReportInfo output) {

        DKLog.D(TAG, "[handleJobDoneReport] Entry");

        // Reports are ignored when no add is pending and no scan jobs are outstanding.
        if (mLaunchPeripheralInfo == null
                && (mTaskIdList == null || mTaskIdList.size() == 0)) {
            return;
        }

        // A failed report fetch is dropped without telling the listener.
        if (DKHttpUtils.isExecuteFailed(output)) {
            return;
        }

        if (output == null || output.getReportList() == null) {
            DKLog.E(TAG, "[handleJobDoneReport] Can't get report list, return");
            return;
        }

        // A pending add takes precedence; stopSearchUnpairPeripheral has already cleared the scan
        // ids by then.
        if (mLaunchPeripheralInfo != null) {
            confirmAddPeripheralResult(output.getReportList());
        } else {
            confirmScanUnpairPeripheralResult(output.getReportList());
        }

        DKLog.D(TAG, "[handleJobDoneReport] Leave");
    }

    /**
     * Turns the server collection into a map from gateway address to its unpaired peripherals.
     * Gateways with an empty or null list are left out, so RESULT_OK with an empty map means
     * nothing was found. If two results share a gateway address, the later one replaces the
     * earlier.
     */
    private void handleGetPeripheralCollection(GetPeripheralCollectionInfo output) {

        DKLog.D(TAG, "[handleGetPeripheralCollection] Entry");

        if (mSetupListener == null) {
            DKLog.W(TAG, "[handleGetPeripheralCollection] listener is not registered.");
            return;
        }

        if (DKHttpUtils.isExecuteFailed(output)) {
            DKLog.W(TAG, "[handleGetPeripheralCollection] isExecuteFailed");
            // The server's response code is passed on so the caller sees why the poll failed.
            mSetupListener.onSearchUnpairPeripheral(output.getStatus().getResponseCode(), null);
            return;
        }

        if (output == null || output.getResultList() == null) {
            DKLog.E(TAG, "[handleGetPeripheralCollection] result is null , return");
            mSetupListener.onSearchUnpairPeripheral(DKResultCode.UNKNOWN.getValue(), null);
            return;
        }

        HashMap<String, List<DKPeripheralInfo>> map = new HashMap<>();
        DKLog.E(TAG, "[handleGetPeripheralCollection] result size is " +
                output.getResultList().size());

        for (GetPeripheralCollectionResult result : output.getResultList()) {

            List<DKPeripheralInfo> list = new ArrayList<>();

            if (result.getPeripheralList() == null || result.getPeripheralList().size() == 0) {
                DKLog.E(TAG, "Peripheral list is null, skip");
                continue;
            }
            DKLog.E(TAG, "[handleGetPeripheralCollection] list size is " +
                    result.getPeripheralList().size());
            for (PeripheralInfo peripheralInfo : result.getPeripheralList()) {
                DKPeripheralInfo dkPeripheralInfo = new DKPeripheralInfo.Builder()
                        .setMacAddress(peripheralInfo.getAddress())
                        .setSignalStrength(
                                DKPeripheralSignalStrength.valueOf(peripheralInfo.getSignalStrength()))
                        .setPeripheralType(
                                DKPeripheralType.valueOf(peripheralInfo.getDeviceType()))
                        .build();
                list.add(dkPeripheralInfo);
            }
            map.put(result.getGatewayAddress(), list);
        }
        DKLog.E(TAG, "[handleGetPeripheralCollection] map size is " + map.size());
        mSetupListener.onSearchUnpairPeripheral(DKResultCode.RESULT_OK.getValue(), map);

        DKLog.D(TAG, "[handleGetPeripheralCollection] Leave");
    }

    /**
     * Handles send failures only for the commands in mHttpCommandList. A failed create-job request
     * ends either the pending add or one scan job. A failed collection poll is passed straight to
     * the listener.
     */
    private void handleTransmissionFailed(CommandID commandID, int errorCode, Object object) {

        DKLog.D(TAG, "[handleTransmissionFailed] Entry");

        if (!DKHttpUtils.isNeedHandleCommand(commandID, mHttpCommandList)) {
            return;
        }

        switch (commandID) {
            case COMMAND_ID_CREATE_NEW_JOB:
                // For create-job failures, the object is the job list that was sent.
                List<DKJobInfo> jobInfoList = (List) object;
                for (DKJobInfo jobInfo : jobInfoList) {
                    // A match with the pending add wins: the error is reported, the timeout is
                    // cancelled and the request is cleared, and then the method returns at once.
                    if (mLaunchPeripheralInfo != null
                            && mLaunchPeripheralInfo.getTaskId() == jobInfo.getTaskId()) {
                        mSetupListener.onAddPeripheralToGateway(errorCode, null);
                        DKTaskTimeoutPool.getInstance().cancelNotify(mAddPeripheralApiTimeoutId);
                        mAddPeripheralApiTimeoutId = 0L;
                        mLaunchPeripheralInfo = null;
                        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
                        return;
                    }

                    // Jobs that do not belong to a current scan are skipped. The first matching
                    // scan job reports once and ends the loop, so a request with several scan jobs
                    // produces a single callback.
                    if (mTaskIdList.size() <= 0
                            || !isExistInTaskList(jobInfo.getTaskId())) {
                        continue;
                    }

                    mSetupListener.onSearchUnpairPeripheral(errorCode, null);
                    Integer taskId = jobInfo.getTaskId();
                    // Boxing to Integer makes remove(Object) remove by value; remove(int) would
                    // treat the id as a list index.
                    mTaskIdList.remove(taskId);
                    break;
                }
                break;

            case COMMAND_ID_GET_PERIPHERAL_COLLECTION:
                if (mSetupListener != null) {
                    mSetupListener.onSearchUnpairPeripheral(errorCode, null);
                }
                break;

            default:
                break;
        }
        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }

    /**
     * Asks the server for the peripherals each gateway has collected; the result comes back to
     * mReceiver as COMMAND_ID_GET_PERIPHERAL_COLLECTION.
     */
    class GetGatewayCollectUnpairPeripheralsTask extends TimerTask {

        private GetGatewayCollectUnpairPeripheralsTask() {}

        @Override
        public void run() {
            DKLog.D(TAG, "[GetGatewayCollectUnpairPeripheralsTask] Entry");
            try {
                DKTransmissionController.getInstance()
                        .deliverHttpCommand(CommandID.COMMAND_ID_GET_PERIPHERAL_COLLECTION,
                                HttpCommandListener.getInstance());
            } catch (InvalidParameterException | NotInitializedException exception) {
                // The exception is only logged; the task stays scheduled and tries again at the
                // next period.
                ErrorLogger.log(exception);
            }
            DKLog.D(TAG, "[GetGatewayCollectUnpairPeripheralsTask] Leave");
        }
    }

    class ScanUnpairPeripheralTask extends TimerTask {

        private static final int GATEWAY_SCAN_TIME = 20;
        private List<DKGatewayInfo> mList = null;

        public ScanUnpairPeripheralTask(List<DKGatewayInfo> list) {
            // Copies the list, so later changes to the caller's list do not change which gateways
            // are scanned.
            mList = new ArrayList<DKGatewayInfo>(list);
        }

        @Override
        public void run() {
            DKLog.D(TAG, "[ScanUnpairPeripheralTask] Entry");

            if (mList == null) {
                DKLog.E(TAG, "[ScanUnpairPeripheralTask] No gateway list, so stop scan");
                return;
            }

            DKLog.I(TAG, "[ScanUnpairPeripheralTask] Gateway list size = " + mList.size());
            List<DKJobInfo> dkJobInfoList = new ArrayList<>();

            for (DKGatewayInfo info : mList) {
                if (info.isSharedDevice()) {
                    continue;
                }

                // The native scan command for this gateway is Base64-encoded with NO_WRAP so the
                // job info is one string without line breaks.
                String jobInfo = Base64.encodeToString(SmartHomeJni.wrapCommandScanUnpairPeripheral(
                                info.getMacAddress(), GATEWAY_SCAN_TIME),
                        Base64.NO_WRAP);
                // Each run gets a new task id for each gateway. It is recorded before sending so
                // that a quick failure or report can already find it.
                int taskId = DKJobUtils.getSequenceTaskId();

                mTaskIdList.add(taskId);

                DKJobInfo dkJobInfo = new DKJobInfo.Builder()
                        .setGatewayId(info.getGatewayId())
                        .setTaskId(taskId)
                        .setDeviceId(DKJobUtils.getMobileID())
                        .setJobInfo(jobInfo).build();
                dkJobInfoList.add(dkJobInfo);
            }

            try {
                // All gateways' scan jobs go out in one request, which is why the failure handlers
                // search the whole job list.
                DKTransmissionController.getInstance()
                        .deliverHttpCommand(CommandID.COMMAND_ID_CREATE_NEW_JOB,
                                HttpCommandListener.getInstance(), dkJobInfoList);
            } catch (InvalidParameterException | NotInitializedException exception) {
                ErrorLogger.log(exception);
            }
            DKLog.D(TAG, "[ScanUnpairPeripheralTask] Leave");
        }
    }

    private void checkAddPeripheralParameter(DKLaunchPeripheralInfo launchPeripheralInfo)
            throws InvalidParameterException {

        if (launchPeripheralInfo == null) {
            throw new InvalidParameterException();
        }

        // TextUtils.isEmpty treats null and "" alike, so both are rejected for all three fields.
        if (TextUtils.isEmpty(launchPeripheralInfo.getGatewayMacAddress())
                || TextUtils.isEmpty(launchPeripheralInfo.getPeripheralMacAddress())
                || TextUtils.isEmpty(launchPeripheralInfo.getPinCode())) {
            throw new InvalidParameterException();
        }
    }

    /**
     * Ends a pending add from a job-done report. It needs mLaunchPeripheralInfo to be non-null,
     * which handleJobDoneReport checks before calling it.
     */
    private void confirmAddPeripheralResult(List<GetJobDoneReportResult> reportList) {

        DKLog.D(TAG, "[confirmAddPeripheralResult] Entry");

        if (mSetupListener == null) {
            DKLog.E(TAG, "[confirmAddPeripheralResult] Listener is null, return");
            return;
        }

        // If the device manager already lists the peripheral, success is reported at once whatever
        // the report holds. The result code here is JOB_SUCCESS's value, unlike the RESULT_OK used
        // on the timeout path.
        if (DKDeviceManager.getInstance().isPeripheralExist(
                mLaunchPeripheralInfo.getPeripheralMacAddress())) {

            DKTaskTimeoutPool.getInstance().cancelNotify(mAddPeripheralApiTimeoutId);
            mSetupListener.onAddPeripheralToGateway(DKJobStatus.JOB_SUCCESS.getValue(),
                    mLaunchPeripheralInfo.getPeripheralMacAddress());

            mAddPeripheralApiTimeoutId = 0L;
            mLaunchPeripheralInfo = null;
            return;
        }

        // Only the report with the pending task id counts; if none matches, the add stays pending
        // until a later report or the timeout.
        for (GetJobDoneReportResult result : reportList) {
            if (mLaunchPeripheralInfo.getTaskId() != result.getTaskID()) {
                continue;
            }
            DKLog.D(TAG, "[confirmAddPeripheralResult] found the task !!!");

            if (result.getJobStatus() == DKJobStatus.FAILED_PIN_CODE_NOT_VALID.getValue()) {
                mSetupListener.onAddPeripheralToGateway(
                        DKResultCode.ADD_PERIPHERAL_PIN_CODE_NOT_VALID.getValue(), null);
            } else if (result.getJobStatus() == DKJobStatus.JOB_SUCCESS.getValue()) {
                try {
                    updatePeripheral(mLaunchPeripheralInfo.getPeripheralMacAddress());
                } catch (NotInitializedException | InvalidParameterException exception) {
                    ErrorLogger.log(exception);
                    mSetupListener.onAddPeripheralToGateway(result.getJobStatus(), null);
                }
            } else {
                mSetupListener.onAddPeripheralToGateway(result.getJobStatus(), null);
            }

            // For any matched report the timeout is cancelled and the pending add is cleared.
            DKTaskTimeoutPool.getInstance().cancelNotify(mAddPeripheralApiTimeoutId);

            mLaunchPeripheralInfo = null;
            mAddPeripheralApiTimeoutId = 0L;
            break;
        }
        DKLog.D(TAG, "[confirmAddPeripheralResult] Leave");
    }

    /**
     * Counts capacity-reached results among this instance's outstanding scan ids and removes every
     * matched id. With 2 scanned gateways and one report holding capacity-reached for both ids,
     * the count is 2 and the listener gets SERVER_MAX_NUMBER_OF_PERIPHERALS_EXCEEDED. The count
     * restarts for each report, so all gateways must report full in the same report.
     */
    private void confirmScanUnpairPeripheralResult(List<GetJobDoneReportResult> getJobDoneReportResultList) {

        DKLog.D(TAG, "[confirmScanUnpairPeripheralResult] Entry");
        int alreadyExistCount = 0;
        for (GetJobDoneReportResult result : getJobDoneReportResultList) {
            if (!isExistInTaskList(result.getTaskID())) {
                continue;
            }

            if (result.getJobStatus() == DKJobStatus.MAXIMUM_CAPACITY_REACHED.getValue()) {
                alreadyExistCount++;
            }
            Integer taskId = result.getTaskID();
            // Boxed to Integer so remove works by value, not by index.
            mTaskIdList.remove(taskId);
        }

        if (mScanGatewayNum == alreadyExistCount) {
            DKLog.D(TAG, "[confirmScanUnpairPeripheralResult] reach gateway max support value");
            if (mSetupListener != null) {
                mSetupListener.onSearchUnpairPeripheral(DKResultCode.
                        SERVER_MAX_NUMBER_OF_PERIPHERALS_EXCEEDED.getValue(), null);
            }
        }

        DKLog.D(TAG, "[confirmScanUnpairPeripheralResult] Leave");
    }

    /**
     * Linear search over the outstanding ids; returns false when the list is null or empty.
     */
    private boolean isExistInTaskList(int taskId) {
        if (mTaskIdList == null || mTaskIdList.size() == 0) {
            return false;
        }

        for (Integer id : mTaskIdList) {
            if (id == taskId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the device list on the thread pool after pairing succeeded. Success and failure of
     * the refresh both report RESULT_OK with the address, because the pairing job itself already
     * succeeded. The listener is read when the callback runs, so a listener cleared by then gets
     * no call.
     */
    private void updatePeripheral(final String peripheralAddress)
            throws NotInitializedException, InvalidParameterException {

        DKLog.D(TAG, "[updatePeripheral] Entry");

        DKThreadPool.getInstance().pushTask(new UpdateDeviceTask(new UpdateDeviceListener() {
            @Override
            public void onSuccess(List<Long> list) {

                DKLog.D(TAG, "[updatePeripheral] Success");
                if (mSetupListener != null) {
                    mSetupListener.onAddPeripheralToGateway(DKResultCode.RESULT_OK.getValue(),
                            peripheralAddress);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DKLog.D(TAG, "[updatePeripheral] Failed");
                if (mSetupListener != null) {
                    //maybe update failed, but add peripheral is success
                    mSetupListener.onAddPeripheralToGateway(DKResultCode.RESULT_OK.getValue(),
                            peripheralAddress);
                }
            }
        }));

        DKLog.D(TAG, "[updatePeripheral] Leave");
    }
}
