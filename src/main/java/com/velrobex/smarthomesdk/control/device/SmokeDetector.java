/*
 * Controls a smoke detector peripheral: it triggers alarms, manages gateway schedule jobs for
 * alert and warning notifications, and stores an alarm count in the peripheral's data container.
 * Alarm triggers use the same Bluetooth LE or gateway dispatch as the other device controllers.
 * The alarm count lives as a GENERIC_ALERT_COUNT detail under a GENERIC master container. Reads
 * come synchronously from DataContainerManager's cache, while create, update and delete go
 * asynchronously through DataContainerController. Each asynchronous call takes a task id from
 * DKJobUtils, stores the caller's listener in mListenerMap under it, and a callback lambda later
 * removes that entry and reports success or failure.
 */
package com.velrobex.smarthomesdk.control.device;

import com.velrobex.smarthomesdk.control.ScheduleController;
import com.velrobex.smarthomesdk.control.datacontainer.ContainerMasterType;
import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralAttribute;
import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralMajorInfo;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerManager;
import com.velrobex.smarthomesdk.def.DKAttributeTypeGeneric;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.DKScheduleJobUniqueID;
import com.velrobex.smarthomesdk.def.DKUUID;
import com.velrobex.smarthomesdk.def.exceptions.BluetoothNoEnableException;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NetworkConnectionException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBleAction;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;
import com.velrobex.smarthomesdk.interfaces.ISmokeDetector;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataContDetail;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataDataContainer;
import com.velrobex.smarthomesdk.transmission.info.CreateContainerMData.CreateContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.DeleteContainerMDataSetting;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataContDetail;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataDataContainer;
import com.velrobex.smarthomesdk.transmission.info.UpdateContainerDData.UpdateContainerDDataSetting;
import com.velrobex.smarthomesdk.utils.DKDeviceControlUtils;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Smoke Detector device relative command control object
 */
public class SmokeDetector implements ISmokeDetector {

    private static final String TAG = "SmokeDetector";
    private static volatile SmokeDetector mInstance;
    /**
     * Alarm count sent by the one-argument triggerSmokeDetectorAlarm.
     */
    private static final int SMOKE_DEFAULT_ALARM_COUNT = 1;

    /**
     * Maps a task id to the listener waiting on that container operation. Entries are added before
     * dispatch and removed by the result handler. ConcurrentHashMap rejects null values, so a null
     * listener makes put throw NullPointerException before any request is sent.
     */
    private Map<Integer, DKSimpleResultListener> mListenerMap;

    private SmokeDetector() {
        mListenerMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance, and the listener map
     * is built in the constructor along with it.
     */
    public static ISmokeDetector getInstance() {
        if (mInstance == null) {
            synchronized (SmokeDetector.class) {
                if (mInstance == null) {
                    mInstance = new SmokeDetector();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void triggerSmokeDetectorAlarm(DKJobInfo info) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        // Delegates with SMOKE_DEFAULT_ALARM_COUNT, so both overloads share one code path.
        triggerSmokeDetectorAlarm(info, SMOKE_DEFAULT_ALARM_COUNT);
    }

    @Override
    public void triggerSmokeDetectorAlarm(DKJobInfo info, int alarmCount) throws BluetoothNoEnableException, InvalidParameterException, NetworkConnectionException, NotInitializedException {
        DKLog.D(TAG, "[triggerSmokeDetectorAlarm] Entry");
        DKJobUtils.assertJobParameter(info);
        // Bluetooth LE writes the count to the detector's alert characteristic. The gateway path
        // needs both MAC addresses, and a null payload from it becomes InvalidParameterException.
        if (DKDeviceControlUtils.getInstance().isPeripheralControlViaBle(info.getPeripheralId())) {
            byte[] data = SmartHomeJni.wrapBleCommandSmokeDetectorAlarm(alarmCount);
            DKBleAction action = new DKBleAction(info.getTaskId(),
                    DKUUID.DK_BLE_SMOKE_DETECTOR_SERVICE_UUID,
                    DKUUID.DK_BLE_SMOKE_DETECTOR_ALERT_CHAR_UUID);
            action.setTransferData(data);
            DKDeviceControlUtils.getInstance().deviceControlViaBle(info.getPeripheralMacAddress(), action, DeviceController.getInstance());
        } else {
            byte[] data = SmartHomeJni.wrapCommandSmokeDetectorAlarm(info.getGatewayMacAddress(),
                    info.getPeripheralMacAddress(), alarmCount);
            if (data == null) {
                throw new InvalidParameterException();
            } else {
                DKDeviceControlUtils.getInstance().sendDeviceControlCommand(info, data, DeviceController.getInstance());
            }
        }
        DKLog.D(TAG, "[triggerSmokeDetectorAlarm] Leave");
    }

    /**
     * The alert job's sequence number comes from the peripheral id and
     * SMOKE_DETECTOR_ALERT_NOTIFICATION. setSmokeDetectorAlarmNotifyOff deletes by that same
     * unique id.
     */
    @Override
    public void setSmokeDetectorAlarmNotifyOn(DKJobInfo info, String notifyTarget, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setSmokeDetectorAlarmNotifyOn] Entry");
        String scheduleSeqNumber = SmartHomeJni.getScheduleSeqNumber(info.getPeripheralId(),
                DKScheduleJobUniqueID.SMOKE_DETECTOR_ALERT_NOTIFICATION.getValue());
        byte[] data = SmartHomeJni.wrapCommandSetSmokeAlertNotification(info.getGatewayMacAddress(),
                info.getPeripheralMacAddress(), notifyTarget, info.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(info, scheduleSeqNumber, data, listener);
        DKLog.D(TAG, "[setSmokeDetectorAlarmNotifyOn] Leave");
    }

    @Override
    public void setSmokeDetectorAlarmNotifyOff(DKJobInfo info, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        ScheduleController.getInstance().deleteScheduleJob(info, DKScheduleJobUniqueID.SMOKE_DETECTOR_ALERT_NOTIFICATION, listener);
    }

    /**
     * Parallel to the alert notification but keyed by SMOKE_DETECTOR_WARNING_NOTIFICATION, so the
     * two jobs are added and removed independently.
     */
    @Override
    public void setSmokeDetectorWarmingNotifyOn(DKJobInfo info, String notifyTarget, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        DKLog.D(TAG, "[setSmokeDetectorWarmingNotifyOn] Entry");
        String scheduleSeqNumber = SmartHomeJni.getScheduleSeqNumber(info.getPeripheralId(),
                DKScheduleJobUniqueID.SMOKE_DETECTOR_WARNING_NOTIFICATION.getValue());
        byte[] data = SmartHomeJni.wrapCommandSetSmokeWarningUpdate(info.getGatewayMacAddress(),
                info.getPeripheralMacAddress(), notifyTarget, info.getPeripheralId());
        ScheduleController.getInstance().addScheduleJob(info, scheduleSeqNumber, data, listener);
        DKLog.D(TAG, "[setSmokeDetectorWarmingNotifyOn] Leave");
    }

    @Override
    public void setSmokeDetectorWarmingNotifyOff(DKJobInfo info, DKScheduleListener listener) throws InvalidParameterException, NotInitializedException {
        ScheduleController.getInstance().deleteScheduleJob(info, DKScheduleJobUniqueID.SMOKE_DETECTOR_WARNING_NOTIFICATION, listener);
    }

    /**
     * An update needs both the cached alert-count attribute and the GENERIC master info, since the
     * request addresses the detail by the attribute's object id inside the master's object id. If
     * either lookup fails, a new master container is created instead. For example, alarmCount 5 is
     * sent as the string "5".
     */
    @Override
    public void updateSmokeDetectorAlarmCount(int peripheralId, int alarmCount, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException {
        DKPeripheralAttribute attribute = DataContainerManager.getInstance()
                .getPeripheralAttributeByType(peripheralId,
                        ContainerMasterType.GENERIC.getValue(),
                        DKAttributeTypeGeneric.GENERIC_ALERT_COUNT);

        if (attribute == null) {
            createSmokeDetectorAlarmCount(peripheralId, alarmCount, listener); //attribute not found, create container data instead
            return;
        }

        DKPeripheralMajorInfo majorInfo = DataContainerManager.getInstance()
                .getPeripheralMajorInfoByType(peripheralId, ContainerMasterType.GENERIC);

        if (majorInfo == null) {
            createSmokeDetectorAlarmCount(peripheralId, alarmCount, listener); //major info not found, create container data instead
            return;
        }

        UpdateContainerDDataContDetail contDetail = new UpdateContainerDDataContDetail.Builder()
                .withContDName("N/A")
                .withContDType(DKAttributeTypeGeneric.GENERIC_ALERT_COUNT.getValue())
                .withAdvObjID(0)
                .withContDID(attribute.getObjectId())
                .withSValue(String.valueOf(alarmCount)).build();

        List<UpdateContainerDDataContDetail> contDetailList = new ArrayList<>();
        contDetailList.add(contDetail);

        UpdateContainerDDataDataContainer dataContainer = new UpdateContainerDDataDataContainer.Builder()
                .withContMID(majorInfo.getObjectId())
                .withUpdateTo(2)
                .withContDetails(contDetailList).build();

        List<UpdateContainerDDataDataContainer> containerList = new ArrayList<>();
        containerList.add(dataContainer);

        int taskId = DKJobUtils.getSequenceTaskId();
        // The listener is stored before the request is sent, so a result that comes back quickly
        // still finds its entry.
        mListenerMap.put(taskId, listener);

        UpdateContainerDDataSetting setting = new UpdateContainerDDataSetting.Builder()
                .withBLEObjectID(peripheralId)
                .withTaskId(taskId)
                .withDataContainer(containerList)
                .withListener((code, params, result) -> handleUpdateContainerDDataResult(code, (UpdateContainerDDataSetting)params))
                .build();

        DataContainerController.getInstance().updateContainerDData(setting);
    }

    /**
     * Removing rather than reading makes each listener fire at most once. A result whose task id
     * has no entry is dropped silently.
     */
    private void handleUpdateContainerDDataResult(DKResultCode code, UpdateContainerDDataSetting setting) {
        DKSimpleResultListener simpleResultListener = mListenerMap.remove(setting.getTaskId());
        if (simpleResultListener != null) {
            if (code == DKResultCode.RESULT_OK) {
                simpleResultListener.onSuccess();
            } else {
                simpleResultListener.onFailed(code.getValue(), "update container ddata failed"); //update failed
            }
        }
    }

    /**
     * Builds a new GENERIC master holding one alert-count detail with the count as a decimal
     * string. No object ids are set, because nothing exists yet for the request to reference.
     */
    private void createSmokeDetectorAlarmCount(int peripheralId, int alarmCount, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException {
        int taskId = DKJobUtils.getSequenceTaskId();
        mListenerMap.put(taskId, listener);

        CreateContainerMDataContDetail contDetail = new CreateContainerMDataContDetail.Builder()
                .withContDName("N/A")
                .withContDType(DKAttributeTypeGeneric.GENERIC_ALERT_COUNT.getValue())
                .withSValue(String.valueOf(alarmCount))
                .build();

        List<CreateContainerMDataContDetail> contDetailList = new ArrayList<>();
        contDetailList.add(contDetail);

        CreateContainerMDataDataContainer dataContainer = new CreateContainerMDataDataContainer.Builder()
                .withContMName("N/A")
                .withContMType(ContainerMasterType.GENERIC.getValue())
                .withContDetail(contDetailList)
                .build();
        List<CreateContainerMDataDataContainer> containerList = new ArrayList<>();
        containerList.add(dataContainer);

        CreateContainerMDataSetting setting = new CreateContainerMDataSetting.Builder()
                .withTaskId(taskId)
                .withBLEObjectID(peripheralId)
                .withDataContainer(containerList)
                .withListener((code, params, result) -> handleCreateContainerMDataResult(code, (CreateContainerMDataSetting)params))
                .build();
        DataContainerController.getInstance().createContainerMData(setting);
    }

    /**
     * Same one-shot lookup as the update handler; a failure passes the result code's value with an
     * empty message.
     */
    private void handleCreateContainerMDataResult(DKResultCode code, CreateContainerMDataSetting setting) {
        DKSimpleResultListener simpleResultListener = mListenerMap.remove(setting.getTaskId());
        if (simpleResultListener != null) {
            if (code == DKResultCode.RESULT_OK) {
                simpleResultListener.onSuccess();
            } else {
                simpleResultListener.onFailed(code.getValue(), "");
            }
        }
    }

    /**
     * Deletes the whole GENERIC master container by its object id, so any other generic details
     * stored under it are removed along with the alert count. If there is no master, the listener
     * gets DATA_NOT_FOUND at once, and no task id is taken.
     */
    @Override
    public void removeSmokeDetectorAlarmCount(int peripheralId, DKSimpleResultListener listener) throws InvalidParameterException, NotInitializedException {
        DKPeripheralMajorInfo majorInfo = DataContainerManager.getInstance()
                .getPeripheralMajorInfoByType(peripheralId, ContainerMasterType.GENERIC);
        if (majorInfo == null) {
            listener.onFailed(DKResultCode.DATA_NOT_FOUND.getValue(), "get no mData");
            return;
        }

        int taskId = DKJobUtils.getSequenceTaskId();

        mListenerMap.put(taskId, listener);
        List<Integer> mDataIdList = new ArrayList<>();
        mDataIdList.add(majorInfo.getObjectId());
        DeleteContainerMDataSetting setting = new DeleteContainerMDataSetting(taskId,
                peripheralId, mDataIdList, (code, params, result) -> handleDeleteContainerMDataResult(code, (DeleteContainerMDataSetting) params));
        DataContainerController.getInstance().deleteContainerMData(setting);
    }

    /**
     * Resolves the listener stored by removeSmokeDetectorAlarmCount and reports the result once,
     * then forgets it.
     */
    private void handleDeleteContainerMDataResult(DKResultCode code, DeleteContainerMDataSetting setting) {
        DKLog.D(TAG, "[handleDeleteContainerMDataResult] Entry");
        DKSimpleResultListener simpleResultListener = mListenerMap.remove(setting.getTaskId());
        if (simpleResultListener != null) {
            if (code == DKResultCode.RESULT_OK) {
                simpleResultListener.onSuccess();
            } else {
                simpleResultListener.onFailed(code.getValue(), "");
            }
        }
        DKLog.D(TAG, "[handleDeleteContainerMDataResult] Leave");
    }

    /**
     * Reads only the local DataContainerManager cache and makes no device or gateway round trip,
     * so it reflects the last synced container data.
     */
    @Override
    public int getSmokeDetectorAlarmCount(int peripheralId) {
        DKPeripheralAttribute attribute = DataContainerManager.getInstance()
                .getPeripheralAttributeByType(peripheralId,
                        ContainerMasterType.GENERIC.getValue(),
                        DKAttributeTypeGeneric.GENERIC_ALERT_COUNT);
        if (attribute == null) {
            return 3; //no stored attribute, assume default count is 3
        } else {
            // The stored value must be a String holding a decimal integer, as written by update
            // and create, for example "5" giving 5. Any other type throws ClassCastException, and
            // non-numeric text throws NumberFormatException.
            return Integer.valueOf((String) attribute.getValue());
        }
    }
}
