/*
 * Loads an account's base data in one task (server time, users, user data and devices, then
 * regions and groups) and reports once to a DKSimpleResultListener. run registers this object for
 * the HTTP responses, sends the first requests, starts the device update and arms a 30-second
 * timeout. Each response sets one success flag. After every response, device callback and timeout,
 * isCollectComplete checks all six flags, and notifyUserSucceed ends the task when all are set. A
 * failure of a listed command, or a timeout before all flags are set, ends the task with onFailed
 * instead, and clearing mListener afterwards keeps later events from reporting again.
 */
package com.velrobex.smarthomesdk.control.task;

import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.device.UpdateDeviceTask;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.TaskTimeoutListener;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.UpdateDeviceListener;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.GetAllGroupInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllRegionInfo;
import com.velrobex.smarthomesdk.transmission.info.GetAllUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetServerTimeInfo;
import com.velrobex.smarthomesdk.transmission.info.GetUserDataInfo;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKTaskTimeoutPool;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * Task that fetches server time, users, user data, devices, regions and groups of the account.
 */
public class GetAccountDataFirstStage implements TaskTimeoutListener, DKHttpResultReceiver, Runnable {
    private final static String TAG = GetAccountDataFirstStage.class.getSimpleName();

    /**
     * In milliseconds, so each timeout window is 30 seconds.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * Commands this task receives. handleTransmissionFailResult ignores failures of other
     * commands.
     */
    private final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_GET_SERVER_TIME);
        add(CommandID.COMMAND_ID_GET_ALL_USER);
        add(CommandID.COMMAND_ID_GET_USER_DATA);
        add(CommandID.COMMAND_ID_GET_ALL_REGION);
        add(CommandID.COMMAND_ID_GET_ALL_GROUP);
    }};

    private DKSimpleResultListener mListener = null;
    /**
     * One flag per data set, and all six must be true before success is reported. Most responses
     * assign their flag from the response's outcome, so a failed response leaves it false.
     */
    private boolean mIsGetAllUserSucceeded = false;
    private boolean mIsGetUserDataSucceeded = false;
    private boolean mIsGetAllDeviceSucceeded = false;
    private boolean mIsGetServerTimeSucceeded = false;
    private boolean mIsGetRegionSucceeded = false;
    private boolean mIsGetGroupSucceeded = false;

    /**
     * Id of the timeout that is currently armed. onTimeout ignores any other id, and
     * handleGetServerTime replaces this one with a new id.
     */
    private long mTimeoutId = 0;
    private long mTaskStartTime = 0;

    public GetAccountDataFirstStage(DKSimpleResultListener listener) {
        this.mListener = listener;
    }

    @Override
    public void run() {

        mTaskStartTime = System.currentTimeMillis();
        DKLog.D(TAG, "Task start time = " + mTaskStartTime);

        // Registration comes first so that no response to the requests below is missed.
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
        try {
            getServerTime();

            DKTransmissionController.getInstance().deliverHttpCommand(
                    CommandID.COMMAND_ID_GET_ALL_USER, HttpCommandListener.getInstance());

            // The device update starts between the user and user-data requests. The region and
            // group requests are sent only from its success callback.
            getAllDevice();

            DKTransmissionController.getInstance().deliverHttpCommand(
                    CommandID.COMMAND_ID_GET_USER_DATA, HttpCommandListener.getInstance());

            // The timeout is armed only after all first requests are sent, so a thrown delivery
            // exception skips it.
            mTimeoutId = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this, TIMEOUT);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            // A delivery exception reports TRANSFER_UNKNOWN_FAILED right away.
            if (mListener != null) {
                mListener.onFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), "");
                HttpCommandListener.getInstance().unregisterReceiver(TAG);
            }
        }

    }

    @Override
    public void onTimeout(long id) {
        // Timeouts that a newer registration has replaced are dropped here.
        if (id != mTimeoutId) {
            return;
        }
        DKLog.D(TAG, "Get account data first stage timeout !!!");
        // Completion is checked once more, so data that has all arrived is still reported as
        // success. Otherwise the task fails with TRANSFER_TIMEOUT.
        if (isCollectComplete()) {
            notifyUserSucceed();
        } else if (mListener != null) {
            mListener.onFailed(DKResultCode.TRANSFER_TIMEOUT.getValue(), "");
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mListener = null;
        }
    }

    @Override
    public void onReceive(CommandID commandId, Object... datas) {
        // The payload is cast per command. A failure carries the failed command, an Integer code
        // and the request object.
        switch (commandId) {
            case COMMAND_ID_GET_SERVER_TIME:
                GetServerTimeInfo serverTimeInfo = (GetServerTimeInfo) datas[0];
                handleGetServerTime(serverTimeInfo);
                break;

            case COMMAND_ID_GET_ALL_USER:
                GetAllUserInfo allUserInfo = (GetAllUserInfo) datas[0];
                mIsGetAllUserSucceeded = !DKHttpUtils.isExecuteFailed(allUserInfo);
                break;

            case COMMAND_ID_GET_USER_DATA:
                GetUserDataInfo userDataInfo = (GetUserDataInfo) datas[0];
                mIsGetUserDataSucceeded = !DKHttpUtils.isExecuteFailed(userDataInfo);
                break;

            case COMMAND_ID_GET_ALL_REGION:
                GetAllRegionInfo regionInfo = (GetAllRegionInfo) datas[0];
                mIsGetRegionSucceeded = !DKHttpUtils.isExecuteFailed(regionInfo);
                break;

            case COMMAND_ID_GET_ALL_GROUP:
                GetAllGroupInfo groupInfo = (GetAllGroupInfo) datas[0];
                mIsGetGroupSucceeded = !DKHttpUtils.isExecuteFailed(groupInfo);
                break;

            case COMMAND_ID_FAILED:
                CommandID failedCommandId = (CommandID) datas[0];
                int errorCode = (Integer) datas[1];
                Object userData = datas[2];
                handleTransmissionFailResult(failedCommandId, errorCode, userData);
                break;

            default:
                break;
        }

        DKLog.D(TAG, "mIsGetServerTimeSucceeded = " + mIsGetServerTimeSucceeded);
        DKLog.D(TAG, "mIsGetAllUserSucceeded = " + mIsGetAllUserSucceeded);
        DKLog.D(TAG, "mIsGetUserDataSucceeded = " + mIsGetUserDataSucceeded);
        DKLog.D(TAG, "mIsGetRegionSucceeded = " + mIsGetRegionSucceeded);
        DKLog.D(TAG, "mIsGetGroupSucceeded = " + mIsGetGroupSucceeded);
        DKLog.D(TAG, "mIsGetAllDeviceSucceeded = " + mIsGetAllDeviceSucceeded);

        // The check runs after every message, so whichever response arrives last triggers success.
        if (isCollectComplete()) {
            notifyUserSucceed();
        }

    }

    private void getAllDevice() {

        // run is called directly on the new task, and its callbacks update the device flag.
        new UpdateDeviceTask(new UpdateDeviceListener() {
            @Override
            public void onSuccess(List<Long> newPeripheralIds) {

                DKLog.D(TAG, "[onSuccess] Update Device");
                mIsGetAllDeviceSucceeded = true;

                // The device result can be the last flag set, so completion is checked here as
                // well.
                if (isCollectComplete()) {
                    notifyUserSucceed();
                }

                // Regions and groups are requested only after the devices are known
                try {
                    DKTransmissionController.getInstance().deliverHttpCommand(
                            CommandID.COMMAND_ID_GET_ALL_REGION, HttpCommandListener.getInstance());

                    DKTransmissionController.getInstance().deliverHttpCommand(
                            CommandID.COMMAND_ID_GET_ALL_GROUP, HttpCommandListener.getInstance());

                } catch (InvalidParameterException e) {
                    ErrorLogger.log(e);
                } catch (NotInitializedException e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DKLog.E(TAG, "[onFailed] Update Device");
                mIsGetAllDeviceSucceeded = false;
                // A device failure is fed back as COMMAND_ID_FAILED for
                // COMMAND_ID_GET_PERIPHERALS_BY_USER, so it takes the same failure path as
                // transport errors.
                onReceive(CommandID.COMMAND_ID_FAILED,
                        CommandID.COMMAND_ID_GET_PERIPHERALS_BY_USER,
                        DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(),
                        "");

            }
        }).run();


    }

    private void getServerTime() throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[getServerTime] Entry");
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_GET_SERVER_TIME, HttpCommandListener.getInstance());
        DKLog.D(TAG, "[getServerTime] Leave");
    }

    private void handleGetServerTime(GetServerTimeInfo info) {
        DKLog.D(TAG, "[handleGetServerTime] Entry");
        // A failed server-time response sends the request again and waits for the next response.
        // The armed timeout stays in place.
        if (DKHttpUtils.isExecuteFailed(info)) {
            DKLog.E(TAG, "[handleGetServerTime] Get server time failed.");
            try {
                getServerTime();
            } catch (NotInitializedException | InvalidParameterException e) {
                ErrorLogger.log(e);
            }

            return;
        }

        // The running timeout is cancelled here and a new one is registered below, which restarts
        // the 30-second window once the server time is known.
        DKTaskTimeoutPool.getInstance().cancelNotify(mTimeoutId);
        // Server time is in seconds
        long serverTime = info.getResult().getServerTime();
        long systemTime = System.currentTimeMillis();
        // The offset is in milliseconds. With a server time of 100 s and a system time of 98,500
        // ms, the offset is 100,000 - 98,500 = 1,500 ms.
        long offset = 1000L * serverTime - systemTime;

        DKLog.D(TAG, "[handleGetServerTime] server time = " + serverTime + " system time = " + systemTime + " offset = " + offset);
        InformationManager.getInstance().setSystemTimeOffset(offset);

        mIsGetServerTimeSucceeded = true;
        mTimeoutId = DKTaskTimeoutPool.getInstance().registerTaskTimeoutNotify(this, TIMEOUT);
        DKLog.D(TAG, "[handleGetServerTime] Leave");
    }

    private void handleTransmissionFailResult(CommandID commandId, int errorCode, Object sender) {
        // Only failures that isNeedHandleCommand matches against mHttpCommandList end the task.
        if (!DKHttpUtils.isNeedHandleCommand(commandId, mHttpCommandList)) {
            return;
        }

        DKLog.D(TAG, " transmit failed command id = " + commandId);
        // Cancelling the timeout and unregistering before the callback stops later responses and
        // timeouts from reaching this task. Clearing mListener blocks repeat reports from direct
        // calls.
        DKTaskTimeoutPool.getInstance().cancelNotify(mTimeoutId);
        HttpCommandListener.getInstance().unregisterReceiver(TAG);
        if (mListener != null) {
            mListener.onFailed(errorCode, "");
            mListener = null;
        }
    }

    /**
     * Server time, users, user data and devices answer the first requests, while regions and
     * groups follow the device update.
     */
    private boolean isCollectComplete() {
        return mIsGetAllDeviceSucceeded &&
                mIsGetAllUserSucceeded &&
                mIsGetUserDataSucceeded &&
                mIsGetServerTimeSucceeded &&
                mIsGetRegionSucceeded &&
                mIsGetGroupSucceeded;
    }

    /**
     * Reached from onReceive, the device callback and onTimeout. mListener is cleared after the
     * first call, so onSuccess fires at most once.
     */
    private void notifyUserSucceed() {

        long currentTime = System.currentTimeMillis();
        DKLog.D(TAG, "Task completed, total spent time = " + (currentTime - mTaskStartTime));

        DKTaskTimeoutPool.getInstance().cancelNotify(mTimeoutId);

        HttpCommandListener.getInstance().unregisterReceiver(TAG);
        if (mListener != null) {
            mListener.onSuccess();
        }
        mListener = null;
    }
}
