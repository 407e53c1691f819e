/*
 * Controls gateways through two paths. Soft reset, LED blink and peripheral-rename notices are
 * wrapped into byte payloads by the native layer and sent with DKDeviceControlUtils. Rename and
 * delete are sent as HTTP commands whose results come back later through onReceive. On
 * construction, the single shared instance registers itself with HttpCommandListener for the two
 * HTTP command ids. Each HTTP request stores its listener, and rename also stores the target id
 * and new name, in fields that are read when the result arrives, so a second request of the same
 * kind before the first result replaces the pending state. Successful results update the
 * DKDeviceManager cache before the callback runs.
 */
package com.velrobex.smarthomesdk.control.device;

import android.text.TextUtils;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.GroupController;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NoGroupException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IGateway;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.GeneralResponseInfo;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorLogger;

/**
 * Gateway controller to handle gateway behavior
 */
public class Gateway implements DKHttpResultReceiver, IGateway {

    /**
     * Volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile IGateway mInstance = null;
    private final String TAG = Gateway.class.getSimpleName();

    /**
     * Command ids whose HTTP results this class takes; the list is passed to HttpCommandListener
     * on registration and reused to filter transmission failures.
     */
    private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>() {{
        add(CommandID.COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID);
        add(CommandID.COMMAND_ID_DELETE_GATEWAY);
    }};

    /**
     * Pending callbacks, one per HTTP command; each is set when a request is sent and cleared in
     * onReceive after its result is handled, so only one request of each kind is tracked at a
     * time.
     */
    private DKSimpleResultListener mChangeGatewayNameListener = null;
    private DKSimpleResultListener mDeleteGatewayListener = null;
    /**
     * Target of the pending rename, applied to the cached gateway only on success; 0 and null mean
     * that no rename is pending.
     */
    private int mChangeNameGatewayId = 0;
    private String mNewGatewayName = null;

    /**
     * The first call creates the instance, which also registers it for HTTP results; later calls
     * return the same object.
     */
    public static IGateway getInstance() {
        if (mInstance == null) {
            synchronized (Gateway.class) {
                if (mInstance == null)
                    mInstance = new Gateway();
            }
        }
        return mInstance;
    }

    /**
     * Private constructor
     */
    private Gateway() {
        // Register HTTP result receiver
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
    }


    @Override
    public void onReceive(CommandID commandId, Object... args) {
        // For the two HTTP commands args[0] is the response; for COMMAND_ID_FAILED args holds the
        // failed command id, an Integer error code and a message, in that order. Other ids pass
        // through the switch with no effect.
        switch (commandId) {
            case COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID:
                handleChangeGatewayNameResult((GeneralResponseInfo) args[0]);
                // Cleared after handling, so a repeated result finds no listener and is only
                // logged.
                mChangeGatewayNameListener = null;
                break;
            case COMMAND_ID_DELETE_GATEWAY:
                handleDeleteGatewayResult((GeneralResponseInfo) args[0]);
                mDeleteGatewayListener = null;
                break;
            // This path calls the listener but does not clear it, so the listener stays set until
            // the next request of that kind replaces it.
            case COMMAND_ID_FAILED:
                handleTransmissionFailed((CommandID) args[0], (Integer) args[1], args[2]);
                break;
        }
    }

    /**
     * Stops result delivery to this instance; the singleton field still holds it, so getInstance
     * afterwards returns the same, now unregistered, object.
     */
    public void release() {
        HttpCommandListener.getInstance().unregisterReceiver(TAG);
    }

    /**
     * Sends a soft reset to the gateway named in jobInfo through the device controller; the job
     * must carry a non-empty gateway MAC and a positive gateway id.
     */
    @Override
    public void softResetGateway(DKJobInfo jobInfo) throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[SoftResetGateway] Entry");

        // 1. Check parameter
        assertJobParameter(jobInfo);

        // 2. Wrap command
        byte[] payload = SmartHomeJni.wrapCommandGatewaySoftReset(jobInfo.getGatewayMacAddress());
        // A null payload from the native wrapper is treated as bad input, and nothing is sent.
        if (payload == null)
            throw new InvalidParameterException();

        // 3. Send control command
        DKDeviceControlUtils.getInstance().sendGatewayControlCommand(jobInfo, payload, DeviceController.getInstance());
        DKLog.D(TAG, "[SoftResetGateway] Leave");
    }

    /**
     * Makes the gateway LED blink for identification, with the same checks and send path as
     * softResetGateway.
     */
    @Override
    public void triggerGatewayBlink(DKJobInfo jobInfo)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[triggerGatewayBlink] Entry");

        // 1. Check parameter
        assertJobParameter(jobInfo);

        // 2. Wrap the command
        byte[] payload = SmartHomeJni.wrapCommandGatewayBlinkLEDIdentifier(jobInfo.getGatewayMacAddress());
        if (payload == null)
            throw new InvalidParameterException();

        // 3. Send gateway control command
        DKDeviceControlUtils.getInstance().sendGatewayControlCommand(jobInfo, payload, DeviceController.getInstance());
        DKLog.D(TAG, "[triggerGatewayBlink] Leave");
    }

    /**
     * The outcome is reported later through the listener from handleChangeGatewayNameResult, not
     * by a return value.
     */
    @Override
    public void updateGatewayName(int gatewayId, String name, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[updateGatewayName] Entry");
        // Stored before sending so that the handler can find it when the result comes back.
        mChangeGatewayNameListener = listener;
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID, HttpCommandListener.getInstance(), gatewayId, name);
        // Kept for the handler, which copies the cached gateway with this name once the server
        // confirms the change.
        mNewGatewayName = name;
        mChangeNameGatewayId = gatewayId;
        DKLog.D(TAG, "[updateGatewayName] Leave");
    }

    /**
     * Sends the delete with the force flag; on success the handler also removes the gateway's
     * peripherals from their groups and drops the gateway from DKDeviceManager.
     */
    @Override
    public void deleteGateway(int gatewayId, boolean isForce, DKSimpleResultListener listener)
            throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[deleteGateway] Entry");
        mDeleteGatewayListener = listener;
        DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_DELETE_GATEWAY, HttpCommandListener.getInstance(), gatewayId, isForce);
        DKLog.D(TAG, "[deleteGateway] Leave");
    }

    /**
     * Tells the gateway that a peripheral has a new name; unlike the other control commands, it
     * builds its own job from the two info objects with a fresh sequence task id instead of taking
     * one from the caller.
     */
    @Override
    public void informGatewayUpdatePeripheralName(DKGatewayInfo gatewayInfo, DKPeripheralInfo peripheralInfo, String peripheralName)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // peripheralName is not checked here; a null payload from the native wrapper still throws
        // below.
        if (gatewayInfo == null || peripheralInfo == null)
            throw new InvalidParameterException();

        // 1. Wrap command
        byte[] payload = SmartHomeJni.wrapCommandInformGatewayUpdatePeripheralName(
                gatewayInfo.getMacAddress(), peripheralInfo.getPeripheralId(), peripheralName);
        if (payload == null)
            throw new InvalidParameterException();

        // 2. Create job and send gateway control command
        DKJobInfo jobInfo = new DKJobInfo.Builder()
                .setGatewayAddress(gatewayInfo.getMacAddress())
                .setPeripheralAddress(peripheralInfo.getMacAddress())
                .setGatewayId(gatewayInfo.getGatewayId())
                .setTaskId(DKJobUtils.getSequenceTaskId())
                .build();

        DKDeviceControlUtils.getInstance().sendGatewayControlCommand(jobInfo, payload, DeviceController.getInstance());
    }

    /**
     * Check gateway parameter
     *
     * @param jobInfo job info
     * @throws InvalidParameterException if check fail
     */
    private void assertJobParameter(DKJobInfo jobInfo) throws InvalidParameterException {
        // Rejects a null or empty gateway MAC and any gateway id of 0 or below; a null jobInfo
        // throws NullPointerException here instead.
        if (TextUtils.isEmpty(jobInfo.getGatewayMacAddress()) || jobInfo.getGatewayId() <= 0)
            throw new InvalidParameterException();
    }

    /**
     * Handle result for delete gateway HTTP operation
     *
     * @param info gatewayInfo response
     */
    private void handleDeleteGatewayResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleDeleteGatewayResult] Entry");

        // A result with no pending listener, such as a repeat after onReceive cleared it, is
        // logged and ignored, so the cache is not changed either.
        if (mDeleteGatewayListener == null) {
            DKLog.E(TAG, "[handleDeleteGatewayResult] DeleteGatewayListener is null, return");
            return;
        }

        // 1. Check API result
        if (DKHttpUtils.isExecuteFailed(info)) {
            // The message passed to onFailed is always empty; only the response code is reported.
            mDeleteGatewayListener.onFailed(info.getStatus().getResponseCode(), "");
        } else {
            // 1. Remove all of peripheral in group
            int gatewayId = (int) info.getRequestParameter();
            // The deleted gateway id is read back from the request parameter carried in the
            // response, not from a stored field. Group removal runs before the gateway leaves
            // DKDeviceManager, because it looks up the peripherals by gateway id in that manager.
            removePeripheralInGroup(gatewayId);

            // 2. Remove device from device manager
            DKDeviceManager.getInstance().removeGateway(gatewayId);

            // 3. Callback
            mDeleteGatewayListener.onSuccess();
        }
        DKLog.D(TAG, "[handleDeleteGatewayResult] Leave");
    }

    /**
     * Handle result for change gateway name HTTP action
     *
     * @param info gateway info response
     */
    private void handleChangeGatewayNameResult(GeneralResponseInfo info) {
        DKLog.D(TAG, "[handleChangeGatewayNameResult] Entry");

        if (mChangeGatewayNameListener == null) {
            DKLog.W(TAG, "[handleChangeGatewayNameResult] listener is null, return");
            return;
        }

        // 1. Check API result
        if (DKHttpUtils.isExecuteFailed(info)) {
            mChangeGatewayNameListener.onFailed(info.getStatus().getResponseCode(), "");
        } else {
            // 1. Retrieve original gateway
            DKGatewayInfo originalGateway = DKDeviceManager.getInstance().getGatewayById(mChangeNameGatewayId);

            // 2. Update gateway in DKDeviceManager
            DKGatewayInfo newGateway = new DKGatewayInfo.Builder(originalGateway)
                    .setName(mNewGatewayName)
                    .build();
            // The renamed copy is built from the original through the builder, so its other fields
            // keep their values, and it is then handed to addGateway.
            DKDeviceManager.getInstance().addGateway(newGateway);

            // 3. Callback
            mChangeGatewayNameListener.onSuccess();
            // The pending rename state is reset only on success; after a failure the id and name
            // remain until the next updateGatewayName overwrites them.
            mChangeNameGatewayId = 0;
            mNewGatewayName = null;
        }
        DKLog.D(TAG, "[handleChangeGatewayNameResult] Leave");
    }

    /**
     * Handle fail condition
     *
     * @param commandId result command id
     * @param errorCode error code
     * @param message   response message
     */
    private void handleTransmissionFailed(CommandID commandId, int errorCode, Object message) {
        // Failures for commands outside mHttpCommandList are ignored here.
        DKLog.D(TAG, "[handleTransmissionFailed] Entry");

        // 1. Check if the error id in this category (HTTP)
        if (!DKHttpUtils.isNeedHandleCommand(commandId, mHttpCommandList))
            return;

        // 2. Call error callback
        switch (commandId) {
            // Only the listener of the failed command is called; the cached gateway is left
            // unchanged.
            case COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID:
                if (mChangeGatewayNameListener != null)
                    mChangeGatewayNameListener.onFailed(errorCode, "");
                break;
            case COMMAND_ID_DELETE_GATEWAY:
                if (mDeleteGatewayListener != null)
                    mDeleteGatewayListener.onFailed(errorCode, "");
                break;
            default:
                // Not consider unknown command
                break;
        }
        DKLog.D(TAG, "[handleTransmissionFailed] Leave");
    }

    /**
     * Remove all of peripheral in group
     *
     * @param gatewayId gateway id
     */
    private void removePeripheralInGroup(int gatewayId) {
        // Peripherals are found by gateway id in DKDeviceManager; a null list means there is
        // nothing to remove.
        List<DKPeripheralInfo> peripheralList = DKDeviceManager.getInstance().getPeripheralListByGatewayId(gatewayId);

        if(peripheralList == null)
            return;

        for (DKPeripheralInfo info : peripheralList) {
            try {
                // Each peripheral is removed on its own from the group that holds it; peripherals
                // in no group are skipped.
                DKGroupInfo groupInfo = GroupController.getInstance().getGroupByPeripheralAddress(info.getMacAddress());
                if (groupInfo == null)
                    continue;
                List<String> peripheralAddressList = new ArrayList<>();
                peripheralAddressList.add(info.getMacAddress());
                GroupController.getInstance().removeDeviceFromGroup(groupInfo.getGroupId(), peripheralAddressList);
            } catch (NotInitializedException | NoGroupException | InvalidParameterException e) {
                // An error for one peripheral is logged and the loop goes on, so the delete still
                // completes and reports success.
                ErrorLogger.logException(e);
            }
        }
    }
}
