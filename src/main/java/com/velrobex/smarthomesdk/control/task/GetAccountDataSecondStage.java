/*
 * Gathers the second stage of an account's data: the current user, schedule jobs, advanced jobs
 * and device history. Each item is sent as an HTTP command, and its reply comes back through
 * HttpCommandListener to onReceive. run registers the receiver, sends every request, splits
 * peripheral history into batches and then arms a timeout with DKTaskTimeoutPool. Each reply sets
 * a success flag, with history replies counting down a shared counter, and once all four flags
 * hold the listener gets onSuccess. A failure reply for a watched command, or the timeout, reports
 * onFailed instead. The completion, failure and timeout paths unregister the receiver and null
 * mListener, so later events report nothing more.
 */
package com.velrobex.smarthomesdk.control.task;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.TaskTimeoutListener;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.GetAdvancedJobResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetCurrentUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralHistoryInfo;
import com.velrobex.smarthomesdk.transmission.info.GetScheduleJobByUserInfo;
import com.velrobex.smarthomesdk.transmission.info.HistorySetting;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKTaskTimeoutPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ErrorLogger;

public class GetAccountDataSecondStage implements TaskTimeoutListener, DKHttpResultReceiver, Runnable {

    private static final String TAG = GetAccountDataSecondStage.class.getSimpleName();

    /**
     * Receives the single outcome; set to null after reporting so that stray replies or a late
     * timeout report nothing further.
     */
    private DKSimpleResultListener mListener = null;

    /**
     * Like the schedule and advanced-job flags, holds whether the latest reply for its command
     * succeeded, so a later failed reply clears it again; isCollectComplete needs all four flags
     * true.
     */
    private boolean mIsGetCurrentUserSucceeded = false;
    /**
     * Set once every history request sent has been answered with success. A failed history reply
     * leaves its request pending (the history controller sends it again).
     */
    private boolean mIsGetHistorySucceeded = false;
    /**
     * History requests not yet answered with success: the all-history request, sent last, plus one
     * per peripheral history batch.
     */
    private final AtomicInteger mPendingHistoryCount = new AtomicInteger(1);
    private boolean mIsGetScheduleSucceeded = false;
    private boolean mIsGetSmartLinkSucceeded = false;

    /**
     * Commands the receiver is registered for in run, and the list handed to
     * DKHttpUtils.isNeedHandleCommand to decide whether a transport failure concerns this task.
     */
    private final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {

        {
            add(CommandID.COMMAND_ID_GET_CURRENT_USER);
            add(CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER);
            add(CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY);
            add(CommandID.COMMAND_ID_GET_ALL_HISTORY);
            add(CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER);
        }
    };

    /**
     * Set at the start of run and used only for the elapsed-time log on completion.
     */
    private long mTaskStartTime = 0;
    /**
     * Id returned when the timeout is armed; onTimeout ignores notifications carrying another id,
     * and completion or failure cancels it.
     */
    private long mTimeoutId = 0;
    /**
     * Passed unchanged to DKTaskTimeoutPool as the span after which onTimeout is called.
     */
    private static final int TIMEOUT = 30000;

    public GetAccountDataSecondStage(DKSimpleResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onTimeout(long timeoutId) {
        // Ignores notifications that belong to a different registration.
        if (timeoutId != mTimeoutId) {
            return;
        }

        DKLog.D(TAG, "Get account data second stage timeout !!!");

        // All data may have arrived without a completion report yet, so a complete state at
        // timeout still counts as success.
        if (isCollectComplete()) {
            if (mListener != null) {

                // Unregister receiver if all the command has been received.
                HttpCommandListener.getInstance().unregisterReceiver(TAG);

                if (mListener != null) {
                    mListener.onSuccess();
                }
                mListener = null;
            }

        } else {
            // Any flag still false means a request went unanswered or its latest reply failed,
            // which is reported as TRANSFER_TIMEOUT.
            if (mListener != null) {
                mListener.onFailed(DKResultCode.TRANSFER_TIMEOUT.getValue(), "");
            }
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mListener = null;
        }
    }

    @Override
    public void onReceive(CommandID commandId, Object... params) {
        // Each reply carries its info object in params[0], and DKHttpUtils.isExecuteFailed decides
        // whether it succeeded.
        switch (commandId) {
            case COMMAND_ID_GET_CURRENT_USER:
                final GetCurrentUserInfo getCurrentUserInfo = (GetCurrentUserInfo) params[0];
                mIsGetCurrentUserSucceeded = !DKHttpUtils.isExecuteFailed(getCurrentUserInfo);
                break;
            case COMMAND_ID_GET_ADVANCED_JOB_BY_USER:
                final GetAdvancedJobResponseInfo responseInfo = (GetAdvancedJobResponseInfo) params[0];
                mIsGetSmartLinkSucceeded = !DKHttpUtils.isExecuteFailed(responseInfo);
                break;
            case COMMAND_ID_GET_ALL_HISTORY:
                final GetAllHistoryInfo getAllHistoryInfo = (GetAllHistoryInfo) params[0];
                // Only a successful reply decrements the counter, and the flag turns true when the
                // counter reaches zero, after the all-history reply and every batch reply have
                // succeeded. Example: 45 peripherals give 3 batches, so the counter climbs from 1
                // to 4 and needs four successful replies.
                if (!DKHttpUtils.isExecuteFailed(getAllHistoryInfo) && mPendingHistoryCount.decrementAndGet() == 0) {
                    mIsGetHistorySucceeded = true;
                }
                break;
            case COMMAND_ID_GET_PERIPHERAL_HISTORY:
                final GetPeripheralHistoryInfo getPeripheralHistoryInfo = (GetPeripheralHistoryInfo) params[0];
                if (!DKHttpUtils.isExecuteFailed(getPeripheralHistoryInfo) && mPendingHistoryCount.decrementAndGet() == 0) {
                    mIsGetHistorySucceeded = true;
                }
                break;
            case COMMAND_ID_GET_SCHEDULE_JOB_BY_USER:
                final GetScheduleJobByUserInfo getScheduleJobByUserInfo = (GetScheduleJobByUserInfo) params[0];
                mIsGetScheduleSucceeded = !DKHttpUtils.isExecuteFailed(getScheduleJobByUserInfo);
                break;
            // A transport failure carries the failed command, the result code and extra data in
            // params[0], [1] and [2].
            case COMMAND_ID_FAILED:
                handleTransmissionFailResult((CommandID) params[0], (Integer) params[1], params[2]);
                break;
            default:
                break;
        }

        // Checked after every event, including the failure case, where the flags are left
        // unchanged.
        if (isCollectComplete()) {
            long completedTime = System.currentTimeMillis();
            DKLog.D(TAG, "Task completed, total spent time = " + (completedTime - mTaskStartTime));

            // Cancelling the timeout keeps onTimeout from firing after success has been reported.
            DKTaskTimeoutPool.getInstance().cancelNotify(mTimeoutId);
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            if (mListener != null) {
                mListener.onSuccess();
            }
            mListener = null;
        }
    }

    @Override
    public void run() {
        mTaskStartTime = System.currentTimeMillis();

        DKLog.D(TAG, "Task start time = " + mTaskStartTime);

        // Registered before any command is sent, so no early reply is missed.
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
        try {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_CURRENT_USER,
                    HttpCommandListener.getInstance());
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_SCHEDULE_JOB_BY_USER,
                    HttpCommandListener.getInstance());
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ADVANCED_JOB_BY_USER,
                    HttpCommandListener.getInstance());
            getPeripheralHistory();
            // Sent after the batches; the counter's starting value of 1 already stands for this
            // request.
            getAllHistory();
            // Armed only after all sends return; if a send throws, the catch reports
            // TRANSFER_UNKNOWN_FAILED and no timeout is registered.
            mTimeoutId = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this, TIMEOUT);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);

            if (mListener != null) {
                mListener.onFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), "");
                HttpCommandListener.getInstance().unregisterReceiver(TAG);
            }
        }
    }

    private void getPeripheralHistory() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getPeripheralHistory] Entry");

        // Only gateways and peripherals not marked as shared are queried. With no gateways or no
        // eligible peripherals, no batch is sent and the counter stays at 1.
        List<DKGatewayInfo> gatewayInfoList = DKDeviceManager.getInstance().getGatewayList();

        if (gatewayInfoList == null || gatewayInfoList.size() == 0) {
            DKLog.W(TAG, "[getPeripheralHistory] The user hasn't gateway, return ");
            return;
        }

        // Milliseconds divided by 1000 give a timestamp in seconds, shared by every setting built
        // in this call.
        long currentTimeStamp = InformationManager.getInstance().getSystemTimeMillis() / 1000;
        List<HistorySetting> historySettingList = new ArrayList<>();
        for (DKGatewayInfo gatewayInfo : gatewayInfoList) {

            if (gatewayInfo.isSharedDevice()) {
                continue;
            }

            List<DKPeripheralInfo> peripheralInfoList = DKDeviceManager.getInstance().getPeripheralListByGatewayId(
                    gatewayInfo.getGatewayId());

            if (peripheralInfoList == null || peripheralInfoList.size() == 0) {
                DKLog.D(TAG, "[getPeripheralHistory] No peripheral in the gateway, continue");
                continue;
            } else {
                for (DKPeripheralInfo peripheralInfo : peripheralInfoList) {

                    if (peripheralInfo.isSharedDevice()) {
                        continue;
                    }

                    final HistorySetting settings = new HistorySetting();
                    // Each peripheral asks for at most 4 events and is keyed by its MAC address.
                    settings.setMaxEventNum(4);
                    settings.setTimeStamp(currentTimeStamp);
                    settings.setAddress(peripheralInfo.getMacAddress());
                    historySettingList.add(settings);
                }
            }
        }

        if (historySettingList.size() == 0) {
            return;
        }

        // Request the history in batches of 20 peripherals
        int startIndex = 0, endIndex = 0;
        while (true) {

            // Walks the list in slices of at most 20. With 45 settings the slices are 0-20, 20-40
            // and 40-45. With exactly 40, the second slice ends at size and the loop stops after
            // two sends.
            endIndex = startIndex + 20;
            List<HistorySetting> slicedSettingList = null;

            if (endIndex < historySettingList.size()) {
                slicedSettingList = historySettingList.subList(startIndex, endIndex);
            } else {
                slicedSettingList = historySettingList.subList(startIndex, historySettingList.size());
            }

            startIndex = endIndex;

            // Incremented before sending, so the count already includes this batch when its reply
            // is handled.
            mPendingHistoryCount.incrementAndGet();
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_PERIPHERAL_HISTORY,
                    HttpCommandListener.getInstance(), slicedSettingList);

            if (endIndex < historySettingList.size()) {
                continue;
            } else {
                break;
            }
        }

        DKLog.D(TAG, "[getPeripheralHistory] Leave");
    }

    private void getAllHistory() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getAllHistory] Entry");

        long currentTimeStamp = InformationManager.getInstance().getSystemTimeMillis() / 1000;
        final HistorySetting settings = new HistorySetting();
        // Asks for up to 50 events with no address set, unlike the per-peripheral settings.
        settings.setMaxEventNum(50);
        settings.setTimeStamp(currentTimeStamp);

        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_ALL_HISTORY,
                HttpCommandListener.getInstance(), settings);

        DKLog.D(TAG, "[getAllHistory] Leave");
    }

    private void handleTransmissionFailResult(CommandID commandId, int resultCode, Object extraData) {
        // Failures of commands this task does not handle leave the task running.
        if (!DKHttpUtils.isNeedHandleCommand(commandId, mHttpCommandList)) {
            return;
        }

        DKLog.D(TAG, " transmit failed command id = " + commandId);
        DKTaskTimeoutPool.getInstance().cancelNotify(mTimeoutId);
        HttpCommandListener.getInstance().unregisterReceiver(TAG);

        if (mListener != null) {
            // Reported once; the listener is cleared and the timeout cancelled, so neither
            // completion nor timeout can report afterwards.
            mListener.onFailed(resultCode, "");
            mListener = null;
        }
    }

    private boolean isCollectComplete() {
        DKLog.D(TAG, "isCollectComplete mIsGetCurrentUserSucceeded = " + mIsGetCurrentUserSucceeded);
        DKLog.D(TAG, "isCollectComplete mIsGetHistorySucceeded = " + mIsGetHistorySucceeded);
        DKLog.D(TAG, "isCollectComplete mIsGetScheduleSucceeded = " + mIsGetScheduleSucceeded);
        DKLog.D(TAG, "isCollectComplete mIsGetSmartLinkSucceeded = " + mIsGetSmartLinkSucceeded);

        // History counts as done only once the pending counter has reached zero.
        if (mIsGetCurrentUserSucceeded && mIsGetHistorySucceeded && mIsGetScheduleSucceeded && mIsGetSmartLinkSucceeded) {
            return true;
        } else {
            return false;
        }
    }
}
