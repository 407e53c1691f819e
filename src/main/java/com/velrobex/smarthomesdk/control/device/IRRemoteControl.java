/*
 * Manages infrared remote controllers held by a gateway. Creating a controller and adding,
 * updating or removing a learned key are each encoded by SmartHomeJni and sent with
 * sendDeviceControlCommandByHttp. Firing a key first reads the cached peripheral status to set an
 * air-conditioner flag, then goes out through sendDeviceControlCommand. Every one of these sends
 * passes DeviceController as the result handler. Renaming and deleting a controller go through
 * DataContainerController instead: each request takes a sequence task id and parks its listener in
 * mListenerMap under that id, and the container callback takes it back out, patches the cached
 * DKIRRemoteStatusInfo controller list on success, then notifies the listener.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.BaseContainer;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKRemoveIRRemoteControlSetting;
import com.velrobex.smarthomesdk.info.UpdateIRRemoteControlNameSetting;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.IIRRemote;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerMDataSetting;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IRRemoteControl implements IIRRemote {

    private static final String TAG = IRRemoteControl.class.getSimpleName();
    /**
     * Lazily built singleton; volatile makes the fully constructed object visible to threads that
     * read it outside the lock in getInstance.
     */
    private static volatile IIRRemote mInstance;
    /**
     * Pending listeners keyed by task id. Request methods put an entry and result handlers remove
     * it, and the concurrent map lets the two sides do this without extra locking. Each entry is
     * consumed once, by whichever handler removes it first.
     */
    private Map<Integer, DKSimpleResultListener> mListenerMap = new ConcurrentHashMap<>();

    private IRRemoteControl() {

    }

    /**
     * Get class instance.
     *
     * @return IIRRemote instance
     */
    public static IIRRemote getInstance() {

        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two racing threads from each constructing one.
        if (mInstance == null) {
            synchronized (IRRemoteControl.class) {
                if (mInstance == null) {
                    mInstance = new IRRemoteControl();
                }
            }
        }

        return mInstance;
    }


    @Override
    public void createNewIRRemoteControl(DKJobInfo jobInfo, DKIRRemoteType type, final String keyName, DKIRLearningKey key)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[createNewIRRemoteControl] Entry");

        // jobInfo, type and key are dereferenced without a null check, so a null one raises
        // NullPointerException rather than InvalidParameterException. A null result from the
        // encoder means the arguments could not be packed.
        final byte[] transferData = SmartHomeJni.wrapCommandCreateNewIRRemoteControl(jobInfo.getGatewayMacAddress()
                , type.getValue(), key.getValue(), keyName);
        if (transferData == null) {
            throw new InvalidParameterException();
        }

        // Dispatched over the HTTP route; DeviceController.getInstance() receives the outcome, so
        // this method returns before the gateway answers.
        DKDeviceControlUtils.getInstance().sendDeviceControlCommandByHttp(jobInfo, transferData, DeviceController.getInstance());

        DKLog.D(TAG, "[createNewIRRemoteControl] Leave");
    }


    @Override
    public void insertNewKeyToIRRemoteControl(DKJobInfo jobInfo, int controllerId, DKIRLearningKey key)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[insertNewKeyToIRRemoteControl] Entry");

        // Same encode, check and HTTP send sequence as createNewIRRemoteControl, addressed by the
        // existing controller id.
        final byte[] transferData = SmartHomeJni.wrapCommandInsertNewKeyToIRRemoteControl(jobInfo.getGatewayMacAddress()
                , controllerId, key.getValue());
        if (transferData == null) {
            throw new InvalidParameterException();
        }

        DKDeviceControlUtils.getInstance().sendDeviceControlCommandByHttp(jobInfo, transferData, DeviceController.getInstance());

        DKLog.D(TAG, "[insertNewKeyToIRRemoteControl] Leave");
    }


    @Override
    public void updateExistKeyToIRRemoteControl(DKJobInfo jobInfo, int controllerId, int keyId, final DKIRLearningKey key)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[updateExistKeyToIRRemoteControl] Entry");

        // The key id selects which learned key of the controller is overwritten with the new key
        // value.
        final byte[] transferData = SmartHomeJni.wrapCommandUpdateExistKeyToIRRemoteControl(jobInfo.getGatewayMacAddress()
                , controllerId, keyId, key.getValue());
        if (transferData == null) {
            throw new InvalidParameterException();
        }

        DKDeviceControlUtils.getInstance().sendDeviceControlCommandByHttp(jobInfo, transferData, DeviceController.getInstance());

        DKLog.D(TAG, "[updateExistKeyToIRRemoteControl] Leave");
    }


    @Override
    public void removeExistKeyFromIRRemoteControl(DKJobInfo jobInfo, int controllerId, int keyId)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[removeExistKeyFromIRRemoteControl] Entry");

        // Removal needs only the controller and key ids; no key value is encoded.
        final byte[] transferData = SmartHomeJni.wrapCommandRemoveKeyFromIRRemoteControl(jobInfo.getGatewayMacAddress()
                , controllerId, keyId);
        if (transferData == null) {
            throw new InvalidParameterException();
        }

        DKDeviceControlUtils.getInstance().sendDeviceControlCommandByHttp(jobInfo, transferData, DeviceController.getInstance());

        DKLog.D(TAG, "[removeExistKeyFromIRRemoteControl] Leave");
    }


    @Override
    public void sendIRRemoteControl(DKJobInfo jobInfo, int controllerId, int keyId)
            throws InvalidParameterException, NetworkConnectionException, NotInitializedException {

        DKLog.D(TAG, "[sendIRRemoteControl] Entry");

        // The flag must be known before encoding because it is packed into the command.
        // isAirCondition throws InvalidParameterException when the gateway MAC has no cached
        // peripheral or that peripheral reports no controllers, so nothing is sent in those cases.
        boolean isAirCondition = isAirCondition(jobInfo.getGatewayMacAddress(), controllerId);
        final byte[] transferData = SmartHomeJni.wrapCommandIRRemoteControl(jobInfo.getGatewayMacAddress()
                , controllerId, keyId, isAirCondition);
        if (transferData == null) {
            throw new InvalidParameterException();
        }

        // Unlike the key-editing methods, this uses sendDeviceControlCommand rather than the HTTP
        // variant, which is why this method also declares NetworkConnectionException.
        DKDeviceControlUtils.getInstance().sendDeviceControlCommand(jobInfo, transferData, DeviceController.getInstance());

        DKLog.D(TAG, "[sendIRRemoteControl] Leave");
    }


    @Override
    public void updateRemoteControllerName(UpdateIRRemoteControlNameSetting updateSetting)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[updateRemoteControllerName] Entry");

        // Both ids must be positive and a listener must be present; the new name itself is not
        // validated.
        if (updateSetting == null || updateSetting.getListener() == null
                || updateSetting.getControllerId() <= 0 || updateSetting.getPeripheralId() <= 0) {
            throw new InvalidParameterException();
        }

        final int taskId = DKJobUtils.getSequenceTaskId();
        // The listener is stored before the request starts, so the handler can find it whenever
        // the callback arrives.
        mListenerMap.put(taskId, updateSetting.getListener());
        List<BaseContainer> containerList = new ArrayList<>();
        // The controller id is used as the container id; the result handler later matches it
        // against DKRemoteController.getUniqueId to patch the cached name.
        containerList.add(new BaseContainer(updateSetting.getControllerId(), updateSetting.getName(), -1));
        UpdateContainerMDataSetting setting = new UpdateContainerMDataSetting(taskId, updateSetting.getPeripheralId(), containerList, new DataContainerController.Listener() {
            @Override
            public void onDataContainerResponse(DKResultCode code, Object result, Object tag) {
                // The cast expects the result object to be the UpdateContainerMDataSetting, since
                // the handler reads its task id, peripheral id and container list.
                handleUpdateRemoteControllerNameResult(code, (UpdateContainerMDataSetting) result);
            }
        });
        DataContainerController.getInstance().updateContainerMData(setting);

        DKLog.D(TAG, "[updateRemoteControllerName] Leave");
    }


    @Override
    public void removeIRRemoteControl(DKRemoveIRRemoteControlSetting removeSetting)
            throws InvalidParameterException, NotInitializedException {

        DKLog.D(TAG, "[removeIRRemoteControl] Entry");

        if (removeSetting == null || removeSetting.getListener() == null
                || removeSetting.getIRRemoteControllerId() <= 0 || removeSetting.getPeripheralId() <= 0) {
            throw new InvalidParameterException();
        }

        List<Integer> containerIdList = new ArrayList<>();
        // Exactly one id is put in the list, which is why handleRemoveIRRemoteControlResult reads
        // only index 0.
        containerIdList.add(removeSetting.getIRRemoteControllerId());

        final int taskId = DKJobUtils.getSequenceTaskId();
        mListenerMap.put(taskId, removeSetting.getListener());

        DeleteContainerMDataSetting setting = new DeleteContainerMDataSetting(taskId, removeSetting.getPeripheralId(), containerIdList, new DataContainerController.Listener() {
            @Override
            public void onDataContainerResponse(DKResultCode code, Object result, Object tag) {
                handleRemoveIRRemoteControlResult(code, (DeleteContainerMDataSetting) result);
            }
        });
        DataContainerController.getInstance().deleteContainerMData(setting);

        DKLog.D(TAG, "[removeIRRemoteControl] Leave");
    }


    /**
     * Completes a rename. It claims the listener, copies each container name onto the matching
     * cached controller on success, and then reports to the caller.
     */
    private void handleUpdateRemoteControllerNameResult(DKResultCode code, UpdateContainerMDataSetting setting) {

        DKLog.D(TAG, "[handleUpdateRemoteControllerNameResult] Entry");

        // remove returns null for an unknown or already handled task id, so a repeated callback
        // does nothing.
        DKSimpleResultListener listener = mListenerMap.remove(setting.getTaskId());
        if (listener == null) {
            return;
        }

        if (code == DKResultCode.RESULT_OK) {
            // The cast assumes the peripheral's current status is a DKIRRemoteStatusInfo. A
            // missing peripheral, status or controller list only skips the cache patch; the
            // listener still gets onSuccess.
            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(setting.getPeripheralId());
            if (peripheralInfo != null) {
                DKIRRemoteStatusInfo descriptor = (DKIRRemoteStatusInfo) peripheralInfo.getCurrentStatus();
                if (descriptor != null && descriptor.getControllerList() != null) {
                    List<BaseContainer> containerList = setting.getContainerList();
                    for (BaseContainer container : containerList) {

                        // For container id 5, the first cached controller whose uniqueId is 5
                        // takes the new name, and the break stops the scan at that match.
                        long id = container.getContainerId();
                        for (DKRemoteController controller : descriptor.getControllerList()) {
                            if (controller.getUniqueId() == id) {
                                controller.setName(container.getContainerName());
                                break;
                            }
                        }
                    }
                }
            }
            listener.onSuccess();
        } else {
            // Failures pass the result code value with an empty message; the return skips the
            // Leave log.
            listener.onFailed(code.getValue(), "");
            return;
        }

        DKLog.D(TAG, "[handleUpdateRemoteControllerNameResult] Leave");
    }


    /**
     * Completes a delete. It claims the listener, drops the deleted controller from the cached
     * list on success, and then reports to the caller.
     */
    private void handleRemoveIRRemoteControlResult(DKResultCode code, DeleteContainerMDataSetting setting) {

        DKLog.D(TAG, "[handleRemoveIRRemoteControlResult] Entry");

        DKSimpleResultListener listener = mListenerMap.remove(setting.getTaskId());
        if (listener == null) {
            return;
        }

        if (code == DKResultCode.RESULT_OK) {
            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(setting.getPeripheralId());
            long controllerId = setting.getContainerIdList().get(0);
            // The labelled block lets break outer leave both nested ifs as soon as the controller
            // is removed, continuing at listener.onSuccess. The explicit Iterator is used because
            // removing through a for-each loop would throw ConcurrentModificationException.
            outer:
            if (peripheralInfo != null) {
                DKIRRemoteStatusInfo descriptor = (DKIRRemoteStatusInfo) peripheralInfo.getCurrentStatus();
                if (descriptor != null && descriptor.getControllerList() != null) {
                    Iterator<DKRemoteController> iterator = descriptor.getControllerList().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getUniqueId() == controllerId) {
                            iterator.remove();
                            break outer;
                        }
                    }
                }
            }
            listener.onSuccess();
        } else {
            listener.onFailed(code.getValue(), "");
        }

        DKLog.D(TAG, "[handleRemoveIRRemoteControlResult] Leave");
    }


    /**
     * Looks up the peripheral by the gateway MAC address and returns true only when a listed
     * controller with this id has type AIR_CONDITION. An id not in the list, or a null list,
     * yields false rather than an exception.
     */
    private boolean isAirCondition(String gatewayMacAddress, long controllerId)
            throws InvalidParameterException {

        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(gatewayMacAddress);
        if (peripheralInfo == null) {
            throw new InvalidParameterException();
        }

        DKIRRemoteStatusInfo status = (DKIRRemoteStatusInfo) peripheralInfo.getCurrentStatus();
        // A null status or a total controller count of zero or less is rejected before the list is
        // scanned.
        if (status == null || status.getTotalController() <= 0) {
            throw new InvalidParameterException();
        }

        if (status.getControllerList() != null) {
            for (DKRemoteController controller : status.getControllerList()) {
                if (controller.getUniqueId() == controllerId) {
                    return controller.getType() == DKIRRemoteType.AIR_CONDITION;
                }
            }
        }

        return false;
    }

}
