/*
 * Refreshes the locally cached gateways and peripherals from the server's per-user peripheral
 * list, then prunes cached entries that vanished and tells the listener the result. run registers
 * this task as an HTTP receiver and sends the request, and the reply reaches
 * handleGetPeripheralsResult through onReceive. For each gateway the task builds a DKGatewayInfo
 * and a peripheral list, decoding status from the BLE payload, the data containers or both. It
 * compares each peripheral with the one cached in DKDeviceManager to collect changed ids in
 * mUpdateList, and chooses between one gateway-level event and per-peripheral events. The listener
 * set to null marks the task as finished.
 */
package com.velrobex.smarthomesdk.control.device;

import android.location.Location;
import android.util.Log;

import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.EventHandler;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.control.datacontainer.ContainerMasterType;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerManager;
import com.velrobex.smarthomesdk.control.datacontainer.DataContainerParser;
import com.velrobex.smarthomesdk.control.task.UpdateThermostatScheduleTask;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.GatewayState;
import com.velrobex.smarthomesdk.def.PeripheralMode;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSmokeDetectorStatusInfo;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthomesdk.interfaces.DKHttpResultReceiver;
import com.velrobex.smarthomesdk.interfaces.UpdateDeviceListener;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.BLEPeripheralStatus;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralByUserInfo;
import com.velrobex.smarthomesdk.transmission.info.GetPeripheralByUserResult;
import com.velrobex.smarthomesdk.transmission.info.PeripheralInfo;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKHttpUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKPeripheralUtils;
import com.velrobex.smarthomesdk.utils.DKThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ErrorLogger;

/**
 * Runs on a worker thread and also receives HTTP replies; the fields mUpdateEventType and
 * mUpdateList are filled while a reply is processed and read at its end to choose the events and
 * the onSuccess argument.
 */
public class UpdateDeviceTask implements DKHttpResultReceiver, Runnable {
    private static final String TAG = "UpdateDeviceTask";
    /**
     * Where a peripheral's status is read from: the BLE payload, the data containers, or both
     * merged by combineBothStatus.
     */
    enum DEVICE_DATA_TYPE {BLE, CONTAINER, BOTH}
    /**
     * Cleared to null after success or a send failure; the retry branch in
     * handleGetPeripheralsResult only re-requests while it is still set.
     */
    private UpdateDeviceListener mListener = null;
        /**
         * The commands this task registers for; handleTransmissionFailResult also uses it to
         * ignore failures that belong to other commands.
         */
        private static final List<CommandID> mHttpCommandList = new ArrayList<CommandID>()  {
        {
            add(CommandID.COMMAND_ID_GET_PERIPHERALS_BY_USER);
        }
    };
    /**
     * Set to PERIPHERAL_UPDATE for each reply, and raised to GATEWAY_UPDATE when a gateway is in
     * firmware update or the gateway or peripheral count differs from the cache.
     */
    private EventType mUpdateEventType = EventType.UNKNOWN;
    /**
     * Ids of peripherals that are new or whose status changed; created lazily by addUpdateList, so
     * it stays null when nothing changed, and that null is what onSuccess receives.
     */
    private List<Long> mUpdateList = null;

    /**
     * In seconds: 3 * 60 = 180. The comparison is strict, so a gateway last seen 200 s ago turns
     * OFFLINE, while one seen exactly 180 s ago keeps its server state.
     */
    public static final int GATEWAY_OFFLINE_THRESHOLD = 3 * 60;

    /**
     * The listener may be null; every callback in this class is guarded by a null check.
     */
    public UpdateDeviceTask(UpdateDeviceListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // Registering before the request is sent lets the reply be routed to onReceive; the
        // registration is keyed by TAG, which is also used to unregister.
        HttpCommandListener.getInstance().registerReceiver(TAG, this, mHttpCommandList);
        updateDevice();
    }

    @Override
    public void onReceive(CommandID command, Object... parameters) {
        // Only the peripheral-list reply and transmission failures are acted on; any other command
        // is ignored.
        switch (command) {
            case COMMAND_ID_GET_PERIPHERALS_BY_USER:
                handleGetPeripheralsResult((GetPeripheralByUserInfo) parameters[0]);
                break;
            case COMMAND_ID_FAILED:
                // parameters carry the failed command, the error code and an extra object, in that
                // order; whether the failure concerns this task is decided inside the handler.
                handleTransmissionFailResult((CommandID) parameters[0], (int) parameters[1], parameters[2]);
            default:
                break;
        }
    }

    /**
     * The reply comes back through HttpCommandListener to onReceive. If sending throws, onFailed
     * is reported and the receiver removed at once, but only while a listener is still set.
     */
    private void updateDevice() {
        try {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_GET_PERIPHERALS_BY_USER, HttpCommandListener.getInstance());
        } catch (InvalidParameterException | NotInitializedException e) {
            ErrorLogger.log(e);
            if (mListener != null) {
                mListener.onFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), "");
                HttpCommandListener.getInstance().unregisterReceiver(TAG);
                // Clearing the listener stops the retry branch from sending the request again.
                mListener = null;
            }
        }
    }


    private void handleGetPeripheralsResult(GetPeripheralByUserInfo getPeripheralByUserInfo) {
        DKLog.D(TAG, "[handleGetPeripheralsResult] Entry");
        // A failed reply is reported to the listener once, and the receiver is unregistered.
        if (DKHttpUtils.isExecuteFailed(getPeripheralByUserInfo)) {
            if (mListener != null) {
                mListener.onFailed(DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), "");
            }
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mListener = null;
            return;
        }

        Log.d(TAG, "handleGetPeripheralsResult: " + InformationManager.getInstance().getLastPeripheralUpdate() +
                "/" + getPeripheralByUserInfo.getStatus().getQuerytime());

        // Every reply starts at the peripheral level; updateDeviceManager and
        // producePeripheralList may raise it to GATEWAY_UPDATE.
        mUpdateEventType = EventType.PERIPHERAL_UPDATE;

        // Work is done only when InformationManager accepts this query time, or when the server
        // sent 0. Otherwise the reply is ignored and the request sent again (see below).
        if (InformationManager.getInstance().updatePeripheral(getPeripheralByUserInfo.getStatus().getQuerytime())
        || getPeripheralByUserInfo.getStatus().getQuerytime() == 0) {
            // The cache is refreshed first, so the four cleanup steps that follow check existence
            // against the new gateway and peripheral lists.
            updateDeviceManager(getPeripheralByUserInfo.getResultList());
            removeNonExistStandAlonePeripheral();
            removeNonExistSharedPeripheral();
            deleteNonExistWidgetMember();
            unregisterNonExistPeripheralInBleList();
            try {
                // A gateway-level update replaces the per-peripheral events: one GATEWAY_UPDATE
                // event with id 0 is pushed and the ids in mUpdateList are not sent as events.
                if (mUpdateEventType == EventType.GATEWAY_UPDATE) {
                    EventHandler.getInstance().pushEventQueue(EventType.GATEWAY_UPDATE, 0, null);
                } else if (mUpdateList != null) {
                    for (long peripheralId : mUpdateList) {
                        // The inner try keeps one failed push from stopping the events for the
                        // remaining ids.
                        try {
                            EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_UPDATE, peripheralId, null);
                        } catch (NotInitializedException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            }

            if (mListener != null) {
                // mUpdateList is null when no peripheral was new or changed.
                mListener.onSuccess(mUpdateList);
            }
            HttpCommandListener.getInstance().unregisterReceiver(TAG);
            mListener = null;
            DKLog.D(TAG, "[handleGetPeripheralsResult] Leave");
        } else if (mListener != null) {
            // A list no newer than one already taken (another task's reply, or replies out of order):
            // asked again, or this task's listener would wait for a reply that never comes.
            updateDevice();
        }
    }

    /**
     * Converts every server entry to a gateway and its peripheral list, then hands all of them to
     * DKDeviceManager in one call. A null list returns early and leaves the cache and the event
     * type as they are.
     */
    private void updateDeviceManager(List<GetPeripheralByUserResult> gatewayPeripheralList) {
        DKLog.D(TAG, "[updateDeviceManager] Entry");
        if (gatewayPeripheralList == null) {
            DKLog.D(TAG, "[updateDeviceManager] device list is empty, return");
            return;
        }
        DKLog.I(TAG, "[updateDeviceManager] device list size = "+ gatewayPeripheralList.size());
        List<DKGatewayInfo> gatewayInfos = new ArrayList<>();
        // Keyed by gateway id, so a later entry with the same id replaces an earlier one.
        Map<Integer, List<DKPeripheralInfo>> peripheralMap = new ConcurrentHashMap<>();

        for (GetPeripheralByUserResult gatewayPeripheralInfo : gatewayPeripheralList) {
            DKGatewayInfo gatewayInfo = produceGatewayInfo(gatewayPeripheralInfo);
            List<DKPeripheralInfo> peripheralInfos = producePeripheralList(gatewayInfo, gatewayPeripheralInfo.getPeripheralList());
            // The virtual flag depends on the built peripheral list, so the gateway is rebuilt
            // after producePeripheralList; the gatewayInfo handed to that method lacks this flag.
            gatewayInfo = new DKGatewayInfo.Builder(gatewayInfo).setVirtualGateway(isVirtualGateway(gatewayInfo.getMacAddress(), peripheralInfos)).build();
            gatewayInfos.add(gatewayInfo);
            // A single gateway in firmware update turns the whole refresh into a gateway-level
            // event.
            if (gatewayInfo.getGatewayState().equals(GatewayState.FIRMWARE_UPDATE)) {
                mUpdateEventType = EventType.GATEWAY_UPDATE;
            }
            peripheralMap.put(gatewayInfo.getGatewayId(), peripheralInfos);
            DKLog.D(TAG, "[updateDeviceManager] gateway = " + gatewayInfo.toString());
        }


        // For example, 2 cached gateways and 3 in the reply differ in count, so a gateway update
        // is pushed even if no peripheral changed.
        if (DKDeviceManager.getInstance().getGatewayQuantity() != gatewayInfos.size()) {
            DKLog.D(TAG, "gateway list quantity change !!!");
            mUpdateEventType = EventType.GATEWAY_UPDATE;
        }

        if (DKDeviceManager.getInstance() != null) {
            DKDeviceManager.getInstance().addGatewayList(gatewayInfos);
            DKDeviceManager.getInstance().addPeripheralMap(peripheralMap);
        }

        DKLog.D(TAG, "[updateDeviceManager] Leave");
    }

    /**
     * Maps one server entry to a DKGatewayInfo; both firmware versions stay "Unknown" when the
     * entry carries no firmware object.
     */
    private DKGatewayInfo produceGatewayInfo(GetPeripheralByUserResult gatewayPeripheralInfo) {
        DKLog.D(TAG, "[produceGatewayInfo] result  = " + gatewayPeripheralInfo.toString());
        Location location = new Location("Gateway");
        location.setLongitude(gatewayPeripheralInfo.getLongitude());
        location.setLatitude(gatewayPeripheralInfo.getLatitude());

        String wifiVersion = "Unknown";
        String bleVersion = "Unknown";
        if (gatewayPeripheralInfo.getGatewayFirmware() != null) {
            wifiVersion = gatewayPeripheralInfo.getGatewayFirmware().getWifiVersion();
            bleVersion = gatewayPeripheralInfo.getGatewayFirmware().getBleVersion();
        }

        // Any positive interim access value marks the gateway as shared with this user.
        boolean isSharedDevice = gatewayPeripheralInfo.getInterimAccess() > 0;

        // The server-reported state is overridden to OFFLINE when the last access is older than
        // the threshold.
        GatewayState gatewayState = GatewayState.valueOf(gatewayPeripheralInfo.getStatus());
        // Compared in seconds. For example, a system time of 1,000,500,000 ms gives 1,000,500 s; a
        // last access of 1,000,300 s is 200 s ago, which exceeds 180, so the gateway is OFFLINE.
        long systemTimeInSec = InformationManager.getInstance().getSystemTimeMillis() / 1000;
        if ((systemTimeInSec - gatewayPeripheralInfo.getLastAccessTime() > GATEWAY_OFFLINE_THRESHOLD)) {
            gatewayState = GatewayState.OFFLINE;
        }

        return new DKGatewayInfo.Builder()
                .setGatewayId(gatewayPeripheralInfo.getGatewayId())
                .setMacAddress(gatewayPeripheralInfo.getGatewayAddress())
                .setName(gatewayPeripheralInfo.getDeviceName())
                .setGatewayState(gatewayState)
                .setBleVersion(bleVersion)
                .setWifiVersion(wifiVersion)
                .setLatitude(gatewayPeripheralInfo.getLatitude())
                .setLongitude(gatewayPeripheralInfo.getLongitude())
                .setGatewayLocation(location)
                .setSharedDevice(isSharedDevice)
                .build();
    }

    /**
     * For each peripheral of one gateway it decodes the status, builds the new info, decides
     * whether the new or the cached object goes into the returned list, and records changed ids.
     * The method is synchronized on this task, like addUpdateList.
     */
    private synchronized List<DKPeripheralInfo> producePeripheralList(DKGatewayInfo gatewayInfo, List<PeripheralInfo> peripheralInfos) {
        List<DKPeripheralInfo> peripheralInfoList = new ArrayList<>();

        if (peripheralInfos == null) {
            DKLog.D(TAG, "[producePeripheralList] peripheral list is empty");
        } else {
            DKLog.D(TAG, "[producePeripheralList] peripheral list size = "+ peripheralInfos.size());
            for (PeripheralInfo peripheralInfo : peripheralInfos) {
                // The cached peripheral is looked up by MAC before the manager's lists are
                // replaced, so changes are judged against the previous refresh.
                DKPeripheralInfo oldPeripheral = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralInfo.getAddress());
                DKPeripheralType peripheralType = DKPeripheralType.valueOf(peripheralInfo.getDeviceType());
                DKBaseStatus peripheralStatus;
                switch (getDeviceDataType(peripheralType)) {
                    case BLE:
                        peripheralStatus = getPeripheralStatus(peripheralInfo);
                        break;
                    case CONTAINER:
                        peripheralStatus = DataContainerParser.getInstance().getPeripheralStatus(peripheralInfo.getDeviceType(), peripheralInfo.getContainerList());
                        break;
                    case BOTH:
                        DKBaseStatus bleStatus = getPeripheralStatus(peripheralInfo);
                        peripheralStatus = combineBothStatus(peripheralType, bleStatus,
                                DataContainerParser.getInstance().getPeripheralStatus(peripheralInfo.getDeviceType(), peripheralInfo.getContainerList()));
                        break;
                    default:
                        peripheralStatus = null;
                        break;
                }

                // A peripheral without a status is left out of the list, which can make the count
                // differ from the cache below and raise GATEWAY_UPDATE.
                if (peripheralStatus == null) {
                    DKLog.E(TAG, "[producePeripheralList] " + peripheralInfo.getDeviceType() + " peripheral status is null, skip");
                    continue;
                }

                DKPeripheralInfo newPeripheral = produceDKPeripheralInfo(gatewayInfo, oldPeripheral, peripheralInfo, peripheralStatus);
                DKLog.I(TAG, "[producePeripheralList] New Peripheral = " + newPeripheral.toString());
                // Peripherals of shared gateways are also added to the manager's shared list,
                // before any of the checks below.
                if (gatewayInfo.isSharedDevice()) {
                    DKDeviceManager.getInstance().addSharedPeripheral(newPeripheral);
                }

                // A peripheral flagged as BLE-generated is taken without comparison, stand-alone
                // or thermostat handling, and its id is not added to mUpdateList.
                if (newPeripheral.isGeneratedFromBle()) {
                    peripheralInfoList.add(newPeripheral);
                    continue;
                }

                // Stand-alone means the gateway reports exactly one peripheral and that
                // peripheral's MAC equals the gateway's MAC.
                if (peripheralInfos.size() == 1 && gatewayInfo.getMacAddress().equals(newPeripheral.getMacAddress())) {
                    DKDeviceManager.getInstance().addStandAlonePeripheral(newPeripheral);
                }

                if (oldPeripheral != null) {
                    DKLog.I(TAG, "[producePeripheralList] Old Peripheral = " + oldPeripheral.toString());
                    // A cached peripheral that has no status counts as changed, so the new one is
                    // taken and its id recorded.
                    if (oldPeripheral.getCurrentStatus() == null) {
                        peripheralInfoList.add(newPeripheral);
                        addUpdateList(newPeripheral.getPeripheralId());
                        continue;
                    }

                    DKLog.I(TAG, "peripheral old timestamp = " + oldPeripheral.getCurrentStatus().getTimeStamp());
                    DKLog.I(TAG, "peripheral new timestamp = " + peripheralStatus.getTimeStamp());

                    try {
                        // A status change takes priority over a container change. When neither
                        // changed, the cached object goes back into the list as it was, and
                        // nothing is recorded.
                        boolean isPeripheralStatusChange = DKPeripheralUtils.isPeripheralStatusChange(oldPeripheral, newPeripheral);
                        boolean isContainerUpdate = isContainerUpdate(oldPeripheral.getPeripheralType(), oldPeripheral.getCurrentStatus(), newPeripheral.getCurrentStatus());
                        if (isPeripheralStatusChange) {
                            DKLog.D(TAG, "[producePeripheralList] peripheral update");
                            peripheralInfoList.add(newPeripheral);
                            addUpdateList(newPeripheral.getPeripheralId());
                        } else if (isContainerUpdate) {
                            peripheralInfoList.add(newPeripheral);
                            // A container-only change pushes its own PERIPHERAL_CONTAINER_UPDATE
                            // event immediately instead of adding the id to mUpdateList.
                            try {
                                DKLog.D(TAG, "[producePeripheralList] container update");
                                DKLog.D(TAG, "[producePeripheralList] container value is " + DataContainerManager.getInstance().getPeripheralMajorInfoByType(newPeripheral.getPeripheralId(), ContainerMasterType.GENERIC));
                                EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_CONTAINER_UPDATE, newPeripheral.getPeripheralId(), null);
                            } catch (NotInitializedException e) {
                                ErrorLogger.log(e);
                            }
                        } else {
                            peripheralInfoList.add(oldPeripheral);
                        }
                    } catch (InvalidParameterException | NullPointerException e) {
                        ErrorLogger.log(e);
                    }
                } else {
                    peripheralInfoList.add(newPeripheral);
                    addUpdateList(newPeripheral.getPeripheralId());
                }
                // Schedule fetching runs as a separate pooled task; oldPeripheral may be null here
                // for a peripheral seen for the first time.
                if (newPeripheral.getPeripheralType() == DKPeripheralType.THERMOSTAT) {
                    if (DKPeripheralUtils.isNeedUpdateThermostatSchedule(oldPeripheral, newPeripheral)) {
                        DKThreadPool.getInstance().pushTask(new UpdateThermostatScheduleTask(gatewayInfo, newPeripheral));
                    }
                }
            }
        }

        // Only counts are compared: for example, 4 cached and 3 returned raises GATEWAY_UPDATE,
        // while the same count with different members does not.
        List<DKPeripheralInfo> appPeripheralList = DKDeviceManager.getInstance().getPeripheralListByGatewayId(gatewayInfo.getGatewayId());
        if (appPeripheralList == null || appPeripheralList.size() != peripheralInfoList.size()) {
            DKLog.D(TAG, "peripheral list quantity change !!!");
            mUpdateEventType = EventType.GATEWAY_UPDATE;
        }
        return peripheralInfoList;
    }

    /**
     * Only smoke detectors count here, where a different alert count is an update; every other
     * type returns false. Both statuses are cast to DKSmokeDetectorStatusInfo for that type.
     */
    private boolean isContainerUpdate(DKPeripheralType peripheralType, DKBaseStatus oldContainer, DKBaseStatus newContainer) {
        switch (peripheralType) {
            case SMOKE_DETECTOR:
                if (((DKSmokeDetectorStatusInfo) oldContainer).getAlertCount() != ((DKSmokeDetectorStatusInfo) newContainer).getAlertCount()) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Merges into the BLE status object itself, which is modified and returned; a null BLE status
     * yields null, so producePeripheralList skips the peripheral. Example: BLE timestamp 100 and
     * container timestamp 150 leave 150 on the result.
     */
    private DKBaseStatus combineBothStatus(DKPeripheralType peripheralType, DKBaseStatus bleStatus, DKBaseStatus statusFromContainer) {
        if (bleStatus == null) {
            return null;
        }
        // Keep the newer of the two timestamps on the BLE status
        if (bleStatus.getTimeStamp() < statusFromContainer.getTimeStamp()) {
            bleStatus.setTimeStamp(statusFromContainer.getTimeStamp());
        }
        // Smoke detectors take their alert count from the container status; other types keep the
        // BLE values unchanged.
        switch (peripheralType) {
            case SMOKE_DETECTOR:
                ((DKSmokeDetectorStatusInfo) bleStatus).setAlertCount(((DKSmokeDetectorStatusInfo)statusFromContainer).getAlertCount());
                break;
        }
        return bleStatus;
    }

    /**
     * Types that support neither source fall back to BLE, so they still get a parsed or a default
     * status.
     */
    private DEVICE_DATA_TYPE getDeviceDataType(DKPeripheralType peripheralType) {
        boolean isSupportBLE = isSupportBLE(peripheralType);
        boolean isSupportContainerData = DataContainerParser.getInstance().isSupportContainerData(peripheralType);

        if (isSupportBLE && isSupportContainerData) {
            return DEVICE_DATA_TYPE.BOTH;
        } else if (isSupportBLE) {
            return DEVICE_DATA_TYPE.BLE;
        } else if (isSupportContainerData) {
            return DEVICE_DATA_TYPE.CONTAINER;
        } else {
            return DEVICE_DATA_TYPE.BLE;
        }
    }

    /**
     * The listed types get no BLE payload parsing; every other type is treated as BLE-capable.
     */
    private boolean isSupportBLE(DKPeripheralType peripheralType) {
        switch (peripheralType) {
            case IR_REMOTE:
            case ALARM_CENTRAL:
            case IP_CAM:
            case TAISEIA_AIR_CON:
            case ALARM_LITE:
            case TAISEIA_DEHUMIDIFIER:
                return false;
            default:
                return true;
        }
    }

    /**
     * Only the first BLE status entry is used. Its Base64 payload is decoded, parsed by the native
     * SmartHomeJni call into a string, converted to a typed status, and stamped with the entry's
     * date time. A missing entry or a failed parse gives the type's default status; a failed
     * conversion returns null.
     */
    private DKBaseStatus getPeripheralStatus(PeripheralInfo peripheralInfo) {
        DKLog.D(TAG, "[getPeripheralStatus] Entry");
        DKBaseStatus status;

        if (peripheralInfo.getBLEStatusList() != null && !peripheralInfo.getBLEStatusList().isEmpty() && peripheralInfo.getBLEStatusList().get(0) != null) {
            byte[] data = DKConverter.decodeBase64DataToString(((BLEPeripheralStatus) peripheralInfo.getBLEStatusList().get(0)).getBLEPayload());
            String parseString = SmartHomeJni.parsePeripheralsData(peripheralInfo.getDeviceType(), data.length, data);
            if (parseString != null) {
                DKPeripheralType type = DKPeripheralType.valueOf(peripheralInfo.getDeviceType());
                status = DKConverter.convertPeripheralBleStatus(type, parseString);
                if (status != null) {
                    status.setTimeStamp(((BLEPeripheralStatus) peripheralInfo.getBLEStatusList().get(0)).getDateTime());
                }
                DKLog.D(TAG, "[getPeripheralStatus] type is " + type.name() + " and status is " + status);
            } else {
                DKLog.E(TAG, "[getPeripheralStatus] parse payload failed, skip");
                status = DKPeripheralUtils.getDefaultStatus(DKPeripheralType.valueOf(peripheralInfo.getDeviceType()));
            }
        } else {
            DKLog.D(TAG, "[getPeripheralStatus] Can't get BleStatus list, new default");
            status = DKPeripheralUtils.getDefaultStatus(DKPeripheralType.valueOf(peripheralInfo.getDeviceType()));
        }
        DKLog.D(TAG, "[getPeripheralStatus] Leave");
        return status;
    }

    /**
     * The first non-null peripheral whose MAC equals the gateway's decides: the gateway is virtual
     * only if that peripheral has one of the listed types. With no matching MAC, the result is
     * false.
     */
    private boolean isVirtualGateway(String gatewayMAC, List<DKPeripheralInfo> peripherals) {
        for (DKPeripheralInfo peripheralInfo : peripherals) {
            if (peripheralInfo == null) {
                continue;
            }

            if (peripheralInfo.getMacAddress().equals(gatewayMAC)) {
                switch (peripheralInfo.getPeripheralType()) {
                    case IR_REMOTE:
                    case IP_CAM:
                    case TAISEIA_AIR_CON:
                    case TAISEIA_DEHUMIDIFIER:
                    case AIR_DETECTOR:
                    case THERMOSTAT:
                        return true;
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    /**
     * The BLE-generated flag and the scanning strength are copied from a BLE-generated cached
     * peripheral in two cases: the gateway is READY and the server reports NONE strength, or the
     * gateway is OFFLINE. In every other case they are false and NONE.
     */
    private DKPeripheralInfo produceDKPeripheralInfo(DKGatewayInfo gatewayInfo, DKPeripheralInfo oldPeripheral, PeripheralInfo peripheralInfo, DKBaseStatus peripheralStatus) {
        DKPeripheralSignalStrength strength = DKPeripheralSignalStrength.valueOf(peripheralInfo.getSignalStrength());
        DKPeripheralSignalStrength signalStrengthOfScanning = DKPeripheralSignalStrength.NONE;
        boolean isGenerateFromBle = false;

        switch (gatewayInfo.getGatewayState()) {
            case READY:
                if (strength == DKPeripheralSignalStrength.NONE) {
                    if (oldPeripheral != null && oldPeripheral.isGeneratedFromBle()) {
                        signalStrengthOfScanning = oldPeripheral.getSignalStrengthOfScanning();
                        isGenerateFromBle = oldPeripheral.isGeneratedFromBle();
                    }
                }
                break;
            case OFFLINE:
                if (oldPeripheral != null) {
                    if (oldPeripheral.isGeneratedFromBle()) {
                        signalStrengthOfScanning = oldPeripheral.getSignalStrengthOfScanning();
                        isGenerateFromBle = oldPeripheral.isGeneratedFromBle();
                    }
                }
                break;
        }

        String name = peripheralInfo.getDeviceName();
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(peripheralInfo.getDeviceType());
        // A peripheral at the gateway's own MAC takes the gateway's name unless its type is a
        // stand-alone type.
        if (gatewayInfo.getMacAddress().equals(peripheralInfo.getAddress())) {
            if (!DKPeripheralUtils.isStandalonePeripheral(peripheralType)) {
                name = gatewayInfo.getName();
            }
        }
        
        return new DKPeripheralInfo.Builder()
                    .setPeripheralId(peripheralInfo.getPeripheralId())
                    .setPeripheralName(name)
                    .setMacAddress(peripheralInfo.getAddress())
                    .setPeripheralType(peripheralType)
                    .setBattery(peripheralInfo.getBattery())
                    .setSecurityKey(peripheralInfo.getSecurityKey())
                    .setPeripheralMode(PeripheralMode.valueOf(peripheralInfo.getStatus()))
                    .setFirmwareVersion(peripheralInfo.getFirmwareVersion())
                    .setGroupGatewayId(gatewayInfo.getGatewayId())
                    .setCurrentStatus(peripheralStatus)
                    .setSignalStrength(strength)
                    .setGeneratedFromBle(isGenerateFromBle)
                    .setSignalStrengthOfScanning(signalStrengthOfScanning)
                    .setSharedDevice(gatewayInfo.isSharedDevice())
                    .setVirtualPeripheral(isVirtualPeripheral(peripheralType))
                    .build();
    }

    /**
     * Only alarm central and alarm lite are marked as virtual peripherals.
     */
    private boolean isVirtualPeripheral(DKPeripheralType deviceType) {
        return deviceType == DKPeripheralType.ALARM_CENTRAL || deviceType == DKPeripheralType.ALARM_LITE;
    }

    /**
     * Failures of commands not in mHttpCommandList are ignored. Unlike the other failure paths,
     * this one leaves the receiver registered and mListener set.
     */
    private void handleTransmissionFailResult(CommandID commandId, int errorCode, Object obj) {
        DKLog.D(TAG, "[handleTransmissionFailResult] Entry");

        if (!DKHttpUtils.isNeedHandleCommand(commandId, mHttpCommandList)) {
            return;
        }

        if (mListener != null) {
            mListener.onFailed(errorCode, "");
        }
        DKLog.D(TAG, "[handleTransmissionFailResult] Leave");
    }

    /**
     * Runs after the manager holds the new lists, so a stand-alone entry is removed once its id no
     * longer matches any known peripheral.
     */
    private void removeNonExistStandAlonePeripheral() {
        List<DKPeripheralInfo> standAlonePeripherals = DKDeviceManager.getInstance().getStandAlonePeripheralList();
        if (standAlonePeripherals == null || standAlonePeripherals.size() == 0) {
            DKLog.D(TAG, "[removeNonExistStandAlonePeripheral] No stand alone peripheral");
            return;
        }
        for (DKPeripheralInfo peripheral : standAlonePeripherals) {
            if (!DKDeviceManager.getInstance().isPeripheralExist(peripheral.getPeripheralId())) {
                DKDeviceManager.getInstance().removeStandAlonePeripheral(peripheral.getPeripheralId());
            }
        }
    }

    /**
     * A shared peripheral is kept only if its parent gateway exists, that gateway is still shared,
     * and the peripheral itself still exists.
     */
    private void removeNonExistSharedPeripheral() {
        List<DKPeripheralInfo> sharedPeripherals = DKDeviceManager.getInstance().getSharedPeripheralList();
        if (sharedPeripherals == null || sharedPeripherals.size() == 0) {
            DKLog.D(TAG, "[removeNonExistSharedPeripheral] No share peripheral");
            return;
        }
        for (DKPeripheralInfo sharedPeripheral : sharedPeripherals) {
            DKGatewayInfo parentGateway = DKDeviceManager.getInstance().getGatewayById(sharedPeripheral.getGroupGatewayId());
            boolean isExists = parentGateway != null && parentGateway.isSharedDevice() && DKDeviceManager.getInstance().isPeripheralExist(sharedPeripheral.getPeripheralId());
            if (!isExists) {
                DKDeviceManager.getInstance().removeSharedPeripheral(sharedPeripheral.getPeripheralId());
            }
        }
    }

    /**
     * Keeps every non-peripheral widget member and only the peripheral members whose id still
     * resolves. The list is written back with the enable flag read beforehand, so the flag stays
     * as it was. A null list is left alone, and an empty one returns early.
     */
    private void deleteNonExistWidgetMember() {
        List<DKWidgetMemberInfo> orgMemberList = InformationManager.getInstance().getWidgetControlList();
        boolean isWidgetControlEnable = InformationManager.getInstance().isEnableWidgetControl();
        if (orgMemberList != null) {
            if (orgMemberList.size() == 0) {
                return;
            }

            List<DKWidgetMemberInfo> validMemberList = new ArrayList<>();

            for (DKWidgetMemberInfo dkWidgetMemberInfo : orgMemberList) {
                if (dkWidgetMemberInfo.getType() == WidgetMemberType.PERIPHERAL) {
                    DKPeripheralInfo userPeripheral = DKDeviceManager.getInstance().getPeripheralById(dkWidgetMemberInfo.getPeripheralId());
                    boolean isExist = userPeripheral != null;
                    if (isExist) {
                        validMemberList.add(dkWidgetMemberInfo);
                    }
                } else {
                    validMemberList.add(dkWidgetMemberInfo);
                }
            }
            InformationManager.getInstance().enableWidgetControl(isWidgetControlEnable, validMemberList);
        }
    }

    /**
     * Creates mUpdateList on first use; duplicate ids are not filtered.
     */
    private synchronized void addUpdateList(long peripheralId) {
        if (mUpdateList == null) {
            mUpdateList = new ArrayList<>();
        }
        mUpdateList.add(peripheralId);
    }

    /**
     * Does nothing for a null or empty list. Otherwise any id found missing is wrapped and passed
     * to DeviceController for unregistering.
     */
    private void unregisterNonExistPeripheralInBleList() {
        List<Integer> orgBleControlList = InformationManager.getInstance().getBleControlList();
        if (orgBleControlList != null) {
            if (orgBleControlList.size() == 0) {
                return;
            }

            List<DKPeripheralInfo> invalidPeripheralList = new ArrayList<>();
            // The loop stops at the first id that no longer exists; unregistering it writes the list
            // back through setBleControlList, which also drops the other ids no longer known.
            for (int deviceId : orgBleControlList) {
                boolean isExist = DKDeviceManager.getInstance().isPeripheralExist(deviceId);
                if (!isExist) {
                    // Only the id is set on this object, which is all unregisterBleControlList is
                    // given.
                    invalidPeripheralList.add(new DKPeripheralInfo.Builder().setPeripheralId(deviceId).build());
                    break;
                }
            }
            try {
                if (invalidPeripheralList.size() > 0) {
                    DeviceController.getInstance().unregisterBleControlList(invalidPeripheralList);
                }
            } catch (NotInitializedException e) {
                ErrorLogger.log(e);
            } catch (InvalidParameterException e) {
                ErrorLogger.log(e);
            }
        }
    }

}
