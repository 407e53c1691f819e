/*
 * Keeps a two-level store of peripheral data that lives in InformationManager. The outer
 * SparseArray is keyed by peripheral id, each inner SparseArray is keyed by major type value, and
 * each major info holds its own SparseArray of attributes keyed by object id. Every mutator reads
 * the structure with getContainerData, edits it and hands it back with setContainerData, so this
 * class holds no peripheral data of its own. The single-entry getters return clones, and
 * getPeripheralAttributeByType also turns raw JSON attribute values into typed models through
 * Gson.
 */
package com.velrobex.smarthomesdk.control.datacontainer;

import android.util.SparseArray;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.velrobex.smarthomesdk.control.BackgroundManager;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKAttributeType;
import com.velrobex.smarthomesdk.def.DKAttributeTypeAlarmSystem;
import com.velrobex.smarthomesdk.def.DKAttributeTypeIPCam;
import com.velrobex.smarthomesdk.def.DKAttributeTypeTaiSEIA;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKAlarmArmingDelayInfo;
import com.velrobex.smarthomesdk.info.DKAlarmExecutionInfo;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKIPCamStreamingConfig;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACSupportListModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierSupportListModel;
import com.velrobex.smarthomesdk.info.PowerStateInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;


public class DataContainerManager implements BackgroundManager.Listener, IDataContainerManager {
    /**
     * Log tag shared by every DKLog call in this class.
     */
    private final String TAG = DataContainerManager.class.getSimpleName();
    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * locking of getInstance.
     */
    private volatile static DataContainerManager mInstance;

    /**
     * Private so that getInstance is the only way in. Registering with BackgroundManager here
     * means the one instance receives the lifecycle callbacks further down.
     */
    private DataContainerManager() {
        BackgroundManager.addListener(this);
    }

    /**
     * Lazily creates the singleton. The first null check avoids locking once the instance exists,
     * and the second, inside the lock, stops two racing threads from each building an instance.
     */
    public static IDataContainerManager getInstance() {
        if (mInstance == null) {
            synchronized (DataContainerManager.class) {
                if (mInstance == null) {
                    mInstance = new DataContainerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Flattens a SparseArray into a list in ascending key order, since valueAt walks the keys
     * sorted. A null input gives null and an empty input gives an empty list, which is why the
     * getters built on it can return either.
     */
    public static <T> List<T> convertToList(SparseArray<T> sparseArray) {
        if (sparseArray == null) {
            return null;
        }
        // Presizing to sparseArray.size() avoids regrowing the list during the copy.
        List<T> values = new ArrayList<T>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            values.add(sparseArray.valueAt(i));
        }
        return values;
    }

    @Override
    public boolean addPeripheralMajorInfo(DKPeripheralMajorInfo majorInfo) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().getContainerData();
        SparseArray<DKPeripheralMajorInfo> majorValue = containerData.get(majorInfo.getPeripheralId());
        // A peripheral seen for the first time has no inner array yet, so one is created before
        // the put.
        if (majorValue == null) {
            majorValue = new SparseArray<>();
        }
        majorValue.put(majorInfo.getType().getValue(), majorInfo);
        // Putting the inner array back is what links a newly created one into the outer array; for
        // an existing one it is a harmless re-put.
        containerData.put(majorInfo.getPeripheralId(), majorValue);

        // Writing the structure back is the step that publishes the change through
        // InformationManager.
        InformationManager.getInstance().setContainerData(containerData);
        DKLog.D(TAG, " addPeripheralMajorInfo list size = " + containerData.size());
        return true;
    }

    @Override
    public boolean addPeripheralMajorList(int peripheralId, List<DKPeripheralMajorInfo> majorList) {
        if (majorList == null) {
            return false;
        }
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().getContainerData();
        // Built fresh on purpose, so nothing from the previous set of major infos survives.
        SparseArray<DKPeripheralMajorInfo> majorValue = new SparseArray<>();
        for (DKPeripheralMajorInfo i : majorList) {
            majorValue.put(i.getType().getValue(), i);
        }
        containerData.put(peripheralId, majorValue);

        // Update to InformationManager
        InformationManager.getInstance().setContainerData(containerData);
        return true;
    }

    @Override
    public boolean addPeripheralMajorList(int peripheralId, SparseArray<DKPeripheralMajorInfo> majorList) {
        if (majorList == null) {
            return false;
        }
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().getContainerData();
        containerData.put(peripheralId, majorList);
        // Update to InformationManager
        InformationManager.getInstance().setContainerData(containerData);
        return true;
    }

    @Override
    public boolean addPeripheralAttributeInfo(int peripheralId, int majorType,
                                              DKPeripheralAttribute attribute) {
        if (attribute == null) {
            return false;
        }
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        if (value != null) {
            DKPeripheralMajorInfo majorInfo = value.get(majorType);
            if (majorInfo != null) {
                // The attribute map is created lazily, so a major info may carry a null map until
                // its first attribute arrives.
                if (majorInfo.getAttributeMap() == null) {
                    SparseArray<DKPeripheralAttribute> attributeMap = new SparseArray<>();
                    attributeMap.put(attribute.getObjectId(), attribute);
                    majorInfo.setAttributeMap(attributeMap);
                } else {
                    majorInfo.getAttributeMap().put(attribute.getObjectId(), attribute);
                }
                InformationManager.getInstance().setContainerData(containerData);
            } else {
                DKLog.E(TAG, "[addPeripheralAttributeInfo] Can't find the major info");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addPeripheralAttributeList(int peripheralId, int majorType,
                                              List<DKPeripheralAttribute> attribute) {
        if (attribute == null || attribute.size() == 0) {
            return false;
        }
        // The map is built before the lookup, so an unmatched peripheral or type simply discards
        // it.
        SparseArray<DKPeripheralAttribute> attributeMap = new SparseArray<>();
        for (DKPeripheralAttribute attr : attribute) {
            attributeMap.put(attr.getObjectId(), attr);
        }
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        if (value != null) {
            DKPeripheralMajorInfo majorInfo = value.get(majorType);
            if (majorInfo != null) {
                majorInfo.setAttributeMap(attributeMap);
                InformationManager.getInstance().setContainerData(containerData);
                return true;
            } else {
                DKLog.E(TAG, "[addPeripheralAttributeList] Can't find the major info");
            }
        }
        return false;
    }

    @Override
    public boolean removePeripheralAttributeById(int peripheralId, int majorType, int attributeId) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        if (value != null) {
            DKPeripheralMajorInfo majorInfo = value.get(majorType);
            if (majorInfo != null) {
                // A major info with no attribute map has nothing to remove, so the method returns
                // before writing back.
                if (majorInfo.getAttributeMap() == null) {
                    return true;
                }
                majorInfo.getAttributeMap().remove(attributeId);
            }
            InformationManager.getInstance().setContainerData(containerData);
        }
        return true;
    }

    @Override
    public boolean removePeripheralMajorInfo(int peripheralId, int majorType) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        if (value != null) {
            value.remove(majorType);
            InformationManager.getInstance().setContainerData(containerData);
        }
        return false;
    }

    @Override
    public boolean removePeripheralMajorInfo(int peripheralId) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().getContainerData();
        containerData.put(peripheralId, new SparseArray<>());
        InformationManager.getInstance().setContainerData(containerData);
        return true;
    }

    @Override
    public boolean removeAllPeripheralMajorInfo() {
        InformationManager.getInstance().setContainerData(new SparseArray<>());
        return true;
    }

    @Override
    public boolean removeAllPeripheralAttribute(int peripheralId, int majorType) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        if (value != null) {
            DKPeripheralMajorInfo majorInfo = value.get(majorType);
            if (majorInfo != null) {
                majorInfo.getAttributeMap().clear();
            }
        }
        InformationManager.getInstance().setContainerData(containerData);
        return false;
    }

    @Override
    public DKPeripheralMajorInfo getPeripheralMajorInfoByType(int peripheralId, ContainerMasterType majorType) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        DKPeripheralMajorInfo ret = null;
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        if (value != null) {
            DKPeripheralMajorInfo majorInfo = value.get(majorType.getValue());
            if (majorInfo != null) {
                ret = majorInfo.clone();
            }
        }
        return ret;
    }

    @Override
    public List<DKPeripheralMajorInfo> getPeripheralMajorList(int peripheralId) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().getContainerData();
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        return convertToList(value);
    }

    @Override
    public DKPeripheralAttribute getPeripheralAttributeById(int peripheralId, int majorType, int attributeId) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        DKPeripheralAttribute ret = null;
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        DKPeripheralMajorInfo majorInfo = null;
        if (value != null) {
            majorInfo = value.get(majorType);
            if (majorInfo != null) {
                majorInfo = majorInfo.clone();
            }
        }
        if (majorInfo == null || majorInfo.getAttributeMap() == null) {
            return ret;
        }

        DKPeripheralAttribute attribute = majorInfo.getAttributeMap().get(attributeId);
        if (attribute != null) {
            ret = attribute.clone();
        }
        return ret;
    }


    @Override
    public DKPeripheralAttribute getPeripheralAttributeByType(int peripheralId, int majorType,
                                                              DKAttributeType attributeType) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        DKLog.D(TAG, "[getPeripheralAttributeByType] Entry");
        DKPeripheralAttribute ret = null;
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        DKPeripheralMajorInfo majorInfo = null;
        if (value != null) {
            majorInfo = value.get(majorType);
            if (majorInfo != null) {
                majorInfo = majorInfo.clone();
            }
        }
        if (majorInfo != null && majorInfo.getAttributeMap() != null) {
            int count = majorInfo.getAttributeMap().size();
            // The loop does not stop at the first hit, so when several attributes share a type,
            // the one with the highest object id wins, because valueAt runs in ascending key
            // order.
            for (int i = 0; i < count; i++) {
                DKPeripheralAttribute attribute = majorInfo.getAttributeMap().valueAt(i);
                if (attribute.getType() == attributeType) {
                    ret = attribute.clone();
                }
            }
        } else {
            DKLog.E(TAG, "No attribute");
        }

        // Convert raw JSON values into their typed model classes
        if (ret != null && ret.getValue() != null) {
            if (attributeType instanceof DKAttributeTypeAlarmSystem) {
                parseAlarmSystemAttribute(ret, (DKAttributeTypeAlarmSystem) attributeType);
            } else if (attributeType instanceof DKAttributeTypeIPCam) {
                parseIPCamAttribute(ret, (DKAttributeTypeIPCam) attributeType);
            } else if (attributeType instanceof DKAttributeTypeTaiSEIA) {
                // For TaiSEIA the same attribute type maps to different models depending on the
                // device. The peripheral type from DKDeviceManager therefore picks the parser, and
                // any peripheral type other than air conditioner or dehumidifier leaves the value
                // raw.
                DKPeripheralType type = DKDeviceManager.getInstance().getPeripheralById(peripheralId).getPeripheralType();
                if (type == DKPeripheralType.TAISEIA_AIR_CON) {
                    parseTaiseiaACAttribute(ret, (DKAttributeTypeTaiSEIA) attributeType);
                } else if (type == DKPeripheralType.TAISEIA_DEHUMIDIFIER) {
                    parseTaiseiaDHAttribute(ret, (DKAttributeTypeTaiSEIA) attributeType);
                }
            }
        }
        DKLog.D(TAG, "[getPeripheralAttributeByType] Leave");
        return ret;
    }

    /**
     * Converts a dehumidifier attribute value by passing its toString() text to Gson. Any date
     * fields are read with the pattern given to the builder.
     */
    private void parseTaiseiaDHAttribute(DKPeripheralAttribute ret, DKAttributeTypeTaiSEIA attribute) {
        DKLog.D(TAG, "parseTaiseiaDHAttribute");
        Type type = null;
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        switch (attribute) {
            case UNKNOWN:
                break;
            case TAISEIA_REGISTRATION_OF_COMPLETE_INFO:
                // The instanceof guard makes the conversion run only once: a value that is already
                // a model object is not parsed again on later calls.
                if (!(ret.getValue() instanceof DKTaiSEIADehumidifierSupportListModel)) {
                    type = new TypeToken<DKTaiSEIADehumidifierSupportListModel>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            case TAISEIA_ALL_CURRENT_SERVICE_STATUS:
                if (!(ret.getValue() instanceof DKTaiSEIADehumidifierCurrentStateModel)) {
                    type = new TypeToken<DKTaiSEIADehumidifierCurrentStateModel>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same conversion as the dehumidifier parser, but it targets the air-conditioner support-list
     * and current-state models for the same two attribute types.
     */
    private void parseTaiseiaACAttribute(DKPeripheralAttribute ret, DKAttributeTypeTaiSEIA attribute) {
        DKLog.D(TAG, "parseTaiseiaACAttribute");
        Type type = null;
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        switch (attribute) {
            case UNKNOWN:
                break;
            case TAISEIA_REGISTRATION_OF_COMPLETE_INFO:
                if (!(ret.getValue() instanceof DKTaiSEIAACSupportListModel)) {
                    type = new TypeToken<DKTaiSEIAACSupportListModel>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            case TAISEIA_ALL_CURRENT_SERVICE_STATUS:
                if (!(ret.getValue() instanceof DKTaiSEIAACCurrentStateModel)) {
                    type = new TypeToken<DKTaiSEIAACCurrentStateModel>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts the streaming and motion-detection configuration values of an IP camera. Every
     * other camera attribute type keeps its stored value.
     */
    private void parseIPCamAttribute(DKPeripheralAttribute ret, DKAttributeTypeIPCam attribute) {
        DKLog.D(TAG, "parseIPCamAttribute");
        Type type = null;
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        switch (attribute) {
            case IP_CAM_STREAMING_CONFIG:
                if (!(ret.getValue() instanceof DKIPCamStreamingConfig)) {
                    type = new TypeToken<DKIPCamStreamingConfig>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            case IP_CAM_MOTION_DETECTION_CONFIG:
                if (!(ret.getValue() instanceof DKIPCamMotionDetectionConfig)) {
                    type = new TypeToken<DKIPCamMotionDetectionConfig>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts alarm-system attribute values into their models. The Gson instance is built before
     * the switch, even for the cases that return or break without using it.
     */
    private void parseAlarmSystemAttribute(DKPeripheralAttribute ret, DKAttributeTypeAlarmSystem attribute) {
        DKLog.D(TAG, "parseAlarmSystemAttribute");
        Type type = null;
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

        switch (attribute) {
            case UNKNOWN:
                return;
            // These attribute types are deliberately left as stored, so their values reach callers
            // without conversion.
            case ALARM_SYSTEM_EMERGENCY_PHONE:
            case ALARM_SYSTEM_PIN_CODE_DISARM:
            case ALARM_SYSTEM_PIN_CODE_SILENT_ALERT:
            case ALARM_SYSTEM_ZONES_FOR_MODES:
            case ALARM_SYSTEM_ARMING_MODE:
            case ALARM_SYSTEM_PIN_CODE_ADMIN:
                break;
            case ALARM_SYSTEM_SABOTAGE_CONDITIONS:
            case ALARM_SYSTEM_NORMAL_CONDITIONS:
            case ALARM_SYSTEM_HOME_CONDITIONS:
            case ALARM_SYSTEM_ALL_DAY_CONDITIONS:
                // The condition attributes are expected to hold a List. Conversion to
                // List<DKLinkInfo> happens only when the list has at least one element that is not
                // already a DKLinkInfo, so an empty list is returned unchanged.
                if (((List) ret.getValue()).size() > 0 &&
                        !(((List) ret.getValue()).get(0) instanceof DKLinkInfo)) {
                    type = new TypeToken<List<DKLinkInfo>>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            // Each of the remaining cases follows the same pattern: skip when already typed,
            // otherwise parse the value's toString() text into the matching info class.
            case ALARM_SYSTEM_ALARM_EXECUTION:
                if (!(ret.getValue() instanceof DKAlarmExecutionInfo)) {
                    type = new TypeToken<DKAlarmExecutionInfo>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            case ALARM_SYSTEM_ARMING_DELAY:
                if (!(ret.getValue() instanceof DKAlarmArmingDelayInfo)) {
                    type = new TypeToken<DKAlarmArmingDelayInfo>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            case ALARM_SYSTEM_POWER_STATE:
                if (!(ret.getValue() instanceof PowerStateInfo)) {
                    type = new TypeToken<PowerStateInfo>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            case ALARM_SYSTEM_GENERIC_CONFIG:
                if (!(ret.getValue() instanceof DKAlarmNotificationConfigInfo)) {
                    type = new TypeToken<DKAlarmNotificationConfigInfo>() {
                    }.getType();
                    ret.setValue(gson.fromJson(ret.getValue().toString(), type));
                }
                break;
            default:
                break;
        }
    }


    @Override
    public List<DKPeripheralAttribute> getPeripheralAttributeList(int peripheralId, int majorType) {
        SparseArray<SparseArray<DKPeripheralMajorInfo>> containerData = InformationManager.getInstance().
                getContainerData();
        // Starting with an empty list is what gives the empty result when the peripheral or major
        // type is missing.
        List<DKPeripheralAttribute> ret = new ArrayList<>();
        SparseArray<DKPeripheralMajorInfo> value = containerData.get(peripheralId);
        if (value != null) {
            DKPeripheralMajorInfo majorInfo = value.get(majorType);
            if (majorInfo != null) {
                ret = convertToList(majorInfo.getAttributeMap());
            }
        }
        return ret;
    }

    @Override
    public void onApplicationBackground() {

    }

    @Override
    public void onApplicationForeground() {

    }
}
