/*
 * Drives setup of a standalone peripheral through two channels: cloud add and delete requests sent
 * as HTTP commands, and a Bluetooth LE job that writes a security key and reads the firmware
 * version. initialize registers the inner receiver with the shared HttpCommandListener under the
 * class-name tag and stores the setup listener, and release undoes both. HTTP responses and
 * failures come back through that receiver and go to the handle methods, which report to the setup
 * listener or to the DKSimpleResultListener stored with each delete request. BLE results arrive
 * one action at a time in onBleJobResult and are combined into a single report in onCompleted.
 */
package com.velrobex.smarthomesdk.control.setup;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKLaunchStandAlonePeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSetupListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IStandaloneSetup;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.DeletePeripheralSetting;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SetupStandalone implements DKBleJobListener, IStandaloneSetup {
    private final static String TAG = SetupStandalone.class.getSimpleName();

    /**
     * Commands this class registers for. handleTransmissionFailed also uses this static list to
     * decide whether a failure report belongs to these requests.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_ADD_STANDALONE_PERIPHERAL);
        add(CommandID.COMMAND_ID_DELETE_STANDALONE_PERIPHERAL);
    }};

    private DKSetupListener mSetupListener = null;

    /**
     * Ids of the two BLE actions of the current configure call. They are compared with each
     * result's action id to tell which action the result belongs to.
     */
    private int mGetFirmwareTaskId;
    private int mRenewSecurityTaskId;

    /**
     * Results collected from the BLE job. configureStandAlonePeripheral resets both to null, and
     * onCompleted treats a null as failure.
     */
    private String mFirmwareVersion;
    private String mSecurityKey;

    /**
     * Dispatches by command id. A COMMAND_ID_FAILED payload is read as the failed command, an
     * Integer error code and the request object, in that order.
     */
    private DKHttpResultReceiver mReceiver = new DKHttpResultReceiver() {
        @Override
        public void onReceive(CommandID commandId, Object... datas) {
            switch (commandId) {
                case COMMAND_ID_ADD_STANDALONE_PERIPHERAL:
                    BaseResponseInfo addPeripheralInfo = (BaseResponseInfo) datas[0];
                    handleAddStandalonePeripheral(addPeripheralInfo);
                    break;
                case COMMAND_ID_DELETE_STANDALONE_PERIPHERAL:
                    BaseResponseInfo deletePeripheralInfo = (BaseResponseInfo) datas[0];
                    handleDeleteStandalonePeripheral(deletePeripheralInfo);
                    break;
                case COMMAND_ID_FAILED:
                    CommandID failedCommandId = (CommandID) datas[0];
                    int errorCode = (Integer) datas[1];
                    Object userData = datas[2];
                    handleTransmissionFailed(failedCommandId, errorCode, userData);
                    break;
                default:
                    DKLog.E(TAG, "[onReceive] Undefined behavior " + " command id = " + commandId);
                    break;
            }
        }
    };

    /**
     * Must run before requests are made, or HTTP responses for the two commands have no receiver
     * here. The tag is the class name, so every instance registers under the same key.
     */
    public void initialize(DKSetupListener listener) {
        HttpCommandListener.getInstance().registerReceiver(TAG, mReceiver, mHttpCommandList);
        mSetupListener = listener;
    }

    /**
     * Unregistering by tag stops further HTTP results from reaching this receiver.
     */
    public void release() {
        HttpCommandListener.getInstance().unregisterReceiver(TAG);
        mSetupListener = null;
    }

    @Override
    public void onBleJobResult(String jobKey, DKBleAction action, int errorCode, Object data) {
        DKLog.D(TAG,
                "[onBleJobResult] action = " + action + " status = " + errorCode);
        // The payload is cast to a byte array for every result, before the action is identified.
        byte[] valueByteArray = (byte[]) data;

        if (action.getActionId() == mGetFirmwareTaskId) {
            // Only a successful read sets the version. For bytes {3, 1} the string becomes
            // "1.0.3", and each byte prints as a signed decimal.
            if (errorCode == DKResultCode.RESULT_OK.getValue()) {
                // Version string is built as "<byte 1>.0.<byte 0>"
                mFirmwareVersion = valueByteArray[1] + ".0." + valueByteArray[0];
                DKLog.D(TAG, "[onBleJobResult]firmware version = " + mFirmwareVersion);
            }
            // After any result this field holds the result code instead of the action id, so later
            // results are compared against that code.
            mGetFirmwareTaskId = errorCode;
        } else if (action.getActionId() == mRenewSecurityTaskId) {
            // The returned bytes become the key through the platform default charset, while
            // configureStandAlonePeripheral encodes the outgoing key as UTF-8.
            if (errorCode == DKResultCode.RESULT_OK.getValue()) {
                mSecurityKey = new String(valueByteArray);
                DKLog.D(TAG, "[onBleJobResult]security key received");
            }
            mRenewSecurityTaskId = errorCode;
        }
    }

    @Override
    public void onCompleted() {
        DKLog.D(TAG, "[onCompleted]" + "mSecurityKey set = " + (mSecurityKey != null) + " mFirmwareVersion = " + mFirmwareVersion);
        // Success requires both the key and the version from this job. If either is null the code
        // is TRANSFER_UNKNOWN_FAILED, and the null values are still passed to the listener.
        int errorCode = DKResultCode.RESULT_OK.getValue();
        if (mSecurityKey == null || mFirmwareVersion == null) {
            errorCode = DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue();
        }
        mSetupListener.onConfigureStandalonePeripheral(errorCode, mSecurityKey, mFirmwareVersion);
    }

    @Override
    public void setSetupListener(DKSetupListener listener) {
        mSetupListener = listener;
    }

    /**
     * Adds a standalone peripheral on the cloud.
     *
     * @param info Information that a standalone peripheral needs to setup.
     * @throws InvalidParameterException
     * @throws NotInitializedException
     */
    @Override
    public void addStandalonePeripheral(DKLaunchStandAlonePeripheralInfo info)
            throws InvalidParameterException, NotInitializedException {

        // Passes the info unchanged as the request. The result comes back to mReceiver and is
        // handled in handleAddStandalonePeripheral.
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_ADD_STANDALONE_PERIPHERAL, HttpCommandListener.getInstance(), info);
    }

    /**
     * Delete a specific standalone peripheral on the cloud.
     *
     * @param peripheralId Peripheral ID of the standalone peripheral you want to delete.
     * @param listener     Receiving the result of the deleting operation, the SDK caller can implement
     *                     the DKSimpleResultListener interface's callback methods to know the deleting
     *                     operation success or not.
     * @throws InvalidParameterException
     * @throws NotInitializedException
     */
    @Override
    public void deleteStandalonePeripheral(int peripheralId, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {

        // Bundling the id with the listener lets the response and failure handlers recover both
        // from the request object, because this class keeps no per-request state.
        DeletePeripheralSetting deletePeripheralSetting = new DeletePeripheralSetting(peripheralId, listener);
        DKTransmissionController.getInstance().
                deliverHttpCommand(CommandID.COMMAND_ID_DELETE_STANDALONE_PERIPHERAL,
                        HttpCommandListener.getInstance(), deletePeripheralSetting);
    }

    /**
     * Get standalone firmware version and active the security protection via Bluetooth LE network.
     *
     * @param deviceInfo  Information that a standalone peripheral needs to setup.
     * @param securityKey Security key to active the security protection.
     * @throws NotInitializedException
     */
    @Override
    public void configureStandAlonePeripheral(DKBleDeviceInfo deviceInfo, String securityKey)
            throws NotInitializedException {

        DKLog.D(TAG, "[configureStandAlonePeripheral] Entry");
        // Both actions go into this one list: the security action is added first and the firmware
        // action second.
        ArrayList<DKBleAction> list = new ArrayList<>();
        // Clearing earlier results makes onCompleted report only what this job returns.
        mFirmwareVersion = null;
        mSecurityKey = null;

        // Fresh sequence ids let onBleJobResult match each result to its action.
        mRenewSecurityTaskId = DKJobUtils.getSequenceTaskId();
        DKBleAction renewSecurityAction = new DKBleAction(mRenewSecurityTaskId,
                2,
                DKUUID.DK_BLE_SYSTEM_UTILS_SERVICE_UUID,
                DKUUID.DK_BLE_DEVICE_SECURITY_ACCESS_CHAR_UUID);

        // securityKey must not be null, since getBytes is called on it. It is sent as UTF-8 bytes.
        renewSecurityAction.setTransferData(securityKey.getBytes(Charset.forName("UTF-8")));
        list.add(renewSecurityAction);
        // An empty string is passed as the job key and this object as the job listener, so results
        // flow to onBleJobResult and onCompleted.
        DKBleJob setNewKeyJob = new DKBleJob(deviceInfo, "", list, this);

        // The job shares the list, so the firmware action added below is part of it too
        mGetFirmwareTaskId = DKJobUtils.getSequenceTaskId();
        DKBleAction firmwareAction = new DKBleAction(mGetFirmwareTaskId,
                1,
                DKUUID.DK_BLE_SYSTEM_UTILS_SERVICE_UUID,
                DKUUID.DK_BLE_DEVICE_INFO_CHAR_UUID);
        list.add(firmwareAction);

        // Delivery happens only after both actions are in the list.
        DKTransmissionController.getInstance().deliverBleJob(setNewKeyJob);
        DKLog.D(TAG, "[configureStandAlonePeripheral] Leave");
    }

    /**
     * On success the listener is called only if it is set. On failure the
     * server's response code is passed on only if a listener is present.
     */
    private void handleAddStandalonePeripheral(BaseResponseInfo info) {
        DKLog.D(TAG, "[handleAddStandalonePeripheral] Entry");
        // isExecuteFailed decides between reporting the OK code and reporting the response code
        // from the server's status.
        if (!DKHttpUtils.isExecuteFailed(info)) {
            if (mSetupListener != null) {
                mSetupListener.onAddStandalonePeripheral(DKResultCode.RESULT_OK.getValue());
            }
            DKLog.D(TAG, "[handleAddStandalonePeripheral] Leave");
            return;
        }

        if (mSetupListener != null) {
            mSetupListener.onAddStandalonePeripheral(info.getStatus().getResponseCode());
        }
    }

    private void handleDeleteStandalonePeripheral(BaseResponseInfo info) {

        DKLog.D(TAG, "[handleDeleteStandalonePeripheral] Entry");
        // The request object travels back in the response and carries the peripheral id and the
        // caller's listener.
        DeletePeripheralSetting deletePeripheralInfo = (DeletePeripheralSetting) info.getRequestParameter();
        // On failure the local record is kept, and the listener gets the response code with an
        // empty message.
        if (DKHttpUtils.isExecuteFailed(info)) {
            deletePeripheralInfo.getListener().onFailed(info.getStatus().getResponseCode(), "");
            return;
        }

        // The local device manager drops the peripheral before the caller is told of success, so
        // the listener already sees the updated state.
        IDeviceManager deviceManager = DKDeviceManager.getInstance();
        deviceManager.removePeripheral(deletePeripheralInfo.getPeripheralId());

        deletePeripheralInfo.getListener().onSuccess();
        DKLog.D(TAG, "[handleDeleteStandalonePeripheral] Leave");
    }

    private void handleTransmissionFailed(CommandID commandId, int errorCode, Object sender) {

        DKLog.D(TAG, "[handleTransmissionFailed] Entry");
        // Failures of commands not matched against mHttpCommandList are ignored here.
        if (!DKHttpUtils.isNeedHandleCommand(commandId, mHttpCommandList)) {
            return;
        }

        switch (commandId) {
            case COMMAND_ID_ADD_STANDALONE_PERIPHERAL:
                // Add failures go to the setup listener, and only when one is set. Delete failures
                // go to the listener stored in the request.
                if (mSetupListener != null) {
                    mSetupListener.onAddStandalonePeripheral(errorCode);
                }
                break;
            case COMMAND_ID_DELETE_STANDALONE_PERIPHERAL:
                // For a delete, the third payload element is the DeletePeripheralSetting built in
                // deleteStandalonePeripheral.
                DeletePeripheralSetting deletePeripheralInfo = (DeletePeripheralSetting) sender;
                deletePeripheralInfo.getListener().onFailed(errorCode, "");
                break;
        }
        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }
}
