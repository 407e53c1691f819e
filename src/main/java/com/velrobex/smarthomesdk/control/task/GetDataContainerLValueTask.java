/*
 * Fetches one peripheral's data container for a list of data ids, turns each returned detail into
 * a DKPeripheralAttribute and merges the results into the peripheral's attribute map. run builds a
 * one-item GetContainerByIdSetting whose callback is handleGetContainerByIdResult. That callback
 * ignores non-OK or empty results, reads only the first container, and picks a parser by the
 * peripheral's major type. After merging, the updated DKPeripheralMajorInfo is stored in
 * DataContainerManager, and a PERIPHERAL_CONTAINER_UPDATE event is queued when a change was
 * detected. compareACAttribute and compareDHAttribute decide what counts as a change for TaiSEIA
 * air conditioners and dehumidifiers.
 */
package com.velrobex.smarthomesdk.control.task;

import android.util.SparseArray;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.EventHandler;
import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralAttribute;
import com.velrobex.smarthomesdk.control.datacontainer.DKPeripheralMajorInfo;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerController;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerManager;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerParser;
import com.velrobex.smarthomesdk.def.DKAttributeTypeTaiSEIA;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACCurrentStateModel;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierCurrentStateModel;
import com.velrobex.smarthomesdk.transmission.info.ContainerDetail;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdInfo;
import com.velrobex.smarthomesdk.transmission.info.GetContainerByIdSetting;
import com.velrobex.smarthomesdk.transmission.info.SimpleDataContainer;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorLogger;

public class GetDataContainerLValueTask implements Runnable {

    private final static String TAG = GetDataContainerLValueTask.class.getSimpleName();

    /**
     * Shared with the callback, which updates its attribute map in place and re-adds the whole
     * object to DataContainerManager.
     */
    private DKPeripheralMajorInfo mPeripheralMajorInfo;
    /**
     * Data ids requested under this peripheral's object id.
     */
    private List<Integer> mDataId;

    public GetDataContainerLValueTask(DKPeripheralMajorInfo peripheralMajorInfo, List<Integer> dataId) {
        mPeripheralMajorInfo = peripheralMajorInfo;
        mDataId = dataId;
    }

    @Override
    public void run() {
        DKLog.D(TAG, "[GetDataContainerLValueTask] Entry");

        // One container request for this peripheral's object id and the requested data ids.
        final SimpleDataContainer simpleDataContainer = new SimpleDataContainer(mPeripheralMajorInfo.getObjectId(),
                mDataId);
        List<SimpleDataContainer> simpleDataContainerList = new ArrayList<>();
        simpleDataContainerList.add(simpleDataContainer);

        // The callback casts the response to GetContainerByIdInfo and hands it with the result
        // code to handleGetContainerByIdResult.
        final GetContainerByIdSetting setting = new GetContainerByIdSetting(DKJobUtils.getSequenceTaskId(), 0,
                simpleDataContainerList,
                (code, extra, response) -> handleGetContainerByIdResult(code, (GetContainerByIdInfo) response));

        // A NotInitializedException or InvalidParameterException is only logged, and the task ends
        // without an update.
        try {
            DataContainerController.getInstance().getContainerById(setting);
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }

        DKLog.D(TAG, "[GetDataContainerLValueTask] Leave");
    }

    private void handleGetContainerByIdResult(DKResultCode resultCode, GetContainerByIdInfo getContainerByIdInfo) {
        DKLog.D(TAG, "[handleGetContainerByIdResult] Entry");

        // A non-OK code, null info, or a null or empty container list leaves the map untouched and
        // queues no event.
        if (resultCode != DKResultCode.RESULT_OK) {
            return;
        } else {

            if (getContainerByIdInfo == null) {
                return;
            } else if (getContainerByIdInfo.getResult().getContainerList() == null) {
                return;
            } else if (getContainerByIdInfo.getResult().getContainerList().isEmpty()) {
                return;
            } else {
                // The existing map supplies the previous values and is then updated in place.
                SparseArray<DKPeripheralAttribute> oldAttribute = mPeripheralMajorInfo.getAttributeMap();
                // Only the first container's details are used, matching the single container
                // requested in run.
                List<ContainerDetail> containerDetailList = getContainerByIdInfo.getResult().getContainerList()
                        .get(0).getDetailList();

                // Starts true and is reassigned by the GENERIC and TaiSEIA branches for each
                // detail, so the value after the loop comes from the last detail that reassigned
                // it. For a type whose branch never reassigns it, such as ALARM_CENTRAL or IP_CAM,
                // an event is always pushed.
                boolean isNeedPush = true;
                for (ContainerDetail containerDetail : containerDetailList) {
                    DKPeripheralAttribute peripheralAttribute = null;
                    switch (mPeripheralMajorInfo.getType()) {
                        case GENERIC:
                            DKLog.D(TAG, "[handleGetContainerByIdResult] SMOKE " + containerDetail);
                            peripheralAttribute = DataContainerParser.getInstance().produceSmokeDetectorAttribute
                                    (containerDetail);
                            // This compares against the Integer attribute under the same object id.
                            // A missing entry or a null stored value counts as a change.
                            DKPeripheralAttribute oldEntry = oldAttribute.get(peripheralAttribute.getObjectId());
                            Object oldValue = oldEntry == null ? null : oldEntry.getValue();
                            // The cast expects the parsed smoke detector value to be an Integer.
                            int newValue = (Integer) peripheralAttribute.getValue();
                            isNeedPush = oldValue == null || (Integer) oldValue != newValue;
                            break;
                        case ALARM_CENTRAL:
                            DKLog.D(TAG, "[handleGetContainerByIdResult] ALARM_CENTRAL" + containerDetail);
                            peripheralAttribute = DataContainerParser.getInstance().produceAlarmSystemAttribute
                                    (containerDetail);
                            break;
                        case IP_CAM:
                            DKLog.D(TAG, "[handleGetContainerByIdResult] IPCam " + containerDetail);
                            peripheralAttribute = DataContainerParser.getInstance().produceIPCamAttribute
                                    (containerDetail);
                            break;
                        case TAISEIA:
                            DKLog.D(TAG, "[handleGetContainerByIdResult] TAISEIA AC " + containerDetail);
                            // Any exception here is logged. If it happens before an attribute
                            // is produced, this detail is skipped.
                            try {
                                // The peripheral id comes from the first container. Its peripheral
                                // type chooses between the air-conditioner and dehumidifier
                                // parsers, and other types produce no attribute.
                                int peripheralId = getContainerByIdInfo.getResult().getContainerList().get(0)
                                        .getPeripheralId();

                                DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance()
                                        .getPeripheralById(peripheralId);

                                switch (peripheralInfo.getPeripheralType()) {
                                    case TAISEIA_AIR_CON:
                                        peripheralAttribute = DataContainerParser.getInstance()
                                                .produceTaiseiaAirConAttribute(containerDetail);
                                        // The old attribute is looked up before the put below, so
                                        // the comparison sees the value stored before this update.
                                        isNeedPush = compareACAttribute(oldAttribute
                                                .get(peripheralAttribute.getObjectId()), peripheralAttribute);
                                        break;
                                    case TAISEIA_DEHUMIDIFIER:
                                        peripheralAttribute = DataContainerParser.getInstance()
                                                .produceTaiseiaDehumidifierAttribute(containerDetail);
                                        isNeedPush = compareDHAttribute(oldAttribute
                                                .get(peripheralAttribute.getObjectId()), peripheralAttribute);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                            break;
                        default:
                            break;
                    }

                    // A detail that produced no attribute adds nothing; otherwise the entry for
                    // that object id is replaced.
                    if (peripheralAttribute != null) {
                        oldAttribute.put(peripheralAttribute.getObjectId(), peripheralAttribute);
                    }
                }

                DKLog.D(TAG, "[handleGetContainerByIdResult] map = " + oldAttribute);
                // Written back and re-added to the manager even when no detail produced an
                // attribute; an empty detail list still leads to a push, because isNeedPush stays
                // true.
                mPeripheralMajorInfo.setAttributeMap(oldAttribute);

                DKLog.D(TAG, "GetDataContainerLValueTask addPeripheralMajorInfo");

                // Update the container controller
                DataContainerManager.getInstance().addPeripheralMajorInfo(mPeripheralMajorInfo);

                if (isNeedPush) {
                    // Notify the user interface periphereral update
                    try {
                        // The event carries the peripheral id and no extra data. A
                        // NotInitializedException is only logged, and the stored update remains.
                        EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_CONTAINER_UPDATE,
                                mPeripheralMajorInfo.getPeripheralId(), null);
                    } catch (NotInitializedException e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        }

        DKLog.D(TAG, "[handleGetContainerByIdResult] Leave");
    }

    /**
     * Returns whether a dehumidifier state change should be pushed. It returns true when there is
     * no old attribute, when either value is null, when the old value cannot be parsed or parses
     * to null, or when the states differ. It returns false only when the old attribute has another
     * type or the states are equal.
     */
    private boolean compareDHAttribute(DKPeripheralAttribute oldAttribute, DKPeripheralAttribute newAttribute) {

        if (oldAttribute == null) {
            DKLog.D(TAG, "old null");
        } else if (oldAttribute.getType() != DKAttributeTypeTaiSEIA.TAISEIA_ALL_CURRENT_SERVICE_STATUS) {
            DKLog.D(TAG, "old type wrong " + oldAttribute.getType());
            return false;
        } else if (oldAttribute.getValue() == null || newAttribute.getValue() == null) {
            DKLog.D(TAG, "old/new attribute null");
        } else {
            DKTaiSEIADehumidifierCurrentStateModel dehumidifierCurrentState;
            // The stored value is either the model object itself or something whose toString is
            // parsed with Gson into the model.
            if (oldAttribute.getValue() instanceof DKTaiSEIADehumidifierCurrentStateModel) {
                dehumidifierCurrentState = (DKTaiSEIADehumidifierCurrentStateModel) oldAttribute.getValue();
            } else {
                Gson jsonParser = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                Type modelType = new TypeToken<DKTaiSEIADehumidifierCurrentStateModel>() {
                }.getType();

                try {
                    dehumidifierCurrentState = jsonParser
                            .fromJson(oldAttribute.getValue().toString(), modelType);
                } catch (JsonSyntaxException ignored) {
                    DKLog.W(TAG, "GSON PARSE DKTaiSEIADehumidifierCurrentStateModel ERROR");
                    return true;
                }
            }

            // The new value is cast directly, unlike the old value, which may need parsing.
            DKTaiSEIADehumidifierCurrentStateModel newDehumidifierCurrentState
                    = (DKTaiSEIADehumidifierCurrentStateModel) newAttribute.getValue();
            if (dehumidifierCurrentState == null) {
                DKLog.D(TAG, "oldValue Null");
            } else if (dehumidifierCurrentState.equals(newDehumidifierCurrentState)) {
                DKLog.D(TAG, "oldValue equal to New");
                return false;
            } else {
                DKLog.D(TAG, dehumidifierCurrentState.toString());
                DKLog.D(TAG, newDehumidifierCurrentState.toString());
            }
        }
        return true;
    }

    /**
     * Makes the same decisions as compareDHAttribute for air conditioners, plus one more case that
     * returns false: diff returns 1 and the outdoor host accumulated kWh readings differ. Example:
     * states differing only in accumulated kWh give diff 1 with unequal kWh, so no push follows;
     * diff 1 with equal kWh still returns true.
     */
    private boolean compareACAttribute(DKPeripheralAttribute oldAttribute, DKPeripheralAttribute newAttribute) {
        if (oldAttribute != null) {
            // An old attribute of another type means no push, as in compareDHAttribute.
            if (oldAttribute.getType() != DKAttributeTypeTaiSEIA.TAISEIA_ALL_CURRENT_SERVICE_STATUS) {
                return false;
            } else if (oldAttribute.getValue() != null && newAttribute.getValue() != null){
                DKTaiSEIAACCurrentStateModel airConCurrentState;
                if (oldAttribute.getValue() instanceof DKTaiSEIAACCurrentStateModel) {
                    airConCurrentState = (DKTaiSEIAACCurrentStateModel) oldAttribute.getValue();
                } else {
                    Gson jsonParser = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                    Type modelType = new TypeToken<DKTaiSEIAACCurrentStateModel>() {
                    }.getType();

                    try {
                        airConCurrentState = jsonParser
                                .fromJson(oldAttribute.getValue().toString(), modelType);
                    } catch (JsonSyntaxException ignored) {
                        DKLog.W(TAG, "GSON PARSE DKTaiSEIAACCurrentStateModel ERROR");

                        return true;
                    }
                }

                DKTaiSEIAACCurrentStateModel newAirConCurrentState
                        = (DKTaiSEIAACCurrentStateModel) newAttribute.getValue();
                if (airConCurrentState != null) {
                    if (airConCurrentState.equals(newAirConCurrentState)) {
                        return false;
                    } else if (airConCurrentState.diff(newAirConCurrentState) == 1) {
                        // Only the accumulated energy changed: no update needed
                        if (airConCurrentState.getOutdoorHostAccumulationkWh()
                                != newAirConCurrentState.getOutdoorHostAccumulationkWh()) {
                            return false;
                        }
                    }
                }
            }
        }

        // Reached when there is no old attribute, a null old or new value, a null parse result, or
        // any difference beyond the single-kWh case.
        return true;
    }

}
