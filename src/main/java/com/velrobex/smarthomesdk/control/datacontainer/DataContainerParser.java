/*
 * Turns the list of DataContainer records for one peripheral into a typed DKBaseStatus, and keeps
 * a DKPeripheralMajorInfo for each container in DataContainerManager. getPeripheralStatus picks a
 * producer by peripheral type. Each producer walks the containers, turns every ContainerDetail
 * into a DKPeripheralAttribute and keeps the newest detail timestamp. Most attribute builders
 * decode the detail's LValue with DKConverter and hand the bytes to a SmartHomeJni parser, which
 * returns pipe-delimited text that the convert and produce helpers split into info objects. For
 * alarm, IP cam and TaiSEIA types, inspectLVCRCChange compares the new attributes with the stored
 * ones, and the ids it returns are queued as a GetDataContainerLValueTask on DKThreadPool before
 * the info is stored.
 */
package com.velrobex.smarthomesdk.control.datacontainer;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.task.GetDataContainerLValueTask;
import com.velrobex.smarthomesdk.def.BatteryState;
import com.velrobex.smarthomesdk.def.DKAlarmMode;
import com.velrobex.smarthomesdk.def.DKAttributeTypeAlarmSystem;
import com.velrobex.smarthomesdk.def.DKAttributeTypeGeneric;
import com.velrobex.smarthomesdk.def.DKAttributeTypeIPCam;
import com.velrobex.smarthomesdk.def.DKAttributeTypeTaiSEIA;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.PowerSource;
import com.velrobex.smarthomesdk.def.SimCardState;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmCentralStatusInfo;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKAlarmWhiteListItem;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIPCamStatusInfo;
import com.velrobex.smarthomesdk.info.DKIPCamStreamingConfig;
import com.velrobex.smarthomesdk.info.DKIRCommand;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportListModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAAirConStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierStatusInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportListModel;
import com.velrobex.smarthomesdk.info.PowerStateInfo;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.info.ContainerDetail;
import com.velrobex.smarthomesdk.transmission.info.DataContainer;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKPeripheralUtils;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorLogger;

/**
 * The parser keeps no mutable state of its own; only TAG is a field. All cached per-container
 * state lives in DataContainerManager, so the same input can produce different update lists
 * depending on what that manager already holds for a peripheral id and container type.
 */
public class DataContainerParser {
    private static final String TAG = "DataContainerParser";

    /**
     * Initialization-on-demand holder: the JVM initializes this nested class once, on the first
     * getInstance call, so the single parser is created lazily and exactly once without explicit
     * locking.
     */
    static class DataContainerParserHolder {
        private static final DataContainerParser mInstance = new DataContainerParser();

        private DataContainerParserHolder() {}
    }

    /**
     * The constructor is private, so getInstance is the only way to reach the shared parser.
     */
    private DataContainerParser() {}

    public static DataContainerParser getInstance() {
        return DataContainerParserHolder.mInstance;
    }

    /**
     * Returns true for the same seven types that producePeripheralStatus has a branch for. When a
     * type is added on one side it must be added on the other, otherwise a type reported as
     * supported would produce a null status.
     */
    public boolean isSupportContainerData(DKPeripheralType peripheralType) {
        switch (peripheralType) {
            case IR_REMOTE:
            case ALARM_CENTRAL:
            case IP_CAM:
            case TAISEIA_AIR_CON:
            case ALARM_LITE:
            case SMOKE_DETECTOR:
            case TAISEIA_DEHUMIDIFIER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps the raw int with DKPeripheralType.valueOf first, so the int and enum overloads always
     * agree.
     */
    public boolean isSupportContainerData(int peripheralType) {
        return isSupportContainerData(DKPeripheralType.valueOf(peripheralType));
    }

    /**
     * Synchronized on the singleton, so only one status is built at a time and the
     * read-compare-store sequence against DataContainerManager in the producers cannot interleave
     * between two callers of this method. A type with no producer returns null.
     */
    public synchronized DKBaseStatus getPeripheralStatus(final int peripheralType, final List<DataContainer> dataContainerList) {
        DKLog.D(TAG, "[getPeripheralStatus] Entry");
        final DKPeripheralType type = DKPeripheralType.valueOf(peripheralType);
        DKBaseStatus status;
        // With no containers, no producer runs and nothing is stored or queued; the caller gets
        // DKPeripheralUtils' default status for the type instead.
        if (dataContainerList == null || dataContainerList.size() == 0) {
            status = DKPeripheralUtils.getDefaultStatus(type);
        } else {
            status = producePeripheralStatus(type, dataContainerList);
            DKLog.D(TAG, "[getPeripheralStatus] Leave");
        }
        return status;
    }

    /**
     * Dispatches on type. ALARM_CENTRAL and ALARM_LITE share one producer, and the type is passed
     * through so the resulting status reports which of the two it came from.
     */
    private DKBaseStatus producePeripheralStatus(final DKPeripheralType peripheralType, final List<DataContainer> dataContainerList) {

        DKBaseStatus status;
        switch (peripheralType) {
            case IR_REMOTE:
                status = produceIRRemoteStatus(dataContainerList);
                break;
            case ALARM_CENTRAL:
            case ALARM_LITE:
                status = produceAlarmSystemStatus(peripheralType, dataContainerList);
                break;
            case IP_CAM:
                status = produceIPCamStatus(dataContainerList);
                break;
            case TAISEIA_AIR_CON:
                status = produceTaiseiaAirConStatus(dataContainerList);
                break;
            case SMOKE_DETECTOR:
                status = produceSmokeDetectorStatus(dataContainerList);
                break;
            case TAISEIA_DEHUMIDIFIER:
                status = produceTaiseiaDefumidifierStatus(dataContainerList);
                break;
            default:
                status = null;
                break;
        }

        return status;
    }


    /**
     * Builds a dehumidifier status. It follows the same pattern as the air conditioner and IP cam
     * producers: reuse or create the stored major info, rebuild its attributes, find which ids
     * need their long values fetched, queue that fetch and store the info. The returned status
     * carries only the peripheral type and the newest timestamp.
     */
    private DKBaseStatus produceTaiseiaDefumidifierStatus(final List<DataContainer> dataContainerList) {
        DKLog.D(TAG, "[produceTaiseiaDefumidifierStatus] Entry");
        final DKTaiSEIADehumidifierStatusInfo status = new DKTaiSEIADehumidifierStatusInfo();
        if (dataContainerList == null || dataContainerList.size() == 0) {
            DKLog.D(TAG, "[produceTaiseiaDefumidifierStatus] null");
        } else {
            // once set, the flag stays set for the remaining containers
            boolean isNeedUpdate = false;
            long lastTimeStamp = 0;
            for (DataContainer dataContainer : dataContainerList) {
                final ContainerMasterType containerType = ContainerMasterType.valueOf(dataContainer.getContainerType());
                final int peripheralId = dataContainer.getPeripheralId();

                // Returns the info already stored for this peripheral id and container type, or
                // null the first time this container is seen.
                DKPeripheralMajorInfo majorInfo = DataContainerManager.getInstance().getPeripheralMajorInfoByType(peripheralId, containerType);
                // A fresh info has no attribute map yet, so the flag is raised to let the newly
                // built map be attached below.
                if (majorInfo == null) {
                    majorInfo = new DKPeripheralMajorInfo();
                    isNeedUpdate = true;
                }

                // Identity fields are overwritten on every pass, so a stored info picks up a
                // renamed container or a changed container id.
                majorInfo.setObjectId(dataContainer.getContainerId());
                majorInfo.setType(containerType);
                majorInfo.setPeripheralId(peripheralId);
                majorInfo.setName(dataContainer.getContainerName());


                // A container whose detail list is null or empty is neither parsed nor stored, and
                // its info is not added to DataContainerManager.
                if (dataContainer.getDetailList() != null && !dataContainer.getDetailList().isEmpty()) {
                    final SparseArray<DKPeripheralAttribute> attributeSparseArray = new SparseArray<>();
                    for (ContainerDetail detail : dataContainer.getDetailList()) {
                        // Keeps the largest dateTime across every detail of every container. While
                        // the running value is still zero or below, any detail replaces it.
                        // Example: details at 100, 300, 200 leave 300.
                        if (lastTimeStamp <= 0 || lastTimeStamp < detail.getDateTime()) {
                            lastTimeStamp = detail.getDateTime();
                        }
                        DKLog.D(TAG, "[produceTaiseiaDefumidifierStatus] temp " + detail);
                        final DKPeripheralAttribute attribute = produceTaiseiaDehumidifierAttribute(detail);
                        // Details whose builder gives null are left out of the map and so are
                        // never checked or fetched.
                        if (attribute == null) {
                            continue;
                        }
                        // Keyed by the detail's data id; if two details share an id, the later one
                        // replaces the earlier.
                        attributeSparseArray.put(attribute.getObjectId(), attribute);

                    }
                    // Runs before setAttributeMap so that, when majorInfo is the stored instance,
                    // the comparison still sees the previous attribute map rather than the one
                    // just built.
                    List<Integer> updateItems = inspectLVCRCChange(majorInfo, attributeSparseArray);
                    // The stored attribute map is replaced only while the flag is up; otherwise an
                    // existing info keeps its earlier attributes.
                    if (isNeedUpdate) {
                        majorInfo.setAttributeMap(attributeSparseArray);
                    }

                    if (updateItems != null && updateItems.size() > 0) {
                        // The task receives a clone of the info together with the data ids that
                        // need their long values, and runs on DKThreadPool rather than on the
                        // calling thread.
                        DKThreadPool.getInstance().pushTask(new GetDataContainerLValueTask(majorInfo.clone(), updateItems));
                    }

                    DKLog.D(TAG, "DEHUMI addPeripheralMajorInfo");
                    // Stored after the task is queued, whether or not any ids needed fetching.
                    DataContainerManager.getInstance().addPeripheralMajorInfo(majorInfo);
                }
            }

            // If no container had details, the timestamp stays 0.
            status.setTimeStamp(lastTimeStamp);
            status.setDKPeripheralType(DKPeripheralType.TAISEIA_DEHUMIDIFIER);
            DKLog.D(TAG, "[produceTaiseiaDefumidifierStatus] Leave");
        }

        return status;

    }

    /**
     * Builds a smoke detector status. Unlike the other container producers, it never calls
     * inspectLVCRCChange or queues a long-value task, and it always replaces the stored attribute
     * map. The alert count is copied straight into the status.
     */
    private DKBaseStatus produceSmokeDetectorStatus(final List<DataContainer> dataContainerList) {
        DKLog.D(TAG, "[produceSmokeDetectorStatus] Entry");
        final DKSmokeDetectorStatusInfo status = new DKSmokeDetectorStatusInfo();

        if (dataContainerList == null || dataContainerList.size() == 0) {
            DKLog.W(TAG, "[produceSmokeDetectorStatus] null");

        } else {

            long lastTimeStamp = 0;
            for (DataContainer dataContainer : dataContainerList) {
                final ContainerMasterType containerType = ContainerMasterType.valueOf(dataContainer.getContainerType());
                final int peripheralId = dataContainer.getPeripheralId();

                DKPeripheralMajorInfo majorInfo = DataContainerManager.getInstance().getPeripheralMajorInfoByType(peripheralId, containerType);
                // No update flag here, because the map is attached unconditionally below.
                if (majorInfo == null) {
                    majorInfo = new DKPeripheralMajorInfo();
                }

                majorInfo.setObjectId(dataContainer.getContainerId());
                majorInfo.setType(containerType);
                majorInfo.setPeripheralId(peripheralId);
                majorInfo.setName(dataContainer.getContainerName());


                if (dataContainer.getDetailList() != null && !dataContainer.getDetailList().isEmpty()) {
                    final SparseArray<DKPeripheralAttribute> attributeSparseArray = new SparseArray<>();
                    for (ContainerDetail detail : dataContainer.getDetailList()) {
                        if (lastTimeStamp <= 0 || lastTimeStamp < detail.getDateTime()) {
                            lastTimeStamp = detail.getDateTime();
                        }
                        DKLog.W(TAG, "[produceSmokeDetectorStatus] temp " + detail);
                        // produceSmokeDetectorAttribute always returns a non-null attribute, so
                        // its type can be read directly.
                        final DKPeripheralAttribute attribute = produceSmokeDetectorAttribute(detail);

                        // The alert count arrives as the detail's SValue string and is converted
                        // with Integer.valueOf. A null or non-numeric value throws
                        // NumberFormatException, which is not caught here. With several
                        // alert-count details, the last one wins.
                        if (attribute.getType() == DKAttributeTypeGeneric.GENERIC_ALERT_COUNT) {
                            status.setAlertCount(Integer.valueOf((String)attribute.getValue()));
                        }

                        DKLog.D(TAG, "[produceSmokeDetectorStatus] map put attribute " + attribute.toString());
                        attributeSparseArray.put(attribute.getObjectId(), attribute);

                    }
                    DKLog.D(TAG, "[produceSmokeDetectorStatus] majorinfo null set map " + attributeSparseArray.toString());
                    // Replaces any earlier map for this container, so attributes missing from this
                    // batch are dropped from the stored info.
                    majorInfo.setAttributeMap(attributeSparseArray);

                    DKLog.D(TAG, "[produceSmokeDetectorStatus] addPeripheralMajorInfo " + majorInfo.toString());
                    DataContainerManager.getInstance().addPeripheralMajorInfo(majorInfo);
                }
            }
            // Type and timestamp are only set when the list had containers; the empty-list path
            // returns a bare status.
            status.setDKPeripheralType(DKPeripheralType.SMOKE_DETECTOR);
            DKLog.D(TAG, "[produceSmokeDetectorStatus] set timestamp " + lastTimeStamp);
            status.setTimeStamp(lastTimeStamp);
            DKLog.D(TAG, "[produceSmokeDetectorStatus] Leave " + status.toString());
            return status;
        }

        return status;
    }


    /**
     * Builds a generic attribute from a smoke detector detail. Only GENERIC_ALERT_COUNT gets a
     * value, its SValue string copied as is; every other type is returned with id and type set but
     * no value.
     */
    public DKPeripheralAttribute produceSmokeDetectorAttribute(final ContainerDetail containerDetail) {
        DKLog.D(TAG, "[produceSmokeDetectorAttribute] Entry");
        final DKAttributeTypeGeneric type = DKAttributeTypeGeneric.valueOf(containerDetail.getDataType());
        DKPeripheralAttribute<Object> attribute = new DKPeripheralAttribute<>();
        attribute.setObjectId(containerDetail.getDataId());
        attribute.setType(type);
        // Smoke detector attributes are never treated as empty, because isEmptyAttribute is not
        // consulted here.
        attribute.setEmpty(false);

        DKLog.D(TAG, "[produceSmokeDetectorAttribute] attribute ContainerDetail = " + containerDetail);

        switch (type) {

            case GENERIC_ALERT_COUNT:
                attribute.setValue(containerDetail.getSValue());
                break;

            default:
                break;
        }

        DKLog.D(TAG, "[produceSmokeDetectorAttribute] Leave");
        return attribute;
    }

    /**
     * Builds an air conditioner status using the same reuse, rebuild, inspect, queue and store
     * sequence as the dehumidifier producer, with produceTaiseiaAirConAttribute as the detail
     * builder.
     */
    private DKBaseStatus produceTaiseiaAirConStatus(final List<DataContainer> dataContainerList) {
        DKLog.D(TAG, "[produceTaiseiaAirConStatus] Entry");
        final DKTaiSEIAAirConStatusInfo status = new DKTaiSEIAAirConStatusInfo();
        if (dataContainerList == null || dataContainerList.size() == 0) {
            DKLog.D(TAG, "[produceTaiseiaAirConStatus] null");
        } else {
            // once set, the flag stays set for the remaining containers
            boolean isNeedUpdate = false;
            long lastTimeStamp = 0;
            for (DataContainer dataContainer : dataContainerList) {
                final ContainerMasterType containerType = ContainerMasterType.valueOf(dataContainer.getContainerType());
                final int peripheralId = dataContainer.getPeripheralId();

                // Null means the container has not been seen before for this peripheral and type.
                DKPeripheralMajorInfo majorInfo = DataContainerManager.getInstance().getPeripheralMajorInfoByType(peripheralId, containerType);
                if (majorInfo == null) {
                    majorInfo = new DKPeripheralMajorInfo();
                    isNeedUpdate = true;
                }

                majorInfo.setObjectId(dataContainer.getContainerId());
                majorInfo.setType(containerType);
                majorInfo.setPeripheralId(peripheralId);
                majorInfo.setName(dataContainer.getContainerName());


                if (dataContainer.getDetailList() != null && !dataContainer.getDetailList().isEmpty()) {

                    final SparseArray<DKPeripheralAttribute> attributeSparseArray = new SparseArray<>();
                    for (ContainerDetail detail : dataContainer.getDetailList()) {
                        if (lastTimeStamp <= 0 || lastTimeStamp < detail.getDateTime()) {
                            lastTimeStamp = detail.getDateTime();
                        }
                        DKLog.D(TAG, "[produceTaiseiaAirConStatus] temp " + detail);
                        final DKPeripheralAttribute attribute = produceTaiseiaAirConAttribute(detail);
                        if (attribute == null) {
                            continue;
                        }
                        attributeSparseArray.put(attribute.getObjectId(), attribute);
                    }

                    // The ids returned here decide which long values the background task will
                    // fetch for this container.
                    List<Integer> updateItems = inspectLVCRCChange(majorInfo, attributeSparseArray);
                    if (isNeedUpdate) {
                        majorInfo.setAttributeMap(attributeSparseArray);
                    }

                    if (updateItems != null && updateItems.size() > 0) {

                        // The clone goes to the task, while the original info is the one stored
                        // below.
                        DKThreadPool.getInstance().pushTask(new GetDataContainerLValueTask(majorInfo.clone(), updateItems));
                    }

                    DKLog.D(TAG, "AC addPeripheralMajorInfo");
                    DataContainerManager.getInstance().addPeripheralMajorInfo(majorInfo);

                }
            }
            // Type and timestamp are set only on the non-empty path, so an empty list yields a
            // status with neither.
            status.setDKPeripheralType(DKPeripheralType.TAISEIA_AIR_CON);
            status.setTimeStamp(lastTimeStamp);
            DKLog.D(TAG, "[produceTaiseiaAirConStatus] Leave");
        }

        return status;
    }

    /**
     * Builds an IP cam status with the shared container pattern. An empty or null list returns
     * early with a bare status that has no type or timestamp set.
     */
    private DKBaseStatus produceIPCamStatus(final List<DataContainer> dataContainerList) {
        DKLog.D(TAG, "[produceIPCamStatus] Entry");
        final DKIPCamStatusInfo status = new DKIPCamStatusInfo();
        if (dataContainerList == null || dataContainerList.size() == 0) {
            return status;
        }
        // once set, the flag stays set for the remaining containers
        boolean isNeedUpdate = false;
        long lastTimeStamp = 0;
        for (DataContainer dataContainer : dataContainerList) {
            final ContainerMasterType containerType = ContainerMasterType.valueOf(dataContainer.getContainerType());
            final int peripheralId = dataContainer.getPeripheralId();

            // Looked up by peripheral id and container type, the same key inspectLVCRCChange uses.
            DKPeripheralMajorInfo majorInfo = DataContainerManager.getInstance().getPeripheralMajorInfoByType(peripheralId, containerType);
            if (majorInfo == null) {
                majorInfo = new DKPeripheralMajorInfo();
                isNeedUpdate = true;
            }

            majorInfo.setObjectId(dataContainer.getContainerId());
            majorInfo.setType(containerType);
            majorInfo.setPeripheralId(peripheralId);
            majorInfo.setName(dataContainer.getContainerName());

            // Containers without details are skipped entirely and not stored.
            if (dataContainer.getDetailList() != null && !dataContainer.getDetailList().isEmpty()) {
                SparseArray<DKPeripheralAttribute> attributeSparseArray = new SparseArray<>();
                for (ContainerDetail detail : dataContainer.getDetailList()) {
                    if (lastTimeStamp <= 0 || lastTimeStamp < detail.getDateTime()) {
                        lastTimeStamp = detail.getDateTime();
                    }
                    final DKPeripheralAttribute attribute = produceIPCamAttribute(detail);
                    if (attribute == null) continue;
                    attributeSparseArray.put(attribute.getObjectId(), attribute);
                }

                // Compared before the new map is attached, so the previous stored attributes are
                // still visible to the comparison.
                List<Integer> updateItems = inspectLVCRCChange(majorInfo, attributeSparseArray);
                if (isNeedUpdate) {
                    majorInfo.setAttributeMap(attributeSparseArray);
                }

                if (updateItems != null && updateItems.size() > 0) {
                    DKThreadPool.getInstance().pushTask(new GetDataContainerLValueTask(majorInfo.clone(), updateItems));
                }

                DKLog.D(TAG, "IPCam addPeripheralMajorInfo ");
                DataContainerManager.getInstance().addPeripheralMajorInfo(majorInfo);

            }
        }

        // The timestamp is the newest dateTime across all details, or 0 if none had any.
        status.setDKPeripheralType(DKPeripheralType.IP_CAM);
        status.setTimeStamp(lastTimeStamp);
        DKLog.D(TAG, "[produceIPCamStatus] Leave");
        return status;
    }

    /**
     * Builds an IR remote status directly from the containers. Each container becomes one
     * DKRemoteController and each detail one DKIRCommand. Nothing is stored in
     * DataContainerManager and no long-value fetch is queued.
     */
    public DKIRRemoteStatusInfo produceIRRemoteStatus(final List<DataContainer> dataContainerList) {
        DKLog.D(TAG, "[produceIRRemoteStatus] Entry");
        long lastTimeStamp = 0;
        List<DKRemoteController> remoteControllerList = new ArrayList<>();
        // The list is iterated without a null check, so callers must pass a non-null list;
        // getPeripheralStatus only calls this with a non-empty one.
        for (DataContainer container : dataContainerList) {
            final List<DKIRCommand> commandList = new ArrayList<>();
            // A container with no details still becomes a controller, with an empty command list
            // and a total of 0.
            if (container.getDetailList() != null && container.getDetailList().size() > 0) {
                for (ContainerDetail detail : container.getDetailList()) {
                    final DKIRCommand command = new DKIRCommand();
                    command.setUniqueId(detail.getDataId());
                    command.setName(detail.getDataName());
                    command.setDateTime(detail.getDateTime());
                    // The detail's data type is mapped to a learning key, and the detail's data id
                    // becomes the command's unique id.
                    command.setLearningKey(DKIRLearningKey.valueOf(detail.getDataType()));
                    commandList.add(command);

                    if (lastTimeStamp <= 0 || lastTimeStamp < detail.getDateTime()) {
                        lastTimeStamp = detail.getDateTime();
                    }
                }
            }
            final DKRemoteController remoteController = new DKRemoteController();
            remoteController.setName(container.getContainerName());
            // The container type is mapped to an IR remote type, and the container id becomes the
            // controller's unique id.
            remoteController.setType(DKIRRemoteType.valueOf(container.getContainerType()));
            remoteController.setUniqueId(container.getContainerId());
            remoteController.setCommandList(commandList);
            // The total is taken from the list just built, so it always matches the number of
            // commands attached.
            remoteController.setTotalCommand(commandList.size());

            remoteControllerList.add(remoteController);
        }

        // Example: two containers with 3 and 0 details give a total of 2 controllers holding 3 and
        // 0 commands, and the newest of the three detail timestamps.
        final DKIRRemoteStatusInfo remoteControllerState = new DKIRRemoteStatusInfo();
        remoteControllerState.setDKPeripheralType(DKPeripheralType.IR_REMOTE);
        remoteControllerState.setTotalController(remoteControllerList.size());
        remoteControllerState.setControllerList(remoteControllerList);
        remoteControllerState.setTimeStamp(lastTimeStamp);
        DKLog.D(TAG, "[produceIRRemoteStatus] Leave");
        return remoteControllerState;
    }

    /**
     * Builds the status shared by ALARM_CENTRAL and ALARM_LITE. Besides storing each container's
     * attributes and queuing long-value fetches, it copies the arming mode and the three PIN codes
     * from matching attributes into the status.
     */
    private DKAlarmCentralStatusInfo produceAlarmSystemStatus(final DKPeripheralType peripheralType, final List<DataContainer> dataContainerList) {
        DKLog.D(TAG, "[produceAlarmSystemStatus] Entry");
        final DKAlarmCentralStatusInfo status = new DKAlarmCentralStatusInfo();
        // Returns a bare status with no type or timestamp for a null or empty list.
        if (dataContainerList == null || dataContainerList.size() == 0) {
            return status;
        }
        // once set, the flag stays set for the remaining containers
        boolean isNeedUpdate = false;
        long lastTimeStamp = 0;
        for (DataContainer dataContainer : dataContainerList) {

            final ContainerMasterType containerType = ContainerMasterType.valueOf(dataContainer.getContainerType());
            final int peripheralId = dataContainer.getPeripheralId();

            DKPeripheralMajorInfo majorInfo = DataContainerManager.getInstance().getPeripheralMajorInfoByType(peripheralId, containerType);
            if (majorInfo == null) {
                majorInfo = new DKPeripheralMajorInfo();
                isNeedUpdate = true;
            }

            majorInfo.setObjectId(dataContainer.getContainerId());
            majorInfo.setType(containerType);
            majorInfo.setPeripheralId(peripheralId);
            majorInfo.setName(dataContainer.getContainerName());


            if (dataContainer.getDetailList() != null && !dataContainer.getDetailList().isEmpty()) {
                SparseArray<DKPeripheralAttribute> attributeSparseArray = new SparseArray<>();
                for (ContainerDetail detail : dataContainer.getDetailList()) {
                    if (lastTimeStamp <= 0 || lastTimeStamp < detail.getDateTime()) {
                        lastTimeStamp = detail.getDateTime();
                    }
                    final DKPeripheralAttribute attribute = produceAlarmSystemAttribute(detail);
                    // The value casts match what produceAlarmSystemAttribute stores for these
                    // types: a DKAlarmMode for the arming mode and the SValue string for each PIN
                    // code. If several details carry the same type, the last one wins.
                    if (attribute.getType() == DKAttributeTypeAlarmSystem.ALARM_SYSTEM_ARMING_MODE) {
                        status.setCurrentMode((DKAlarmMode) attribute.getValue());

                    } else if (attribute.getType() == DKAttributeTypeAlarmSystem.ALARM_SYSTEM_PIN_CODE_DISARM) {
                        status.setPinCode((String) attribute.getValue());
                    } else if (attribute.getType() == DKAttributeTypeAlarmSystem.ALARM_SYSTEM_PIN_CODE_ADMIN) {
                        status.setAdminPinCode((String) attribute.getValue());
                    } else if (attribute.getType() == DKAttributeTypeAlarmSystem.ALARM_SYSTEM_PIN_CODE_SILENT_ALERT) {
                        status.setSilentAlertPinCode(((String) attribute.getValue()));
                    }

                    // Only attributes that reach this point are added to the map that
                    // inspectLVCRCChange examines.
                    if (attribute == null) continue;
                    attributeSparseArray.put(attribute.getObjectId(), attribute);
                }

                List<Integer> updateItems = inspectLVCRCChange(majorInfo, attributeSparseArray);
                if (isNeedUpdate) {
                    majorInfo.setAttributeMap(attributeSparseArray);
                }

                if (updateItems != null && updateItems.size() > 0) {
                    DKThreadPool.getInstance().pushTask(new GetDataContainerLValueTask(majorInfo.clone(), updateItems));
                }

                DKLog.D(TAG, "AlarmSystem addPeripheralMajorInfo");
                DataContainerManager.getInstance().addPeripheralMajorInfo(majorInfo);
            }
        }

        // Uses the type passed in, so ALARM_CENTRAL and ALARM_LITE each report their own type.
        status.setDKPeripheralType(peripheralType);
        status.setTimeStamp(lastTimeStamp);
        DKLog.D(TAG, "[produceAlarmSystemStatus] Leave");
        return status;
    }

    /**
     * Builds an alarm attribute from one detail. Empty attributes return with no value. Otherwise
     * any LValue is decoded and parsed by SmartHomeJni into pipe-delimited text, and the type
     * selects which helper turns that text, or the SValue, into the attribute value.
     */
    public DKPeripheralAttribute produceAlarmSystemAttribute(final ContainerDetail containerDetail) {
        DKLog.D(TAG, "[produceAlarmSystemAttribute] Entry");
        final DKAttributeTypeAlarmSystem type = DKAttributeTypeAlarmSystem.valueOf(containerDetail.getDataType());
        DKPeripheralAttribute<Object> attribute = new DKPeripheralAttribute<>();
        attribute.setObjectId(containerDetail.getDataId());
        attribute.setType(type);
        // Only the types listed in the alarm isEmptyAttribute can be flagged empty;
        // ALARM_SYSTEM_SABOTAGE_CONDITIONS is not in that list, so it is always parsed.
        final boolean isEmpty = isEmptyAttribute(type, containerDetail);
        attribute.setEmpty(isEmpty);

        DKLog.D(TAG, "[produceAlarmSystemAttribute] attribute type = " + type);

        // An empty attribute keeps no value. inspectLVCRCChange later uses the flag to decide
        // whether to fetch its long value.
        if (isEmpty) {
            return attribute;
        }

        String parsedData = null;

        // The parser gets the type's int value along with the bytes, so one JNI call serves every
        // alarm attribute type. parsedData stays null when there is no LValue or decoding yields
        // null, and each helper below turns null into a default object.
        if (containerDetail.getLValue() != null) {
            byte[] receivedData = DKConverter.decodeBase64DataToString(containerDetail.getLValue());
            if (receivedData != null) {
                parsedData = SmartHomeJni.parseAlarmCentralData(type.getValue(), receivedData);
            }
        }

        DKLog.D(TAG, "[produceAlarmSystemAttribute] parsed data = " + parsedData);

        switch (type) {
            case ALARM_SYSTEM_ARMING_MODE: {
                // The mode comes from SValue, not from parsedData, and Integer.valueOf throws on a
                // null or non-numeric SValue.
                final int mode = Integer.valueOf(containerDetail.getSValue());
                attribute.setValue(DKAlarmMode.valueOf(mode));
                break;
            }
            case ALARM_SYSTEM_PIN_CODE_DISARM:
            case ALARM_SYSTEM_PIN_CODE_ADMIN:
            // The three PIN code types keep the raw SValue string and ignore any parsed LValue.
            case ALARM_SYSTEM_PIN_CODE_SILENT_ALERT: {
                attribute.setValue(containerDetail.getSValue());
                break;
            }

            // parsedData null or short gives an empty or shorter user list rather than failing.
            case ALARM_SYSTEM_EMERGENCY_PHONE: {
                List<DKBriefUserInfo> userList = convertBriefUserList(parsedData);
                attribute.setValue(userList);
                break;
            }

            // All four condition types share one format, so they use the same converter and each
            // yields a list of DKLinkInfo.
            case ALARM_SYSTEM_ALL_DAY_CONDITIONS:
            case ALARM_SYSTEM_HOME_CONDITIONS:
            case ALARM_SYSTEM_NORMAL_CONDITIONS:
            case ALARM_SYSTEM_SABOTAGE_CONDITIONS: {
                List<DKLinkInfo> conditionList = convertSmartLinkCondition(parsedData);
                attribute.setValue(conditionList);
                break;
            }
            case ALARM_SYSTEM_ALARM_EXECUTION: {
                // A null SValue is passed as 0; otherwise it is converted with Integer.valueOf and
                // passed as the deviceId that each rule carries.
                DKAlarmExecutionInfo executionInfo = convertSmartLinkExecution(parsedData, (containerDetail.getSValue() != null) ? Integer.valueOf(containerDetail.getSValue()).intValue() : 0);
                attribute.setValue(executionInfo);
                break;
            }
            // Without parsed data the value is a default DKAlarmArmingDelayInfo with nothing
            // filled in.
            case ALARM_SYSTEM_ARMING_DELAY: {
                DKAlarmArmingDelayInfo armingDelayInfo = new DKAlarmArmingDelayInfo();
                if (parsedData == null) {
                    attribute.setValue(armingDelayInfo);
                } else {
                    // The -1 limit keeps trailing empty fields, so field positions stay fixed even
                    // when the last values are blank.
                    String[] delays = parsedData.split("\\|", -1);

                    Map<DKAlarmMode, Integer> delayMap = new HashMap<>();
                    delayMap.put(DKAlarmMode.ARM, Integer.valueOf(delays[0]));
                    delayMap.put(DKAlarmMode.HOME, Integer.valueOf(delays[1]));
                    delayMap.put(DKAlarmMode.DISARM, Integer.valueOf(delays[2]));
                    armingDelayInfo.setArmingDelayHeader(delayMap);
                    DKLog.D(TAG, "[produceAlarmSystemAttribute] arming delay parsed data = " + parsedData);

                    List<DKAlarmWhiteListItem> whiteListItems = new ArrayList<>();
                    // Field 3 holds the number of white-list entries. Fields 0 to 2 are the ARM,
                    // HOME and DISARM delays, and each entry after field 3 is a mode and value
                    // pair.
                    final int whiteListCount = Integer.valueOf(delays[3]);

                    // The pair for entry i sits at 2i+4 and 2i+5, and the bound stops at the last
                    // complete pair even if the count is larger. Example: 10|5|0|2|1|a|2|b has
                    // length 8, giving delays 10, 5, 0 and two entries, (1, a) and (2, b); with a
                    // count of 3 the loop still stops after two.
                    for (int i = 0; i < whiteListCount && (i * 2) + 5 < delays.length; i++) {
                        DKLog.D(TAG, "[produceAlarmSystemAttribute] white list " + Integer.valueOf(delays[(i * 2) + 4]));
                        DKLog.D(TAG, "[produceAlarmSystemAttribute] white list " + delays[(i * 2) + 5]);
                        whiteListItems.add(new DKAlarmWhiteListItem(DKAlarmMode.valueOf(Integer.valueOf(delays[(i * 2) + 4]).intValue()), String.valueOf(delays[(i * 2) + 5])));
                    }

                    armingDelayInfo.setAlarmWhiteList(whiteListItems);
                    attribute.setValue(armingDelayInfo);

                }
                break;
            }
            // A null parsedData gives a PowerStateInfo with every field UNKNOWN and a level of 0.
            case ALARM_SYSTEM_POWER_STATE: {
                PowerStateInfo powerState = producePowerState(parsedData);
                attribute.setValue(powerState);
                break;
            }
            // Passes the parsed text to produceNotificationConfig, which splits it into fields or
            // passes null.
            case ALARM_SYSTEM_GENERIC_CONFIG: {
                DKAlarmNotificationConfigInfo notificationConfig = produceNotificationConfig(parsedData);
                attribute.setValue(notificationConfig);
                break;
            }

            default:
                break;
        }

        DKLog.D(TAG, "[produceAlarmSystemAttribute] Leave");
        return attribute;
    }

    /**
     * Builds an IP cam attribute from one detail. The decode and parse steps match the alarm
     * builder but use the IP cam JNI parser, and the type selects a streaming config, a
     * motion-detection flag or a motion-detection config.
     */
    public DKPeripheralAttribute produceIPCamAttribute(final ContainerDetail containerDetail) {
        DKLog.D(TAG, "[produceIPCamAttribute] Entry");
        final DKAttributeTypeIPCam type = DKAttributeTypeIPCam.valueOf(containerDetail.getDataType());
        DKPeripheralAttribute<Object> attribute = new DKPeripheralAttribute<>();
        attribute.setObjectId(containerDetail.getDataId());
        attribute.setType(type);
        final boolean isEmpty = isEmptyAttribute(type, containerDetail);
        attribute.setEmpty(isEmpty);

        DKLog.D(TAG, "[produceIPCamAttribute] attribute ContainerDetail = " + containerDetail);

        if (isEmpty) {
            return attribute;
        }

        String parsedData = null;

        if (containerDetail.getLValue() != null) {
            byte[] receivedData = DKConverter.decodeBase64DataToString(containerDetail.getLValue());
            if (receivedData != null) {
                // The UTF-8 string is built only for the debug log; an encoding failure is
                // recorded and parsing still goes ahead with the raw bytes.
                try {
                    String data = new String(receivedData, "UTF-8");
                    DKLog.D(TAG, "[produceIPCamAttribute] data is = " + data + " type is " + type.toString());
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.record(e);
                }
                // Gets the type's int value so the native parser knows which layout to read.
                parsedData = SmartHomeJni.parseIPCamData(type.getValue(), receivedData);
            }
        }

        DKLog.D(TAG, "[produceIPCamAttribute] parsed data = " + parsedData);
        switch (type) {

            case IP_CAM_STREAMING_CONFIG: {
                final DKIPCamStreamingConfig ipCamStreamingConfig = produceIPCamStreamingConfig(parsedData);
                attribute.setValue(ipCamStreamingConfig);
                break;
            }

            // Motion detection is reported as enabled only when the parsed text is the integer 1;
            // null or empty text gives false, and non-numeric text makes Integer.valueOf throw
            // NumberFormatException.
            case IP_CAM_VIDEO_CONFIG: {
                boolean isMotionDetectionEnable = false;
                if (parsedData != null && !parsedData.isEmpty()) {
                    DKLog.D(TAG, "[getIPCamVideoConfig] " + Integer.valueOf(parsedData));
                    // Integer.valueOf returns an Integer, which is unboxed for the comparison with
                    // 1.
                    if (Integer.valueOf(parsedData) == 1) {
                        isMotionDetectionEnable = true;
                    }
                } else {
                    DKLog.D(TAG, "[getIPCamVideoConfig] NULL");
                }
                attribute.setValue(isMotionDetectionEnable);
                break;
            }
            // IP_CAM_MOTION_DETECTION_CONFIG is not in the IP cam empty list, so it is never
            // flagged empty and always reaches this branch.
            case IP_CAM_MOTION_DETECTION_CONFIG: {
                final DKIPCamMotionDetectionConfig ipCamMotionDecectionConfig = produceIPCamMotionDetectionConfig(parsedData);
                attribute.setValue(ipCamMotionDecectionConfig);
                break;
            }

            default:
                break;
        }

        DKLog.D(TAG, "[produceIPCamAttribute] Leave");
        return attribute;
    }

    /**
     * A null parsedData gives a default config; any other string, empty included, goes to the
     * string constructor.
     */
    private DKIPCamStreamingConfig produceIPCamStreamingConfig(final String parsedData) {
        DKLog.D(TAG, "[produceIPCamStreamingConfig] entry");
        final DKIPCamStreamingConfig ipCamStreamingConfig;
        if (parsedData == null) {
            ipCamStreamingConfig = new DKIPCamStreamingConfig();
            DKLog.D(TAG, "[produceIPCamStreamingConfig] leave with default config");

        } else {
            ipCamStreamingConfig = new DKIPCamStreamingConfig(parsedData);
            DKLog.D(TAG, "[produceIPCamStreamingConfig] leave with config " + parsedData);
        }
        return ipCamStreamingConfig;
    }

    /**
     * Same rule as the streaming config: null gives the default constructor, anything else the
     * string constructor.
     */
    private DKIPCamMotionDetectionConfig produceIPCamMotionDetectionConfig(final String parsedData) {
        DKLog.D(TAG, "[produceIPCamMotionDetectionConfig] entry");
        final DKIPCamMotionDetectionConfig ipCamMotionDecectionConfig;
        if (parsedData == null) {
            ipCamMotionDecectionConfig = new DKIPCamMotionDetectionConfig();
            DKLog.D(TAG, "[produceIPCamMotionDetectionConfig] leave with default config");

        } else {
            ipCamMotionDecectionConfig = new DKIPCamMotionDetectionConfig(parsedData);
            DKLog.D(TAG, "[produceIPCamMotionDetectionConfig] leave with config " + parsedData);
        }
        return ipCamMotionDecectionConfig;
    }

    /**
     * Builds an air conditioner attribute. Both TaiSEIA types can be flagged empty. When the JNI
     * parser returns non-empty text, a registration detail becomes a support-list model and a
     * service-status detail becomes a current-state model, each built from that text.
     */
    public DKPeripheralAttribute produceTaiseiaAirConAttribute(final ContainerDetail containerDetail) {
        DKLog.D(TAG, "[produceTaiseiaAirConAttribute] Entry");
        final DKAttributeTypeTaiSEIA type = DKAttributeTypeTaiSEIA.valueOf(containerDetail.getDataType());
        DKPeripheralAttribute<Object> attribute = new DKPeripheralAttribute<>();
        attribute.setObjectId(containerDetail.getDataId());
        attribute.setType(type);
        final boolean isEmpty = isEmptyAttribute(type, containerDetail);
        attribute.setEmpty(isEmpty);

        DKLog.D(TAG, "[produceTaiseiaAirConAttribute] attribute ContainerDetail = " + containerDetail);

        if (isEmpty) {
            return attribute;
        }

        String parsedData = null;

        // The UTF-8 string built here is discarded; only the JNI result is kept.
        if (containerDetail.getLValue() != null) {
            byte[] receivedData = DKConverter.decodeBase64DataToString(containerDetail.getLValue());
            if (receivedData != null) {
                try {
                    new String(receivedData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.record(e);
                }
                parsedData = SmartHomeJni.parseTaiSEIAACData(type.getValue(), receivedData);
            }
        }

        // With no parsed text, or a type other than the two handled, the attribute is returned
        // with id, type and empty flag but no value.
        if (parsedData != null && parsedData.length() > 0) {
            switch (type) {
                case TAISEIA_REGISTRATION_OF_COMPLETE_INFO:
                    DKLog.D(TAG, "[produceTaiseiaAirConAttribute] TAISEIA_REGISTRATION_OF_COMPLETE_INFO = " + parsedData);

                    attribute.setValue(new DKTaiSEIAACSupportListModel.
                            Builder().
                            setData(parsedData).
                            build());
                    DKLog.D(TAG, "[produceTaiseiaAirConAttribute] = " + attribute.toString());
                    break;
                case TAISEIA_ALL_CURRENT_SERVICE_STATUS:
                    DKLog.D(TAG, "[produceTaiseiaAirConAttribute] TAISEIA_ALL_CURRENT_SERVICE_STATUS = " + parsedData);

                    attribute.setValue(new DKTaiSEIAACCurrentStateModel.
                            Builder().
                            setData(parsedData).
                            build());
                    DKLog.D(TAG, "[produceTaiseiaAirConAttribute] = " + attribute.toString());
                    break;
            }
        } else {
            DKLog.D(TAG, "[produceTaiseiaAirConAttribute] NO Attribute ");
        }

        DKLog.D(TAG, "[produceTaiseiaAirConAttribute] Leave");
        return attribute;
    }


    /**
     * Same steps as the air conditioner builder but using the dehumidifier JNI parser and the
     * dehumidifier support-list and current-state models.
     */
    public DKPeripheralAttribute produceTaiseiaDehumidifierAttribute(final ContainerDetail containerDetail) {
        DKLog.D(TAG, "[produceTaiseiaDehumidifierAttribute] Entry");
        final DKAttributeTypeTaiSEIA type = DKAttributeTypeTaiSEIA.valueOf(containerDetail.getDataType());
        DKPeripheralAttribute<Object> attribute = new DKPeripheralAttribute<>();
        attribute.setObjectId(containerDetail.getDataId());
        attribute.setType(type);
        final boolean isEmpty = isEmptyAttribute(type, containerDetail);
        attribute.setEmpty(isEmpty);

        DKLog.D(TAG, "[produceTaiseiaDehumidifierAttribute] attribute ContainerDetail = " + containerDetail);

        if (isEmpty) {
            return attribute;
        }

        String parsedData = null;

        if (containerDetail.getLValue() != null) {
            byte[] receivedData = DKConverter.decodeBase64DataToString(containerDetail.getLValue());
            if (receivedData != null) {
                try {
                    new String(receivedData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.record(e);
                }
                parsedData = SmartHomeJni.parseTaiSEIADehumidifierData(type.getValue(), receivedData);
            }
        }
        if (parsedData != null && parsedData.length() > 0) {
            switch (type) {
                case TAISEIA_REGISTRATION_OF_COMPLETE_INFO:
                    DKLog.W(TAG, "[produceTaiseiaDehumidifierAttribute] TAISEIA_REGISTRATION_OF_COMPLETE_INFO = " + parsedData);
                    attribute.setValue(new DKTaiSEIADehumidifierSupportListModel.Builder().setData(parsedData).build());
                    DKLog.W(TAG, "[produceTaiseiaDehumidifierAttribute] = " + attribute.toString());
                    break;
                case TAISEIA_ALL_CURRENT_SERVICE_STATUS:
                    DKLog.W(TAG, "[produceTaiseiaDehumidifierAttribute] TAISEIA_ALL_CURRENT_SERVICE_STATUS = " + parsedData);
                    attribute.setValue(new DKTaiSEIADehumidifierCurrentStateModel.Builder().setData(parsedData).build());
                    DKLog.W(TAG, "[produceTaiseiaDehumidifierAttribute] = " + attribute.toString());
                    break;
            }
        } else {
            DKLog.D(TAG, "[produceTaiseiaDehumidifierAttribute] NO Attribute ");
        }

        DKLog.D(TAG, "[produceTaiseiaDehumidifierAttribute] Leave");
        return attribute;
    }

    /**
     * Parses a condition list laid out as a count followed by one triple per entry: MAC address,
     * state and a float value. Entries whose MAC is unknown to DKDeviceManager are skipped, so the
     * list can be shorter than the count.
     */
    private List<DKLinkInfo> convertSmartLinkCondition(String parsedData) {
        // convert the content to list

        List<DKLinkInfo> infoList = new ArrayList<>();
        if (parsedData == null) {
            return infoList;
        }

        // The -1 limit keeps empty fields, so every triple keeps its three positions.
        String[] parseItems = parsedData.split("\\|", -1);
        if (parseItems.length == 0) {
            return infoList;
        }

        // check total count
        int totalCount = Integer.parseInt(parseItems[0]);
        // The entries are processed only if the count is positive and enough full triples follow
        // it. Example: 2|m1|1|0.5|m2|0|3 has length 7, and (7-1)/3 = 2 covers a count of 2; a
        // count of 3 on the same text yields an empty list. A non-numeric count throws
        // NumberFormatException.
        if (totalCount > 0 && (parseItems.length - 1) / 3 >= totalCount) {

            for (int i = 0; i < totalCount; ++i) {
                // get peripheral state
                DKPeripheralInfo device = DKDeviceManager.getInstance().getPeripheralByMacAddress(parseItems[i * 3 + 1]);
                // An unknown MAC drops just this entry and the loop moves on to the next triple.
                if (device == null) {
                    DKLog.E(TAG, "[convertSmartLinkList] The peripheral isn't exist, skip ");
                    continue;
                }

                // insert rule
                int state = Integer.parseInt(parseItems[i * 3 + 2]);
                // The third field is read as a float and stored in the DKLinkInfo, along with the
                // action for the state and the device's own MAC address.
                float value = Float.parseFloat(parseItems[i * 3 + 3]);
                DKSmartLinkAction action = DKSmartLinkAction.valueOf(state);
                DKLinkInfo info = new DKLinkInfo(action, device.getMacAddress(), Float.valueOf(value));
                infoList.add(info);
            }
        } else {
            DKLog.D(TAG, "[convertSmartLinkList] No condition, return");
        }
        return infoList;
    }

    /**
     * Parses an execution list that uses the same count-then-triples layout as the conditions, but
     * reads only the MAC and state of each triple. Every rule carries the given deviceId in place
     * of the third field.
     */
    private DKAlarmExecutionInfo convertSmartLinkExecution(String data, int deviceId) {

        List<DKLinkInfo> ruleList = new ArrayList<>();
        DKAlarmExecutionInfo alarmExecutionInfo = new DKAlarmExecutionInfo(ruleList, deviceId);
        if (TextUtils.isEmpty(data)) {
            DKLog.E(TAG, "[convertSmartLinkExecution] parse execution failed, return");
            return alarmExecutionInfo;
        }

        // Empty or null text has already returned, so the first field here is the count.
        String[] parseItems = data.split("\\|", -1);
        if (parseItems.length <= 0) {
            DKLog.E(TAG, "[convertSmartLinkExecution] parsed result is mistake, skip");
            return alarmExecutionInfo;
        }

        // check total count
        int totalCount = Integer.parseInt(parseItems[0]);
        // Example: 1|m1|2|x has length 4, meeting (1-1)*3+3 = 3, so one rule for m1 with the
        // action for state 2 is built.
        if (totalCount > 0 && parseItems.length >= (totalCount - 1) * 3 + 3) {
            for (int i = 0; i < totalCount; ++i) {

                // The state is parsed before the device lookup, so a non-numeric state throws even
                // for an unknown MAC.
                String macAddress = parseItems[i * 3 + 1];
                int state = Integer.valueOf(parseItems[i * 3 + 2]);
                DKSmartLinkAction action = DKSmartLinkAction.valueOf(state);
                DKPeripheralInfo device = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);

                if (device == null) {
                    DKLog.E(TAG, "[convertSmartLinkExecution] Can't find the peripheral, skip");
                    continue;
                } else {
                    DKLog.I(TAG, "[convertSmartLinkExecution] execution = " + action);
                }

                // The rule keeps the parsed MAC string rather than the device's own address, with
                // the deviceId boxed as the third argument.
                DKLinkInfo rule = new DKLinkInfo(action, macAddress, Integer.valueOf(deviceId));
                ruleList.add(rule);
            }
            alarmExecutionInfo.setExecutionList(ruleList);
        } else {
            DKLog.D(TAG, "[convertSmartLinkExecution] No execution, return");
        }
        return alarmExecutionInfo;
    }

    /**
     * Parses a user list laid out as a count followed by one pair of fields per user, passing the
     * two fields of each pair to DKBriefUserInfo.
     */
    private List<DKBriefUserInfo> convertBriefUserList(String parsedData) {
        List<DKBriefUserInfo> userInfos = new ArrayList<>();
        if (parsedData == null) {
            return userInfos;
        }

        String[] parseItems = parsedData.split("\\|", -1);
        if (parseItems.length == 0) {
            return userInfos;
        }

        // A null parsedData has already returned an empty list; a non-numeric count throws
        // NumberFormatException.
        int totalCount = Integer.valueOf(parseItems[0]);
        for (int i = 0; i < totalCount; i++) {
            // Pairs that would run past the array are skipped. Example: 3|a|b|c|d has length 5, so
            // only two users are built even though the count says three.
            if ((i * 2 + 1) < parseItems.length && (i * 2 + 2) < parseItems.length) {
                DKBriefUserInfo userInfo = new DKBriefUserInfo(parseItems[i * 2 + 1], parseItems[i * 2 + 2]);
                userInfos.add(userInfo);
            }
        }
        return userInfos;
    }

    /**
     * An alarm attribute counts as empty only when its type is one of the listed long-value types
     * and the detail has both an LVCRC of 0 and a null LValue; every other type is never empty.
     */
    private boolean isEmptyAttribute(final DKAttributeTypeAlarmSystem type, final ContainerDetail containerDetail) {

        boolean isEmpty = false;
        switch (type) {
            case ALARM_SYSTEM_EMERGENCY_PHONE:
            case ALARM_SYSTEM_ALL_DAY_CONDITIONS:
            case ALARM_SYSTEM_HOME_CONDITIONS:
            case ALARM_SYSTEM_NORMAL_CONDITIONS:
            case ALARM_SYSTEM_ALARM_EXECUTION:
            case ALARM_SYSTEM_ARMING_DELAY:
            case ALARM_SYSTEM_POWER_STATE:
            case ALARM_SYSTEM_ZONES_FOR_MODES:
            case ALARM_SYSTEM_GENERIC_CONFIG: {
                // An LVCRC of 0 with a non-null LValue, or a null LValue with a nonzero LVCRC,
                // both count as not empty.
                if (!(containerDetail.getLVCRC() == 0 && containerDetail.getLValue() == null)) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                break;
            }
            default:
                break;
        }
        return isEmpty;
    }

    /**
     * Only IP_CAM_STREAMING_CONFIG and IP_CAM_VIDEO_CONFIG can be empty, under the same
     * zero-LVCRC, null-LValue rule.
     */
    private boolean isEmptyAttribute(final DKAttributeTypeIPCam type, final ContainerDetail containerDetail) {
        boolean isEmpty = false;
        switch (type) {
            case IP_CAM_STREAMING_CONFIG:
            case IP_CAM_VIDEO_CONFIG: {
                if (!(containerDetail.getLVCRC() == 0 && containerDetail.getLValue() == null)) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                break;
            }
            default:
                break;
        }

        return isEmpty;
    }

    /**
     * Both TaiSEIA types handled by the builders can be empty, and both use the same zero-LVCRC,
     * null-LValue rule.
     */
    private boolean isEmptyAttribute(final DKAttributeTypeTaiSEIA type, final ContainerDetail containerDetail) {
        boolean isEmpty = false;
        switch (type) {
            case TAISEIA_REGISTRATION_OF_COMPLETE_INFO: {
                if (!(containerDetail.getLVCRC() == 0 && containerDetail.getLValue() == null)) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                break;
            }
            case TAISEIA_ALL_CURRENT_SERVICE_STATUS: {
                if (!(containerDetail.getLVCRC() == 0 && containerDetail.getLValue() == null)) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                break;
            }
            default:
                break;
        }

        return isEmpty;
    }

    /**
     * Returns the data ids whose long values should be fetched, judged from the emptiness flags
     * and the CRC values of the new attributes against the attributes already stored for the same
     * peripheral and type. It reads only the stored map and changes neither it nor info.
     */
    private List<Integer> inspectLVCRCChange(DKPeripheralMajorInfo info, SparseArray<DKPeripheralAttribute> newAttributeMap) {

        DKLog.D(TAG, "[inspectLVCRCChange] Entry");
        // Looks up the stored info itself instead of trusting info's own map, so the result
        // reflects what DataContainerManager holds at the time of the call.
        DKPeripheralMajorInfo oldInfo = DataContainerManager.getInstance().getPeripheralMajorInfoByType(info.getPeripheralId(), info.getType());
        List<Integer> itemIdList = new ArrayList<>();
        // A null or empty new map gives an empty list, even when stored attributes exist.
        if (newAttributeMap == null || newAttributeMap.size() == 0) {
            return itemIdList;
        }

        SparseArray<DKPeripheralAttribute> originAttributeMap = null;
        if (oldInfo != null) {
            DKLog.D(TAG, "[inspectLVCRCChange] 1");
            originAttributeMap = oldInfo.getAttributeMap();
        }

        for (int i = 0; i < newAttributeMap.size(); ++i) {
            DKPeripheralAttribute attribute = newAttributeMap.valueAt(i);
            DKLog.D(TAG, "[inspectLVCRCChange] 2 : " + attribute.getType().toString());
            final boolean isLValueEmpty = attribute.isEmpty();
            // With a stored map, any id that is new or whose new attribute is not empty is listed.
            // An empty attribute that was already stored is listed only when its CRC value
            // differs.
            if (originAttributeMap != null) {
                DKPeripheralAttribute originAttr = originAttributeMap.get(attribute.getObjectId());
                if (originAttr == null || !isLValueEmpty) {
                    itemIdList.add(attribute.getObjectId());
                } else if (originAttr.getCRCValue() != attribute.getCRCValue()) {
                    // Example: stored id 5 with CRC 10 and a new empty id 5 with CRC 12 is listed;
                    // with equal CRCs it is not.
                    itemIdList.add(attribute.getObjectId());
                }
            } else {
                // With no stored info, only non-empty attributes are listed, so a first batch of
                // empty attributes queues nothing.
                if (!isLValueEmpty) {
                    itemIdList.add(attribute.getObjectId());
                }
            }
        }

        DKLog.D(TAG, "[inspectLVCRCChange] update item count = " + itemIdList.size());
        DKLog.D(TAG, "[inspectLVCRCChange] Leave");
        return itemIdList;
    }

    /**
     * Reads four fields in order: power source, battery state, battery level and SIM card state.
     * Each is converted with Integer.valueOf, so a non-numeric field throws NumberFormatException.
     */
    private PowerStateInfo producePowerState(String parsedData) {

        if (parsedData == null) {
            return new PowerStateInfo(PowerSource.UNKNOWN, BatteryState.UNKNOWN, 0, SimCardState.UNKNOWN);
        }

        // The -1 limit keeps empty fields, so the four positions stay fixed; text with fewer than
        // four fields throws ArrayIndexOutOfBoundsException.
        String[] powerState = parsedData.split("\\|", -1);

        PowerSource source = PowerSource.valueOf(Integer.valueOf(powerState[0]).intValue());
        BatteryState battery = BatteryState.valueOf(Integer.valueOf(powerState[1]).intValue());
        int batteryLevel = Integer.valueOf(powerState[2]);
        SimCardState simCardState = SimCardState.valueOf(Integer.valueOf(powerState[3]).intValue());
        return new PowerStateInfo(source, battery, batteryLevel, simCardState);
    }

    /**
     * Passes every pipe-separated field, in order, to DKAlarmNotificationConfigInfo.
     */
    private DKAlarmNotificationConfigInfo produceNotificationConfig(String parsedData) {
        DKLog.D(TAG, "[produceNotificationConfig] " + parsedData);
        // Null and empty text are treated the same, and the config is built with null.
        if (parsedData == null || parsedData.isEmpty()) {
            return new DKAlarmNotificationConfigInfo(null);
        } else {
            String[] notificationConfigs = parsedData.split("\\|", -1);
            return new DKAlarmNotificationConfigInfo(notificationConfigs);
        }
    }
}
