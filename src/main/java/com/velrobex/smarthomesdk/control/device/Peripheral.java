/*
 * Controls single peripherals: blinking one to identify it, renaming, deleting, and renewing its
 * security key. A peripheral reached over Bluetooth gets BLE actions. Otherwise JNI-wrapped
 * commands go through its gateway, and HTTP requests go out whose replies (or transmission
 * failures) come back through onReceive for the command IDs registered in the constructor. The
 * pending state of each request kind is one instance field: the rename and delete listeners, the
 * new name, and the BLE key-renewal task id. A second request of the same kind overwrites the
 * first one's state. Deletion sends a gateway unpair command, then the HTTP delete one second
 * later on the shared Timer; a successful delete also clears the peripheral from groups, the
 * device cache, history and smart-link jobs.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.GroupController;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKJobStatus;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NoGroupException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKBleDeviceInfo;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKLaunchPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkExecutionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.interfaces.DKBleJobListener;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IPeripheral;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.bluetoothle.DKBleJob;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.NewSecurityKeySetting;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ErrorLogger;

public class Peripheral implements DKBleJobListener, DKHttpResultReceiver, IPeripheral {

    /**
     * HTTP commands this class registers for; handleTransmissionFailed also uses this list to
     * ignore failures of other commands.
     */
    private final static List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_UPDATE_PERIPHERAL_NAME);
        add(CommandID.COMMAND_ID_DELETE_PERIPHERAL);
        add(CommandID.COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY);
    }};

    private static final String TAG = "Peripheral";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile IPeripheral mInstance;
    /**
     * Created in the constructor and cancelled and nulled by release, so deletePeripheral must not
     * be called after release.
     */
    private static Timer mTimer;

    /**
     * Held from the request until its reply; onReceive clears it after a reply, but a transmission
     * failure leaves it set.
     */
    private DKSimpleResultListener mUpdatePeripheralNameListener = null;
    private DKSimpleResultListener mDeletePeripheralListener = null;

    /**
     * Saved by updatePeripheralName and applied to the cached peripheral only when the HTTP reply
     * reports success.
     */
    private String mNewPeripheralName = null;
    /**
     * Task id of the pending BLE key renewal, 0 when none; only the BLE path sets it, and
     * onBleJobResult matches action ids against it.
     */
    private int mRenewSecurityKeyTaskId = 0;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from both constructing one.
     */
    public static IPeripheral getInstance() {
        if (mInstance == null) {
            synchronized (Peripheral.class) {
                if (mInstance == null) {
                    mInstance = new Peripheral();
                }
            }
        }
        return mInstance;
    }

    private Peripheral() {
        // Registered under TAG so release can unregister with the same key.
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
        mTimer = new Timer();
    }

    @Override
    public void onReceive(CommandID commandID, Object... arg) {
        // For the three result commands arg[0] is a GeneralResponseInfo; for COMMAND_ID_FAILED
        // arg[0] is the failed command's ID, arg[1] the int error status and arg[2] extra data.
        switch (commandID) {
            case COMMAND_ID_UPDATE_PERIPHERAL_NAME:
                GeneralResponseInfo updateNameInfo = (GeneralResponseInfo) arg[0];
                handleUpdatePeripheralNameResult(updateNameInfo);
                // Cleared after the reply is handled, so a later reply cannot reach an old
                // caller's listener.
                mUpdatePeripheralNameListener = null;
                break;

            case COMMAND_ID_DELETE_PERIPHERAL:
                GeneralResponseInfo deletePeripheralInfo = (GeneralResponseInfo) arg[0];
                handleDeletePeripheralResult(deletePeripheralInfo);
                mDeletePeripheralListener = null;
                break;

            case COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY:
                GeneralResponseInfo keyInfo = (GeneralResponseInfo) arg[0];
                this.handleSetPeripheralSecurityKeyResult(keyInfo);
                break;

            case COMMAND_ID_FAILED:
                Object data = arg[2];
                handleTransmissionFailed((CommandID) arg[0], (int) arg[1], data);
                break;

            default:
                break;
        }
    }

    /**
     * Timer.cancel discards tasks not yet run, so a delete whose delayed HTTP step has not fired
     * never sends it.
     */
    public void release() {
        HttpCommandListener.getInstance().unregisterReceiver(TAG);
        mTimer.cancel();
        mTimer = null;
    }

    @Override
    public void triggerPeripheralBlink(DKJobInfo dkJobInfo) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[triggerPeripheralBlink] Entry");

        // Checked before the transport is chosen, so invalid jobs fail on either path.
        DKJobUtils.assertJobParameter(dkJobInfo);

        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(dkJobInfo.getPeripheralId())) {
            DKBleAction bleAction = new DKBleAction(dkJobInfo.getTaskId(),
                    DKUUID.DK_BLE_SYSTEM_UTILS_SERVICE_UUID,
                    DKUUID.DK_BLE_DEVICE_IDENTIFY_UUID
            );
            // The blink payload is written to the identify characteristic of the system utilities
            // service.
            byte[] cmd = SmartHomeJni.wrapBleCommandTriggerPeripheralBlink();
            bleAction.setTransferData(cmd);

            DKDeviceControlUtils.getInstance().deviceControlViaBle(dkJobInfo.getPeripheralMacAddress(), bleAction, DeviceController.getInstance());
        } else {
            byte[] cmd = SmartHomeJni.wrapCommandPeripheralBlinkLEDIdentifier(dkJobInfo.getGatewayMacAddress(), dkJobInfo.getPeripheralMacAddress());
            // A null from the JNI wrapper is reported to the caller as InvalidParameterException.
            if (cmd == null) {
                throw new InvalidParameterException();
            }
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(dkJobInfo, cmd, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[triggerPeripheralBlink] Leave");
    }

    @Override
    public void updatePeripheralName(int peripheralId, String newPeripheralName, DKSimpleResultListener dkSimpleResultListener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updatePeripheralName] Entry");
        // Stored before delivery so a reply that arrives quickly still finds its listener; if
        // delivery throws, the listener stays set.
        mUpdatePeripheralNameListener = dkSimpleResultListener;
        DKTransmissionController.getInstance().deliverHttpCommand(
                CommandID.COMMAND_ID_UPDATE_PERIPHERAL_NAME,
                HttpCommandListener.getInstance(),
                peripheralId,
                newPeripheralName);

        // Read back in handleUpdatePeripheralNameResult; not reached when delivery throws.
        mNewPeripheralName = newPeripheralName;
        DKLog.D(TAG, "[updatePeripheralName] Leave");
    }

    @Override
    public void deletePeripheral(int peripheralId, boolean isEraseHistory, DKSimpleResultListener dkSimpleResultListener) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[deletePeripheral] Entry");
        mDeletePeripheralListener = dkSimpleResultListener;

        // Both the peripheral and the gateway it belongs to must be in DKDeviceManager, since the
        // unpair command needs both MAC addresses.
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            throw new InvalidParameterException();
        }

        DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
        if (gatewayInfo == null) {
            throw new InvalidParameterException();
        }

        byte[] cmd = SmartHomeJni.wrapCommandPeripheralUnpairSetup(
                gatewayInfo.getMacAddress(),
                peripheralInfo.getMacAddress(),
                peripheralInfo.getPeripheralType().getValue());

        DKJobInfo info = new DKJobInfo.Builder()
                .setGatewayId(gatewayInfo.getGatewayId())
                .setGatewayAddress(gatewayInfo.getMacAddress())
                .setPeripheralId(peripheralInfo.getPeripheralId())
                .setPeripheralAddress(peripheralInfo.getMacAddress())
                .setTaskId(DKJobUtils.getSequenceTaskId())
                .build();
        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, cmd, DeviceController.getInstance());

        // The HTTP delete runs 1000 ms later on the Timer thread, after the unpair command has
        // gone to the gateway; its reply arrives in onReceive.
        mTimer.schedule(new DeletePeripheralTask(peripheralId, isEraseHistory), 1000);

        DKLog.D(TAG, "[deletePeripheral] Leave");
    }

    @Override
    public void renewPeripheralSecurityKey(DKLaunchPeripheralInfo dkLaunchPeripheralInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[renewPeripheralSecurityKey] Entry");

        // The pin code's UTF-8 bytes become the new key sent on either path.
        byte[] keyArray = dkLaunchPeripheralInfo.getPinCode().getBytes(Charset.forName("UTF-8"));
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(dkLaunchPeripheralInfo.getPeripheralMacAddress());
        if (peripheralInfo == null) {
            throw new InvalidParameterException();
        }

        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(peripheralInfo.getPeripheralId())) {
            // The BLE path needs the device to be known to BleDeviceMonitor.
            DKBleDeviceInfo bleDeviceInfo = BleDeviceMonitor.getInstance().getBleDeviceInfo(peripheralInfo.getMacAddress());
            if (bleDeviceInfo == null) {
                throw new InvalidParameterException();
            }

            // The action id is the caller's task id, which is how onBleJobResult recognizes the
            // result; the data goes to the security-access characteristic.
            DKBleAction action = new DKBleAction(dkLaunchPeripheralInfo.getTaskId(), 2, DKUUID.DK_BLE_SYSTEM_UTILS_SERVICE_UUID, DKUUID.DK_BLE_DEVICE_SECURITY_ACCESS_CHAR_UUID);
            action.setTransferData(keyArray);

            List<DKBleAction> actionList = new ArrayList<>();
            actionList.add(action);

            // The job authenticates with the currently stored key and reports each action's result
            // to this class through onBleJobResult.
            DKBleJob job = new DKBleJob(bleDeviceInfo, peripheralInfo.getSecurityKey(), actionList, this);
            DKTransmissionController.getInstance().deliverBleJob(job);

            // Set after delivery and read in onBleJobResult and in the HTTP handlers for the
            // set-key command.
            mRenewSecurityKeyTaskId = dkLaunchPeripheralInfo.getTaskId();
            DKLog.D(TAG, "mRenewSecurityKeyTaskId = " + mRenewSecurityKeyTaskId);
        } else {
            // The gateway path needs the gateway's id, so the gateway must be in DKDeviceManager.
            DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayByMacAddress(dkLaunchPeripheralInfo.getGatewayMacAddress());
            if (gatewayInfo == null) {
                throw new InvalidParameterException();
            }

            byte[] cmd = SmartHomeJni.wrapCommandRenewSecurity(
                    dkLaunchPeripheralInfo.getGatewayMacAddress(),
                    dkLaunchPeripheralInfo.getPeripheralMacAddress(),
                    dkLaunchPeripheralInfo.getPeripheralType().getValue(),
                    keyArray);

            if (cmd == null) {
                throw new InvalidParameterException();
            }

            DKJobInfo info = new DKJobInfo.Builder()
                    .setGatewayAddress(dkLaunchPeripheralInfo.getGatewayMacAddress())
                    .setPeripheralAddress(dkLaunchPeripheralInfo.getPeripheralMacAddress())
                    .setGatewayId(gatewayInfo.getGatewayId())
                    .setTaskId(dkLaunchPeripheralInfo.getTaskId())
                    .build();

            // On this path the result goes to DeviceController with the job, and
            // mRenewSecurityKeyTaskId is left unchanged.
            DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, cmd, DeviceController.getInstance());
        }

        DKLog.D(TAG, "[renewPeripheralSecurityKey] Leave");
    }

    private void handleDeletePeripheralResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleDeletePeripheralResult] Entry");
        // On failure the listener gets the server's response code and error message.
        if (DKHttpUtils.isExecuteFailed(info)) {
            // Delete peripheral failed
            if (mDeletePeripheralListener != null) {
                mDeletePeripheralListener.onFailed(info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
            }
        } else {
            // Delete peripheral success and remove related peripheral info
            int peripheralId = (int) info.getRequestParameter();
            // Must run before removePeripheral: it looks up the peripheral's MAC address in
            // DKDeviceManager and returns early once the peripheral is gone.
            removePeripheralFromGroup(peripheralId);
            DKDeviceManager.getInstance().removePeripheral(peripheralId);
            InformationManager.getInstance().removePeripheralHistory(peripheralId);
            // Deletes every smart-link job whose conditions or executions refer to the deleted
            // peripheral.
            findPeripheralRelatedSmartLinkJob(peripheralId);

            if (mDeletePeripheralListener != null) {
                mDeletePeripheralListener.onSuccess();
            }
        }
        DKLog.D(TAG, "[handleDeleteGatewayResult] Leave");
    }

    private void handleUpdatePeripheralNameResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleUpdatePeripheralNameResult] Entry");
        if (DKHttpUtils.isExecuteFailed(info)) {
            // Update peripheral name failed
            if (mUpdatePeripheralNameListener != null) {
                mUpdatePeripheralNameListener.onFailed(info.getStatus().getResponseCode(), info.getStatus().getErrorMessage());
            }
        } else {
            // Update peripheral name success
            int peripheralId = (int) info.getRequestParameter();
            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
            // A peripheral missing from the local cache still ends in onSuccess, since the server
            // already accepted the rename.
            if (peripheralInfo != null) {
                peripheralInfo.setPeripheralName(mNewPeripheralName);

                DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
                try {
                    // A failure to tell the gateway is only logged, so the caller is still told of
                    // success.
                    Gateway.getInstance().informGatewayUpdatePeripheralName(gatewayInfo, peripheralInfo, mNewPeripheralName);
                } catch (InvalidParameterException | NotInitializedException | NetworkConnectionException e) {
                    ErrorLogger.log(e);
                }
            }

            if (mUpdatePeripheralNameListener != null) {
                mUpdatePeripheralNameListener.onSuccess();
            }
        }
        DKLog.D(TAG, "[handleUpdatePeripheralNameResult] Leave");
    }

    private void handleSetPeripheralSecurityKeyResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleSetPeripheralSecurityKeyResult] Entry");
        // A failed response ends the renewal as FAILED_GENERIC and clears the pending task id.
        if (DKHttpUtils.isExecuteFailed(info)) {
            try {
                DeviceController.getInstance().onJobExecuteResult(mRenewSecurityKeyTaskId, DKJobStatus.FAILED_GENERIC.getValue());
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
            mRenewSecurityKeyTaskId = 0;
        } else {
            DKLog.D(TAG, "[handleSetPeripheralSecurityKeyResult] set new security key success");
            try {
                DeviceController.getInstance().onJobExecuteResult(mRenewSecurityKeyTaskId, DKJobStatus.JOB_SUCCESS.getValue());
                mRenewSecurityKeyTaskId = 0;
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
        DKLog.D(TAG, "[handleSetPeripheralSecurityKeyResult] Leave");
    }

    private void handleTransmissionFailed(CommandID commandID, int errorStatus, Object obj) {
        DKLog.D(TAG, "[handleTransmissionFailed] Entry");
        // Failures of commands outside mHttpCommandList are left to other receivers.
        if (!DKHttpUtils.isNeedHandleCommand(commandID, mHttpCommandList)) {
            return;
        }

        switch (commandID) {
            case COMMAND_ID_UPDATE_PERIPHERAL_NAME:
                if (mUpdatePeripheralNameListener != null) {
                    // Unlike onReceive, the listener is not cleared here.
                    mUpdatePeripheralNameListener.onFailed(errorStatus, "TransmissionFailed");
                }
                break;

            case COMMAND_ID_DELETE_PERIPHERAL:
                if (mDeletePeripheralListener != null) {
                    mDeletePeripheralListener.onFailed(errorStatus, "TransmissionFailed");
                }
                break;

            case COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY:
                try {
                    // Ends the renewal as FAILED_GENERIC in DeviceController and clears the
                    // pending task id.
                    DeviceController.getInstance().onJobExecuteResult(mRenewSecurityKeyTaskId, DKJobStatus.FAILED_GENERIC.getValue());
                } catch (NotInitializedException e) {
                    ErrorLogger.log(e);
                }
                mRenewSecurityKeyTaskId = 0;
                break;

            default:
                break;
        }
        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }

    /**
     * A job matches when any condition, or else any execution, names the peripheral; ids are
     * collected without duplicates. Example: job 5 with a condition on peripheral 7 and job 9 with
     * an execution on it give [5, 9] for id 7.
     */
    private void findPeripheralRelatedSmartLinkJob(int peripheralId) {
        DKLog.D(TAG, "[findPeripheralRelatedSmartLinkJob] Entry");
        List<DKSmartLinkJobInfo> smartLinkJobList = InformationManager.getInstance().getSmartLinkJobList();
        // A null or empty job list means nothing to remove.
        if (smartLinkJobList == null || smartLinkJobList.size() <= 0) {
            return;
        }

        List<Integer> matchSmartLinkJobList = new ArrayList<>();
        for (DKSmartLinkJobInfo dkSmartLinkJobInfo : smartLinkJobList) {
            boolean isFound = false;
            for (DKSmartLinkConditionInfo dkSmartLinkConditionInfo : dkSmartLinkJobInfo.getConditionList()) {
                if (dkSmartLinkConditionInfo.getPeripheralId() == peripheralId) {
                    isFound = true;
                    if (matchSmartLinkJobList.contains(dkSmartLinkJobInfo.getSmartLinkJobId()) == false) {
                        matchSmartLinkJobList.add(dkSmartLinkJobInfo.getSmartLinkJobId());
                    }
                    break;
                }
            }

            // Executions are scanned only when no condition matched, since a match already
            // recorded the job id.
            if (!isFound) {
                for (DKSmartLinkExecutionInfo dkSmartLinkExecutionInfo : dkSmartLinkJobInfo.getExecutionList()) {
                    if (dkSmartLinkExecutionInfo.getPeripheralId() == peripheralId) {
                        if (!matchSmartLinkJobList.contains(dkSmartLinkJobInfo.getSmartLinkJobId())) {
                            matchSmartLinkJobList.add(dkSmartLinkJobInfo.getSmartLinkJobId());
                        }
                        break;
                    }
                }
            }
        }

        if (matchSmartLinkJobList.size() > 0) {
            removeSmartLinkJob(matchSmartLinkJobList);
        }

        DKLog.D(TAG, "[findPeripheralRelatedSmartLinkJob] Leave");
    }

    private void removeSmartLinkJob(List<Integer> list) {
        DKLog.D(TAG, "[sendRemoveSmartLinkCommand] Entry");

        if (list == null || list.size() <= 0) {
            return;
        }

        // One HTTP delete per job, 200 ms apart, blocking the calling thread; three jobs take
        // about 600 ms. A failure on one id is logged and the loop moves on.
        for (Integer smartLinkJobId : list) {
            try {
                DKTransmissionController.getInstance().deliverHttpCommand(
                        CommandID.COMMAND_ID_DELETE_ADVANCED_JOB,
                        HttpCommandListener.getInstance(),
                        smartLinkJobId);
                Thread.sleep(200);
            } catch (InvalidParameterException | NotInitializedException | InterruptedException e) {
                ErrorLogger.log(e);
            }
        }

        DKLog.D(TAG, "[sendRemoveSmartLinkCommand] Leave");
    }

    /**
     * Sends the new key to the server with the peripheral's id, then stores a copy of the cached
     * info with the new key. The local update happens even when delivery throws; the server reply
     * is handled in handleSetPeripheralSecurityKeyResult.
     */
    private void setPeripheralNewSecurityKey(String macAddress, String newSecuritKey) {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
        // No cached peripheral for the MAC address means nothing is sent or stored.
        if (peripheralInfo == null) {
            return;
        }

        NewSecurityKeySetting setting = new NewSecurityKeySetting();
        setting.setPeripheralId(peripheralInfo.getPeripheralId());
        setting.setSecurityKey(newSecuritKey);

        try {
            DKTransmissionController.getInstance().deliverHttpCommand(
                    CommandID.COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY,
                    HttpCommandListener.getInstance(), setting);
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
        }

        // The builder starts from the existing info, so only the security key differs in the entry
        // added back to DKDeviceManager.
        DKPeripheralInfo newPeripheralInfo = new DKPeripheralInfo.Builder(peripheralInfo)
                .setSecurityKey(newSecuritKey)
                .build();
        DKDeviceManager.getInstance().addPeripheral(newPeripheralInfo);
    }

    /**
     * Runs the delayed HTTP delete on the Timer thread; as an inner class it uses the outer TAG.
     */
    class DeletePeripheralTask extends TimerTask {

        private int mPeripheralId = 0;
        private boolean mIsEraseHistory = false;

        public DeletePeripheralTask(int peripheralId, boolean removeHistory) {
            mPeripheralId = peripheralId;
            mIsEraseHistory = removeHistory;
        }

        @Override
        public void run() {
            DKLog.D(TAG, "[DeletePeripheralTask] Entry");
            DKLog.D(TAG, "[DeletePeripheralTask] Peripheral ID = " + mPeripheralId);

            try {
                // The peripheral id comes back as the reply's request parameter in
                // handleDeletePeripheralResult; the erase flag decides whether history is removed
                // on the server.
                DKTransmissionController.getInstance().deliverHttpCommand(
                        CommandID.COMMAND_ID_DELETE_PERIPHERAL,
                        HttpCommandListener.getInstance(),
                        mPeripheralId,
                        mIsEraseHistory);
            } catch (InvalidParameterException | NotInitializedException e) {
                ErrorLogger.log(e);
            }

            DKLog.D(TAG, "[DeletePeripheralTask] Leave");
        }
    }

    /**
     * Only this peripheral's MAC address is removed from its group; no group means nothing to do,
     * and any exception is logged.
     */
    private void removePeripheralFromGroup(int peripheralId) {
        DKLog.D(TAG, "[removePeripheralFromGroup] Entry");

        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        if (peripheralInfo == null) {
            return;
        }

        try {
            DKGroupInfo groupInfo = GroupController.getInstance().getGroupByPeripheralAddress(peripheralInfo.getMacAddress());
            if (groupInfo != null) {
                List<String> macList = new ArrayList<>();
                macList.add(peripheralInfo.getMacAddress());
                GroupController.getInstance().removeDeviceFromGroup(groupInfo.getGroupId(), macList);
            }
        } catch (NotInitializedException | NoGroupException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }

        DKLog.D(TAG, "[removePeripheralFromGroup] Leave");
    }

    @Override
    public void onBleJobResult(String macAddress, DKBleAction bleAction, int result, Object data) {
        DKLog.D(TAG, "[onBleJobResult] job task = " + bleAction.getActionId() + " status = " + result);
        // Only the result for the pending key-renewal task counts; other actions on this job are
        // ignored.
        if (mRenewSecurityKeyTaskId == bleAction.getActionId()) {
            if (result == DKJobStatus.JOB_SUCCESS.getValue()) {
                DKLog.D(TAG, "[onBleJobResult] renew security key job status = " + result);
                // On success data is cast to byte[] and becomes the key string stored by
                // setPeripheralNewSecurityKey; the task id stays set until the server's set-key
                // reply arrives.
                byte[] keyArray = (byte[]) data;
                setPeripheralNewSecurityKey(macAddress, new String(keyArray));
            } else {
                try {
                    // A failed BLE write ends the renewal at once; the task id is cleared only if
                    // the report to DeviceController does not throw.
                    DeviceController.getInstance().onJobExecuteResult(mRenewSecurityKeyTaskId, DKJobStatus.FAILED_GENERIC.getValue());
                    mRenewSecurityKeyTaskId = 0;
                } catch (NotInitializedException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * Removes the first widget member with this peripheral id and re-applies widget control with
     * the enable flag read before the change. It returns right after removing, so the loop never
     * continues over the modified list.
     */
    private void deletePeripheralInWidget(int peripheralId) {
        List<DKWidgetMemberInfo> memberInfoList = InformationManager.getInstance().getWidgetControlList();
        boolean isEnableWidget = InformationManager.getInstance().isEnableWidgetControl();
        if (memberInfoList == null || memberInfoList.size() == 0) {
            return;
        }

        for (DKWidgetMemberInfo dkWidgetMemberInfo : memberInfoList) {
            if (dkWidgetMemberInfo.getPeripheralId() == peripheralId) {
                memberInfoList.remove(dkWidgetMemberInfo);
                InformationManager.getInstance().enableWidgetControl(isEnableWidget, memberInfoList);
                return;
            }
        }
    }

    @Override
    public void onCompleted() {
    }
}
